/*
 * While the dialog is started, captures the activity's decor view into a bitmap shrunk by the
 * down-scale factor, box-blurs it, optionally darkens it, and adds it as a full-size ImageView on
 * top of that decor view, behind the dialog's window. The overlay is removed on dismiss and when
 * the dialog view is destroyed. Subclasses tune the effect by setting the protected fields or
 * overriding the getters.
 */
package com.belrario.common.widget.burldialogfragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 背景模糊的 DialogFragment：显示时把当前界面截图、缩小、模糊后铺在对话框下面。
 * 子类通过 mRadius、mDownScaleFactor、mDimming、mDebug 或对应的方法设置效果。
 */
public class BlurDialogFragment extends DialogFragment {

    private static final String TAG = "BlurDialogFragment";
    /** 变暗效果的颜色 */
    private static final int DIMMING_COLOR = 0x66000000;

    /**
     * Neighbours averaged on each side in each pass; values below 1 are raised to 1 before
     * blurring.
     */
    protected int mRadius = 8;
    /**
     * The capture is this many times smaller in each direction; values below 1 are treated as 1.
     */
    protected float mDownScaleFactor = 4f;
    protected boolean mDimming;
    protected boolean mDebug;

    private ImageView mBlurredView;

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // 背景已经模糊，不再叠加系统的变暗
            getDialog().getWindow().setDimAmount(0f);
        }
        showBlurredBackground();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        removeBlurredBackground();
    }

    @Override
    public void onDestroyView() {
        removeBlurredBackground();
        super.onDestroyView();
    }

    protected boolean isDebugEnable() {
        return mDebug;
    }

    protected boolean isDimmingEnable() {
        return mDimming;
    }

    protected float getDownScaleFactor() {
        return mDownScaleFactor;
    }

    protected int getBlurRadius() {
        return mRadius;
    }

    /** 是否连标题栏一起模糊 */
    protected boolean isActionBarBlurred() {
        return false;
    }

    private void showBlurredBackground() {
        Activity activity = getActivity();
        // An existing overlay means onStart ran again while it was shown, so no second one is
        // added.
        if (activity == null || mBlurredView != null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // A decor view that has not been laid out cannot be drawn, so no overlay is shown.
        if (decorView.getWidth() == 0 || decorView.getHeight() == 0) {
            return;
        }
        long start = System.currentTimeMillis();
        float scale = Math.max(1f, getDownScaleFactor());
        // Example: a 1080 x 1920 decor view with factor 4 gives a 270 x 480 bitmap, never under 1
        // px on either side.
        int width = Math.max(1, (int) (decorView.getWidth() / scale));
        int height = Math.max(1, (int) (decorView.getHeight() / scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas draws the whole decor view into the smaller bitmap, and FIT_XY
        // stretches it back to full size.
        canvas.scale(1f / scale, 1f / scale);
        decorView.draw(canvas);
        boxBlur(bitmap, Math.max(1, getBlurRadius()));
        if (isDimmingEnable()) {
            new Canvas(bitmap).drawColor(DIMMING_COLOR);
        }

        mBlurredView = new ImageView(activity);
        mBlurredView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBlurredView.setImageBitmap(bitmap);
        mBlurredView.setBackgroundColor(Color.TRANSPARENT);
        ((ViewGroup) decorView).addView(mBlurredView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isDebugEnable()) {
            Log.d(TAG, "blur " + width + "x" + height + " in " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    private void removeBlurredBackground() {
        if (mBlurredView != null && mBlurredView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBlurredView.getParent()).removeView(mBlurredView);
        }
        // Cleared so the next onStart can build a new overlay and repeated calls do nothing.
        mBlurredView = null;
    }

    /**
     * 横竖两遍均值模糊
     */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The horizontal pass writes into out and the vertical pass writes back into pixels, which
        // is what gets stored.
        blurPass(pixels, out, w, h, radius, true);
        blurPass(out, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Windows are cut at the edges and averaged over only the samples taken: with
                // radius 8 the first pixel averages 9 samples and an inner one 17.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0 to 255; the other channels are masked to
                    // 8 bits.
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
