package com.ralravik.lyj.chat.widget;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.SendZfkEntity;
import com.ralravik.lyj.chat.session.extension.CustomAttachment;
import com.ralravik.lyj.chat.session.extension.SendZfkAttachment;
import com.ralravik.lyj.chat.session.extension.SendZfkZfAttachment;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * 聊天界面底部输入面板：文字输入和发送，"更多"里的功能按钮(拍照、相册、位置...)，发送找房卡
 */
public class InputPanel {

    private Container container;
    private View view;
    private List<BaseAction> actions;
    private SessionCustomization customization;

    private EditText messageEditText;
    private TextView sendMessageButton;
    private View moreFunctionButton;
    private ViewGroup actionsLayout;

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
                toggleActionPanel();
            }
        });
        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 输入文字时收起功能面板
                if (hasFocus) {
                    actionsLayout.setVisibility(View.GONE);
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
        initActions();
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

    private void toggleActionPanel() {
        if (actionsLayout.getVisibility() == View.VISIBLE) {
            actionsLayout.setVisibility(View.GONE);
        } else {
            KeyBoardUtil.closeKeybord(messageEditText, view.getContext());
            messageEditText.clearFocus();
            actionsLayout.setVisibility(View.VISIBLE);
            container.proxy.onInputPanelExpand();
        }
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
        sendZfkEntity.ssid = (String) DSAgent.getCommonHeaders().get("ssid");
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

    public void setHouseType(String houseType) {
        this.houseType = houseType;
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
     * 收起功能面板和键盘
     *
     * @return 功能面板原来是展开的
     */
    public boolean collapse(boolean immediately) {
        boolean respond = actionsLayout.getVisibility() == View.VISIBLE;
        actionsLayout.setVisibility(View.GONE);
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
     * 功能按钮发起的页面返回结果：请求码高位是按钮序号+1，低8位是按钮自己的请求码
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
