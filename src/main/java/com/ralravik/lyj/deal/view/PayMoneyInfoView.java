/*
 * Shows one payable item: a title, an optional checkbox, an amount field and detail rows for due,
 * paid and discount values. setDate fills it in and decides whether the checkbox is shown and
 * whether the amount can be edited; the amount field starts out holding the due amount. The
 * checkbox listener shows or hides the details and the edit button and turns the field on or off.
 * The edit button and setFocus focus the field and open the keyboard. Each content callback from
 * DelPriceTextWatcher goes to the optional listener and clears any amount larger than the due
 * amount. getInput and isSelected read the result; a hidden checkbox counts as selected.
 */
package com.ralravik.lyj.deal.view;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.utils.DelPriceTextWatcher;
import com.ralravik.lyj.deal.utils.InvoiceUtils;

public class PayMoneyInfoView extends FrameLayout{
    private Context mContext;
    private CheckBox checkBox;
    private TextView tvTitle;
    private MidBlackTextView tvMoneyT;
    private EditText tvMoney;
    private TextView tvEdit;
    /**明细数据**/
    private ConstraintLayout layoutMingXi;
    private View lineMoney;
    private TextView tvYzfT;
    private TextView tvYzf;
    private TextView tvYizfT;
    private TextView tvYizf;
    private TextView tvZkT;
    private TextView tvZk;
    private int cjlx;
    /**
     * 待支付金额
     */
    private String dzf;
    private String fundItemName;

    public interface OnCheckChange{
        void onCheckChange(boolean isChecked);
    }

    public OnCheckChange mOnCheckChange;

    public void setOnCheckChange(OnCheckChange onCheckChange) {
        mOnCheckChange = onCheckChange;
    }

    public interface OnEditTextChange{
        void onEditTextChange(String money);
    }

    public OnEditTextChange mOnEditTextChange;

    public void setOnEditTextChange(OnEditTextChange onEditTextChange) {
        mOnEditTextChange = onEditTextChange;
    }

    public PayMoneyInfoView(Context context) {
        super(context);
        initView(context);
    }

    public PayMoneyInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PayMoneyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // inflate attaches the layout to this view, so initV can find its children only after this
        // call.
        inflate(context, R.layout.view_deal_pay_money_info, this);
        initV();
    }

    private void initV() {
        checkBox = findViewById(R.id.checkBox);
        tvTitle = findViewById(R.id.tv_title);
        tvMoneyT = findViewById(R.id.tv_money_t);
        tvMoney = findViewById(R.id.tv_money);
        tvEdit = findViewById(R.id.tv_edit);
        layoutMingXi = findViewById(R.id.layout_ming_xi);
        lineMoney = findViewById(R.id.line_money);
        tvYzfT = findViewById(R.id.tv_yzf_t);
        tvYzf = findViewById(R.id.tv_yzf);
        tvYizfT = findViewById(R.id.tv_yizf_t);
        tvYizf = findViewById(R.id.tv_yizf);
        tvZkT = findViewById(R.id.tv_zk_t);
        tvZk = findViewById(R.id.tv_zk);

        // CompoundButton calls this only when the checked state actually changes, so
        // setChecked(true) on a box that is already checked runs none of it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layoutMingXi.setVisibility(VISIBLE);
                    tvEdit.setVisibility(VISIBLE);
                    tvMoney.setEnabled(true);
                } else {
                    layoutMingXi.setVisibility(GONE);
                    tvEdit.setVisibility(GONE);
                    tvMoney.setEnabled(false);
                }
                if (mOnCheckChange != null) {
                    mOnCheckChange.onCheckChange(isChecked);
                }
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // Makes the field focusable again, undoing the setFocusable(false) from setDate,
                // so requestFocus can succeed.
                tvMoney.setFocusable(true);
                tvMoney.requestFocus();
                // Puts the cursor after the last character before the keyboard opens.
                Selection.setSelection(tvMoney.getText(), tvMoney.getText().length());
                KeyBoardUtil.openKeybord(tvMoney, mContext);
            }
        });

        tvMoney.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The underline turns red while the field has focus and grey when it loses it.
                if (b) {
                    tvMoney.setTextIsSelectable(true);
                    tvMoney.setCursorVisible(true);
                    lineMoney.setBackgroundColor(Color.parseColor("#E03236"));
                } else {
                    lineMoney.setBackgroundColor(Color.parseColor("#E7E7E7"));
                }
            }
        });

        tvMoney.addTextChangedListener(new DelPriceTextWatcher(tvMoney, 12, new DelPriceTextWatcher.ContentCallback() {
            @Override
            public void onContentCallback() {
                if (mOnEditTextChange != null) {
                    // The listener gets the raw text first, even a value that the check below then
                    // clears.
                    mOnEditTextChange.onEditTextChange(tvMoney.getText().toString());
                }
                // An empty field or an empty or unset due amount skips the cap check.
                if (!TextUtils.isEmpty(tvMoney.getText().toString()) && !TextUtils.isEmpty(dzf))
                {
                    // Compared as doubles. Example: dzf "100.00" with input "150" shows the toast
                    // and empties the field, while "100" is kept.
                    if (Double.valueOf(tvMoney.getText().toString()) > Double.valueOf(dzf)) {
                        CommonUtils.toast(mContext, "已超过支付金额请重新输入", 0);
                        tvMoney.setText("");
                    }
                }
            }
        }));
    }

    /**
     * 设置数据
     *
     * @param flag  是否显示选择框
     * @param mode  4.可编辑，有编辑按钮 其他.不可编辑
     */
    public void setDate(String fundItemName, String dzf, String yzf, String yizf, Double zk, boolean flag, int mode) {
        // The title is built as "支付" plus the item name.
        this.fundItemName = fundItemName;
        tvTitle.setText("支付" + fundItemName);
        // A visible box is checked, and its listener shows the details; a hidden box shows the
        // details directly and leaves the field's enabled state as it was.
        if (flag) {
            checkBox.setVisibility(VISIBLE);
            checkBox.setChecked(true);
        } else {
            checkBox.setVisibility(GONE);
            layoutMingXi.setVisibility(VISIBLE);
        }
        // The cap is stored before the field is prefilled, so the content check compares the new
        // amount against the new cap and not the previous one.
        this.dzf = dzf;
        tvMoney.setText(dzf);
        tvYzf.setText("¥" + yzf);
        tvYizf.setText("¥" + yizf);
        tvZk.setText("¥" + InvoiceUtils.formantDot(zk));
        // Runs after setChecked, because the listener has just enabled the field; for modes other
        // than 4 this branch disables it again.
        if (mode == 4) {
            tvEdit.setVisibility(VISIBLE);
        } else {
            tvMoney.setEnabled(false);
            tvMoney.setFocusable(false);
            tvEdit.setVisibility(GONE);
        }
    }

    /**
     * 获取用户输入的金额
     */
    public String getInput() {
        // Returns the field text when the box is visible and checked, or when the box is hidden;
        // in every other case, including an empty field, it returns "0".
        if (checkBox.getVisibility() == VISIBLE) {
            if (checkBox.isChecked()) {
                if (!TextUtils.isEmpty(tvMoney.getText().toString())) {
                    return tvMoney.getText().toString();
                }
            }
        } else {
            if (!TextUtils.isEmpty(tvMoney.getText().toString())) {
                return tvMoney.getText().toString();
            }
        }
        return "0";
    }

    /**
     * 返回是否选中
     */
    @Override
    public boolean isSelected() {
        // A hidden checkbox means the item is always included, so this returns true.
        if (checkBox.getVisibility() == VISIBLE) {
            if (checkBox.isChecked()) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    public String getFundItemName() {
        return fundItemName;
    }

    /**
     * 设置焦点
     */
    public void setFocus(boolean isSelect) {
        // Matches the edit button: makes the field focusable, focuses it, moves the cursor to the
        // end and opens the keyboard. false clears the focus and sets the grey underline.
        if (isSelect) {
            tvMoney.setFocusable(true);
            tvMoney.requestFocus();
            Selection.setSelection(tvMoney.getText(), tvMoney.getText().length());
            KeyBoardUtil.openKeybord(tvMoney, mContext);
        } else {
            tvMoney.clearFocus();
            lineMoney.setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
    }
}
