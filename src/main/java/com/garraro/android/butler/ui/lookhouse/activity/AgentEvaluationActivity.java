/*
 * Runs one screen for rating a property agent, in one of two modes picked by the "type" extra: 1
 * is an editable anonymous evaluation, and any other value shows an existing evaluation read-only.
 * onCreate binds views, reads the intent extras into mAgentEvalBean and related fields, then
 * configures the chosen mode. In edit mode the three rating bars write into scores, and the
 * combined scores decide which tag checkboxes TagGroup offers. Submitting runs isInfoComplete to
 * copy screen state into the upload fields, then commit posts them and broadcasts EventBus events
 * on success. When opened from the system message list, the agent header is filled later by
 * getAgentInfo.
 */
package com.garraro.android.butler.ui.lookhouse.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.lookhouse.entity.AgentEvalBean;
import com.garraro.android.butler.ui.lookhouse.event.EvalAgentSuccessEvent;
import com.garraro.android.butler.ui.user.entity.EntrustListItemBean;
import com.garraro.android.butler.ui.user.event.RefreshHouseInfoEvent;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.widget.LoadDataDialog;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.AgentsResult;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.ui.activity.P2PMessageActivity;
import com.ralravik.lyj.chat.utils.ChatUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * A single onClick handles every clickable view by switching on its id, and onLoginSuccess is the
 * LoginResultManager callback that is unregistered in onDestroy.
 */
public class AgentEvaluationActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {
    /**
     * Tag-category codes stored in currentTagsType and lastTagsType. TYPE_NULL means no tags are
     * shown, TYPE_BAD the shortcomings list and TYPE_GOOD the praise list.
     */
    private static final int TYPE_NULL = 11;
    private static final int TYPE_BAD = 12;
    private static final int TYPE_GOOD = 13;
    /**
     * Copied from the bean's order type in initData and sent as the orderType upload parameter.
     */
    private int evaluatetype;
    private HouseMsgEntity houseMsgEntity;
    /**
     * Only forwarded to the chat screen when a house message entity was supplied.
     */
    private int houseType;
    private int showWhichTypeView; // 0:查看评价；1：匿名评价
    /**
     * When this is 1, a successful submit also posts an EntrustListItemBean event.
     */
    private int entrustType;

    private RelativeLayout lyRoot;
    private View lyTitle;
    private View titleCommonLien;
    // 返回
    private ImageView ivReturn;
    private TextView tvReturn;
    private RelativeLayout rlReturn;
    // 标题
    private TextView tvTitle;
    // 确定按钮
    private TextView tvCommit;
    private TextView tvConfirm;
    private ImageView ivConfirm;
    private RelativeLayout rllayoutRight;

    private ImageView ivLookHouseAgentHead;
    private TextView tvLookHouseAgentName, tvLookHouseAgentPhone;
    private TextView tvConsult;
    private RatingBar rbUser;
    private TextView esHouseDetailTxtPingfen;

    private EditText edtEvaluationContent;

    // 评价星级
    private RatingBar rbEvaluateOne, rbEvaluateTwo, rbEvaluateThree;
    private TextView tvLevelOne, tvLevelTwo, tvLevelThree;
    /**
     * Latest star values from the three editable bars: index 0 is professional level, 1 is
     * familiarity with listings and 2 is service attitude. A slot stays 0 until its bar is first
     * touched, and isInfoComplete rejects a submit while any slot is 0.
     */
    private float[] scores = new float[3];
    /**
     * Category computed by the most recent rating change, before it is applied to the tag group.
     */
    private int currentTagsType = TYPE_NULL;
    /**
     * Category whose tags TagGroup currently holds. setTagLayout uses it to skip rebuilding, and
     * getTagsValue uses it to pick the code table for the checked boxes.
     */
    private int lastTagsType = TYPE_NULL;
    private TagGroup tagGroup;
    private TextView tvWordLeft, tvTagTitle;

    private TextView tvHouseTitle, tvHouseTitleHead, tvEvalContent;
    private FrameLayout lyEditorContent;
    private LinearLayout lyRatingbarTitle;
    private LinearLayout tagLayout;

    /**
     * Labels for star levels, indexed by stars minus one, so 1 star reads entry 0.
     */
    private String[] scoresTexts;
    /**
     * Source of the agent, order and evaluation data. initData replaces a missing extra with an
     * empty bean so getters can be called without a null check.
     */
    private AgentEvalBean mAgentEvalBean;
    private AlertDialog mAlertDialog;
    /**
     * When true, the agent header is filled by getAgentInfo instead of from the bean passed in.
     */
    private boolean isSystemMsgListFrom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData needs no views, but setupView reads both the bound views and
        // the parsed extras.
        setContentView(R.layout.activity_agent_evaluateion_new);
        initView();
        initData();
        setupView();
    }

    /**
     * Binds every view once. Only the return arrow, submit text, agent avatar, consult button and
     * phone text get the shared click listener.
     */
    private void initView() {
        lyRoot = findViewById(R.id.ly_root);

        lyTitle = findViewById(R.id.ly_title);
        ivReturn = findViewById(R.id.iv_return);
        tvReturn = findViewById(R.id.tv_return);
        rlReturn = findViewById(R.id.rl_return);
        tvTitle = findViewById(R.id.tv_title);
        tvCommit = findViewById(R.id.tv_commit);
        tvConfirm = findViewById(R.id.tv_confirm);
        ivConfirm = findViewById(R.id.iv_confirm);
        rllayoutRight = findViewById(R.id.rllayout_right);

        ivLookHouseAgentHead = findViewById(R.id.iv_lookHouse_agent_head);
        tvLookHouseAgentName = findViewById(R.id.tv_lookHouse_agent_name);
        rbUser = findViewById(R.id.rb_user);
        esHouseDetailTxtPingfen = findViewById(R.id.es_house_detail_txt_pingfen);
        tvConsult = findViewById(R.id.tv_consult);
        tvLookHouseAgentPhone = findViewById(R.id.tv_lookHouse_agent_phone);

        edtEvaluationContent = findViewById(R.id.edt_evaluation_content);

        titleCommonLien = findViewById(R.id.title_common_lien);

        rbEvaluateOne = findViewById(R.id.rb_evaluate_one);
        tvLevelOne = findViewById(R.id.tv_level_one);
        rbEvaluateTwo = findViewById(R.id.rb_evaluate_two);
        tvLevelTwo = findViewById(R.id.tv_level_two);
        rbEvaluateThree = findViewById(R.id.rb_evaluate_three);
        tvLevelThree = findViewById(R.id.tv_level_three);

        tagGroup = findViewById(R.id.tag_group);
        tvWordLeft = findViewById(R.id.tv_word_left);
        tvTagTitle = findViewById(R.id.tv_tag_title);

        tvHouseTitle = findViewById(R.id.tv_house_title);
        tvHouseTitleHead = findViewById(R.id.tv_house_title_head);
        tvEvalContent = findViewById(R.id.tv_eval_content);

        lyEditorContent = findViewById(R.id.ly_editor_content);
        lyRatingbarTitle = findViewById(R.id.ly_ratingbar_title);

        tagLayout = findViewById(R.id.tag_layout);

        ivReturn.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        ivLookHouseAgentHead.setOnClickListener(this);
        tvConsult.setOnClickListener(this);
        tvLookHouseAgentPhone.setOnClickListener(this);
    }

    /**
     * All extras are optional. A missing "type" gives 0, the view-only mode, and missing booleans
     * or ints fall back to false or 0.
     */
    private void initData() {
        scoresTexts = getResources().getStringArray(R.array.eval_score_text);
        if (getIntent() != null && getIntent().getExtras() != null) {
            showWhichTypeView = getIntent().getExtras().getInt("type", 0);
            entrustType = getIntent().getExtras().getInt("entrustType", 0);
            mAgentEvalBean = getIntent().getExtras().getParcelable("agent");
            houseMsgEntity = getIntent().getExtras().getParcelable("houseMsg");
            houseType = getIntent().getExtras().getInt("houseType");
            isSystemMsgListFrom = getIntent().getExtras().getBoolean("isSystemMsgListFrom", false);
        }
        if (mAgentEvalBean == null) {
            mAgentEvalBean = new AgentEvalBean();
        }
        // Read after the null substitution, so a missing bean yields the empty bean's order type.
        evaluatetype = mAgentEvalBean.getOrderType();
    }

    /**
     * Configures the title bar and mode-specific views, fills or requests the agent header, and
     * attaches the text and rating listeners last.
     */
    private void setupView() {
        lyTitle.setBackgroundResource(0);
        titleCommonLien.setVisibility(View.INVISIBLE);

        // Edit mode shows the submit text and hides the tag area until all three bars have been
        // rated.
        if (showWhichTypeView == 1) {
            // 匿名评价
            tvTitle.setText("匿名评价");
            tvConfirm.setText("提交");
            tvCommit.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.INVISIBLE);
            tagLayout.setVisibility(View.GONE);

            // Makes the cursor visible only once the field is tapped.
            edtEvaluationContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    edtEvaluationContent.setCursorVisible(true);
                }
            });
        } else {
            // 查看评价
            tvTitle.setText("查看评价");

            tvConfirm.setVisibility(View.INVISIBLE);
            tvCommit.setVisibility(View.INVISIBLE);

            lyEditorContent.setVisibility(View.GONE);
            tvEvalContent.setVisibility(View.VISIBLE);
            tvEvalContent.setText(mAgentEvalBean.getEvalcontent());

            // Makes the bars display-only in view mode so the stored evaluation cannot be changed.
            rbEvaluateOne.setIsIndicator(true);
            rbEvaluateTwo.setIsIndicator(true);
            rbEvaluateThree.setIsIndicator(true);

            // Runs before the rating listeners are attached further down, so the setRating calls
            // inside it do not reach RatingBarListener, and scores stays all zero in this mode.
            initRatingBarAndTag();
        }

        if (!isSystemMsgListFrom) {
            PictureDisplayerUtil.display(HouseUtil.getImageUrl(mAgentEvalBean.getHeadPic()), ivLookHouseAgentHead, PictureDisplayerUtil.HEAD_LOAD_IMAGE, PictureDisplayerUtil.HEAD_LOAD_ERROR);
            tvLookHouseAgentName.setText(mAgentEvalBean.getWorkName());
            // Scores of 0 or below display as "5.0". Otherwise the value is shown with one
            // decimal, so 4.56 displays as "4.6".
            if (mAgentEvalBean.getBrokenScore() > 0) {
                esHouseDetailTxtPingfen.setText(String.format("%.1f", mAgentEvalBean.getBrokenScore()));
            } else {
                esHouseDetailTxtPingfen.setText(String.format("%.1f", 5f));
            }
            rbUser.setRating(CommonUtil.getStarLevel((float) mAgentEvalBean.getBrokenScore()));
            tvHouseTitleHead.setText(mAgentEvalBean.getBuildingName());
        } else {
            // 从系统消息跳转时需请求经纪人数据
            getAgentInfo(mAgentEvalBean.getWorkerNo());
        }

        // Only the character counter is updated. The 300 in the label is display text, and this
        // watcher enforces no limit.
        edtEvaluationContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (content != null) {
                    // Example: 12 typed characters show "12/300".
                    tvWordLeft.setText(String.format("%d/300", content.length()));
                }
            }
        });

        // Each listener gets its bar's number (1 to 3), which chooses the scores slot and level
        // label it updates.
        rbEvaluateOne.setOnRatingBarChangeListener(new RatingBarListener(1));
        rbEvaluateTwo.setOnRatingBarChangeListener(new RatingBarListener(2));
        rbEvaluateThree.setOnRatingBarChangeListener(new RatingBarListener(3));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen from the login observer list so it gets no callbacks after it is
        // destroyed.
        LoginResultManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void onClick(View v) {
        // Click events are first passed to DSAgent.onClickView, then handled by view id.
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.iv_lookHouse_agent_head:
                // The avatar opens the agent's web home page only in view mode, and in edit mode
                // it does nothing.
                if (showWhichTypeView != 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + mAgentEvalBean.getWorkerId());
                    bundle.putString("title", "经纪人主页");
                    bundle.putBoolean("showShare", true);
                    CommonH5Activity.start(AgentEvaluationActivity.this, bundle, true);
                }
                break;
            case R.id.iv_return:
                onBackPressed();
                break;
            case R.id.tv_commit:
                // Submission goes ahead only when CommonUtil.isNetWorkAvailable() returns true and
                // isInfoComplete() passes. isInfoComplete also fills the upload fields that commit
                // reads, so it must run first. Because of &&, those fields are not collected when
                // the first check fails.
                if (CommonUtil.isNetWorkAvailable() && isInfoComplete()) {
                    commit();
                }
                break;
            case R.id.tv_consult:
                // Without network the consult click is ignored, and no dialog or toast is shown
                // here.
                if (!CommonUtil.isNetWorkAvailable()) {
                    return;
                }
                try {
                    // A broker status other than 1 means the agent cannot be contacted, so a toast
                    // is shown and no chat opens.
                    if (mAgentEvalBean.getBrokerStatus() != 1) {
                        CommonUtil.toast(AgentEvaluationActivity.this, "暂时无法联系", 2);
                        return;
                    }
                    // A null head picture becomes an empty string before the chat record is built.
                    String headIcon = mAgentEvalBean.getHeadPic() == null ? "" : mAgentEvalBean.getHeadPic();
                    IMUserRecord userInfo = new IMUserRecord(null,
                            mAgentEvalBean.getWorkerNo(), mAgentEvalBean.getWorkerId(),
                            mAgentEvalBean.getWorkName(), "", headIcon, mAgentEvalBean.getWorkerTel(),
                            mAgentEvalBean.getMainNum(), mAgentEvalBean.getExtNum(),
                            mAgentEvalBean.getMainExtNum(), "");
                    // With a house message, the chat opens with that house and houseType attached,
                    // and otherwise a plain chat opens.
                    if (houseMsgEntity != null) {
                        ChatUserInfo.toChatActivity(this, AgentEvaluationActivity.this, userInfo, houseMsgEntity, houseType);
                    } else {
                        ChatUserInfo.toChatActivity(this, AgentEvaluationActivity.this, userInfo);
                    }
                } catch (Exception e) {
                    // Any exception while building the record or opening the chat becomes this
                    // toast instead of a crash.
                    CommonUtil.toast(AgentEvaluationActivity.this, "数据异常，请联系攻城狮处理", 0);
                }
                break;
            case R.id.tv_lookHouse_agent_phone:
                try {
                    // Uses the same status-1 rule as the consult button. Exceptions thrown while
                    // dialing are caught and ignored.
                    if (mAgentEvalBean.getBrokerStatus() != 1) {
                        CommonUtil.toast(AgentEvaluationActivity.this, "暂时无法联系", 2);
                        return;
                    }
                    CommonUtils.onCallAgentPhone(this, mAgentEvalBean.getMainNum(),
                            mAgentEvalBean.getExtNum(), mAgentEvalBean.getWorkerTel(), mAgentEvalBean.getMainExtNum());
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onLoginSuccess(int requestId, String currentName) {
        // Acts only when currentName equals this activity's class name, ignoring case, and then
        // opens a direct chat built from the bean's agent fields.
        if (getClass().getName().equalsIgnoreCase(currentName)) {
            IMUserRecord record = new IMUserRecord(null, mAgentEvalBean.getWorkerNo(), mAgentEvalBean.getWorkerId(), mAgentEvalBean.getWorkName(), "", mAgentEvalBean.getHeadPic(), mAgentEvalBean.getWorkerTel(), mAgentEvalBean.getMainNum(), mAgentEvalBean.getExtNum(), mAgentEvalBean.getMainExtNum(), "");
            P2PMessageActivity.start(this, record);
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after finish, using the content field as the window token holder.
        finish();
        CommonUtils.hideSoftInputFromWindow(this, edtEvaluationContent);
    }

    /**
     * 根据评价星级设置标签内容
     *
     * @param tagsType TYPE_NULL—先取消所有标签，TYPE_BAD—设置不足之处的标签，TYPE_GOOD—设置优点的标签
     */
    private void setTagLayout(int tagsType) {
        // TYPE_NULL always clears and hides the tags. For the other two types, the rebuild is
        // skipped when that category is already shown.
        if (tagsType == TYPE_NULL) {
            tagGroup.removeAllViews();
            tagLayout.setVisibility(View.GONE);
        } else if (tagsType == TYPE_BAD) {
            // Rebuilding would drop the user's checks, so staying in the bad range, such as a bar
            // changing from 1 to 2 stars, keeps the current selections.
            if (lastTagsType == TYPE_BAD) {
                return;
            }
            tagGroup.removeAllViews();
            tvTagTitle.setText("指出不足：");
            tagLayout.setVisibility(View.VISIBLE);
            String[] tags = getResources().getStringArray(R.array.eval_bad_tags);
            for (int i = 0; i < tags.length; i++) {
                // Checkboxes are added in the same order as the eval_bad_tags array, so a child's
                // position equals its index in eval_bad_tags_code when getTagsValue encodes it.
                final CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.layout_eval_agent_tag, null);
                checkBox.setText(tags[i]);
                // Checked tags use color C6 and unchecked tags use C8. The listener reads the
                // box's own state rather than the isChecked argument.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (((CheckBox) buttonView).isChecked()) {
                            checkBox.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                        } else {
                            checkBox.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C8));
                        }
                    }
                });
                tagGroup.addView(checkBox);
            }
        } else {
            // Reached for TYPE_GOOD. The same skip and order rules apply, paired with
            // eval_good_tags and eval_good_tags_code.
            if (lastTagsType == TYPE_GOOD) {
                return;
            }
            tagGroup.removeAllViews();
            tvTagTitle.setText("表扬优点：");
            tagLayout.setVisibility(View.VISIBLE);
            String[] tags = getResources().getStringArray(R.array.eval_good_tags);
            for (int i = 0; i < tags.length; i++) {
                final CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.layout_eval_agent_tag, null);
                checkBox.setText(tags[i]);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (((CheckBox) buttonView).isChecked()) {
                            checkBox.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                        } else {
                            checkBox.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C8));
                        }
                    }
                });
                tagGroup.addView(checkBox);
            }
        }
    }

    /**
     * Bar identifiers passed to RatingBarListener, separate from the 11 to 13 tag category codes.
     */
    private static final int TYPE_RATINGBAR_ONE = 1;
    private static final int TYPE_RATINGBAR_TWO = 2;
    private static final int TYPE_RATINGBAR_THREE = 3;

    /**
     * Shared by the three editable bars. Its type field picks which scores slot and level label a
     * change updates, then the tag category is recomputed from all three slots.
     */
    class RatingBarListener implements RatingBar.OnRatingBarChangeListener {

        private int type;

        public RatingBarListener(int type) {
            this.type = type;
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Ratings below 1, including clearing a bar, are forced up to 1 star. This keeps the
            // label index (int) rating - 1 at 0 or more.
            if (rating < 1) {
                rating = 1;
                ratingBar.setRating(rating);
            }
            switch (type) {
                case TYPE_RATINGBAR_ONE:
                    scores[0] = rating;
                    if (rating > 0) {
                        // The rating is truncated before indexing. For example, 3.5 stars gives
                        // (int) 3.5 - 1 = 2, so the third label is shown.
                        tvLevelOne.setText(scoresTexts[(int) rating - 1]);
                        tvLevelOne.setVisibility(View.VISIBLE);
                    } else {
                        tvLevelOne.setVisibility(View.GONE);
                    }
                    break;
                case TYPE_RATINGBAR_TWO:
                    scores[1] = rating;
                    if (rating > 0) {
                        tvLevelTwo.setText(scoresTexts[(int) rating - 1]);
                        tvLevelTwo.setVisibility(View.VISIBLE);
                    } else {
                        tvLevelTwo.setVisibility(View.GONE);
                    }
                    break;
                case TYPE_RATINGBAR_THREE:
                    scores[2] = rating;
                    if (rating > 0) {
                        tvLevelThree.setText(scoresTexts[(int) rating - 1]);
                        tvLevelThree.setVisibility(View.VISIBLE);
                    } else {
                        tvLevelThree.setVisibility(View.GONE);
                    }
                    break;
            }
            // 根据三个RatingBar的评价星级设置标签
            if (scores[0] > 2 && scores[1] > 2 && scores[2] > 2) {
                // All three bars above 2 stars selects praise tags. For example, 3, 4 and 5 stars
                // gives TYPE_GOOD.
                currentTagsType = TYPE_GOOD;
            } else if (scores[0] > 0 && scores[1] > 0 && scores[2] > 0) {
                // All three rated but at least one at 2 or fewer stars selects shortcoming tags.
                // For example, 3, 3 and 2 stars gives TYPE_BAD.
                currentTagsType = TYPE_BAD;
            } else {
                // At least one bar is still untouched at 0. For example, {5, 0, 0} keeps the tags
                // hidden.
                currentTagsType = TYPE_NULL;
            }
            // setTagLayout must run before lastTagsType is updated. It compares the new category
            // with the previous one, and updating first would make every rebuild look unnecessary.
            setTagLayout(currentTagsType);
            lastTagsType = currentTagsType;
        }
    }

    /**
     * 将查看评价时各项星级和标签按对应格式显示
     */
    private void initRatingBarAndTag() {
        // Reads the stored scores and tags and shows them read-only. Any failure while reading the
        // scores falls back to a bad comment with hidden level labels.
        boolean isGoodComment = false;
        try {
            // The stored scores are truncated to whole stars, so 4.7 shows as 4 stars.
            int professScore = (int) mAgentEvalBean.getProfessScore();
            int knowScore = (int) mAgentEvalBean.getKnowScore();
            int serviceScore = (int) mAgentEvalBean.getServiceScore();

            rbEvaluateOne.setRating(professScore);
            rbEvaluateTwo.setRating(knowScore);
            rbEvaluateThree.setRating(serviceScore);

            // A stored score of 0 or below makes this index negative and throws, which sends
            // control to the catch block below.
            tvLevelOne.setText(scoresTexts[professScore - 1]);
            tvLevelTwo.setText(scoresTexts[knowScore - 1]);
            tvLevelThree.setText(scoresTexts[serviceScore - 1]);

            tvLevelOne.setVisibility(View.VISIBLE);
            tvLevelTwo.setVisibility(View.VISIBLE);
            tvLevelThree.setVisibility(View.VISIBLE);

            // Uses the same above-2 rule as edit mode to decide whether stored tag codes are read
            // from the praise table.
            if (professScore > 2 && knowScore > 2 && serviceScore > 2) {
                isGoodComment = true;
                tvTagTitle.setText("表扬优点：");
            } else {
                isGoodComment = false;
                tvTagTitle.setText("不足之处：");
            }
            lyRatingbarTitle.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // On failure the level labels and the rating header are hidden, and tag codes of 100
            // or more are read from the shortcomings table.
            tvLevelOne.setText("");
            tvLevelTwo.setText("");
            tvLevelThree.setText("");

            tvLevelOne.setVisibility(View.GONE);
            tvLevelTwo.setVisibility(View.GONE);
            tvLevelThree.setVisibility(View.GONE);

            isGoodComment = false;
            tvTagTitle.setText("不足之处：");
            lyRatingbarTitle.setVisibility(View.GONE);
        }

        // The stored tags are a comma-separated list of numeric codes or free text, decoded one at
        // a time by setTagByNumber.
        String tags = mAgentEvalBean.getTags();
        if (tags != null && !TextUtils.isEmpty(tags)) {
            if (tags.contains(",")) {
                // 数量大于1时
                if (tags.endsWith(",")) {
                    // Removes one trailing comma. For example, "101,105," becomes "101,105" and
                    // splits into "101" and "105".
                    tags = tags.substring(0, tags.lastIndexOf(","));
                }
                String[] tagArray = tags.split(",");
                for (int i = 0; i < tagArray.length; i++) {
                    setTagByNumber(tagArray[i], isGoodComment);
                }
            } else {
                // 只有一个标签时
                String[] tagArray = {tags};
                // A tag string without commas is decoded as one tag.
                setTagByNumber(tagArray[0], isGoodComment);
            }
            tagLayout.setVisibility(View.VISIBLE);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one checked, disabled checkbox for a stored tag. Numeric codes are looked up in one of
     * four code tables, and a code found in none of them adds nothing.
     */
    private void setTagByNumber(String tag, boolean isGoodComment) {
        int tagNumber = 0;
        try {
            // Text that does not parse as an int, including text with spaces such as " 101", is
            // shown as written as a custom tag.
            tagNumber = Integer.valueOf(tag);
        } catch (NumberFormatException e) {
            // 不是int时，说明是自定义评价
            CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.layout_eval_agent_tag, null);
            checkBox.setText(tag);
            checkBox.setChecked(true);
            checkBox.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            checkBox.setEnabled(false);
            tagGroup.addView(checkBox);
            return;
        }
        // Codes of 100 or more are read from the praise or shortcomings table, chosen by
        // isGoodComment. For example, 105 on a good comment is looked up in eval_good_tags_code.
        if (tagNumber >= 100) {
            // 不小于100时，属于好评或差评的服务标签
            if (isGoodComment) {
                int[] ints = getResources().getIntArray(R.array.eval_good_tags_code);
                String[] str = getResources().getStringArray(R.array.eval_good_tags);
                // Code and label arrays are paired by index. The first match adds its label and
                // stops the search.
                for (int i = 0; i < ints.length; i++) {
                    if (ints[i] == tagNumber) {
                        CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.layout_eval_agent_tag, null);
                        checkBox.setText(str[i]);
                        checkBox.setChecked(true);
                        checkBox.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                        checkBox.setEnabled(false);
                        tagGroup.addView(checkBox);
                        break;
                    }
                }
            } else {
                int[] ints = getResources().getIntArray(R.array.eval_bad_tags_code);
                String[] str = getResources().getStringArray(R.array.eval_bad_tags);
                for (int i = 0; i < ints.length; i++) {
                    if (ints[i] == tagNumber) {
                        CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.layout_eval_agent_tag, null);
                        checkBox.setText(str[i]);
                        checkBox.setChecked(true);
                        checkBox.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                        checkBox.setEnabled(false);
                        tagGroup.addView(checkBox);
                        break;
                    }
                }
            }
        } else if (tagNumber > 10) {
            // 大于10时，小于100时为新的服务评价标签
            int[] ints = getResources().getIntArray(R.array.eval_tags_new_code);
            String[] str = getResources().getStringArray(R.array.eval_tags_new);
            for (int i = 0; i < ints.length; i++) {
                if (ints[i] == tagNumber) {
                    CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.layout_eval_agent_tag, null);
                    checkBox.setText(str[i]);
                    checkBox.setChecked(true);
                    checkBox.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    checkBox.setEnabled(false);
                    tagGroup.addView(checkBox);
                    break;
                }
            }
        } else {
            // 其余为原有服务标签的评价
            int[] ints = getResources().getIntArray(R.array.eval_tags_code);
            // Codes of 10 or below, zero and negative values included, use the eval_tags code and
            // label pair.
            String[] str = getResources().getStringArray(R.array.eval_tags);
            for (int i = 0; i < ints.length; i++) {
                if (ints[i] == tagNumber) {
                    CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.layout_eval_agent_tag, null);
                    checkBox.setText(str[i]);
                    checkBox.setChecked(true);
                    checkBox.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    checkBox.setEnabled(false);
                    tagGroup.addView(checkBox);
                    break;
                }
            }
        }
    }

    // 需要上传的参数
    private String orderId;
    /**
     * The upload fields from orderType to serviceScore are filled only by isInfoComplete and read
     * by initHttpParams.
     */
    private int orderType;
    private String workerId; // 经纪人ID
    private String content; // 评价内容
    private String userName; // 客户名称
    private String userId; // 客户ID
    private String tags; // 标签，多个标签以逗号“,”分隔
    private int professScore; // 专业水平评分
    private int knowScore; // 熟悉房源评分
    private int serviceScore; // 服务态度评分

    /**
     * Copies the bean, text box, checked tags and scores into the upload fields, then checks the
     * three scores in order. Only the first missing score is reported, with its own toast.
     */
    private boolean isInfoComplete() {
        orderId = mAgentEvalBean.getOrderId();
        orderType = evaluatetype;
        workerId = mAgentEvalBean.getWorkerId();
        // Leading and trailing whitespace is trimmed, so text made only of spaces or line breaks
        // becomes empty and is later left out of the request.
        content = edtEvaluationContent.getEditableText().toString().trim();
        // Line breaks are stripped: carriage returns are removed when any are present, and line
        // feeds are removed otherwise.
        if (content.contains("\r")) {
            content = content.replace("\r", "");
        } else if (content.contains("\n")) {
            content = content.replace("\n", "");
        }
        userName = mAgentEvalBean.getUserName();
        userId = mAgentEvalBean.getUserId() + "";
        // Fills tags before the score checks, so tags is refreshed even when validation fails.
        getTagsValue();
        // Stars are truncated to ints for upload. For example, a score of 4.5 is sent as 4.
        professScore = (int) this.scores[0];
        knowScore = (int) this.scores[1];
        serviceScore = (int) this.scores[2];
        if (professScore == 0) {
            CommonUtil.toast(AgentEvaluationActivity.this, "请评价一下专业水平吧", 0);
            return false;
        }
        if (knowScore == 0) {
            CommonUtil.toast(AgentEvaluationActivity.this, "请评价一下熟悉房源吧", 0);
            return false;
        }
        if (serviceScore == 0) {
            CommonUtil.toast(AgentEvaluationActivity.this, "请评价一下服务态度吧", 0);
            return false;
        }
        return true;
    }

    /**
     * Encodes the checked checkboxes as comma-separated codes. For example, checking the first and
     * third box yields code[0] and code[2] as "c0,c2". It assumes the child order in TagGroup
     * matches the code table, as setTagLayout builds it.
     */
    private void getTagsValue() {
        // Reset first, so nothing checked leaves tags null and the request leaves the parameter
        // out.
        tags = null;
        StringBuilder sb = new StringBuilder();
        int[] code;
        // Any category other than TYPE_BAD reads the praise codes. With TYPE_NULL the group is
        // empty, so nothing is appended.
        if (lastTagsType == TYPE_BAD) {
            code = getResources().getIntArray(R.array.eval_bad_tags_code);
        } else {
            code = getResources().getIntArray(R.array.eval_good_tags_code);
        }
        for (int i = 0; i < tagGroup.getChildCount(); i++) {
            if (((CheckBox) tagGroup.getChildAt(i)).isChecked()) {
                sb.append(code[i]).append(",");
            }
        }
        // The trailing comma added by the loop is removed, so "101,105," becomes "101,105".
        if (sb.length() > 0) {
            tags = sb.toString();
            if (tags.endsWith(",")) {
                tags = tags.substring(0, tags.length() - 1);
            }
        }
    }

    /**
     * Builds string request parameters from the fields isInfoComplete filled. Numbers are sent as
     * decimal strings, and empty text or tags are left out entirely.
     */
    private Map initHttpParams() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderType", "" + orderType);
        params.put("workerId", workerId);
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        params.put("userName", userName);
        params.put("userId", userId);
        if (!TextUtils.isEmpty(tags)) {
            params.put("tags", tags);
        }
        params.put("professScore", "" + professScore);
        params.put("knowScore", "" + knowScore);
        params.put("serviceScore", "" + serviceScore);
        return params;

    }

    /**
     * Sends the filled parameters with a blocking progress dialog. On success it broadcasts events
     * and closes the screen, and on failure it stays open so the user can retry.
     */
    private void commit() {
        Map<String, String> params = initHttpParams();
        // The parameter map is passed to VerifyUtil.getKeyMap with the context before the request
        // is made.
        VerifyUtil.getKeyMap(mContext, params);
        LoadDataDialog.showDialog(this, "正在提交评价");
        Util.request("/stewardnew/comment/saveCustomerComment", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                LoadDataDialog.closeDialog();
                // The dialog is closed first so it is dismissed even when the screen is already
                // finishing and the result is ignored.
                if (isFinishing()) {
                    return;
                }
                if (result.success) {
                    CommonUtil.toast(AgentEvaluationActivity.this, "已提交成功，感谢您的评价", 1);
                    // Order type 1 notifies EvalAgentSuccessEvent listeners, and every other order
                    // type notifies RefreshHouseInfoEvent listeners.
                    if (mAgentEvalBean.getOrderType() == 1) {
                        EventBus.getDefault().post(new EvalAgentSuccessEvent());
                    } else {
                        EventBus.getDefault().post(new RefreshHouseInfoEvent());
                    }
                    // This event is posted in addition to the one above, not instead of it.
                    if (entrustType == 1) {
                        EventBus.getDefault().post(new EntrustListItemBean());
                    }
                    finish();
                } else {
                    // The server's error message is preferred, and a generic retry message is used
                    // when it is empty.
                    if (!TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtil.toast(AgentEvaluationActivity.this, result.errorMsg, 0);
                    } else {
                        CommonUtil.toast(AgentEvaluationActivity.this, "提交失败，请稍后再试", 0);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Transport errors close the dialog and leave the screen open.
                LoadDataDialog.closeDialog();
                CommonUtil.toast(AgentEvaluationActivity.this, "数据请求失败，请稍后再试", 0);
            }
        });
    }

    /**
     * Refreshes the agent header after getAgentInfo has updated the bean. It uses the same score
     * rule as setupView, and the building name still comes from the original bean.
     */
    private void updateWorkerInfo() {
        PictureDisplayerUtil.display(HouseUtil.getImageUrl(mAgentEvalBean.getHeadPic()), ivLookHouseAgentHead, PictureDisplayerUtil.HEAD_LOAD_IMAGE, PictureDisplayerUtil.HEAD_LOAD_ERROR);
        tvLookHouseAgentName.setText(mAgentEvalBean.getWorkName());
        if (mAgentEvalBean.getBrokenScore() > 0) {
            esHouseDetailTxtPingfen.setText(String.format("%.1f", mAgentEvalBean.getBrokenScore()));
        } else {
            esHouseDetailTxtPingfen.setText(String.format("%.1f", 5f));
        }
        rbUser.setRating(CommonUtil.getStarLevel((float) mAgentEvalBean.getBrokenScore()));
        tvHouseTitleHead.setText(mAgentEvalBean.getBuildingName());
    }


    /**
     * 获取当前经纪人信息（系统消息模块跳转经纪人评价，需要获取经纪人信息）
     */
    private void getAgentInfo(String workerNo) {
        // Requests one agent by number through the batch endpoint. Failures are ignored, so the
        // header stays unfilled.
        Map<String, String> params = new HashMap<>();
        params.put("workerNos", workerNo);
        Util.request("/stewardnew/agent/queryAgentInfoBatch", params, new CommonResultCallback<AgentsResult>(AgentsResult.class) {
            @Override
            public void onResult(AgentsResult result) {
                // Only the first agent returned is used. Its id, phone, portrait, name, score,
                // status and main and extension numbers replace the bean's values.
                if (result != null && result.success && result.data != null) {
                    List<AgentEntity> agentEntityList = result.data.agents;
                    if (agentEntityList.size() > 0) {
                        AgentEntity agentEntity = agentEntityList.get(0);
                        mAgentEvalBean.setWorkerId(agentEntity.workerId);
                        mAgentEvalBean.setWorkerTel(agentEntity.mobile);
                        mAgentEvalBean.setHeadPic(agentEntity.portrait);
                        mAgentEvalBean.setWorkName(agentEntity.name);
                        mAgentEvalBean.setBrokenScore(agentEntity.score);
                        mAgentEvalBean.setBrokerStatus(agentEntity.state);
                        mAgentEvalBean.setMainNum(agentEntity.mainNum);
                        mAgentEvalBean.setExtNum(agentEntity.extNum);
                        // After this runs, the consult and phone buttons use the refreshed broker
                        // status and numbers.
                        updateWorkerInfo();
                    }
                }
            }

            // An error leaves the bean unchanged, so contact actions use whatever values the
            // intent supplied.
            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }
}
