/*
 * Runs one chat session screen: it reads the session parameters from its arguments, builds or
 * reloads a message list panel and an input panel on the inflated view, and handles sending and
 * receiving through them. An outgoing message first passes a keyword list fetched from the server
 * and then a sensitive-word trie built locally. A match on the first freezes the account through a
 * request and closes the screen; a match on the second rejects the message with a toast. Only a
 * message that passes both goes to the NIM MsgService. Incoming batches go to the list panel,
 * trigger a read receipt, and are checked one by one for an evaluation prompt and a counted
 * assistant tip. onActivityCreated must run parseIntent before the pause, resume and destroy
 * callbacks, because those use both panels.
 */
package com.ralravik.lyj.chat.ui.fragment;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.hankcs.algorithm.AhoCorasickDoubleArrayTrie;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.BlackKeywordsListResult;
import com.ralravik.lyj.chat.session.action.LocalImageAction;
import com.ralravik.lyj.chat.session.action.LocationAction;
import com.ralravik.lyj.chat.session.action.TakePhotoAction;
import com.ralravik.lyj.chat.session.extension.CommentTipAttachment;
import com.ralravik.lyj.chat.ui.activity.P2PMessageActivity;
import com.ralravik.lyj.chat.utils.ChatCommonUtil;
import com.ralravik.lyj.chat.utils.PushPayloadUtil;
import com.ralravik.lyj.chat.widget.InputPanel;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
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
 * 聊天界面基类
 */
public class MessageFragment extends TFragment implements ModuleProxy{
    protected static final String TAG = "MessageActivity";

    // 聊天对象
    protected String sessionId; // p2p对方Account或者群id
    private String workerNo;
    /**
     * Passed to the input panel only when that panel is first created; a later reload does not
     * pass it again.
     */
    private String houseType;
    protected SessionTypeEnum sessionType;
    /**
     * Read from the arguments and cleared on the first message that passes all checks, so the
     * consult record is saved at most once until the arguments are parsed again.
     */
    private boolean needToTag1V1 = false;//是否需要标记1V1咨询

    // modules
    protected InputPanel inputPanel;
    protected MessageListPanelEx messageListPanel;
    private SessionCustomization customization;

    private View rootView;

    /**
     * **************************** 生命周期 *******************************
     */

    public void setmTeam(Team team) {
        // A team given before parseIntent has created the input panel is dropped, not kept for
        // later.
        if(inputPanel == null) {
            return;
        }
        inputPanel.setmTeam(team);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onCreateView, because the panels are built on rootView.
        parseIntent();
        // The time is taken now and compared inside the delayed task, thirty seconds later.
        final long time = System.currentTimeMillis();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Consts.receiveLastMessageTime is shared static state set elsewhere. If it lies
                // 20000 ms before opening, resultTime is 20000 and the notice is skipped. If it
                // lies 40000 ms before, resultTime is 40000 and the notice can go out. If a
                // message arrived after opening, resultTime is negative, so the notice is also
                // skipped.
                if(Consts.receiveLastMessageTime > 0){//接收过其他消息
                    long resultTime = time - Consts.receiveLastMessageTime;
                    if(resultTime < 30000)//30秒内收到过其他消息，则不发送无响应提示
                        return;
                }
                // The task fires thirty seconds later, so the activity may be gone by then. The
                // listed service account and team sessions never get the notice.
                if(getActivity() != null && !getActivity().isFinishing() && !TextUtils.isEmpty(sessionId)
                        && !"service000001".equalsIgnoreCase(sessionId)
                        && sessionType != SessionTypeEnum.Team){
                    ChatCommonUtil.sendNoResponseInfo(sessionId,2);
                }
            }
        }, 30000);

        // Both loads run asynchronously. Until each one finishes, its check in sendMessage lets
        // every message through.
        queryBlackKeywords();
        initMinGanCi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chat_message_fragment, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, the SDK no longer treats this session as the one being viewed. onResume
        // sets it again.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                            SessionTypeEnum.None);
        inputPanel.onPause();
        messageListPanel.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        messageListPanel.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType); // 设置当前会话
        // While this screen is shown, the volume keys adjust the voice-call stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL); // 设置音量大小监听
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageListPanel.onDestroy();
        // Removes the same two observer instances that parseIntent registered.
        registerObservers(false);
    }

    /**
     * Returns true when the press was consumed. Collapsing the input panel takes priority over the
     * list panel. False leaves the back press to the host.
     */
    public boolean onBackPressed() {
        if (inputPanel.collapse(true)) {
            return true;
        }

        if (messageListPanel.onBackPressed()) {
            return true;
        }

        return false;
    }

    public void refreshMessageList() {
        messageListPanel.refreshMessageList();
    }

    /**
     * **************************** 入口 *******************************
     */

    /**
     * 解析intent
     */
    private void parseIntent() {
        // getArguments() must be present. The peer account doubles as the session id and is also
        // stored as the agent id.
        sessionId = getArguments().getString("account");
        UserInfoUtil.setAgentId(getActivity(),sessionId);
        houseType = getArguments().getString("houseType");
        workerNo = getArguments().getString("workerNo");
        needToTag1V1 = getArguments().getBoolean("needToTag1V1");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        IMMessage anchor = (IMMessage) getArguments().getSerializable("anchor");
        customization = (SessionCustomization) getArguments().getSerializable("customization");
        // The container carries this fragment as the ModuleProxy, so both panels call back into
        // sendMessage, onInputPanelExpand and the other proxy methods.
        Container container = new Container(getActivity(), sessionId, sessionType, this);

        // The first parse creates the panels. A repeat parse keeps the same instances and reloads
        // them with the new container and anchor.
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
            // A reload updates only the container and customization. The action list, house type
            // and session id set at creation stay as they were.
            inputPanel.reload(container, customization);
        }

        // 注册监听
        registerObservers(true);
        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }
    }

    /**
     * Pass true to subscribe and false to unsubscribe. Both observers are always toggled together.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        service.observeMessageReceipt(messageReceiptObserver, register);

    }

    /**
     * 消息接收观察者
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Empty or null batches are ignored before anything reaches the list panel.
            if (messages == null || messages.isEmpty()) {
                return;
            }

            // The whole batch, including messages of other sessions, goes to the list panel, which
            // applies its own handling.
            messageListPanel.onIncomingMessage(messages);
            // One read receipt is sent per batch. The evaluation and tip checks below run once per
            // message of this session; messages of other sessions are skipped.
            sendMsgReceipt();//发送已读回执
            for(IMMessage message:messages){
                if(message == null || !TextUtils.equals(message.getSessionId(), sessionId)){
                    continue;
                }
                // The evaluation only opens when the host is a P2PMessageActivity (see
                // showEvaluation).
                if(message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof CommentTipAttachment){//提示评价
                    showEvaluation();
                }
                // Every message of this session is counted toward the assistant tip, not only
                // custom ones.
                sendXiaoLeTip(message);
            }
        }
    };

    private Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            // The receipt list itself is not read; the list panel refreshes receipt state on its
            // own.
            receiveReceipt();
        }
    };

    /**
     * 发送消息后，更新本地消息列表
     *
     * @param message
     */
    @Override
    public boolean sendMessage(IMMessage message){
        // Subclasses can veto here, before either keyword check runs.
        if(!isAllowSendMessage(message)){
            return false;
        }
        // A case-sensitive substring match: keyword "abc" blocks content "xabcx". The method then
        // returns true although nothing was sent. The freeze request goes out, the input panel
        // collapses, and the activity closes one second later.
        if(!TextUtils.isEmpty(message.getContent()) && blackKeywords != null && blackKeywords.size() > 0){
            for (BlackKeywordsListResult.DataBean.KeywordsBean keywordsBean : blackKeywords) {
                if(keywordsBean != null && !TextUtils.isEmpty(keywordsBean.keyword) && message.getContent().contains(keywordsBean.keyword)){
                    forzenUser(sessionId);
                    inputPanel.collapse(true);//关闭输入面板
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

        // False when the trie is not built yet or the content is empty. Unlike the keyword path,
        // this path keeps the screen open and returns false.
        if(hasMinGanCi(message.getContent())){
            StatisticUtil.onSpecialEvent("A62848768");
            CommonUtils.toast(BaseApplication.getInstance(),"内容存在敏感信息，请重新编辑",2);
            return false;
        }
        if(needToTag1V1){
            needToTag1V1 = false;
            CommonUtils.saveUserConsultInfo(sessionId);
        }
        // PushPayloadUtil sets the push payload on the message before sending. The false argument
        // marks a first send rather than a resend.
        NIMClient.getService(MsgService.class).sendMessage(PushPayloadUtil.setPushPayloadContent(message), false);
        // Adds the local copy to the list. The SDK send above only queues delivery.
        messageListPanel.onMsgSend(message);
        return true;
    }

    /**
     * Runs the same veto, keyword, sensitive-word and consult steps as sendMessage. Only what
     * happens after the send differs.
     */
    public boolean sendMessage(IMMessage message, boolean deleteHistory){
        if(!isAllowSendMessage(message)){
            return false;
        }
        if(!TextUtils.isEmpty(message.getContent()) && blackKeywords != null && blackKeywords.size() > 0){
            for (BlackKeywordsListResult.DataBean.KeywordsBean keywordsBean : blackKeywords) {
                if(keywordsBean != null && !TextUtils.isEmpty(keywordsBean.keyword) && message.getContent().contains(keywordsBean.keyword)){
                    forzenUser(sessionId);
                    inputPanel.collapse(true);//关闭输入面板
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
        if(hasMinGanCi(message.getContent())){
            StatisticUtil.onSpecialEvent("A62848768");
            CommonUtils.toast(BaseApplication.getInstance(),"内容存在敏感信息，请重新编辑",2);
            return false;
        }
        if(needToTag1V1){
            needToTag1V1 = false;
            CommonUtils.saveUserConsultInfo(sessionId);
        }
        NIMClient.getService(MsgService.class).sendMessage(PushPayloadUtil.setPushPayloadContent(message), false);
        if(deleteHistory)//新进入的会话，发送了消息，不需要保存这条会话记录，否则会见会话列表闪现这条消息
            NIMClient.getService(MsgService.class).deleteChattingHistory(message);//删除后，不再发下一条消息，否则IM库存储消息时会有异常
        else
            messageListPanel.onMsgSend(message);
        return true;
    }

    /**
     * Requires parseIntent to have created the input panel.
     */
    public void sendZfk(HelpMeFindHouseCommitEntity commitEntity){
        inputPanel.sendZfk(commitEntity);
    }

    /**
     * 是否允许发送消息
     *
     * @param message 待发送的消息
     * @return true 允许发送 false 不允许
     */
    protected boolean isAllowSendMessage(final IMMessage message) {
        // By default every message is allowed.
        return true;
    }

    /**
     * ***************************** 扩展 **********************************
     */

    // 含有扩展按钮的 inputView 关闭/打开 更多布局
    @Override
    public void onInputPanelExpand() {
        // Keeps the newest message visible when the input panel grows.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks on messages are off while the input panel is recording.
        return !inputPanel.isRecording();
    }

    // 操作面板集合
    protected List<BaseAction> getActionList() {
        // Called only when the input panel is first created. The three built-in actions come
        // first, then any extra actions from the customization; a reload does not rebuild the
        // list.
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new TakePhotoAction());
        actions.add(new LocalImageAction());
        actions.add(new LocationAction());
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    // 操作面板回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is forwarded to both panels, input panel first.
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }

    private void sendMsgReceipt(){
        messageListPanel.sendReceipt();
    }



    /**
     * *  回执
     */
    public void receiveReceipt() {
        messageListPanel.receiveReceipt();
    }

    /**
     * Kept per fragment instance and never reset. The tip fires only when the count reaches
     * exactly 4, so at most once per instance.
     */
    private int xiaoleAnswerCount = 0;

    private void sendXiaoLeTip(final IMMessage message){
        if(message == null)
            return;
        // The "ext" value may arrive either as a JSON string or as a map. Both branches apply the
        // same lyj_train check.
        Map<String,Object> map = message.getRemoteExtension();
        if(map != null && map.containsKey("ext")) { //针对小乐消息的处理
            if (map != null && map.containsKey("ext")) {
                try {
                    if (map.get("ext") instanceof String){
                        String extStr = (String) map.get("ext");
                        if (!TextUtils.isEmpty(extStr)) {
                            Map roomIdMap = JSON.parseObject(extStr);
                            // The value is cast to Integer. With ext {"lyj_train":1} the count
                            // goes up; a value of another type throws, the catch below swallows
                            // it, and that message is not counted.
                            if (roomIdMap != null && roomIdMap.containsKey("lyj_train") && ((Integer) roomIdMap.get("lyj_train")) == 1) {
                                xiaoleAnswerCount++;
                                if (xiaoleAnswerCount == 4) {
                                    // After a one-second delay, the tip is built locally and
                                    // marked successful with no unread count. It is appended
                                    // straight to the panel's in-memory list and the list is
                                    // refreshed. It is not passed to MsgService here.
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            IMMessage msgtip = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
                                            msgtip.setContent("您对小乐的服务是否满意");
                                            Map<String, Object> localMap = new HashMap<>();
                                            localMap.put("type", "xiaole_tip");
                                            msgtip.setLocalExtension(localMap);
                                            msgtip.setStatus(MsgStatusEnum.success);
                                            CustomMessageConfig config = new CustomMessageConfig();
                                            config.enableUnreadCount = false;
                                            msgtip.setConfig(config);
                                            messageListPanel.getAllMessageList().add(msgtip);
                                            refreshMessageList();
                                        }
                                    }, 1000);
                                }
                            }
                        }
                    }else if(map.get("ext") instanceof HashMap){
                        HashMap roomIdMap = (HashMap) map.get("ext");
                        // Same check for a map-typed "ext". A missing or non-Integer value is
                        // handled the same way as in the string branch.
                        if (roomIdMap != null && roomIdMap.containsKey("lyj_train") && ((Integer) roomIdMap.get("lyj_train")) == 1) {
                            xiaoleAnswerCount++;
                            if (xiaoleAnswerCount == 4) {
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        IMMessage msgtip = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
                                        msgtip.setContent("您对小乐的服务是否满意");
                                        Map<String, Object> localMap = new HashMap<>();
                                        localMap.put("type", "xiaole_tip");
                                        msgtip.setLocalExtension(localMap);
                                        msgtip.setStatus(MsgStatusEnum.success);
                                        CustomMessageConfig config = new CustomMessageConfig();
                                        config.enableUnreadCount = false;
                                        msgtip.setConfig(config);
                                        messageListPanel.getAllMessageList().add(msgtip);
                                        refreshMessageList();
                                    }
                                }, 1000);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse or cast failure only skips this message; counting goes on with later
                    // messages.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null until the request succeeds, and then replaced as a whole. While it is null, sendMessage
     * skips the keyword check.
     */
    private List<BlackKeywordsListResult.DataBean.KeywordsBean> blackKeywords;

    private void queryBlackKeywords(){
        HashMap<String, String> map = new HashMap<>();
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
        Util.request("/stewardnew/user/getImBlackeywordList", map, new CommonResultCallback<BlackKeywordsListResult>(BlackKeywordsListResult.class) {
            @Override
            public void onResult(BlackKeywordsListResult result) {
                // A failed or unsuccessful response leaves the previous value. Errors are dropped
                // silently.
                if(result != null && result.success && result.data != null){
                    blackKeywords = result.data.keywords;
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * Sends the user's own id and the peer account, or an empty string when the account is not
     * valid. The response is not acted on.
     */
    private void forzenUser(String sessionAccount){
        Map<String,String> map = new HashMap<>();
        map.put("hxId", UserInfoUtil.getUserHxId(BaseApplication.getInstance()));
        map.put("workerNo", TextUtil.isValidate(sessionAccount) ? sessionAccount :"");
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
        Util.request("/stewardnew/user/updateImTriggerBlackout", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if(result != null && result.success && result.data == null){
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    private void showEvaluation(){
        // Any other host activity gets no evaluation prompt.
        if(getActivity() != null && getActivity() instanceof P2PMessageActivity){
            ((P2PMessageActivity)getActivity()).selectCustomerCommentId();
        }
    }

    /**
     * 初始化自维护的敏感词短语
     */
    private volatile AhoCorasickDoubleArrayTrie<String> acdat;

    /**
     * The trie is built off the main thread and published by a single volatile write, so
     * hasMinGanCi sees either null or a finished trie. The TreeMap, keyed and valued by the word,
     * drops duplicate words. An empty list leaves acdat null.
     */
    private void initMinGanCi() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String minGanCiStr = AppSettingUtil.getMinGanCi(BaseApplication.getInstance());
                List<String> list = JSON.parseArray(minGanCiStr, String.class);
                if(list != null && list.size() > 0){
                    TreeMap<String, String> map = new TreeMap<>();
                    for(String word : list){
                        map.put(word,word);
                    }
                    AhoCorasickDoubleArrayTrie<String> trie = new AhoCorasickDoubleArrayTrie<>();
                    trie.build(map);
                    acdat = trie;
                    // Both collections are local and no longer needed once the trie holds the
                    // words.
                    map.clear();
                    list.clear();
                }
            }
        }).start();
    }

    /**
     * Any hit anywhere in the text counts: the word "ab" matches "cab". An exception from parsing
     * is swallowed and counts as no hit.
     */
    private boolean hasMinGanCi(String content){
        boolean hasMinGanCi = false;
        if(!TextUtils.isEmpty(content) && acdat != null){
            try {
                List<AhoCorasickDoubleArrayTrie.Hit<String>> wordList = acdat.parseText(content);
                if(wordList != null && wordList.size() > 0){
                    hasMinGanCi = true;
                }
            }catch (Exception e){
            }
        }
        return hasMinGanCi;
    }
}
