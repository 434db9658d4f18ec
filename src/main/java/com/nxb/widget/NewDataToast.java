/*
 * Short toast built from the new_data_toast layout. makeText creates a sound player only when the
 * caller asks for sound and surfaceTool's toast-sound setting is on. show starts that player
 * together with the toast, and the player releases itself when playback ends.
 */
package com.nxb.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetro.engexchina.R;
import com.fendetro.util.surfaceTool;

/**
 * 提示框：显示 new_data_toast 布局；要求声音且提示声音开关打开时播放提示音
 */
public class NewDataToast extends Toast {
	private MediaPlayer mPlayer;

	public NewDataToast(Context context) {
		super(context);
	}

	public static NewDataToast makeText(Context context, CharSequence text, boolean sound) {
		NewDataToast toast = new NewDataToast(context);
		View view = LayoutInflater.from(context).inflate(R.layout.new_data_toast, null);
		TextView message = (TextView) view.findViewById(R.id.new_data_toast_message);
		message.setText(text);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		if (sound && surfaceTool.getToastSound(context)) {
			// MediaPlayer.create returns null when the sound cannot be prepared; show then skips
			// playback.
			toast.mPlayer = MediaPlayer.create(context, R.raw.newdatatoast);
		}
		return toast;
	}

	@Override
	public void show() {
		super.show();
		if (mPlayer != null) {
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mPlayer.start();
		}
	}
}
