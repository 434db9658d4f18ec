/*
 * Stand-in for the speech recogniser's dialog (com.iflytek.ui). The real one listens to the
 * microphone; this one takes typed text in its place, hands it to onResults and then calls
 * onEnd(null). Cancelling ends with a SpeechError.
 */
package com.iflytek.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog extends AlertDialog {
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
		super(context);
		final EditText input = new EditText(context);
		input.setId(android.R.id.edit);
		setView(input);
		setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				RecognizerResult result = new RecognizerResult();
				result.text = input.getText().toString();
				ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
				results.add(result);
				listener.onResults(results, true);
				listener.onEnd(null);
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancel();
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onEnd(new SpeechError());
			}
		});
	}

	public void setEngine(String engine, String params, String grammar) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}
}
