/*
 * Turns the app bar's continuous offset callbacks into three states and calls the abstract
 * onStateChanged only when the state differs from the last one recorded. The starting state is
 * IDLE, so a first offset in the middle range fires no callback, while a first offset of 0 reports
 * EXPANDED at once. Subclasses implement only onStateChanged.
 */
package com.ralravik.lyj.searchhouse.listener;

import android.support.design.widget.AppBarLayout;

/**
 * 顶部折叠栏状态监听：只在状态(展开、折叠、中间)改变时回调一次
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State mCurrentState = State.IDLE;

    /**
     * Final so subclasses cannot skip the filter that suppresses repeated reports of the same
     * state.
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // An offset of 0 means fully expanded; a magnitude that reaches the total scroll range,
        // for example -300 with a range of 300, means collapsed; anything in between counts as
        // IDLE.
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
