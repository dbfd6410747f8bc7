package com.ralravik.lyj.chat.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.SendZfkEntity;
import com.ralravik.lyj.chat.session.EmojiAdapter;
import com.ralravik.lyj.chat.session.extension.CustomAttachment;
import com.ralravik.lyj.chat.session.extension.SendZfkAttachment;
import com.ralravik.lyj.chat.session.extension.SendZfkZfAttachment;
import com.ralravik.lyj.chat.ui.activity.AddQuickMsgActivity;
import com.ralravik.lyj.chat.ui.activity.MangeQuickMsgActivity;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.emoji.EmojiManager;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * 聊天界面底部输入面板：文字输入和发送，常用语，表情，"更多"里的功能按钮(拍照、相册、位置...)，发送找房卡
 */
public class InputPanel {
    /**
     * 添加、管理常用语页面的请求码：高8位为0，不会当成功能按钮的请求码
     */
    private static final int REQUEST_CODE_QUICK_MSG = 0x01;
    /**
     * 每页表情数，第28格是删除键
     */
    private static final int EMOJI_PER_PAGE = 27;

    private Container container;
    private View view;
    private List<BaseAction> actions;
    private SessionCustomization customization;

    private EditText messageEditText;
    private TextView sendMessageButton;
    private View moreFunctionButton;
    private ViewGroup actionsLayout;
    private View quickMsgButton;
    private QuickQuestionView quickQuestionView;
    private View emojiButton;
    private ViewPager emojiPager;

    private Team mTeam;
    private String houseType;
    private String sessionId;

    public InputPanel(Container container, View view, List<BaseAction> actions) {
        this.container = container;
        this.view = view;
        this.actions = actions;
        init();
    }

    private void init() {
        messageEditText = view.findViewById(R.id.editTextMessage);
        sendMessageButton = view.findViewById(R.id.buttonSendMessage);
        moreFunctionButton = view.findViewById(R.id.buttonMoreFuntionInText);
        actionsLayout = view.findViewById(R.id.actionsLayout);
        quickMsgButton = view.findViewById(R.id.tv_common_words);
        quickQuestionView = view.findViewById(R.id.quick_question_view);
        emojiButton = view.findViewById(R.id.emoji_button);
        emojiPager = view.findViewById(R.id.emoji_pager);

        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                onTextMessageSendButtonPressed();
            }
        });
        moreFunctionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                togglePanel(actionsLayout);
            }
        });
        quickMsgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                togglePanel(quickQuestionView);
            }
        });
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                togglePanel(emojiPager);
            }
        });
        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 输入文字时收起常用语、表情和功能面板
                if (hasFocus) {
                    hidePanels();
                    container.proxy.onInputPanelExpand();
                }
            }
        });
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 有内容时才能发送
                sendMessageButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        sendMessageButton.setEnabled(false);
        initQuickQuestion();
        initEmoji();
        initActions();
    }

    /**
     * 常用语：点一条即发送；添加、管理常用语后刷新列表
     */
    private void initQuickQuestion() {
        quickQuestionView.setListener(new QuickQuestionView.OnQuestionListener() {
            @Override
            public void onAddQuickMsg() {
                startQuickMsgActivity(AddQuickMsgActivity.class);
            }

            @Override
            public void onMangeQuickMsg() {
                startQuickMsgActivity(MangeQuickMsgActivity.class);
            }

            @Override
            public void onQuestion(int position, String content) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                IMMessage textMessage = MessageBuilder.createTextMessage(container.account, container.sessionType, content);
                if (container.proxy.sendMessage(textMessage)) {
                    quickQuestionView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void startQuickMsgActivity(Class<? extends Activity> activityClass) {
        container.activity.startActivityForResult(new Intent(container.activity, activityClass), REQUEST_CODE_QUICK_MSG);
    }

    /**
     * 表情：每页一个表情网格，点表情插入输入框光标处，点删除键删掉光标前的字
     */
    private void initEmoji() {
        final int pageCount = Math.max(1, (EmojiManager.getDisplayCount() + EMOJI_PER_PAGE - 1) / EMOJI_PER_PAGE);
        emojiPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int page) {
                GridView gridView = new GridView(view.getContext());
                gridView.setNumColumns(7);
                gridView.setAdapter(new EmojiAdapter(view.getContext(), page * EMOJI_PER_PAGE, 0));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                        onEmojiSelected(position, (int) id);
                    }
                });
                pager.addView(gridView);
                return gridView;
            }

            @Override
            public void destroyItem(ViewGroup pager, int page, Object object) {
                pager.removeView((View) object);
            }
        });
    }

    private void onEmojiSelected(int position, int emojiIndex) {
        if (position == EMOJI_PER_PAGE || emojiIndex >= EmojiManager.getDisplayCount()) {
            messageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            messageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            return;
        }
        Editable text = messageEditText.getText();
        int start = Math.max(messageEditText.getSelectionStart(), 0);
        int end = Math.max(messageEditText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), EmojiManager.getDisplayText(emojiIndex));
    }

    /**
     * 功能按钮：图标在上，文字在下
     */
    private void initActions() {
        actionsLayout.removeAllViews();
        if (actions == null) {
            return;
        }
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            action.setIndex(i);
            action.setContainer(container);
            TextView button = new TextView(view.getContext());
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setText(action.getTitleId());
            button.setGravity(android.view.Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    action.onClick();
                }
            });
            actionsLayout.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 常用语、表情、功能面板同时只展开一个，展开时收起键盘
     */
    private void togglePanel(View panel) {
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
        } else {
            KeyBoardUtil.closeKeybord(messageEditText, view.getContext());
            messageEditText.clearFocus();
            hidePanels();
            panel.setVisibility(View.VISIBLE);
            container.proxy.onInputPanelExpand();
        }
    }

    private void hidePanels() {
        quickQuestionView.setVisibility(View.GONE);
        emojiPager.setVisibility(View.GONE);
        actionsLayout.setVisibility(View.GONE);
    }

    private void onTextMessageSendButtonPressed() {
        String text = messageEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMMessage textMessage = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        // 发送被拦截(如含敏感词)时保留输入的内容
        if (container.proxy.sendMessage(textMessage)) {
            messageEditText.setText("");
        }
    }

    /**
     * 发送找房卡：二手房、新房用找房卡消息，租房用租房找房卡消息
     */
    public void sendZfk(HelpMeFindHouseCommitEntity commitEntity) {
        if (commitEntity == null) {
            return;
        }
        SendZfkEntity sendZfkEntity = toSendZfk(commitEntity);
        CustomAttachment attachment;
        if ("zf".equals(commitEntity.type)) {
            SendZfkZfAttachment zfAttachment = new SendZfkZfAttachment();
            zfAttachment.setSendZfkEntity(sendZfkEntity);
            attachment = zfAttachment;
        } else {
            SendZfkAttachment esfAttachment = new SendZfkAttachment();
            esfAttachment.setSendZfkEntity(sendZfkEntity);
            attachment = esfAttachment;
        }
        IMMessage message = MessageBuilder.createCustomMessage(container.account, container.sessionType, "[找房卡]", attachment);
        container.proxy.sendMessage(message);
    }

    /**
     * 找房条件转为找房卡内容，租房的条件放在对应的字段里
     */
    private SendZfkEntity toSendZfk(HelpMeFindHouseCommitEntity commitEntity) {
        boolean isZf = "zf".equals(commitEntity.type);
        SendZfkEntity sendZfkEntity = new SendZfkEntity();
        sendZfkEntity.cityCode = commitEntity.cityCode;
        sendZfkEntity.cityName = commitEntity.cityName;
        sendZfkEntity.minPrice = commitEntity.minPrice;
        sendZfkEntity.maxPrice = commitEntity.maxPrice;
        sendZfkEntity.areaCode = commitEntity.areaCode;
        sendZfkEntity.aroundCityCode = commitEntity.aroundCityCode;
        sendZfkEntity.placeCodes = commitEntity.placeCodes;
        sendZfkEntity.subwayId = commitEntity.subwayId;
        sendZfkEntity.subStationIds = commitEntity.subStationIds;
        sendZfkEntity.areaShowStr = separate(commitEntity.areaShowStr, " | ");
        sendZfkEntity.districtPositionName = commitEntity.districtPositionName;
        sendZfkEntity.juShiIds = isZf ? commitEntity.zfType : commitEntity.juShiIds;
        sendZfkEntity.juShiShowStr = isZf ? commitEntity.zfTypeShowStr : separate(commitEntity.juShiShowStr, " | ");
        sendZfkEntity.mianJiIds = isZf ? commitEntity.mianJiZfIds : commitEntity.mianJiIds;
        sendZfkEntity.mianJiShowStr = isZf ? commitEntity.mianJiZfShowStr : separate(commitEntity.mianJiShowStr, " / ");
        sendZfkEntity.pianHaoIds = isZf ? commitEntity.zfHouseStateIds : commitEntity.pianHaoIds;
        sendZfkEntity.pianHaoShowStr = isZf ? commitEntity.zfHouseStateShowStr : separate(commitEntity.pianHaoShowStr, " | ");
        sendZfkEntity.demandIds = isZf ? commitEntity.zfFeatureIds : commitEntity.demandIds;
        sendZfkEntity.demandShowStr = isZf ? commitEntity.zfFeatureShowStr : separate(commitEntity.demandShowStr, " | ");
        sendZfkEntity.type = commitEntity.type;
        sendZfkEntity.chengshuShowStr = commitEntity.chengshuShowStr;
        sendZfkEntity.firstPayRate = commitEntity.firstPayRate;
        sendZfkEntity.beizhuShowStr = commitEntity.beizhuShowStr;
        sendZfkEntity.ysType = commitEntity.ysType;
        sendZfkEntity.userId = UserInfoUtil.getId(BaseApplication.getInstance()) + "";
        sendZfkEntity.ssid = DSAgent.getCommonHeaders().get("ssid");
        return sendZfkEntity;
    }

    private static String separate(String showStr, String separator) {
        return showStr == null ? "" : showStr.replaceAll("、", separator);
    }

    public void setmTeam(Team team) {
        this.mTeam = team;
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
    }

    /**
     * 常用语按会话的房源类型展示
     */
    public void setHouseType(String houseType) {
        this.houseType = houseType;
        quickQuestionView.show(null, houseType);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 切换到另一个会话时重用面板
     */
    public void reload(Container container, SessionCustomization customization) {
        this.container = container;
        this.customization = customization;
        initActions();
    }

    public void onPause() {
        collapse(true);
    }

    /**
     * 收起常用语、表情、功能面板和键盘
     *
     * @return 有面板原来是展开的
     */
    public boolean collapse(boolean immediately) {
        boolean respond = actionsLayout.getVisibility() == View.VISIBLE || quickQuestionView.getVisibility() == View.VISIBLE
                || emojiPager.getVisibility() == View.VISIBLE;
        hidePanels();
        KeyBoardUtil.closeKeybord(messageEditText, view.getContext());
        return respond;
    }

    /**
     * 面板没有录音功能
     */
    public boolean isRecording() {
        return false;
    }

    /**
     * 常用语页面的返回结果刷新常用语；功能按钮发起的页面返回结果：请求码高位是按钮序号+1，低8位是按钮自己的请求码
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_QUICK_MSG) {
            if (resultCode == Activity.RESULT_OK) {
                quickQuestionView.updateData();
            }
            return;
        }
        if (actions == null) {
            return;
        }
        int index = ((requestCode & 0xff00) >> 8) - 1;
        if (index < 0 || index >= actions.size()) {
            return;
        }
        actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
    }
}
