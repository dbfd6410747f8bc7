/*
 * Lets a user write a question about a residential community, or about a second-hand listing when
 * type is 2, and post it to the question-adding endpoint. Intent extras are read before the layout
 * is set, and then onInit wires the views. It also loads a pool of suggested questions chosen by
 * type and shows three distinct ones picked at random. Tapping a suggestion copies it into the
 * editor, and the refresh button draws a new three. A successful post either leads to a prompt to
 * turn on notifications or closes the screen.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.NotificationTipManage;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.FullyLinearLayoutManager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.XQRandomQuestionAdapter;
import com.ralravik.lyj.searchhouse.event.XQQuestionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/house/xQAddQuestion")
public class XQQuestionActivity extends BaseActivity implements View.OnClickListener, XQRandomQuestionAdapter.OnAskItemClickListener {
    private ImageButton btnReturn;
    private TextView tvTitle;
    private TextView xqQuestionTitle;
    private EditText edContent;
    private TextView tvLeftWord;
    private TextView tvCommit;
    private TextView xqWendaRefresh;
    private XQRandomQuestionAdapter mXQRandomQuestionAdapter;
    private RecyclerView rvQuestion;

    private String comId;//小区id
    private String title;
    /**
     * When extras exist but lack "type" this becomes 1, and it stays 0 when there are no extras at
     * all. Only the value 2 changes the hint and the question pool, and the value is sent
     * unchanged with the request.
     */
    private int type;//2:二手房问答
    /**
     * questions is the full pool loaded once in onInit. showQuestions is the three-item sample
     * refilled in place by getRandomQuestions, and onAsk indexes it by the tapped position, so its
     * order must match what the adapter shows.
     */
    private List<String> questions = new ArrayList<String>();
    private List<String> showQuestions = new ArrayList<String>();

    /**
     * 收到消息后关闭页面
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onGetData must run before onInit, because onInit reads title and type for the header,
        // the hint and the pool choice.
        onGetData();
        setContentView(R.layout.searchhouse_activity_question);
        onInit();
    }

    /**
     * 取小区信息
     */
    private void onGetData() {

        Bundle _bundle = getIntent().getExtras();
        if (_bundle != null) {
            comId = _bundle.getString("comId");
            title = _bundle.getString("name");
            type = _bundle.getInt("type", 1);
        }
    }

    private void onInit() {
        btnReturn = (ImageButton) findViewById(R.id.btn_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        xqQuestionTitle = (TextView) findViewById(R.id.xq_question_title);
        edContent = (EditText) findViewById(R.id.ed_content);
        tvLeftWord = (TextView) findViewById(R.id.tv_left_word);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        xqWendaRefresh = (TextView) findViewById(R.id.xq_wenda_refresh);
        rvQuestion = (RecyclerView) findViewById(R.id.rv_question);

        // Submit starts disabled, and the watcher below is the only place that enables it.
        tvCommit.setEnabled(false);

        tvTitle.setText("提问");
        xqQuestionTitle.setText(title);
        if (type == 2) {
            //二手房
            edContent.setHint("对房源(性质、装修、保养等)有什么疑问，简单描述一下吧~");
        }
        edContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "abcd" shows 4/35 and keeps submit disabled; "abcde" shows 5/35 and
                // enables it. The watcher only displays the 35 and does not cut longer text.
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    tvLeftWord.setText(0 + "/" + "35");
                    tvCommit.setTextColor(Color.parseColor("#D7D7D7"));
                    tvCommit.setBackgroundColor(Color.parseColor("#F4F3F3"));
                    tvCommit.setEnabled(false);
                } else {
                    tvLeftWord.setText(str.length() + "/" + "35");
                    if (str.length() >= 5) {
                        tvCommit.setTextColor(Color.parseColor("#ffffff"));
                        tvCommit.setBackgroundColor(Color.parseColor("#F54949"));
                        tvCommit.setEnabled(true);
                    } else {
                        tvCommit.setTextColor(Color.parseColor("#D7D7D7"));
                        tvCommit.setBackgroundColor(Color.parseColor("#F4F3F3"));
                        tvCommit.setEnabled(false);
                    }
                }
            }
        });

        rvQuestion.setLayoutManager(new FullyLinearLayoutManager(this));
        rvQuestion.setHasFixedSize(true);
        rvQuestion.setNestedScrollingEnabled(false);
        // The type picks which string-array resource feeds the random suggestions.
        if (type == 2) {
            String[] esfQuestions = getResources().getStringArray(R.array.esf_question);
            for (String esfQuestion : esfQuestions) {
                questions.add(esfQuestion);
            }
        } else {
            String[] xfQuestions = getResources().getStringArray(R.array.xq_question);
            for (String xfQuestion : xfQuestions) {
                questions.add(xfQuestion);
            }
        }

        // The sample is filled before the adapter is built, so the first display already has three
        // items.
        getRandomQuestions();
        mXQRandomQuestionAdapter = new XQRandomQuestionAdapter(this, showQuestions);
        rvQuestion.setAdapter(mXQRandomQuestionAdapter);
        mXQRandomQuestionAdapter.setOnAskClickListener(this);

        btnReturn.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        xqWendaRefresh.setOnClickListener(this);
    }

    /**
     * 提交问题
     */
    void toSubmitReport() {
        // Without a network the method returns silently, with no dialog or message.
        if (!CommonUtils.isNetWorkAvailable()) {
            return;
        }

        // The statistics map carries cityCode, while the request map below carries userId instead.
        // In both, a null comId is sent as an empty string.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("comId", TextUtils.isEmpty(comId) ? "" : comId);
        paramsMap.put("cityCode", AppSettingUtil.getCityNo(this));
        paramsMap.put("content", edContent.getText().toString());
        paramsMap.put("type", type + "");
        StatisticUtil.onSpecialEvent("A16160000", paramsMap);

        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfoUtil.getUserInfo(this).id + "");
        params.put("comId", TextUtils.isEmpty(comId) ? "" : comId);
        params.put("content", edContent.getText().toString());
        params.put("type", type + "");

        // The loading dialog opened here is closed at the start of both the error and the result
        // callbacks.
        LoadDataDialog.showDialog(this, "正在提交...");
        Util.request("/stewardnew/qa/question/add", params, new CommonResultCallback<XQQuestionResponse>(XQQuestionResponse.class) {
            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                CommonUtils.toast(XQQuestionActivity.this, "抱歉，提问出现异常...请稍后再试", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResult(XQQuestionResponse postQuestionObj) {
                LoadDataDialog.closeDialog();

                // The dialog is closed first, so it never lingers, but no toast or navigation runs
                // once the activity is finishing.
                if (isFinishing()) {
                    return;
                }

                // On success the server's message is shown if present, and showNotifiView then
                // closes the screen one way or another. On failure the server's errorMsg, or a
                // fallback text, is shown and the screen stays open so the user can retry.
                if (postQuestionObj.success) {
                    if (postQuestionObj.data != null && !TextUtils.isEmpty(postQuestionObj.data.msg)) {
                        CommonUtils.toast(XQQuestionActivity.this, postQuestionObj.data.msg, Toast.LENGTH_LONG);
                    }
                    showNotifiView();
                } else {
                    if (!TextUtils.isEmpty(postQuestionObj.errorMsg)) {
                        CommonUtils.toast(XQQuestionActivity.this, postQuestionObj.errorMsg, Toast.LENGTH_SHORT);
                    } else {
                        CommonUtils.toast(XQQuestionActivity.this, "抱歉，提问出现异常...请稍后再试", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any queued messages so a pending close cannot reach an activity that is already
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is recorded for analytics before being dispatched by view id.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.btn_return) {
            finish();
        } else if (id == R.id.tv_commit) {
            toSubmitReport();
        } else if (id == R.id.xq_wenda_refresh) {
            // The sample is redrawn in place first and then handed to the adapter through addItem
            // so the list shows the new three.
            getRandomQuestions();
            mXQRandomQuestionAdapter.addItem(showQuestions);
        }
    }

    /**
     * Draws random indexes and keeps only strings not already chosen, until three distinct ones
     * are collected. Example: with a pool of ten, draws 4, 7, 4, 2 keep 4 and 7, reject the second
     * 4, then keep 2. The pool must hold at least three distinct strings; with fewer the loop
     * cannot finish, and an empty pool makes nextInt throw.
     */
    private void getRandomQuestions() {
        showQuestions.clear();
        Random random = new Random(); // 定义随机类
        while (showQuestions.size() < 3) {
            int r = random.nextInt(questions.size());
            String q = questions.get(r);
            if (!showQuestions.contains(q)) {
                showQuestions.add(q);
            }
        }
    }

    @Override
    public void onAsk(int position) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("comId", TextUtils.isEmpty(comId) ? "" : comId);
        paramsMap.put("cityCode", AppSettingUtil.getCityNo(this));
        paramsMap.put("content", showQuestions.get(position));
        StatisticUtil.onSpecialEvent("A00600320", paramsMap);

        edContent.setText(showQuestions.get(position));
        edContent.setSelection(showQuestions.get(position).length());
    }

    /**
     * 提示开启通知
     */
    private void showNotifiView() {
        //提示打开通知
        boolean isTip = NotificationTipManage.notificationTip(this, "savequestion");
        // NotificationTipManage decides, under the "savequestion" key, whether to prompt. Both
        // dialog buttons log an event and close the screen, and OK also opens the notification
        // settings first. The event after showDialog records that the prompt was shown; when no
        // prompt is due the screen closes at once.
        if (isTip) {
            final HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userId", UserInfoUtil.getUserInfo(this).id + "");
            NotificationTipManage.showDialog(XQQuestionActivity.this, "savequestion", new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onOk() {
                    StatisticUtil.onSpecialEvent("A52175104", paramsMap);
                    NotificationTipManage.toSetting(XQQuestionActivity.this);
                    XQQuestionActivity.this.finish();
                }

                @Override
                public void onClean() {
                    StatisticUtil.onSpecialEvent("A56008704", paramsMap);
                    XQQuestionActivity.this.finish();
                }
            }, "为了第一时间获知经纪人回复，建议您打开消息通知");
            StatisticUtil.onSpecialEvent("A69135616", paramsMap);
        } else {
            finish();
        }
    }
}
