/*
 * Presents four owner actions in a bottom-anchored, full-size dialog and reports each tap to the
 * listener set through setOnOwenerItemSelectListener. newInstance applies the dialog style, show
 * adds the dialog with a commit that tolerates state loss, onCreateView binds the views to
 * onClick, and onActivityCreated sizes and animates the window. The close icon and the v_space
 * view both map to onCancle, while the three text options map to onGujia, onMaifang and onZufang.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseDialogFragment;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

public class XqOwenerFragment extends BaseDialogFragment implements View.OnClickListener {

    private ImageView mIvClose;
    private TextView mTvGujia;
    private TextView mTvMaifang;
    private TextView mTvZufang;
    private OnOwenerItemSelectListener mOnHostItemSelectListener;

    public static XqOwenerFragment newInstance() {
        XqOwenerFragment fragment = new XqOwenerFragment();
        // A DialogFragment style must be set before its dialog is created, so it is applied right
        // after construction.
        fragment.setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.AgentBaseDialog);
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, where a plain commit would throw an IllegalStateException.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searchhouse_fragment_xq_owener, container,false);
        mIvClose = (ImageView)view. findViewById(R.id.iv_close);
        mTvGujia = (TextView)view. findViewById(R.id.tv_gujia);
        mTvMaifang = (TextView)view. findViewById(R.id.tv_maifang);
        mTvZufang = (TextView)view. findViewById(R.id.tv_zufang);

        // The v_space view is made clickable and cancels in the same way as the close icon.
        View vSpace = view.findViewById(R.id.v_space);

        vSpace.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mTvGujia.setOnClickListener(this);
        mTvMaifang.setOnClickListener(this);
        mTvZufang.setOnClickListener(this);

        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 让它全屏显示
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every other window setting, so only width and
        // height change to MATCH_PARENT.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        getDialog().getWindow().setWindowAnimations(R.style.PopupAnimation);
    }
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // With no listener set, a tap is only recorded by DSAgent; no branch here dismisses the
        // dialog itself.
        if (mOnHostItemSelectListener != null) {
            if (v.getId() == R.id.iv_close||v.getId()==R.id.v_space) {
                mOnHostItemSelectListener.onCancle();
            }else if (v.getId() == R.id.tv_gujia) {
                mOnHostItemSelectListener.onGujia();
            }else if (v.getId() == R.id.tv_maifang) {
                mOnHostItemSelectListener.onMaifang();
            }else if (v.getId() == R.id.tv_zufang) {
                mOnHostItemSelectListener.onZufang();
            }
        }
    }

    public void setOnOwenerItemSelectListener(OnOwenerItemSelectListener onHostItemSelectListener) {
        mOnHostItemSelectListener = onHostItemSelectListener;
    }

    public interface OnOwenerItemSelectListener {
        void onGujia();
        void onMaifang();
        void onZufang();
        void onCancle();
    }
}
