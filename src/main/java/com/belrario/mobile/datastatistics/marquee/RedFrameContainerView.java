/*
 * Draws a border image over each recorded frame and lets a touch point pick one. update rebuilds
 * the children from FrameInfoHelper, placing each image at its frame's location shifted up by an
 * offset from DimensionPixeUtils, and tags it with its FrameInfo. showFrame works only on the
 * children that update created.
 */
package com.belrario.mobile.datastatistics.marquee;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belrario.mobile.datastatistics.R;
import com.belrario.mobile.datastatistics.utils.DimensionPixeUtils;

import java.util.List;

public class RedFrameContainerView extends FrameLayout {

    /**
     * Reused by showFrame for every child's visible rect, so no Rect is allocated per child.
     */
    private Rect mRect = new Rect();

    public RedFrameContainerView(Context context) {
        super(context);
    }

    public void update(){
        removeAllViews();

        List<FrameInfo> frameInfoList = FrameInfoHelper.getFrameInfos();
        for (FrameInfo frameInfo : frameInfoList) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.frame_border);
            LayoutParams params = new LayoutParams(frameInfo.width,frameInfo.height);
            params.leftMargin = frameInfo.location[0];
            int hight = DimensionPixeUtils.getHight(frameInfo.activity);
            // For example, a location y of 300 with an offset of 75 gives a top margin of 225.
            params.topMargin = frameInfo.location[1] - hight;

            imageView.setAlpha(1.0f);

            imageView.setTag(frameInfo);
            addView(imageView,params);
        }
    }


    public FrameInfo showFrame(int x, int y) {
        int count = getChildCount();
        View findViews = null;
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            v.getGlobalVisibleRect(mRect);
            // Every child is hidden, so at most one stays visible afterwards; when several contain
            // the point, the last in child order wins.
            v.setVisibility(INVISIBLE);
            if (mRect.contains(x, y)) {

                if((v.getWidth() * v.getHeight()) < Integer.MAX_VALUE ){
                    findViews = v;
                }
            }
        }
        if (findViews != null) {
            findViews.setVisibility(VISIBLE);
            return (FrameInfo) findViews.getTag();
        }
        return null;
    }



}
