/*
 * A callback that moves a step-based guide forward. Nine step codes run from 1 to 9. GuideType has
 * SOURCE retention, so it only lets tools check that the int passed to onStep is one of these
 * codes. It does nothing at runtime.
 */
package com.ralravik.lyj.chat.ui.ai;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OnGuideOperateListener {

    int GUIDE_BEGIN = 1;
    int GUIDE_PRICE = 2;
    int GUIDE_DISTRICT = 3;
    int GUIDE_ROOM = 4;
    int GUIDE_PRIORITY = 5;
    int GUIDE_RESULT = 6;
    int GUIDE_RESTART = 7;
    int GUIDE_REPORT = 8;
    int GUIDE_CLOSE = 9;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GUIDE_BEGIN, GUIDE_PRICE, GUIDE_DISTRICT, GUIDE_ROOM, GUIDE_PRIORITY, GUIDE_RESULT, GUIDE_RESTART,
            GUIDE_REPORT, GUIDE_CLOSE})
    public @interface GuideType {

    }

    /**
     * 执行下一步
     */
    void onStep(@GuideType int type);

}
