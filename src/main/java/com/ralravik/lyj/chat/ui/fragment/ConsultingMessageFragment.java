/*
 * Hosts the chat screen for a consulting conversation, wiring an NIM message list panel and input
 * panel to one session. It reads the session, house and worker ids from the arguments, builds both
 * panels and registers receive and read-receipt observers, which onDestroy unregisters. Incoming
 * batches drop consulting-failure notices for other houses before reaching the host listener and
 * the list. Outgoing text is checked against a server-fetched keyword blacklist and a locally
 * built Aho-Corasick sensitive-word trie. Lifecycle order matters: onAttach reads the clickable
 * flag, onCreateView inflates rootView, and onActivityCreated builds the panels on that view.
 */
package com.ralravik.lyj.chat.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.hankcs.algorithm.AhoCorasickDoubleArrayTrie;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.OnLoadingMsgCallBack;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.BlackKeywordsListResult;
import com.ralravik.lyj.chat.entity.ConsultingSuccessEntity;
import com.ralravik.lyj.chat.session.action.LocalImageAction;
import com.ralravik.lyj.chat.session.action.LocationAction;
import com.ralravik.lyj.chat.session.action.TakePhotoAction;
import com.ralravik.lyj.chat.session.extension.CommentTipAttachment;
import com.ralravik.lyj.chat.session.extension.ConsultingFaultAttachment;
import com.ralravik.lyj.chat.session.extension.CustomAttachment;
import com.ralravik.lyj.chat.ui.activity.ConsultingMessageActivity;
import com.ralravik.lyj.chat.utils.ChatCommonUtil;
import com.ralravik.lyj.chat.utils.PushPayloadUtil;
import com.ralravik.lyj.chat.widget.ChildClickableLinearLayout;
import com.ralravik.lyj.chat.widget.InputPanel;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * 咨询扩展的聊天页面
 */

public class ConsultingMessageFragment extends TFragment implements ModuleProxy {

    // model
    protected String sessionId; // p2p对方Account或者群id
    protected SessionTypeEnum sessionType;
    protected static final String TAG = "MessageActivity";
    /**
     * Written once by the background thread in initMinGanCi and read on each send; volatile makes
     * the finished trie visible to the sending thread, and null means the sensitive-word check
     * passes everything.
     */
    private volatile AhoCorasickDoubleArrayTrie<String> acdat;

    // view
    protected MessageListPanelEx messageListPanel;
    protected InputPanel inputPanel;

    private SessionCustomization customization;

    /**
     * Compared case-insensitively against the fhId or lpId of incoming consultation-failure
     * notices to decide which notices are kept.
     */
    private String houseId;

    private String houseType;

    /**
     * Fallback target for the delayed no-response notice when sessionId cannot be used; also
     * stored as the agent id while parsing arguments.
     */
    private String workerNo;

    /**
     * Null until queryBlackKeywords succeeds; while null or empty, sendMessage skips the blacklist
     * check.
     */
    private List<BlackKeywordsListResult.DataBean.KeywordsBean> blackKeywords;

    public static final String EXTRA_CLICK = "isClick";

    /**
     * Defaults to true but is overwritten from the arguments in onAttach, then applied to the view
     * in onCreateView.
     */
    private boolean isClickable = true;

    private View rootView;

    /**
     * Set only when the host activity implements OnReceiveMsgListener, and cleared on detach so no
     * batch reaches a detached activity.
     */
    private OnReceiveMsgListener onReceiveMsgListener;

    /**
     * Does nothing until parseIntent has created the input panel, so a team passed in earlier is
     * dropped.
     */
    public void setmTeam(Team mTeam) {
        if (inputPanel == null) {
            return;
        }
        inputPanel.setmTeam(mTeam);
    }

    /**
     * Receives each incoming batch after foreign-house failure notices have been removed, just
     * before the message list gets it.
     */
    public interface OnReceiveMsgListener {
        void receiveMsg(List<IMMessage> messages);
    }

    /**
     * ***************************************** 生命周期 ***************************************
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // parseIntent needs rootView from onCreateView, which runs first. After 30 s a no-response
        // notice goes out unless a message arrived close to when the screen opened. Example:
        // opened at 100000 ms with the last receive at 80000 ms, the gap is 20000 < 30000, so
        // nothing is sent; a receive after opening gives a negative gap and also skips.
        super.onActivityCreated(savedInstanceState);

        parseIntent();
        final long time = System.currentTimeMillis();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (com.belrario.common.constant.Consts.receiveLastMessageTime > 0 && time - com.belrario.common.constant.Consts.receiveLastMessageTime < 30 * 1000) {
                    return;
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The peer id is used with code 2 unless it is empty or equals the given id
                // (case-insensitive); then workerNo, if present, is used with code 3.
                if (!TextUtils.isEmpty(sessionId) && !"service000001".equalsIgnoreCase(sessionId)) {
                    ChatCommonUtil.sendNoResponseInfo(sessionId, 2);
                } else if (!TextUtils.isEmpty(workerNo)) {
                    ChatCommonUtil.sendNoResponseInfo(workerNo, 3);
                }
            }
        }, 30 * 1000);
        queryBlackKeywords();
        initMinGanCi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setClickable is called after inflation so the flag read in onAttach reaches the bottom
        // layout and hint.
        rootView = inflater.inflate(R.layout.chat_message_fragment, container, false);
        setClickable(isClickable);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the chatting account while paused means the SDK no longer sees this session as
        // the one on screen; onResume sets it back.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
        messageListPanel.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        messageListPanel.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        // While this screen is shown, hardware volume keys adjust the voice-call stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        isClickable = getArguments().getBoolean(EXTRA_CLICK);
        if (getActivity() instanceof OnReceiveMsgListener) {
            onReceiveMsgListener = (OnReceiveMsgListener) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onReceiveMsgListener = null;
    }

    @Override
    public void onDestroy() {
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
        // Unregisters the same observer instances parseIntent registered; they are fields so both
        // calls pass identical objects.
        registerObservers(false);
        super.onDestroy();
    }

    /**
     * ****************************** 聊天 ***************************
     */

    public boolean onBackPressed() {
        // The input panel gets first chance to consume Back, then the message list; false lets the
        // host handle it.
        if (inputPanel.collapse(true)) {
            return true;
        }

        if (messageListPanel.onBackPressed()) {
            return true;
        }
        return false;
    }

    /**
     * Stores the flag even when the view is absent so onCreateView can apply it later; with a
     * view, it toggles child clicks in the bottom bar and swaps the input hint.
     */
    public void setClickable(boolean isClick) {
        isClickable = isClick;
        if (rootView != null) {
            ChildClickableLinearLayout childClickableLinearLayout = rootView.findViewById(R.id.messageActivityBottomLayout);
            childClickableLinearLayout.setChildClickable(isClick);
            if (!isClick) {
                EditText editText = rootView.findViewById(R.id.editTextMessage);
                editText.setHint(getString(R.string.chat_seed_no));
            } else {
                EditText editText = rootView.findViewById(R.id.editTextMessage);
                editText.setHint(getString(R.string.chat_seed_desc));
            }
        }
    }

    /**
     * Points both panels at another account, reusing them when they exist. Unlike parseIntent, it
     * does not register observers or apply the background, and it always ends with input enabled.
     */
    public void resetConsultingAccount(String account, SessionTypeEnum sessionTypeEnum) {
        this.sessionId = account;
        this.sessionType = sessionTypeEnum;
        Container container = new Container(getActivity(), sessionId, sessionType, this);
        IMMessage anchor = (IMMessage) getArguments().getSerializable("anchor");
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, false);
        } else {
            messageListPanel.setListSelection(container);
        }

        if (inputPanel == null) {
            inputPanel = new InputPanel(container, rootView, getActionList());
            inputPanel.setCustomization(customization);
            inputPanel.setHouseType(houseType);
            inputPanel.setSessionId(sessionId);
        } else {
            inputPanel.reload(container, customization);
        }
        setClickable(true);
    }

    public void refreshMessageList() {
        messageListPanel.refreshMessageList();
    }

    public void updateShowTimeItem(List<IMMessage> messages) {
        messageListPanel.updateShowTimeItem(messages);
    }

    public List<IMMessage> getAllMessageList() {
        return messageListPanel.getAllMessageList();
    }

    /**
     * Every key comes from the arguments bundle; the panels are created on first call and reloaded
     * on later ones, and the observers are registered here.
     */
    private void parseIntent() {
        sessionId = getArguments().getString("account");
        houseId = getArguments().getString("houseId");
        houseType = getArguments().getString("houseType");
        workerNo = getArguments().getString("workerNo");
        UserInfoUtil.setAgentId(getActivity(), workerNo);
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        IMMessage anchor = (IMMessage) getArguments().getSerializable("anchor");
        customization = (SessionCustomization) getArguments().getSerializable("customization");
        Container container = new Container(getActivity(), sessionId, sessionType, this);
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, false);
        } else {
            messageListPanel.reload(container, anchor);
        }

        if (inputPanel == null) {
            inputPanel = new InputPanel(container, rootView, getActionList());
            inputPanel.setCustomization(customization);
            inputPanel.setHouseType(houseType);
            inputPanel.setSessionId(sessionId);
        } else {
            inputPanel.reload(container, customization);
        }

        // 注册监听
        registerObservers(true);
        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }
    }

    /**
     * ************************* 消息收发 **********************************
     */
    // 是否允许发送消息
    protected boolean isAllowSendMessage(final IMMessage message) {
        // Hook for subclasses; here every message passes to the keyword checks.
        return true;
    }

    /**
     * 消息接收观察者
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        // Runs for every received batch, not only this session's; messages are filtered before the
        // listener and list see them.
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            List<IMMessage> dropped = new ArrayList<>();
            for (IMMessage imMessage : messages) {
                if (imMessage.getMsgType() == MsgTypeEnum.custom) {
                    // Any custom-type message is cast to CustomAttachment; a comment-tip one opens
                    // the evaluation and still passes through.
                    CustomAttachment customAttachment = (CustomAttachment) imMessage.getAttachment();
                    if (customAttachment instanceof CommentTipAttachment) {
                        showEvaluation();
                    }
                    if (customAttachment != null && "ConsultationFailed".equalsIgnoreCase(customAttachment.getType())) {
                        ConsultingFaultAttachment consultingFaultAttachment = (ConsultingFaultAttachment) imMessage.getAttachment();
                        ConsultingSuccessEntity consultingSuccessEntity = consultingFaultAttachment.getConsultingSuccessInfo();
                        // fhId is checked before lpId. A chat opened without a house has no
                        // houseId, so every such notice counts as another house's.
                        if (!TextUtils.isEmpty(consultingSuccessEntity.fhId)) {
                            // 不属于当前房源的咨询失败消息直接删除
                            if (!consultingSuccessEntity.fhId.equalsIgnoreCase(houseId)) {
                                NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
                                dropped.add(imMessage);
                                continue;
                            } else {
                                continue;
                            }
                        } else if (!TextUtils.isEmpty(consultingSuccessEntity.lpId)) {
                            // Same rule for lpId: a mismatch is deleted and dropped, a match
                            // stays. Example: houseId "H1" keeps lpId "h1" and drops "H2".
                            if (!consultingSuccessEntity.lpId.equalsIgnoreCase(houseId)) {
                                NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
                                dropped.add(imMessage);
                                continue;
                            }
                        }
                    }
                }
            }
            if (!dropped.isEmpty()) {
                // Works on a copy so the list given by the SDK is left as it was.
                messages = new ArrayList<>(messages);
                messages.removeAll(dropped);
                if (messages.isEmpty()) {
                    // If every message was dropped, neither listener nor list is told and no read
                    // receipt is sent.
                    return;
                }
            }
            if (onReceiveMsgListener != null) {
                onReceiveMsgListener.receiveMsg(messages);
            }
            messageListPanel.onIncomingMessage(messages);
            sendMsgReceipt(); // 发送已读回执
        }
    };

    public void sendZfk(HelpMeFindHouseCommitEntity entity) {
        inputPanel.sendZfk(entity);
    }

    // 发送前校验黑名单关键词和敏感词
    @Override
    public boolean sendMessage(IMMessage message) {
        // Order: subclass hook, then blacklist, then sensitive words; only a message passing all
        // three is sent.
        if (!isAllowSendMessage(message)) {
            return false;
        }
        if (!TextUtils.isEmpty(message.getContent())) {
            if (blackKeywords != null && blackKeywords.size() > 0) {
                for (BlackKeywordsListResult.DataBean.KeywordsBean entity : blackKeywords) {
                    if (entity != null && !TextUtils.isEmpty(entity.keyword)) {
                        // Plain case-sensitive substring match: keyword "abc" hits "xabcx". A hit
                        // reports the user, collapses input, finishes the activity after 1 s and
                        // returns true without sending.
                        if (message.getContent().contains(entity.keyword)) {
                            forzenUser(sessionId);
                            inputPanel.collapse(true);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getActivity().finish();
                                }
                            }, 1000);
                            return true;
                        }
                    }
                }

            }
        }
        // The sensitive-word check runs even when the blacklist is unavailable; a hit shows a
        // toast, logs an event and returns false so the text is not sent.
        if (hasMinGanCi(message.getContent())) {
            com.belrario.common.statistic.StatisticUtil.onSpecialEvent("A62848768");
            com.belrario.common.utils.CommonUtils.toast(BaseApplication.getInstance(), "内容存在敏感信息，请重新编辑", 2);
            return false;
        }

        // The message goes through PushPayloadUtil before sending; false marks it a fresh send
        // rather than a resend, and the list panel is then told of it.
        NIMClient.getService(MsgService.class).sendMessage(PushPayloadUtil.setPushPayloadContent(message), false);
        messageListPanel.onMsgSend(message);
        return true;
    }

    @Override
    public void onInputPanelExpand() {
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        return !inputPanel.isRecording();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    // 操作面板集合
    protected List<BaseAction> getActionList() {
        // The three built-in actions come first in fixed order, followed by any actions the
        // customization supplies.
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new TakePhotoAction());
        actions.add(new LocalImageAction());
        actions.add(new LocationAction());
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    private void sendMsgReceipt() {
        messageListPanel.sendReceipt();
    }

    public void receiveReceipt() {
        messageListPanel.receiveReceipt();
    }

    public void setLoadingMsgCallBack(OnLoadingMsgCallBack onLoadingMsgCallBack) {
        if (messageListPanel != null) {
            messageListPanel.setOnLoadingMsgCallBack(onLoadingMsgCallBack);
        }
    }

    /**
     * ******************** 观察者 ********************
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A single switch adds or removes both observers, keeping registration symmetric between
     * parseIntent and onDestroy.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        service.observeMessageReceipt(messageReceiptObserver, register);
    }

       /*
    *   已读回执监听
        */

    private Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            // Any receipt batch makes the list refresh receipt state; the receipts themselves are
            // not inspected.
            receiveReceipt();
        }
    };

    /**
     * 查询黑名单关键词
     */
    private void queryBlackKeywords() {
        // Asynchronous: until the response arrives, or if it fails or reports no success, sends
        // skip the blacklist.
        Map<String, String> params = new HashMap<>();
        com.belrario.common.utils.VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);
        com.belrario.common.http.Util.request("/stewardnew/user/getImBlackeywordList", params, new com.belrario.common.http.CommonResultCallback<BlackKeywordsListResult>(BlackKeywordsListResult.class) {
            @Override
            public void onResult(BlackKeywordsListResult result) {
                if (result != null && result.success) {
                    if (result.data != null) {
                        blackKeywords = result.data.keywords;
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    private void forzenUser(String hxId) {
        // Sends the user's own hxId and the chat peer's id as workerNo, or an empty string when
        // TextUtil.isValidate rejects it.
        Map<String, String> params = new HashMap<>();
        params.put("hxId", com.belrario.common.utils.UserInfoUtil.getUserHxId(BaseApplication.getInstance()));
        params.put("workerNo", com.belrario.common.utils.TextUtil.isValidate(hxId) ? hxId : "");
        com.belrario.common.utils.VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);
        com.belrario.common.http.Util.request("/stewardnew/user/updateImTriggerBlackout", params, new com.belrario.common.http.CommonResultCallback<com.belrario.common.entity.Result>(com.belrario.common.entity.Result.class) {
            @Override
            public void onResult(com.belrario.common.entity.Result result) {
                if (result != null && result.success) {
                    if (result.data == null) {

                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    private void showEvaluation() {
        if (getActivity() == null) {
            return;
        }
        // Only a ConsultingMessageActivity host can open the comment screen; other hosts ignore
        // comment tips.
        if (getActivity() instanceof ConsultingMessageActivity) {
            ((ConsultingMessageActivity) getActivity()).selectCustomerCommentId();
        }
    }

    /**
     * Runs on a new thread each time the activity is created, reading a JSON array of words from
     * app settings; a null or empty list leaves acdat null.
     */
    private void initMinGanCi() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String minganci = AppSettingUtil.getMinGanCi(BaseApplication.getInstance());
                List<String> mingancis = JSON.parseArray(minganci, String.class);

                if (mingancis != null && mingancis.size() > 0) {
                    TreeMap<String, String> dict = new TreeMap<String, String>();
                    for (String str : mingancis) {
                        // Each word is both key and value, so a hit's value is the matched word.
                        dict.put(str, str);
                    }
                    // acdat is assigned only after build() has finished, so a send never sees
                    // a trie that is still being built.
                    AhoCorasickDoubleArrayTrie<String> trie = new AhoCorasickDoubleArrayTrie<String>();
                    trie.build(dict);
                    acdat = trie;
                    dict.clear();
                    mingancis.clear();
                }
            }
        }).start();
    }

    /**
     * Empty text, a trie not yet built, or an exception from parseText all give false. Example:
     * with word "ab", "cabd" yields one hit and returns true.
     */
    private boolean hasMinGanCi(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        if (acdat != null) {
            try {
                List<AhoCorasickDoubleArrayTrie.Hit<String>> wordList = acdat.parseText(msg);
                if (wordList != null && wordList.size() > 0) {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }
}
