/*
 * An image view that records finger strokes as Paths and draws them in red over its image. A down
 * event starts a new Path and adds it to the list at once, so the stroke shows while the finger
 * moves. Move and up events extend it, and every event redraws the view. The optional listener
 * hears the start and end of each stroke.
 */
package com.belrario.mobile.shaky;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘图板：在截图上用手指画红线标注，capture 得到截图加标注的图片.
 */
public class Paper extends AppCompatImageView {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final List<Path> paths = new ArrayList<>();
  private Path currentPath;
  private OnMyTouchListener onMyTouchListener;

  public Paper(Context context) {
    this(context, null);
  }

  public Paper(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.RED);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
    // Passes 3 through Utils.dip2px with the context rather than using it as a raw pixel width.
    paint.setStrokeWidth(Utils.dip2px(context, 3));
  }

  public void setOnMyTouchListener(OnMyTouchListener onMyTouchListener) {
    this.onMyTouchListener = onMyTouchListener;
  }

  /**
   * 清除所有标注.
   */
  public void clear() {
    paths.clear();
    // Clearing currentPath means move events that arrive before the next down are ignored.
    currentPath = null;
    invalidate();
  }

  /**
   * 截图加标注；视图还没有尺寸时返回 null.
   */
  public Bitmap capture() {
    return Utils.capture(this);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The superclass draws the image first, so the strokes appear on top of it.
    super.onDraw(canvas);
    for (Path path : paths) {
      canvas.drawPath(path, paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    // Only the first pointer's coordinates are used; other pointer actions fall through to default
    // and only redraw.
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        currentPath = new Path();
        currentPath.moveTo(x, y);
        // Added on down so that onDraw shows the stroke while it is still being drawn. A tap alone
        // yields a zero-length line, which the round cap draws as a dot.
        paths.add(currentPath);
        if (onMyTouchListener != null) {
          onMyTouchListener.onActionDown();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (currentPath != null) {
          currentPath.lineTo(x, y);
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (currentPath != null) {
          currentPath.lineTo(x, y);
        }
        currentPath = null;
        if (onMyTouchListener != null) {
          onMyTouchListener.onActionUp();
        }
        break;
      default:
        break;
    }
    invalidate();
    // Returning true consumes the down event, which is what makes the view receive the following
    // move and up events.
    return true;
  }

  public interface OnMyTouchListener {
    void onActionDown();

    void onActionUp();
  }
}
