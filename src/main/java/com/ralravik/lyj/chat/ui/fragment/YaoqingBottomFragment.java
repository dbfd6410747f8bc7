/*
 * Shows a full-width dialog at the bottom of the screen with a title, a close control and three
 * option views. Tapping an option passes 1, 2 or 3 to the listener given through Builder and then
 * closes the dialog. Builder collects the listener and two cancel flags, and create() copies them
 * into a new fragment. onCreateView styles the window and calls initView, which wires the clicks
 * and applies the flags to the dialog. Both show and dismiss use the fragment calls that allow
 * state loss.
 */
package com.ralravik.lyj.chat.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;

import java.util.ArrayList;
import java.util.List;

public class YaoqingBottomFragment<T> extends DialogFragment {
    private View rootView;
    protected Context mContext;
    private AvChatOnClickListener avChatOnClickListener;
    /**
     * The framework needs this public no-argument constructor to re-create the fragment. An
     * instance made this way keeps both flags true and has no listener, so option taps only record
     * the click.
     */
    public YaoqingBottomFragment(){

    }
    /**
     * Field initializers run before this body, so the builder's values overwrite the true defaults
     * declared below.
     */
    public YaoqingBottomFragment(Builder builder){
         this();
        this.mIsCanceledOnTouchOutside = builder.mIsCanceledOnTouchOutside;
        this.mIsCanceledonKeyBack = builder.mIsCanceledonKeyBack;
        this.avChatOnClickListener=builder.avChatOnClickListener;
    }
    /**
     * initView reads this flag for touch-outside cancellation and to decide whether a click on
     * main_layout dismisses the dialog.
     */
    private boolean mIsCanceledOnTouchOutside = true;
    private boolean mIsCanceledonKeyBack = true;
    private List<T> mList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog's content is set after onCreateView returns, and the no-title feature must be
        // requested before that, so this call comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // Zero decor padding and MATCH_PARENT width make the dialog span the screen. BOTTOM
        // gravity anchors it, and the style supplies its enter and exit animation.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(lp);
        // A ColorDrawable built without arguments is transparent and replaces the default dialog
        // background.
        window.setBackgroundDrawable(new ColorDrawable());
        // initView reads rootView, so it must run after this inflate.
        rootView = inflater.inflate(R.layout.avchat_fragment_bottom_yaoqin, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        TextViewUtils.setBoldText((TextView) rootView.findViewById(R.id.title));
        rootView.findViewById(R.id.close_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dismiss();
            }
        });
        LinearLayout main_layout = (LinearLayout) rootView.findViewById(R.id.main_layout);
        // When touch-outside cancellation is off, main_layout gets no listener and taps on it
        // leave the dialog open.
        if (mIsCanceledOnTouchOutside) {
            main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    dismiss();
                }
            });
        }
        // Each option sends its fixed code, here 1, and dismisses only when a listener exists.
        // Without a listener the click is still passed to DSAgent and the dialog stays open.
        rootView.findViewById(R.id.yaoqinTs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (avChatOnClickListener!=null){
                    avChatOnClickListener.onItemListener(1);
                    dismiss();
                }
            }
        });
        rootView.findViewById(R.id.yaoqinYz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (avChatOnClickListener!=null){
                    avChatOnClickListener.onItemListener(2);
                    dismiss();
                }
            }
        });
        rootView.findViewById(R.id.yaoqinKh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (avChatOnClickListener!=null){
                    avChatOnClickListener.onItemListener(3);
                    dismiss();
                }
            }
        });
        // setCancelable must come second because Dialog.setCanceledOnTouchOutside(true) also makes
        // the dialog cancelable. In the reverse order, a false back-key flag would be overridden.
        getDialog().setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
        getDialog().setCancelable(mIsCanceledonKeyBack);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the event. Example: with the back flag false,
                // KEYCODE_BACK gives true and the dialog stays. Any other key, or back with the
                // flag true, gives false and gets default handling.
                return keyCode == KeyEvent.KEYCODE_BACK && !mIsCanceledonKeyBack;
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A dialog already on screen is dismissed first. The next check then adds this fragment
        // only when no dialog is showing.
        if (getDialog() != null && getDialog().isShowing())
            dismiss();
        if (getDialog() == null || !getDialog().isShowing()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // commitAllowingStateLoss does not throw when the host has already saved its state,
            // but the transaction may then be lost on restore.
            transaction.commitAllowingStateLoss();
            transaction.show(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    /**
     * Both flags start true, so a Builder with nothing set produces a dialog that can be cancelled
     * both ways.
     */
    public static class Builder {
        private Context mContext;
        private boolean mIsCanceledOnTouchOutside = true;
        private boolean mIsCanceledonKeyBack = true;
        private AvChatOnClickListener avChatOnClickListener;

        public Builder(Context context) {
            mContext = context;
            mIsCanceledOnTouchOutside = true;
            mIsCanceledonKeyBack = true;
        }

        public Builder setAvChatOnClickListener(AvChatOnClickListener avChatOnClickListener) {
            this.avChatOnClickListener = avChatOnClickListener;
            return this;
        }

        /**
         * A null argument counts as true: null gives true, TRUE gives true, FALSE gives false.
         */
        public Builder setCanceledOnTouchOutside(Boolean cancel) {
            mIsCanceledOnTouchOutside = cancel == null || cancel;
            return this;
        }

        public Builder setCanceledonKeyBack(Boolean cancel) {
            mIsCanceledonKeyBack = cancel == null || cancel;
            return this;
        }

        public YaoqingBottomFragment create() {
            return new YaoqingBottomFragment(this);
        }
    }
    /**
     * Receives 1 for yaoqinTs, 2 for yaoqinYz and 3 for yaoqinKh.
     */
    public interface AvChatOnClickListener{
        void onItemListener(int i);
    }
}
