/*
 * Thin wrappers that show a Toast at once, from text or a string resource. The text-only form uses
 * LENGTH_SHORT.
 */
package com.garraro.android.butler.base.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 旧版的提示
 */
public class ToastHelper {

	public static void show(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void show(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}
}
