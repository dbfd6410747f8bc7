/*
 * Shows a full-screen popup with a translucent background and a grid of share targets, built
 * lazily on the first show and reused afterwards. Picking grid item p reports p + 1 to the item
 * listener and passes the same number to the Share singleton as the share type, so grid order must
 * line up with Share's type numbers. Tapping the background reports 99 instead. The popup is
 * dismissed in both cases.
 */
package com.belrario.mobile.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.mobile.share.ui.PopShareAdapter;

/**
 * 分享弹窗
 */

public class PopShareView implements View.OnClickListener {

    /**
     * Application context of the attach activity, used to build every view of the popup; the
     * activity itself is kept for starting the share.
     */
    private Context context;
    private Activity mAttachActivity;
    private View mAttachView;
    private PopupWindow mSharePopupWindow;
    private OnItemShareClickListener mOnItemShareClickListener;
    private ShareInfo mShareInfo;
    private OnShareListener mOnShareListener;
    private RelativeLayout mContainerView;

    /**
     * @param mAttachActivity 远程Activity
     * @param v 目标View
     */
    public PopShareView(Activity mAttachActivity, View v, ShareInfo mShareInfo, OnItemShareClickListener mOnItemShareClickListener, OnShareListener mOnShareListener) {
        this.mAttachActivity = mAttachActivity;
        this.mAttachView = v;
        this.mShareInfo = mShareInfo;
        this.mOnItemShareClickListener = mOnItemShareClickListener;
        this.mOnShareListener = mOnShareListener;
        context = this.mAttachActivity.getApplicationContext();
    }

    /**
     * Creates the window on first use; calling again while it is visible does nothing, and after a
     * dismiss the same window is shown again.
     */
    public void show() {
        createShareWindowIfNeed();
        if (!mSharePopupWindow.isShowing()) {
            mSharePopupWindow.showAtLocation(mAttachView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Null until show has been called once.
     */
    public PopupWindow getPopupWindow() {
        return mSharePopupWindow;
    }


    /**
     * 取消弹窗
     */
    public void dismiss() {
        // The window only exists after show, so calling dismiss before that does nothing.
        if (mSharePopupWindow != null) {
            mSharePopupWindow.dismiss();
        }
    }

    private void createShareWindowIfNeed() {
        if (mSharePopupWindow != null) {
            return;
        }
        //根布局
        mContainerView = new RelativeLayout(context);
        mContainerView.setBackgroundColor(Color.parseColor("#66000000"));
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainerView.setLayoutParams(containerParams);
        // The container fills the whole window, so taps that no child view handles land here and
        // reach onClick.
        mContainerView.setOnClickListener(this);

        //内容布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout shareLayout = (RelativeLayout) inflater.inflate(R.layout.view_pop_share, mContainerView);
        RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shareLayout.setLayoutParams(shareParams);

        GridView gridView = (GridView) shareLayout.findViewById(R.id.gv_share);
        gridView.setAdapter(new PopShareAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /********** 数据统计 ***********/
                DSAgent.onAdapterClickView(parent, view, position);

                if (mOnItemShareClickListener != null) {
                    // Listeners and Share use 1-based numbers, so position 0 becomes type 1.
                    mOnItemShareClickListener.onItemClick(position + 1);
                }
                // Position 0 is share type 1, which Share maps to WxFriendsHandler; for it the
                // target URL is cut out of the summary, e.g. summary "text URL" with target "URL"
                // becomes "text ". This edits the ShareInfo object itself, so later shares from
                // this popup see the shortened summary.
                if (position == 0) {
                    String sumary = mShareInfo.getSummary();
                    if (!TextUtils.isEmpty(sumary) && sumary.contains(mShareInfo.getTargetUrl())) {
                        sumary = sumary.replace(mShareInfo.getTargetUrl(), "");
                        mShareInfo.setSummary(sumary);
                    }
                }

                // Only Error subclasses become an onError callback with the same type; exceptions,
                // such as the IllegalArgumentException that share throws before Share is
                // initialised, propagate out of the click.
                try {
                    Share.getInstance().share(mAttachActivity, (position + 1), mShareInfo, mOnShareListener);
                } catch (Error e) {
                    if (mOnShareListener != null) {
                        mOnShareListener.onError(position + 1, e.getMessage());
                    }
                }
                // Runs after every item click, whether the share started, failed or found no
                // handler.
                dismiss();
            }
        });

        // Focusable window that matches its parent in both directions, so the container covers the
        // screen behind the grid.
        mSharePopupWindow = new PopupWindow(mContainerView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mSharePopupWindow.setOutsideTouchable(true);
        // -1 asks PopupWindow for its default animation.
        mSharePopupWindow.setAnimationStyle(-1);

    }

    @Override
    public void onClick(View v) {
        /********** 数据统计 ***********/
        DSAgent.onClickView(v);

        // Only the background container is handled; other views using this listener only pass
        // through the statistics call.
        if (v == mContainerView) {
            if (mOnItemShareClickListener != null) {
                // 99 is reported here instead of a grid position, so the listener can tell a
                // background tap from an item pick.
                mOnItemShareClickListener.onItemClick(99);
            }
            dismiss();
        }
    }

    /**
     * Receives the 1-based item number, or 99 for a background tap.
     */
    public interface OnItemShareClickListener {
        void onItemClick(int position);
    }
}
