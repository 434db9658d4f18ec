/*
 * Stand-in for the feedback SDK (com.feedback): a plain dialog with a text field; Send hands the
 * text to the log, Cancel closes it.
 */
package com.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

public class UMFeedbackService {
	public static void openUmengFeedbackSDK(Context context) {
		final EditText input = new EditText(context);
		input.setId(android.R.id.edit);
		new AlertDialog.Builder(context).setTitle("Feedback").setView(input)
				.setPositiveButton("Send", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("UMFeedbackService", input.getText().toString());
					}
				}).setNegativeButton("Cancel", null).show();
	}
}
