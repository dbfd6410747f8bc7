/*
 * Wraps a content view in a focusable popup with a transparent background that closes on outside
 * touches, and places it next to an anchor view. showAtAnchorView measures the content at its
 * natural size, starts from the anchor's top-left corner in window coordinates, and shifts that
 * point by the vertical and horizontal position codes; any code other than 1 to 4 centers it on
 * that axis. The Builder detaches the content view from its previous parent before each new
 * window, so one view can serve several popups in turn.
 */
package com.belrario.common.widget.popwin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 相对锚点 View 弹出的 PopupWindow
 * <p>
 * 竖直位置：0 与锚点居中，1 在锚点上方，2 在锚点下方，3 与锚点顶部对齐，4 与锚点底部对齐；
 * 水平位置：0 与锚点居中，1 在锚点左侧，2 在锚点右侧，3 与锚点左边对齐，4 与锚点右边对齐。
 */
public class SmartPopupWindow extends PopupWindow {

    private SmartPopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void showAtAnchorView(View anchor, int verticalPos, int horizontalPos) {
        showAtAnchorView(anchor, verticalPos, horizontalPos, 0, 0);
    }

    public void showAtAnchorView(View anchor, int verticalPos, int horizontalPos, int x, int y) {
        View contentView = getContentView();
        // UNSPECIFIED specs let the content report its own size before it is attached.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        switch (verticalPos) {
            case 1:
                top -= height;
                break;
            case 2:
                top += anchor.getHeight();
                break;
            case 4:
                top += anchor.getHeight() - height;
                break;
            case 3:
                break;
            default:
                // Example: anchor height 40 and popup height 100 move top up by 30, so both
                // centers line up.
                top += (anchor.getHeight() - height) / 2;
                break;
        }
        switch (horizontalPos) {
            case 1:
                left -= width;
                break;
            case 2:
                left += anchor.getWidth();
                break;
            case 4:
                left += anchor.getWidth() - width;
                break;
            case 3:
                break;
            default:
                left += (anchor.getWidth() - width) / 2;
                break;
        }
        // x and y are extra offsets added after placement; with NO_GRAVITY the coordinates count
        // from the window's top-left corner.
        showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, left + x, top + y);
    }

    /**
     * 构造器
     */
    public static class Builder {
        private final View contentView;

        private Builder(View contentView) {
            this.contentView = contentView;
        }

        public static Builder build(Context context, View contentView) {
            return new Builder(contentView);
        }

        public SmartPopupWindow createPopupWindow() {
            // 同一个内容 View 会被多次使用，先从上一个弹窗中移除
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            // A view can have only one parent at a time, which is why it is detached above before
            // the new popup takes it.
            return new SmartPopupWindow(contentView);
        }
    }
}
