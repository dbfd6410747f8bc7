/*
 * Adds pinch zoom, drag, double-tap zoom and tap callbacks to an ImageView by driving its image
 * matrix. The drawn matrix is the fit-to-view base matrix followed by the user's supplementary
 * matrix, and gestures change only the supplementary one. checkAndDisplayMatrix then centers or
 * clamps the image, which removes edge gaps while it is larger than the view, and pushes the
 * product to the view. Layout changes and new images call update, which rebuilds the base matrix
 * and resets the zoom to 1.
 */
package com.belrario.uilibrary.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放手势：双指缩放、拖动、双击放大/还原，单击回调图片内/外的点击位置
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Scales are relative to the fit size, so 1 means the whole image fits the view.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView mImageView;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    /**
     * 图片适应视图（居中完整显示）的矩阵
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * 用户缩放、拖动的矩阵
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch objects reused on each call. getDisplayRect returns the shared rect, so a caller
     * must copy it to keep the values.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];

    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // This replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleGestureDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // A step is allowed only if it does not push further past a limit: at 3x only
                // shrinking passes, and at 1x only growing passes.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // Clamps the result: at 2.8 with factor 1.2 the target is 3, a step of about
                    // 1.07.
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    // Scales about the fingers' focus point, applied after any earlier zoom and
                    // pan.
                    mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouch report the down event as handled, so the view keeps
                // receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is skipped while a pinch is active, so two fingers zoom without also
                // dragging.
                if (mScaleGestureDetector.isInProgress()) {
                    return false;
                }
                // Scroll distances are the previous position minus the current one, so negating
                // them moves the image with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                ViewParent parent = mImageView.getParent();
                if (parent != null) {
                    // 已拖到图片边缘时交还给外层（如 ViewPager）处理
                    RectF rect = getDisplayRect();
                    // At fit scale, or at the left edge while dragging right, or at the right edge
                    // while dragging left, the parent may intercept, which lets a pager turn the
                    // page.
                    boolean atEdge = rect == null || getScale() <= MIN_SCALE
                            || (distanceX < 0 && rect.left >= 0) || (distanceX > 0 && rect.right <= mImageView.getWidth());
                    parent.requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Toggles: below 2x it zooms to 2x, otherwise it returns to 1x, scaling about the
                // tap point; checkAndDisplayMatrix then recenters the image.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Runs only after a double tap has been ruled out.
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (mPhotoTapListener != null) {
                        // Fractions of the displayed image: a tap at x 150 over an image spanning
                        // 100 to 300 gives 0.25.
                        float xResult = (e.getX() - rect.left) / rect.width();
                        float yResult = (e.getY() - rect.top) / rect.height();
                        mPhotoTapListener.onPhotoTap(mImageView, xResult, yResult);
                        return true;
                    }
                }
                // Reached for taps outside the image, or inside it when no photo listener is set.
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                    return true;
                }
                // With no listener set, falls back to the view's normal click handling.
                return mImageView.performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mImageView.performLongClick();
            }
        });
        // The attacher's own matrix only takes effect in MATRIX mode.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /**
     * 当前缩放倍数（相对适应视图时）
     */
    public float getScale() {
        // Reads the x scale of the supplementary matrix alone, which is the zoom relative to fit.
        // These gestures only scale and translate that matrix, never rotate or skew it.
        mSuppMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    /**
     * 图片或视图尺寸变化后：重新计算适应矩阵并还原缩放
     */
    public void update() {
        // Resets zoom and pan as well, so any image change or relayout returns the image to fit.
        updateBaseMatrix(mImageView.getDrawable());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a drawable it returns false, and the touch gets normal view handling.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // When the image is zoomed in at touch down, the parent is stopped from stealing the
            // gesture. onScroll may release it later at an edge.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // Both detectors see every event. The scale detector runs first so that onScroll can check
        // isInProgress.
        boolean handled = mScaleGestureDetector.onTouchEvent(event);
        // The gesture detector call is placed before the or, so short-circuiting never skips it.
        handled = mGestureDetector.onTouchEvent(event) || handled;
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Rebuilds only when the bounds actually change, and each rebuild resets any zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    public RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's intrinsic rect through the base and supplementary matrices to get
        // its on-screen rect.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private Matrix getDrawMatrix() {
        // Base comes first, then the user's matrix, so the user's zoom and pan apply in view space
        // after fitting.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewWidth = mImageView.getWidth();
        int viewHeight = mImageView.getHeight();
        float deltaX = 0, deltaY = 0;
        // On each axis, an image no larger than the view is centered, and a larger one is pulled
        // back only when a gap shows at an edge. Example: view 400, image 600 with its left at 20
        // shifts by -20.
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        // The correction goes into the supplementary matrix, so later gestures build on the
        // corrected position.
        mSuppMatrix.postTranslate(deltaX, deltaY);
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private void updateBaseMatrix(Drawable d) {
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        // With no drawable or no intrinsic size, the view shows the identity matrix.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            mImageView.setImageMatrix(getDrawMatrix());
            return;
        }
        // The image is fitted to the view size minus its padding.
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER keeps the aspect ratio and centers the image: a 200x100 image in a 400x400 area
        // scales by 2 to 400x200 and is offset 100 down.
        mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        mImageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * 点在图片上时回调，x、y 为在图片中的相对位置（0..1）
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * 点在视图上（图片外，或没有设置图片点击回调）时回调，x、y 为视图坐标
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
