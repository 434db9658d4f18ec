/*
 * Vertical A–Z index bar. onDraw splits the view height into 26 equal rows with one letter each.
 * onTouchEvent maps the touch Y to a row and shows that letter in the view given to setTextView.
 * If the adapter of the list given to setListView is a SectionIndexer, the list also jumps to that
 * letter's first item. Lifting or cancelling the touch hides the letter again.
 */
package com.nxb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 字母索引条：画出 A–Z，触摸某个字母时显示浮动字母，并让列表跳到该字母的第一项
 */
public class SideBar extends View {
	private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private TextView mDialogText;
	private ListView mList;
	private Paint mPaint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView dialogText) {
		mDialogText = dialogText;
	}

	public void setListView(ListView list) {
		mList = list;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight();
		// The row is y*26/height. On a 520 px bar, y=110 gives 110*26/520 = 5, the letter F. A
		// zero height gives row 0.
		int index = height > 0 ? (int) (event.getY() * LETTERS.length / height) : 0;
		// Clamps drags past either end: y=-20 gives -1 → 0 (A), and y=600 on 520 px gives 30 → 25
		// (Z).
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		char letter = LETTERS[index];
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		if (mDialogText != null) {
			mDialogText.setVisibility(View.VISIBLE);
			mDialogText.setText(String.valueOf(letter));
		}
		if (mList != null && mList.getAdapter() instanceof SectionIndexer) {
			// The section passed is the letter's char code, e.g. 70 for 'F', not the row index 5.
			int position = ((SectionIndexer) mList.getAdapter()).getPositionForSection(letter);
			// -1 means no word starts with this letter.
			if (position != -1) {
				mList.setSelection(position);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		mPaint.setColor(Color.LTGRAY);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(itemHeight * 0.8f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			// Letters sit on a baseline 80% down their row, matching the 0.8 text size. On 520 px
			// each row is 20 px, so F's baseline is at 20*5.8 = 116.
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, itemHeight * (i + 0.8f), mPaint);
		}
	}
}
