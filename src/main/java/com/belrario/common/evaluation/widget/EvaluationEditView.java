/*
 * Free-text answer card: an edit box whose counter reads "n/200", notifying the listener after
 * every edit, with getContent returning the current text for checking and submission.
 */
package com.belrario.common.evaluation.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;

/**
 * @Description: 主观题
 */

public class EvaluationEditView extends BaseEvaluationView implements View.OnClickListener {
    private EditText editText;
    private TextView textView;

    public EvaluationEditView(Context context) {
        super(context);
    }

    public EvaluationEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluationEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EvaluationEditView(Context context,String titleStr){
        super(context,titleStr);
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_evaluation_edit, null);
        editText = (EditText) view.findViewById(R.id.report_et_info);
        editText.getPaint().setFakeBoldText(true); //加粗字体
        textView = (TextView) view.findViewById(R.id.tv_tip);
        //监听文本框内容变化
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text shows "0/200"; otherwise the counter shows the character count, so 35
                // characters give "35/200".
                if(TextUtil.isValidate(editable.toString())){
                    textView.setText(editable.toString().length() + "/200");
                }else {
                    textView.setText("0" + "/200");
                }
                // Fires on every edit so the host can enable or disable its confirm button.
                if(onEvaluationListener!=null){
                    onEvaluationListener.onStateChange();
                }
            }
        });
        return view;
    }

    /**
     * Returns the live text, possibly empty; the host passes it to TextUtil.isValidate to decide
     * whether the question is answered.
     */
    public String getContent() {
        return editText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Only logs the click.
        DSAgent.onClickView(v);

    }
}
