/*
 * A centred dialog fragment that holds a caller layout. Builder collects the cancel flags, the
 * layout id with its CustomListener and a dim amount, and create() copies them into the fragment.
 * onCreateView inflates the shared frame and initView fills its content container.
 * onActivityCreated then sizes the window to 85% of screen width. show and dismiss go through the
 * state-loss-tolerant fragment calls.
 */
package com.belrario.uilibrary.bottomSheet.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.R;
import com.belrario.uilibrary.bottomSheet.CustomListener;

/**
 * 自定义dialog
 */
public class NewBaseDialogFragment extends DialogFragment {
    /**
     * Both cancel flags default to true, as in the Builder.
     */
    protected boolean mIsCanceledOnTouchOutside = true;
    protected boolean mIsCanceledonKeyBack = true;
    protected CustomListener customListener;
    protected int layoutRes;
    protected ViewGroup contentContainer;
    protected Context mContext;
    protected View rootView;
    /**
     * -1 means no dim amount was given, so the window keeps its default dim.
     */
    private float mAmount = -1;
    /**
     * The content container gets these params in initView: full width, wrapped height, centred.
     */
    protected final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

    public NewBaseDialogFragment() {
    }

    /**
     * Values live only in fields and are not saved as arguments. An instance the framework
     * rebuilds through the no-arg constructor therefore starts from the field defaults.
     */
    public NewBaseDialogFragment(Builder builder) {
        this();
        this.mIsCanceledOnTouchOutside = builder.mIsCanceledOnTouchOutside;
        this.mIsCanceledonKeyBack = builder.mIsCanceledonKeyBack;
        this.customListener = builder.customListener;
        this.layoutRes = builder.layoutRes;
        this.mAmount = builder.mAmount;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //去除默认Dialog的padding值
        Window window = getDialog().getWindow();
        // Clearing the decor padding lets the content reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置布局的宽高
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        //除了shadow wallpaper等的背景，即最底层的背景
        window.setBackgroundDrawable(new ColorDrawable());
        // The dim amount is applied only when a value was set through setBgDimAmount.
        if(mAmount!=-1){
            window.setDimAmount(mAmount);
        }
        //获取窗口属性
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //控制宽度
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before initView runs, because initView looks up views on it.
        rootView = inflater.inflate(R.layout.fragment_bottom_sheet_base, container, false);
        initView();
        return rootView;

    }

    protected void initView() {
        contentContainer = rootView.findViewById(R.id.content_container);
        contentContainer.setLayoutParams(params);
        // With no listener and a layout id of 0 the fragment dismisses itself. With no listener
        // but a non-zero id, nothing is inflated into the container.
        if (customListener == null) {
            if (layoutRes == 0) {
                dismiss();
            }
        } else {
            // inflate with a non-null root attaches the layout to contentContainer and returns
            // that root. The View the listener receives is therefore the container, not the
            // inflated layout's own root.
            customListener.customLayout(LayoutInflater.from(mContext).inflate(layoutRes, contentContainer), this);
        }
        //点击空白处关闭
        FrameLayout mainLayout = rootView.findViewById(R.id.main_layout);
        // The dismiss listener goes on the outer main_layout only when touch-outside cancelling is
        // enabled.
        if (mIsCanceledOnTouchOutside) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    dismiss();
                }
            });
        }
        // 返回键点击无效，当从外面点击后再弹回来的时候禁止只能屏幕返回按钮退出
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
            // setCancelable(false) blocks Back on its own as well. The key listener below also
            // consumes KEYCODE_BACK in that case.
            getDialog().setCancelable(mIsCanceledonKeyBack);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && !mIsCanceledonKeyBack) {
                        return true;
                    } else {
                        return false;
                    }

                }
            });
        }
    }

    /**
     * 此处使用FragmentTransaction
     *
     * @param manager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // If the dialog is already showing, it is dismissed first.
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }

        if (getDialog() == null || !getDialog().isShowing()) {
            // The fragment is added under the tag and committed with commitAllowingStateLoss, so a
            // commit after the host saved its state does not throw.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
            transaction.show(this);
        }
    }

    @Override
    public void dismiss() {
        // Every internal dismiss call comes through here, so closing after state save also avoids
        // the state-loss exception.
        super.dismissAllowingStateLoss();
    }

    public static class Builder {
        private Context mContext;
        private boolean mIsCanceledOnTouchOutside = true;
        private boolean mIsCanceledonKeyBack = true;
        private CustomListener customListener;
        private int layoutRes;
        private float mAmount = -1;

        public Builder(Context context) {
            this.mContext = context;
            this.mIsCanceledOnTouchOutside = true;
            this.mIsCanceledonKeyBack = true;
        }


        /**
         * The boxed Boolean is unboxed on assignment, so passing null throws a
         * NullPointerException.
         */
        public Builder setCanceledOnTouchOutside(Boolean edge) {
            this.mIsCanceledOnTouchOutside = edge;
            return this;
        }

        public Builder setCanceledonKeyBack(Boolean edge) {
            this.mIsCanceledonKeyBack = edge;
            return this;
        }

        /**
         * The layout id and listener are set together. initView inflates the id only when the
         * listener is non-null.
         */
        public Builder setLayoutRes(int layoutRes, CustomListener listener) {
            this.layoutRes = layoutRes;
            this.customListener = listener;
            return this;
        }

        public Builder setBgDimAmount(float amount){
            mAmount = amount;
            return this;
        }

        public NewBaseDialogFragment create() {
            return new NewBaseDialogFragment(this);
        }
    }
}
