/*
 * Shows a caller-supplied layout as a full-width sheet anchored to the bottom of the screen inside
 * a DialogFragment. The Builder collects the layout resource, a CustomListener and two cancel
 * flags, and create() copies them into a new fragment. When the view is created, initView inflates
 * the layout into content_container, hands it to the listener, and wires outside-click and
 * back-key handling from the flags. onActivityCreated then sizes and positions the dialog window.
 * show and dismiss use the allowing-state-loss variants, so they do not throw after the host has
 * saved its state.
 */
package com.belrario.uilibrary.bottomSheet;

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
 * Builder values are held only in fields and are not stored in the fragment arguments. A copy
 * recreated through the no-argument constructor therefore starts with both flags true, layoutRes 0
 * and no listener, and initView then dismisses it at once.
 */
public class BottomSheetBaseFragment extends DialogFragment {
    protected Context mContext;
    protected View rootView;
    protected ViewGroup contentContainer;
    protected CustomListener customListener;
    protected int layoutRes;
    protected boolean mIsCanceledOnTouchOutside = true;
    protected boolean mIsCanceledonKeyBack = true;
    /**
     * Layout parameters given to content_container: full width, as tall as its content, and pinned
     * to the bottom, so the inflated layout sits on the lower edge of the screen.
     */
    protected final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    public static class Builder {
        private CustomListener customListener;
        private Context mContext;
        private boolean mIsCanceledOnTouchOutside = true;
        private boolean mIsCanceledonKeyBack = true;
        private int layoutRes;

        /**
         * Both cancel flags start true, so a sheet built without the setters closes on an outside
         * click and on back.
         */
        public Builder(Context context) {
            this.mContext = context;
            mIsCanceledOnTouchOutside = true;
            mIsCanceledonKeyBack = true;
        }

        /**
         * The flag is a boxed Boolean, so passing null throws NullPointerException when it is
         * unboxed into the field; the same holds for the back-key setter.
         */
        public Builder setCanceledOnTouchOutside(Boolean val) {
            mIsCanceledOnTouchOutside = val;
            return this;
        }

        public Builder setCanceledonKeyBack(Boolean val) {
            mIsCanceledonKeyBack = val;
            return this;
        }

        /**
         * The resource and listener are set together because initView inflates the layout only
         * when the listener is non-null.
         */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public BottomSheetBaseFragment create() {
            return new BottomSheetBaseFragment(this);
        }
    }

    public BottomSheetBaseFragment() {
        super();
        // Applies the BaseBottomDialog style to every instance, including ones the framework
        // recreates through this constructor.
        setStyle(STYLE_NORMAL, R.style.BaseBottomDialog);
    }

    public BottomSheetBaseFragment(Builder builder) {
        this();
        this.mIsCanceledOnTouchOutside = builder.mIsCanceledOnTouchOutside;
        this.mIsCanceledonKeyBack = builder.mIsCanceledonKeyBack;
        this.customListener = builder.customListener;
        this.layoutRes = builder.layoutRes;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Zero decor padding lets the window reach the screen edges, and the attributes then make
        // it full width, as tall as its content, bottom-aligned and animated with
        // BottomDialogAnimation.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        wl.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(wl);
        // A ColorDrawable with no color is transparent, so only the inflated layout's own
        // background is visible.
        window.setBackgroundDrawable(new ColorDrawable());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be removed before the dialog's content view is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.fragment_bottom_sheet_base, container, false);
        initView();
        return rootView;
    }

    protected void initView() {
        contentContainer = ((ViewGroup) rootView.findViewById(R.id.content_container));
        contentContainer.setLayoutParams(params);
        // With no listener and no layout resource there is nothing to show, so the sheet dismisses
        // itself. With no listener but a non-zero resource, nothing is inflated and the container
        // stays empty.
        if (customListener == null) {
            if (layoutRes == 0) {
                dismiss();
            }
        } else {
            // Because a root is given and attached, inflate returns contentContainer itself rather
            // than the inflated child, and that container is what the listener receives.
            View layoutView = LayoutInflater.from(mContext).inflate(layoutRes, contentContainer);
            customListener.customLayout(layoutView, BottomSheetBaseFragment.this);
        }
        FrameLayout mainLayout = (FrameLayout) rootView.findViewById(R.id.main_layout);
        // Clicks reaching main_layout close the sheet only while outside cancelling is on;
        // DSAgent.onClickView records the click before dismissing.
        if (mIsCanceledOnTouchOutside) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    BottomSheetBaseFragment.this.dismiss();
                }
            });
        }
        getDialog().setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
        getDialog().setCancelable(mIsCanceledonKeyBack);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes KEYCODE_BACK when back cancelling is off, backing up
                // setCancelable(false). Every other key, and back when cancelling is on, returns
                // false so the dialog handles it normally.
                return keyCode == KeyEvent.KEYCODE_BACK && !mIsCanceledonKeyBack;
            }
        });
    }

    /**
     * expand the base dialog and show
     *
     * @see DialogFragment#show(FragmentManager, String)
     */
    public void show(FragmentManager manager, String tag) {
        // If this fragment's dialog is already showing, it is dismissed first, and the fragment is
        // then added under tag. The commit is scheduled, so the dialog appears only once the
        // manager runs the transaction.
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
     * Dismisses the dialog, allowing state loss.
     */
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

}
