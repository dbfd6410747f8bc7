/*
 * Share picker dialog fragment with a close button and share options. When an option is tapped, it
 * reports a fixed position to an optional listener and then dismisses itself. Callers get a fresh
 * instance through getInstance, set the listener and then show it. A static field tracks the most
 * recently created instance and is cleared when that instance is destroyed.
 */
package com.example.live.fragment;

import android.view.View;

import com.example.live.R;
import com.belrario.common.base.ui.AppBaseDialogFragment;

public class LiveShareFragment extends AppBaseDialogFragment {

    private static LiveShareFragment mApplyFragment;
    private View rootView;
    private OnLiveShareListener onLiveShareListener;


    /**
     * Always builds a new fragment and overwrites the static reference, so an earlier instance is
     * never handed out again.
     */
    public static LiveShareFragment getInstance() {
        mApplyFragment = new LiveShareFragment();
        return mApplyFragment;
    }

    public LiveShareFragment() {
    }


    @Override
    public View createContentView() {
        // The inflater comes from the base dialog class. initView must run after inflation because
        // it looks up the buttons inside rootView.
        rootView = inflater.inflate(R.layout.live_share_layout, null);
        initView();
        return rootView;
    }

    private void initView() {
        rootView.findViewById(R.id.close).setOnClickListener(this);
        rootView.findViewById(R.id.tv_share_wx_friend).setOnClickListener(this);
        rootView.findViewById(R.id.tv_share_hp).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // Positions reported are 0 for the friend option, 1 for tv_share_le and 2 for tv_share_hp.
        // The dialog dismisses whether or not a listener is set.
        if (i == R.id.close) {
            dismiss();

        } else if (i == R.id.tv_share_wx_friend) {
            if (onLiveShareListener != null) {
                onLiveShareListener.onLiveShare(0);
            }
            dismiss();

        } else if (i == R.id.tv_share_le) {
            if (onLiveShareListener != null) {
                onLiveShareListener.onLiveShare(1);
            }
            dismiss();

        } else if (i == R.id.tv_share_hp) {
            if (onLiveShareListener != null) {
                onLiveShareListener.onLiveShare(2);
            }
            dismiss();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points here, so destroying an older dialog cannot
        // drop the reference to a newer one.
        if (mApplyFragment == this) {
            mApplyFragment = null;
        }
    }

    public void setOnLiveShareListener(OnLiveShareListener onLiveShareListener) {
        this.onLiveShareListener = onLiveShareListener;
    }


    public interface OnLiveShareListener {
        void onLiveShare(int position);
    }
}
