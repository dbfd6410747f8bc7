/*
 * Walks the Activity's decor view and then each registered pop-up root that is still showing,
 * recording a FrameInfo for every visible, non-zero-sized view that is clickable and has a click
 * listener. Results go into one static list, which is cleared and refilled on every collect call.
 * Pop-up roots are held weakly and pruned once collected.
 */
package com.belrario.mobile.datastatistics.marquee;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 收集页面（及登记过的弹窗）中可点击、可见的元素框
 */
public class FrameInfoHelper {

    /**
     * The same list object is returned every time, so a caller's reference sees its contents
     * replaced on the next collect.
     */
    private static final List<FrameInfo> sFrameInfos = new ArrayList<>();

    /**
     * Navigator 登记的弹窗根视图
     */
    private static final List<WeakReference<View>> sWindowViews = new ArrayList<>();

    public static List<FrameInfo> getFrameInfos() {
        return sFrameInfos;
    }

    public static void addWindowView(View view) {
        if (view != null) {
            // Weak references let a dismissed pop-up be garbage collected without an explicit
            // remove call.
            sWindowViews.add(new WeakReference<>(view));
        }
    }

    /**
     * 重新收集：先页面，再仍在显示的弹窗，后加入的框在重叠时优先
     */
    public static List<FrameInfo> collect(Activity activity) {
        // Cleared before the null check, so a null activity leaves an empty list.
        sFrameInfos.clear();
        if (activity == null) {
            return sFrameInfos;
        }
        // The page is walked first and pop-ups after, so pop-up frames come later in the list.
        collect(activity, activity.getWindow().getDecorView());
        Iterator<WeakReference<View>> iterator = sWindowViews.iterator();
        while (iterator.hasNext()) {
            View view = iterator.next().get();
            if (view == null) {
                // Entries whose view has been collected are removed while iterating, which keeps
                // the list from growing.
                iterator.remove();
            } else if (view.isShown() && view.getWindowToken() != null) {
                // Only pop-ups that are shown and still attached to a window are walked.
                collect(activity, view);
            }
        }
        return sFrameInfos;
    }

    private static void collect(Activity activity, View view) {
        // A hidden or zero-size view ends the walk for its whole subtree, since its children are
        // not visited.
        if (view == null || view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        // Both checks are required, so a clickable view with no listener is not recorded, although
        // its children are still visited.
        if (view.isClickable() && view.hasOnClickListeners()) {
            FrameInfo frameInfo = new FrameInfo();
            frameInfo.activity = activity;
            frameInfo.view = view;
            frameInfo.width = view.getWidth();
            frameInfo.height = view.getHeight();
            // Fills the x and y screen coordinates into the preallocated two-element array.
            view.getLocationOnScreen(frameInfo.location);
            sFrameInfos.add(frameInfo);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(activity, group.getChildAt(i));
            }
        }
    }
}
