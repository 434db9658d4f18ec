# Builds ../playjoke.idx: a zip of the two dictionary databases, ecdict and cedict.
# Run by hand from this folder (python3 playjoke.py); the build does not run it.
import os
import sqlite3
import string
import tempfile
import zipfile

# word, meanings (traditional characters, turned simplified by the app)
ECDICT = [
    ("apartment", "n. 公寓；房間"),
    ("apple", "n. 蘋果；蘋果樹"),
    ("apply", "v. 申請；應用；塗抹"),
    ("book", "n. 書；書籍 v. 預訂"),
    ("bread", "n. 麵包"),
    ("china", "n. 中國；瓷器"),
    ("dictionary", "n. 詞典；字典"),
    ("good", "adj. 好的；優良的"),
    ("hello", "int. 你好；喂"),
    ("learn", "v. 學習；學會"),
    ("morning", "n. 早晨；上午"),
    ("study", "v. 學習；研究 n. 書房"),
    ("word", "n. 單詞；話語"),
]
# simplified, traditional, pinyin initial (table), meanings separated by "/"
CEDICT = [
    ("学习", "學習", "x", "to learn/to study"),
    ("学生", "學生", "x", "student/schoolchild"),
    ("你好", "你好", "n", "hello/hi"),
    ("中国", "中國", "z", "China"),
    ("早上", "早上", "z", "early morning"),
    ("苹果", "蘋果", "p", "apple"),
    ("书", "書", "s", "book/letter"),
    ("好", "好", "h", "good/well"),
    ("词典", "詞典", "c", "dictionary"),
]

out = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "playjoke.idx")
tmp = tempfile.mkdtemp()
ec = sqlite3.connect(os.path.join(tmp, "ecdict"))
ce = sqlite3.connect(os.path.join(tmp, "cedict"))
for letter in string.ascii_lowercase:
    ec.execute("create table dict_%s (word text, description text)" % letter)
    ce.execute("create table cedict_%s (simWord text, traWord text, description text)" % letter)
for word, meaning in ECDICT:
    ec.execute("insert into dict_%s values (?, ?)" % word[0],
               (word, "<h2>%s</h2><h4>%s</h4>" % (word, meaning)))
for sim, tra, initial, meaning in CEDICT:
    ce.execute("insert into cedict_%s values (?, ?, ?)" % initial, (sim, tra, meaning))
for db in (ec, ce):
    db.commit()
    db.close()
with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as z:
    for name in ("ecdict", "cedict"):
        z.write(os.path.join(tmp, name), name)
