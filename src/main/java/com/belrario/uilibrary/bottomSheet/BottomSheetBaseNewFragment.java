/*
 * Shows a caller-supplied layout as a full-width sheet anchored to the bottom of the screen inside
 * a DialogFragment, with an optional background dim level and a listener told when the sheet
 * closes. The Builder gathers the layout resource, CustomListener, OnOutsideListener, dim amount
 * and two cancel flags, and create() copies them into a new fragment. onCreateView only inflates
 * the base layout. onActivityCreated configures the window and then runs initView, so content,
 * click and key handling are set up once the dialog window exists. Closing through dismiss or
 * through the dialog's own dismissal both report to OnOutsideListener.
 */
package com.belrario.uilibrary.bottomSheet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

/**
 * Builder values live only in fields. A copy recreated through the no-argument constructor has
 * layoutRes 0 and no listeners, so initView dismisses it straight away.
 */
public class BottomSheetBaseNewFragment extends DialogFragment {
    protected Context mContext;
    protected View rootView;
    protected ViewGroup contentContainer;
    protected CustomListener customListener;
    protected OnOutsideListener onOutsideListener;
    protected int layoutRes;
    protected boolean mIsCanceledOnTouchOutside = true;
    protected boolean mIsCanceledonKeyBack = true;
    /**
     * -1 means no dim amount was chosen, and the window keeps the dim level from its theme. Any
     * other value goes to setDimAmount, where 0 means no dimming and 1 fully dark.
     */
    private float mAmount = -1;
    protected final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    public static class Builder {
        private CustomListener customListener;
        private OnOutsideListener onOutsideListener;
        private Context mContext;
        private boolean mIsCanceledOnTouchOutside = true;
        private boolean mIsCanceledonKeyBack = true;
        private int layoutRes;
        private float mAmount = -1;

        public Builder(Context context) {
            this.mContext = context;
            mIsCanceledOnTouchOutside = true;
            mIsCanceledonKeyBack = true;
        }

        public Builder setOnOutsideListener(OnOutsideListener val) {
            onOutsideListener = val;
            return this;
        }

        public Builder setCanceledOnTouchOutside(Boolean val) {
            mIsCanceledOnTouchOutside = val;
            return this;
        }

        public Builder setCanceledonKeyBack(Boolean val) {
            mIsCanceledonKeyBack = val;
            return this;
        }

        /**
         * The value is stored as given; passing exactly -1 has the same effect as never calling
         * this setter.
         */
        public Builder setBgDimAmount(float amout) {
            mAmount = amout;
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public BottomSheetBaseNewFragment create() {
            return new BottomSheetBaseNewFragment(this);
        }
    }

    /**
     * No style is applied here, so the dialog uses the default theme that DialogFragment picks for
     * STYLE_NORMAL.
     */
    public BottomSheetBaseNewFragment() {
    }

    public BottomSheetBaseNewFragment(Builder builder) {
        this();
        this.mIsCanceledOnTouchOutside = builder.mIsCanceledOnTouchOutside;
        this.mIsCanceledonKeyBack = builder.mIsCanceledonKeyBack;
        this.customListener = builder.customListener;
        this.onOutsideListener = builder.onOutsideListener;
        this.layoutRes = builder.layoutRes;
        this.mAmount = builder.mAmount;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // ADJUST_PAN pans the window when the soft keyboard opens, so a focused field in the sheet
        // stays visible without the sheet being resized.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        wl.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable());
        //设置透明度
        if(mAmount != -1){
            window.setDimAmount(mAmount);
        }
        // initView runs after the window is configured, so the content, click and key setup all
        // happen once both rootView and the dialog exist.
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only the shared base layout is inflated here; its content_container is filled later by
        // initView.
        rootView = inflater.inflate(R.layout.fragment_bottom_sheet_base, container, false);
        return rootView;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return super.onGetLayoutInflater(savedInstanceState);
    }

    protected void initView() {
        contentContainer = ((ViewGroup) rootView.findViewById(R.id.content_container));
        contentContainer.setLayoutParams(params);
        // An empty sheet dismisses itself, and a layout resource without a listener is never
        // inflated.
        if (customListener == null) {
            if (layoutRes == 0) {
                dismiss();
            }
        } else {
            // inflate with an attached root returns contentContainer, not the inflated child, and
            // that container is what the listener gets.
            View layoutView = LayoutInflater.from(mContext).inflate(layoutRes, contentContainer);
            customListener.customLayout(layoutView, BottomSheetBaseNewFragment.this);
        }
        FrameLayout mainLayout = (FrameLayout) rootView.findViewById(R.id.main_layout);
        if (mIsCanceledOnTouchOutside) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // This calls the class's own dismiss, so an outside click also reaches
                    // OnOutsideListener.
                    dismiss();
                }
            });
        }
        // getDialog() is null when the fragment is not shown as a dialog; the cancel flags and key
        // listener are then skipped.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
            getDialog().setCancelable(mIsCanceledonKeyBack);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Consumes the back key only while back cancelling is off; all other keys fall
                    // through to the dialog.
                    return keyCode == KeyEvent.KEYCODE_BACK && !mIsCanceledonKeyBack;
                }
            });
        }
    }

    /**
     * expand the base dialog and show
     *
     * @see DialogFragment#show(FragmentManager, String)
     */
    public void show(FragmentManager manager, String tag) {
        // A showing dialog is dismissed before the fragment is added again under tag. The
        // state-loss commit is scheduled rather than run at once.
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
        if (getDialog() == null || !getDialog().isShowing()) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
            fragmentTransaction.show(this);
        }
    }

    /**
     * Notifies the outside listener when no dialog is showing (otherwise onDismiss does it), then
     * dismisses the dialog allowing state loss.
     */
    public void dismiss() {
        if (onOutsideListener != null && (getDialog() == null || !getDialog().isShowing())) {
            onOutsideListener.onDismiss();
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (onOutsideListener != null) {
            onOutsideListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    /**
     * A single callback reporting that the sheet has closed, whatever caused it.
     */
    public interface OnOutsideListener{
        void onDismiss();
    }
}
