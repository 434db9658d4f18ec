/*
 * Shows the widget_about layout with a back button that finishes the activity, and sets the title
 * to the Chinese for suggestions and feedback. Both views are looked up after setContentView,
 * because before that findViewById has nothing to search.
 */
package com.fendetro.engexchina.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendetro.engexchina.R;
import com.fendetro.parentview.ActivityBase;

public class Suggest extends ActivityBase{

	private Button btnNavigateBack = null;
	private TextView txTitle = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.widget_about);

		// 返回
		btnNavigateBack = (Button) super.findViewById(R.id.btnNavigateBack);
		txTitle = (TextView) super.findViewById(R.id.txTitle);
		btnNavigateBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txTitle.setText("建议和意见");
	}
}
