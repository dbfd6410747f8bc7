/*
 * Shows a message context menu as its own activity and reports the chosen action back to the
 * caller. onCreate picks a layout from the type extra and keeps the position extra; each action
 * handler then sets a result code from 1 to 6 carrying that position and closes.
 */
package com.garraro.android.butler.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;

public class ContextMenu extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EMMessage.Type.TXT.ordinal();

		// type is compared with EMMessage.Type ordinals; the default -1 or any unmatched value
		// sets no content view.
		int type = getIntent().getIntExtra("type", -1);

		if (type == EMMessage.Type.TXT.ordinal()) {
		    setContentView(R.layout.context_menu_for_text);
		}else if (type == EMMessage.Type.LOCATION.ordinal()) {
		    setContentView(R.layout.context_menu_for_location);
		}else if (type == EMMessage.Type.IMAGE.ordinal()) {
		    setContentView(R.layout.context_menu_for_image);
		}else if (type == EMMessage.Type.VOICE.ordinal()) {
		    setContentView(R.layout.context_menu_for_voice);
		}
		position = getIntent().getIntExtra("position", -1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that the views do not consume closes the menu without setting a result.
		finish();
		return true;
	}

	public void copy(View view) {
		setResult(1, new Intent().putExtra("position", position));
		finish();
	}

	public void delete(View view) {
		setResult(2, new Intent().putExtra("position", position));
		finish();
	}

	public void forward(View view) {
		setResult(3, new Intent().putExtra("position", position));
		finish();
	}

	public void open(View view) {
		setResult(4, new Intent().putExtra("position", position));
		finish();
	}

	public void download(View view) {
		setResult(5, new Intent().putExtra("position", position));
		finish();
	}

	public void toCloud(View view) {
		setResult(6, new Intent().putExtra("position", position));
		finish();
	}

	public void cancel(View view) {
		// Closes without setResult, so the caller gets Android's default cancelled result, as it
		// does after an outside touch.
		finish();
	}

	/**
	 * position defaults to -1 when the extra is missing and is sent back unchanged in every
	 * result.
	 */
	private int position;

}
