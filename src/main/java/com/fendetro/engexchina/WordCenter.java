/*
 * Looks up dictionary suggestions as the user types and opens a detail screen for the word picked.
 * Each text change lowercases the input, and selectWhichDb picks a table by its first letter, or
 * by the pinyin initial for Chinese input. getTipData then queries that table on a new thread and
 * posts the result to mHandler, which swaps engList on the main thread and refreshes the list.
 * searchData and dbName are written on the main thread and read by worker threads and the adapter,
 * so selectWhichDb must run before getTipData for the table to match the input. Tapping a
 * suggestion records it in history and starts WordDetail with the word and the table name.
 */
package com.fendetro.engexchina;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nxb.widget.MyEditText;
import com.nxb.widget.NewDataToast;
import com.fendetro.bean.EnglishBean;
import com.fendetro.db.DBOpenHelper;
import com.fendetro.parentview.BaseView;
import com.fendetro.util.HoneyUtil;
import com.fendetro.util.Pinyin4jUtil;
import com.fendetro.util.surfaceTool;

import java.util.ArrayList;
import java.util.List;

public class WordCenter extends BaseView {
    private MyEditText editText;//文字
    private ImageView pbImg;//背景
    private Button searchBtn, clearBtn, rightBtn, leftBtn;//搜索按钮，清除文字按钮；
    private RelativeLayout shakeLayout;//震动
    /**
     * Table name chosen by selectWhichDb, such as dict_a or cedict_a. It stays null until the
     * first input that maps to a letter, and keeps its last value when a later input maps to none.
     */
    private String dbName = null;
    private ListView mListView = null;
    /**
     * mHandler always replaces this reference rather than changing the list in place, so the
     * adapter reads whichever list was posted last.
     */
    private List<EnglishBean> engList = new ArrayList<EnglishBean>();
    private MyAdapter adapter = null;
    /**
     * Last query text. Worker threads read it as the LIKE prefix, and getView uses it to highlight
     * matches.
     */
    private String searchData;
    private LinearLayout requestPb;

    private TextView titleBar;

    /**
     * Set once in onCreate. 1 makes getChinaData match and read the simWord column; any other
     * value uses traWord.
     */
    private int lanType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dictionary);

        lanType = surfaceTool.whatLanguages();
        initView();
    }

    /**
     * 初始化各组件
     */
    public void initView() {

        pbImg = (ImageView) findViewById(R.id.imgBackground);
        mListView = (ListView) findViewById(R.id.suggestionListView);
        shakeLayout = (RelativeLayout) findViewById(R.id.mlayout);
        editText = (MyEditText) findViewById(R.id.edtSearchContent);
        searchBtn = (Button) findViewById(R.id.btnSearch);
        clearBtn = (Button) findViewById(R.id.btnClear);
        requestPb = (LinearLayout) findViewById(R.id.requstingWaitView);

        titleBar = (TextView) findViewById(R.id.titleBar);
        leftBtn = (Button) findViewById(R.id.btnBack);
        rightBtn = (Button) findViewById(R.id.btnRight);

        editText.setHint("中文或英文");

        titleBar.setText("本地查询");

        leftBtn.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);

        adapter = new MyAdapter();
        mListView.setAdapter(adapter);

        pbImg.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

        //输入内容变化时查询提示词
        editText.addTextChangedListener(new TextWatcher() {

            /**
             * 该方法是在TEXT改变结束后回调的该方法，EDITTEXT中最后的文字为：s
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Lowercased here so the prefix sent to the dict tables and the highlight text in
                // getView use the same casing. Every keystroke, deletions included, starts a new
                // search.
                searchData = editText.getText().toString().trim().toLowerCase();
                selectWhichDb(searchData);
                getTipData();
            }

            /**
             * 该方法是在TEXT改变前回调的该方法，EDITTEXT中之前的文字为：s
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //隐藏键盘
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state, including the start of a drag, hides the keyboard so
                // it does not cover the suggestions.
                surfaceTool.showOrHideSoftInput(WordCenter.this, false);
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        //清空数据
        clearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which runs selectWhichDb and getTipData
                // again for the empty input.
                editText.setText("");
            }
        });

        //搜索事件
        searchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike onTextChanged, this path neither lowercases the input nor calls
                // selectWhichDb, so it queries whichever table the last text change chose.
                searchData = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(searchData)) {
                    getTipData();
                } else {
                    // Empty input shakes the search row and shows a toast instead of querying.
                    Animation shakeAnim = AnimationUtils.loadAnimation(
                            WordCenter.this, R.anim.shake_x);
                    shakeLayout.startAnimation(shakeAnim);
                    NewDataToast.makeText(WordCenter.this, "请输入要搜索内容！",
                            true).show();
                }

            }

        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                surfaceTool.showOrHideSoftInput(WordCenter.this, false);
                // The wait view stays visible until onResume hides it when the user returns from
                // WordDetail.
                requestPb.setVisibility(View.VISIBLE);
                Intent intent = new Intent();
                intent.setClass(WordCenter.this, WordDetail.class);
                // position indexes engList, the same list whose size getCount reported to the
                // ListView.
                intent.putExtra("word", engList.get(position).getWord());
                // WordDetail reads the dict or cedict prefix of this name to choose between its
                // English and Chinese lookups.
                intent.putExtra("dbName", dbName);
                HoneyUtil.addHistory(WordCenter.this, engList.get(position).getWord(), HoneyUtil.TAG_THIRD);

                WordCenter.this.startActivity(intent);
            }
        });


        //添加键盘action监听
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchData = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchData)) {
                        getTipData();
                    } else {
                        Animation shakeAnim = AnimationUtils.loadAnimation(
                                WordCenter.this, R.anim.shake_x);
                        shakeLayout.startAnimation(shakeAnim);
                        NewDataToast.makeText(WordCenter.this, "请输入要搜索内容！",
                                true).show();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    //辅助线程
    public void getTipData() {
        // A new thread starts on every keystroke, so searches can overlap; each hands its own list
        // to the handler, and whichever handler message runs last decides what is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null dbName throws here and falls into the catch below, so the list is
                    // emptied.
                    if (dbName.startsWith("dict")) {
                        // dict tables go to getEngData, which returns at most 30 rows. cedict
                        // tables go to getChinaData, which returns at most 50 rows from the column
                        // lanType selects.
                        List<EnglishBean> newList = getEngData(dbName, searchData);
                        if (newList != null && newList.size() >= 1) {
                            // Message 1 carries this search's list.
                            mHandler.obtainMessage(1, newList).sendToTarget();
                        } else {
                            // Message 0 empties the list, so no suggestion of an earlier input
                            // stays on screen.
                            mHandler.sendEmptyMessage(0);
                        }
                    } else if (dbName.startsWith("cedict")) {
                        List<EnglishBean> newList = getChinaData(dbName, searchData, lanType);
                        if (newList != null && newList.size() >= 1) {
                            mHandler.obtainMessage(1, newList).sendToTarget();
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                } catch (Exception e) {
                    // A failed query is reported the same way as an empty result: the list is
                    // emptied.
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(0);
                }
            }
        }).start();

    }

    /**
     * 选择单词表
     *
     * @param str 单词
     */
    public void selectWhichDb(String str) {
        // Chinese input is mapped through the pinyin initials of its characters, so input whose
        // first initial is z goes to cedict_z. Other input goes to dict_ plus its first letter, so
        // apple goes to dict_a. If the first initial or letter is not a to z, no branch runs and
        // dbName keeps its previous value.
        if (surfaceTool.isChinaWord(str)) {
            String china = Pinyin4jUtil.getPinYinHeadChar(str).toLowerCase();
            if (china.startsWith("a")) {
                dbName = "cedict_a";
            } else if (china.startsWith("b")) {
                dbName = "cedict_b";
            } else if (china.startsWith("c")) {
                dbName = "cedict_c";
            } else if (china.startsWith("d")) {
                dbName = "cedict_d";
            } else if (china.startsWith("e")) {
                dbName = "cedict_e";
            } else if (china.startsWith("f")) {
                dbName = "cedict_f";
            } else if (china.startsWith("g")) {
                dbName = "cedict_g";
            } else if (china.startsWith("h")) {
                dbName = "cedict_h";
            } else if (china.startsWith("i")) {
                dbName = "cedict_i";
            } else if (china.startsWith("j")) {
                dbName = "cedict_j";
            } else if (china.startsWith("k")) {
                dbName = "cedict_k";
            } else if (china.startsWith("l")) {
                dbName = "cedict_l";
            } else if (china.startsWith("m")) {
                dbName = "cedict_m";
            } else if (china.startsWith("n")) {
                dbName = "cedict_n";
            } else if (china.startsWith("o")) {
                dbName = "cedict_o";
            } else if (china.startsWith("p")) {
                dbName = "cedict_p";
            } else if (china.startsWith("q")) {
                dbName = "cedict_q";
            } else if (china.startsWith("r")) {
                dbName = "cedict_r";
            } else if (china.startsWith("s")) {
                dbName = "cedict_s";
            } else if (china.startsWith("t")) {
                dbName = "cedict_t";
            } else if (china.startsWith("u")) {
                dbName = "cedict_u";
            } else if (china.startsWith("v")) {
                dbName = "cedict_v";
            } else if (china.startsWith("w")) {
                dbName = "cedict_w";
            } else if (china.startsWith("x")) {
                dbName = "cedict_x";
            } else if (china.startsWith("y")) {
                dbName = "cedict_y";
            } else if (china.startsWith("z")) {
                dbName = "cedict_z";
            }
        } else {
            // Lowercasing makes an uppercase first letter pick the same table as its lowercase
            // form.
            str = str.toLowerCase();
            if (str.startsWith("a")) {
                dbName = "dict_a";
            } else if (str.startsWith("b")) {
                dbName = "dict_b";
            } else if (str.startsWith("c")) {
                dbName = "dict_c";
            } else if (str.startsWith("d")) {
                dbName = "dict_d";
            } else if (str.startsWith("e")) {
                dbName = "dict_e";
            } else if (str.startsWith("f")) {
                dbName = "dict_f";
            } else if (str.startsWith("g")) {
                dbName = "dict_g";
            } else if (str.startsWith("h")) {
                dbName = "dict_h";
            } else if (str.startsWith("i")) {
                dbName = "dict_i";
            } else if (str.startsWith("j")) {
                dbName = "dict_j";
            } else if (str.startsWith("k")) {
                dbName = "dict_k";
            } else if (str.startsWith("l")) {
                dbName = "dict_l";
            } else if (str.startsWith("m")) {
                dbName = "dict_m";
            } else if (str.startsWith("n")) {
                dbName = "dict_n";
            } else if (str.startsWith("o")) {
                dbName = "dict_o";
            } else if (str.startsWith("p")) {
                dbName = "dict_p";
            } else if (str.startsWith("q")) {
                dbName = "dict_q";
            } else if (str.startsWith("r")) {
                dbName = "dict_r";
            } else if (str.startsWith("s")) {
                dbName = "dict_s";
            } else if (str.startsWith("t")) {
                dbName = "dict_t";
            } else if (str.startsWith("u")) {
                dbName = "dict_u";
            } else if (str.startsWith("v")) {
                dbName = "dict_v";
            } else if (str.startsWith("w")) {
                dbName = "dict_w";
            } else if (str.startsWith("x")) {
                dbName = "dict_x";
            } else if (str.startsWith("y")) {
                dbName = "dict_y";
            } else if (str.startsWith("z")) {
                dbName = "dict_z";
            }
        }
    }


    @Override
    protected void onResume() {
        //从详情界面返回后，隐藏等待提示框
        requestPb.setVisibility(View.GONE);
        super.onResume();
    }

    /**
     * Built by the default constructor while the activity is created on the main thread, so
     * handleMessage runs there. It can touch engList and the adapter, which the worker threads in
     * getTipData do not touch.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Replacing the reference with an empty list clears what is shown; getCount
                    // then reports 0.
                    engList = new ArrayList<EnglishBean>();
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    // The worker thread built this list for this message alone, so the main thread
                    // can use it directly.
                    engList = (List<EnglishBean>) msg.obj;
                    adapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 构建一个自定义适配器
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Read from engList on every call, so the count follows whatever list mHandler set
            // last.
            return engList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the bean; the item click handler reads engList directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Rows are inflated once and then reused. The holder stored in the view's tag saves
            // the findViewById call on reuse.
            if (view == null) {
                view = LayoutInflater.from(WordCenter.this).inflate(
                        R.layout.listitem, null);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.text1);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Every occurrence of searchData in the word is wrapped in a green font tag and
            // rendered as HTML. For example, searchData ap and word apple show apple with ap in
            // green. The replace is case-sensitive, so a word whose match differs only in case is
            // shown plain.
            String word = engList.get(position).getWord();
            holder.title
                    .setText(Html.fromHtml(word.replace(
                            searchData,
                            "<font color= 'green' type='bold'>" + searchData + "</font>")));
            return view;
        }


    }

    public class ViewHolder {
        private TextView title;
    }

    /**
     * 获取英文数据
     *
     * @param dbData 单词表名
     * @param word   输入的前缀
     * @return 匹配的单词列表
     */
    public List<EnglishBean> getEngData(String dbData, String word) {
        // Opens the ecdict database on every call and closes it before returning, so each search
        // thread holds its own handle. The table name is joined into the SQL text, because SQLite
        // binds only values; the prefix is a bound argument. For dict_a and the word ap, rows
        // whose word starts with ap are returned, at most 30.
        List<EnglishBean> mlist = new ArrayList<EnglishBean>();

        DBOpenHelper dbHelper = new DBOpenHelper(this, "ecdict");
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select word  from " + dbData + " where word like ? limit 30";
        Cursor cursor = db.rawQuery(sql, new String[]{word.toLowerCase() + "%"});
        while (cursor.moveToNext()) {
            EnglishBean bean = new EnglishBean();
            bean.setWord(cursor.getString(cursor.getColumnIndex("word")));
            mlist.add(bean);
        }
        dbHelper.close();
        db.close();
        cursor.close();

        return mlist;
    }

    /**
     * 中文的数据
     *
     * @param dbData 单词表名
     * @param word   输入的前缀
     * @return 匹配的词语列表
     */
    public List<EnglishBean> getChinaData(String dbData, String word, int lanType) {
        // Follows the same pattern as getEngData, but against the cedict database. The prefix is
        // not lowercased, and up to 50 rows are returned. lanType picks both the column matched
        // and the column copied into each bean.
        List<EnglishBean> mlist = new ArrayList<EnglishBean>();

        DBOpenHelper dbHelper = new DBOpenHelper(this, "cedict");
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        if (lanType == 1) {
            cursor = db.rawQuery("select simWord from " + dbData + " where simWord like ? limit 50", new String[]{word + "%"});
        } else {
            cursor = db.rawQuery("select traWord from " + dbData + " where traWord like ? limit 50", new String[]{word + "%"});
        }
        while (cursor.moveToNext()) {
            EnglishBean bean = new EnglishBean();
            if (lanType == 1) {
                bean.setWord(cursor.getString(cursor.getColumnIndex("simWord")));
            } else {
                bean.setWord(cursor.getString(cursor.getColumnIndex("traWord")));
            }
            mlist.add(bean);
        }
        dbHelper.close();
        db.close();
        cursor.close();

        return mlist;
    }
}
