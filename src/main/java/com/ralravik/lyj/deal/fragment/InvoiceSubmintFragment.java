/*
 * Bottom-anchored dialog that shows invoice details from a string map so the user can confirm them
 * before submitting. The Builder carries the map, a SubmintListener and two cancel flags into the
 * constructor. onCreateView styles the window, and initView then fills the fields: it shows the
 * email section when fplxType is "3" and the mailing-address section otherwise, and hides the
 * shuihao row when taitoutype is "1". The submit button passes this fragment to the listener and
 * then dismisses the dialog.
 */
package com.ralravik.lyj.deal.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.utils.TransInformation;

import java.util.Map;

public class InvoiceSubmintFragment extends DialogFragment {

    protected Context mContext;

    /**
     * Both flags default to true and are overwritten from the Builder; initView applies them to
     * the dialog at its end.
     */
    private boolean mIsCanceledOnTouchOutside = true;
    private boolean mIsCanceledonKeyBack = true;
    private View rootView;
    private SubmintListener submintListener;
    /**
     * Values read by the keys fplx, fptt, fplxType, email, name, phone, address, taitoutype and
     * shuihao. When it is null, initView fills nothing and attaches no listeners.
     */
    private Map<String, String> dataMap;

    public InvoiceSubmintFragment() {
    }

    /**
     * Copies the Builder's values straight into fields rather than into fragment arguments.
     */
    public InvoiceSubmintFragment(Builder builder) {
        this();
        this.mIsCanceledOnTouchOutside = builder.mIsCanceledOnTouchOutside;
        this.mIsCanceledonKeyBack = builder.mIsCanceledonKeyBack;
        this.submintListener = builder.submintListener;
        this.dataMap = builder.map;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created instance has lost its dataMap and listener, so it is closed.
        if (savedInstanceState != null && dataMap == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window setup runs before inflation: no title, zero decor padding, full width, content
        // height, bottom gravity and the BottomDialogAnimation style. The empty ColorDrawable
        // replaces the default window background.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = com.belrario.uilibrary.R.style.BottomDialogAnimation;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable());
        rootView = inflater.inflate(R.layout.layout_submint_fragment, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        TextView tvFapiaoType = rootView.findViewById(R.id.tv_fapiao_type);
        TextView tvTaitou = rootView.findViewById(R.id.tv_taitou);
        TextView tvShuihao = rootView.findViewById(R.id.tv_shuihao);
        TextView tvEmail = rootView.findViewById(R.id.tv_email);
        TextView tvName = rootView.findViewById(R.id.tv_name);
        TextView tvTel = rootView.findViewById(R.id.tv_tel);
        TextView tvAddress = rootView.findViewById(R.id.tv_address);
        // The shuihao text is displayed through the TransInformation transformation rather than as
        // stored.
        tvShuihao.setTransformationMethod(new TransInformation());
        TextView tips = rootView.findViewById(R.id.tips);

        RelativeLayout shuihaoLayout = rootView.findViewById(R.id.shuihao_layout);
        View shuihaoline = rootView.findViewById(R.id.shuihaoline);
        RelativeLayout emailLayout = rootView.findViewById(R.id.emailLayout);
        LinearLayout addressLayout = rootView.findViewById(R.id.addressLayout);

        // Without data the method returns before any text, visibility, button listener or cancel
        // flag is set.
        if (dataMap == null) return;
        tvFapiaoType.setText(dataMap.get("fplx"));
        tvTaitou.setText(dataMap.get("fptt"));
        // For example, fplxType "3" shows emailLayout with the email and its tip. Any other value,
        // including a missing key, shows the name, phone and address section with the address tip.
        if ("3".equals(dataMap.get("fplxType"))) {
            emailLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            tvEmail.setText(dataMap.get("email"));
            tips.setText("提示:请确认邮箱等信息无误，电子发票将在系统开具后发送至您的邮箱，请注意查收。");
        } else {
            emailLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            tvName.setText(dataMap.get("name"));
            tvTel.setText(dataMap.get("phone"));
            tvAddress.setText(dataMap.get("address"));
            tips.setText("提示:请确认收件地址等信息无误，发票将在开具后邮寄到您的地址，请注意查收。");
        }
        // taitoutype "1" hides the shuihao row and its divider; any other value, including a
        // missing key, shows them and fills the number.
        if ("1".equals(dataMap.get("taitoutype"))) {
            shuihaoLayout.setVisibility(View.GONE);
            shuihaoline.setVisibility(View.GONE);
        } else {
            shuihaoLayout.setVisibility(View.VISIBLE);
            shuihaoline.setVisibility(View.VISIBLE);
            tvShuihao.setText(dataMap.get("shuihao"));
        }

        rootView.findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dismiss();
            }
        });

        rootView.findViewById(R.id.submint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The listener runs before dismiss, so it receives a fragment that is still added.
                if (submintListener != null) {
                    submintListener.onSubmint(InvoiceSubmintFragment.this);
                }
                dismiss();
            }
        });
        // setCancelable(false) stops back and outside dismissal. The key listener also consumes
        // BACK while key-back canceling is off, and returns false otherwise so normal handling
        // continues.
        getDialog().setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
        getDialog().setCancelable(mIsCanceledonKeyBack);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!mIsCanceledonKeyBack) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // A dialog that is already showing is dismissed before the add transaction.
        // commitAllowingStateLoss lets the add proceed even after the host has saved its state.
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
        if (getDialog() == null || !getDialog().isShowing()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
            ft.show(this);
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss call in this class, including those from the close and submit buttons,
        // goes through dismissAllowingStateLoss so it does not throw after state is saved.
        super.dismissAllowingStateLoss();
    }

    /**
     * Only the three-argument constructor sets the map and listener, so a dialog built from the
     * context-only form shows no data.
     */
    public static class Builder {
        private boolean mIsCanceledOnTouchOutside = true;
        private boolean mIsCanceledonKeyBack = true;
        private Context mContext;
        private View.OnClickListener mBottomListener;
        private SubmintListener submintListener;
        private Map<String , String > map;

        public Builder(@NonNull Context context) {
            mContext = context;
            mIsCanceledOnTouchOutside = true;
            mIsCanceledonKeyBack = true;
        }

        public Builder(@NonNull Context context , Map<String , String > map,SubmintListener submintListener) {
            this.submintListener = submintListener;
            mContext = context;
            this.map = map;
            mIsCanceledOnTouchOutside = true;
            mIsCanceledonKeyBack = true;
        }

        /**
         * The Boolean parameters are unboxed into primitive fields, so passing null throws
         * NullPointerException.
         */
        public Builder setCanceledOnTouchOutside(Boolean touchOutside) {
            mIsCanceledOnTouchOutside = touchOutside;
            return this;
        }

        public Builder setCanceledonKeyBack(Boolean canceledonKeyBack) {
            mIsCanceledonKeyBack = canceledonKeyBack;
            return this;
        }

        public Builder setBottomClickListener(View.OnClickListener listener) {
            mBottomListener = listener;
            return this;
        }

        public InvoiceSubmintFragment create() {
            return new InvoiceSubmintFragment(this);
        }
    }

    /**
     * Called when the user taps submit, before the dialog dismisses.
     */
    public interface SubmintListener {
        void onSubmint(InvoiceSubmintFragment fragment);
    }
}
