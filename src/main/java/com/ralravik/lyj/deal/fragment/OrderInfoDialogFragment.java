/*
 * Shows one progress step's preparation details in a blurred full-screen dialog: the step name,
 * the handler, an optional estimated time and HTML-formatted material notes. The caller builds it
 * with newInstance, adds the step fields to the same arguments Bundle and then shows it. onAttach
 * copies the blur settings and step fields out of that Bundle, and onCreateView puts them into the
 * inflated layout. The blur base class reads the settings back through the overridden getters.
 */
package com.ralravik.lyj.deal.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.utils.CommonUtils;
import com.belrario.common.widget.burldialogfragment.BlurDialogFragment;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;

public class OrderInfoDialogFragment extends BlurDialogFragment {

    private TextView title;
    private TextView contentinfo;
    private TextView time;
    private TextView workername;
    private ImageView btnClose;
    private ImageView callPhone;
    private String estimateDay;
    private String name;
    private String workerName;
    private String preparInfo;
    private String workerTel;
    private String taskName;


    /**
     * Stores the blur settings in a new arguments Bundle so they survive recreation. Callers then
     * add "estimateDay", "name", "taskName", "workerTel" and "preparInfo" to the Bundle from
     * getArguments() before showing the dialog.
     */
    public static OrderInfoDialogFragment newInstance(int blurRadius, float downScaleFactor, boolean dimming, boolean debug)
    {
        OrderInfoDialogFragment fragment = new OrderInfoDialogFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_key_blur_radius", blurRadius);
        args.putFloat("bundle_key_down_scale_factor", downScaleFactor);
        args.putBoolean("bundle_key_dimming_effect", dimming);
        args.putBoolean("bundle_key_debug_effect", debug);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Assumes the fragment came from newInstance, since getArguments() is not null-checked
        // here.
        Bundle args = getArguments();
        mRadius = args.getInt("bundle_key_blur_radius");
        mDownScaleFactor = args.getFloat("bundle_key_down_scale_factor");
        mDimming = args.getBoolean("bundle_key_dimming_effect");
        mDebug = args.getBoolean("bundle_key_debug_effect");

        // Keys missing from the Bundle come back as null, so every field below may be null.
        estimateDay = args.getString("estimateDay");
        name = args.getString("name");
        workerName = args.getString("workerName");
        preparInfo = args.getString("preparInfo");
        workerTel = args.getString("workerTel");
        taskName = args.getString("taskName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates through the activity's inflater with no parent, so the dialog gets the view
        // without root layout params.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_order_preparinfo, null);
        time = (TextView) view.findViewById(R.id.tv_time);
        workername = (TextView) view.findViewById(R.id.tv_workername);
        title = (TextView) view.findViewById(R.id.tv_title);
        contentinfo = (TextView) view.findViewById(R.id.info);
        btnClose = (ImageView) view.findViewById(R.id.ibtn_deal_cancel);
        callPhone = (ImageView) view.findViewById(R.id.iv_deal_call);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                dismiss();
            }
        });

        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // A blank number such as "  " trims to "", so it shows the "no contact" toast
                // instead of dialling.
                if (workerTel != null && !"".equals(workerTel.trim())) {
                    CommonUtils.turnToPhone(getActivity(), workerTel);
                } else {
                    CommonUtils.toast(getActivity(), "暂无联系方式", 2);
                }
            }
        });

        // With a blank estimate the time view keeps its layout text; "3" becomes "预估时间：3个工作日".
        if (estimateDay != null && !"".equals(estimateDay.trim())) {
            time.setText("预估时间：" + estimateDay + "个工作日");
        }
        // A null name prints as the text "null"; the caller in this package passes "" instead of
        // null.
        workername.setText("办理人：" + name);
        title.setText(taskName + " 相关材料");
        // Empty or null material notes show "暂无"; anything else is parsed as HTML, so tags in the
        // text are rendered, not shown.
        contentinfo.setText(TextUtils.isEmpty(preparInfo) ? "暂无" : Html.fromHtml(preparInfo));

        return view;
    }

    @Override
    public void onCreate(Bundle onSavedInstanceState)
    {
        super.onCreate(onSavedInstanceState);
        // The style must be set in onCreate, before the dialog is created, for the no-title
        // full-screen style to apply.
        setStyle(BlurDialogFragment.STYLE_NO_TITLE, R.style.style_dialog_full);
    }

    @Override
    protected boolean isActionBarBlurred()
    {
        return true;
    }

    @Override
    protected int getBlurRadius()
    {
        return mRadius;
    }

    @Override
    protected float getDownScaleFactor()
    {
        return mDownScaleFactor;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

    @Override
    protected boolean isDimmingEnable()
    {
        return mDimming;
    }

    @Override
    protected boolean isDebugEnable()
    {
        return mDebug;
    }
}
