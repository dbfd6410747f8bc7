/*
 * Callback for the guide's next, previous and close actions.
 */
package com.ralravik.lyj.chat.ui.ai;

public interface AIFindHouseCallBack {
    void onNextClick(final GuideEntity guideEntity);
    void onLastClick(final GuideEntity guideEntity);
    void onCloseClick();
}
