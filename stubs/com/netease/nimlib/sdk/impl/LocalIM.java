// Stand-in for the NIM IM SDK: the in-process sign-in state, message store and account names behind NIMClient's services.
package com.netease.nimlib.sdk.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One process, one account: the account signed in here, the messages sent (and the messages the
 * server hands in through {@link #deliver}) kept in memory, and the observers the app registered.
 * Recent conversations and unread counts are derived from the kept messages.
 */
public final class LocalIM {
    private static LocalIM instance = new LocalIM();

    /**
     * The IM server's side of the accounts it serves (the backend's stand-in registers one): it
     * sees each message that this account sends and may answer through {@link #deliverCustom}.
     */
    public interface Server {
        void onMessage(String fromAccount, IMMessage message);
    }

    private static volatile Server server;

    public static void setServer(Server newServer) {
        server = newServer;
    }

    /** The accounts' names (their profiles on the IM server), as the app's server gave them. */
    private static final Map<String, String> userNames = new ConcurrentHashMap<>();

    public static void setUserName(String account, String name) {
        if (account != null && name != null) {
            userNames.put(account, name);
        }
    }

    /** The account's name, or null where the server gave none. */
    public static String getUserName(String account) {
        return account == null ? null : userNames.get(account);
    }

    public static LocalIM get() {
        return instance;
    }

    /** Starts over with nothing signed in and nothing kept. */
    public static void reset() {
        instance = new LocalIM();
    }

    private StatusBarNotificationConfig notificationConfig;
    private boolean notificationEnabled = true;
    private String account;
    private StatusCode status = StatusCode.UNLOGIN;
    private String chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    private final List<LocalMessage> messages = new ArrayList<>();
    private final Map<String, LocalRecentContact.Extras> recentExtras = new LinkedHashMap<>();
    private final Set<String> deletedRecent = new HashSet<>();
    private final Set<String> blackList = new HashSet<>();
    private final List<CustomNotification> customNotifications = new ArrayList<>();
    private final List<IMMessageFilter> filters = new ArrayList<>();
    private MsgAttachmentParser attachmentParser;

    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<OnlineClient>>> otherClientObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<MessageReceipt>>> receiptObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private long lastServerId;

    private final Msg msgService = new Msg();
    private final Auth authService = new Auth();
    private final Friends friendService = new Friends();

    private LocalIM() {
    }

    public void init(Context context, LoginInfo info, SDKOptions options) {
        if (options != null) {
            notificationConfig = options.statusBarNotificationConfig;
        }
        // A stored sign-in is used again at start.
        if (info != null && !TextUtils.isEmpty(info.getAccount())) {
            signIn(info.getAccount());
        }
    }

    public Object service(Class<?> clazz) {
        if (clazz == MsgService.class || clazz == MsgServiceObserve.class) {
            return msgService;
        }
        if (clazz == AuthService.class || clazz == AuthServiceObserver.class) {
            return authService;
        }
        if (clazz == FriendService.class) {
            return friendService;
        }
        throw new IllegalArgumentException("no such service: " + clazz);
    }

    public synchronized StatusCode getStatus() {
        return status;
    }

    /** The account signed in here, or null. */
    public synchronized String getAccount() {
        return account;
    }

    /** The custom notifications this account sent, as the server received them. */
    public synchronized List<CustomNotification> getSentNotifications() {
        return new ArrayList<>(customNotifications);
    }

    public void setNotificationEnabled(boolean on) {
        // The flag is only stored and never read, and the status bar configuration is never used
        // either, so this stub shows no status bar notification for incoming messages, whatever is
        // set, unlike the SDK, which shows them while they are enabled.
        notificationEnabled = on;
    }

    public void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    /**
     * A message that the server hands to this account (the other side of a conversation, or this
     * account's own message that the server sent on its behalf). Nothing
     * in this process makes one up: only the server's stand-in or a test calls this.
     */
    public void deliver(LocalMessage message) {
        synchronized (this) {
            for (IMMessageFilter filter : filters) {
                if (filter.shouldIgnore(message)) {
                    return;
                }
            }
            // a message of this account sent from elsewhere (the server on its behalf) is its own, outgoing
            boolean own = account != null && account.equals(message.getFromAccount());
            message.setDirect(own ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
            message.setStatus(MsgStatusEnum.success);
            message.setServerId(++lastServerId);
            message.read = own || !message.countsAsUnread() || isChatting(message.getSessionId(), message.getSessionType());
            deletedRecent.remove(key(message.getSessionId(), message.getSessionType()));
            if (message.keptInHistory()) {
                messages.add(message);
            }
        }
        List<IMMessage> batch = new ArrayList<>();
        batch.add(message);
        for (Observer<List<IMMessage>> observer : receiveObservers) {
            observer.onEvent(batch);
        }
        notifyRecent(message.getSessionId(), message.getSessionType());
    }

    /** A custom notification that the server hands to this account; nothing in this process makes one up. */
    public void deliver(CustomNotification notification) {
        for (Observer<CustomNotification> observer : notificationObservers) {
            observer.onEvent(notification);
        }
    }

    /**
     * A custom message that the server hands to this account, its attachment as the JSON it
     * travels in: the parser the app registered turns it back into the app's attachment, as the
     * SDK does, and the message arrives on the main thread.
     */
    public void deliverCustom(String fromAccount, String sessionId, SessionTypeEnum type, String content, String attachmentJson) {
        final LocalMessage message = new LocalMessage(sessionId, type, MsgTypeEnum.custom, System.currentTimeMillis());
        message.setFromAccount(fromAccount);
        message.setContent(content);
        MsgAttachmentParser parser;
        synchronized (this) {
            parser = attachmentParser;
        }
        if (parser != null) {
            message.setAttachment(parser.parse(attachmentJson));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(message);
            }
        });
    }

    private void signIn(String newAccount) {
        synchronized (this) {
            account = newAccount;
            status = StatusCode.LOGINED;
        }
        // Status observers here only ever hear LOGINED and, on logout, UNLOGIN; the SDK also
        // reports the steps in between, such as connecting and logging in, and reports being
        // kicked or going offline.
        notifyStatus(StatusCode.LOGINED);
    }

    private void notifyStatus(StatusCode code) {
        for (Observer<StatusCode> observer : statusObservers) {
            observer.onEvent(code);
        }
    }

    private void notifyRecent(String sessionId, SessionTypeEnum type) {
        RecentContact recent = recentOf(sessionId, type);
        if (recent == null) {
            return;
        }
        List<RecentContact> list = new ArrayList<>();
        list.add(recent);
        for (Observer<List<RecentContact>> observer : recentObservers) {
            observer.onEvent(list);
        }
    }

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + ":" + sessionId;
    }

    private boolean isChatting(String sessionId, SessionTypeEnum type) {
        return sessionId != null && sessionId.equals(chattingAccount) && type == chattingType;
    }

    private synchronized LocalMessage find(String uuid) {
        for (LocalMessage message : messages) {
            if (message.getUuid().equals(uuid)) {
                return message;
            }
        }
        return null;
    }

    private synchronized LocalRecentContact.Extras extrasOf(String key) {
        LocalRecentContact.Extras extras = recentExtras.get(key);
        if (extras == null) {
            extras = new LocalRecentContact.Extras();
            recentExtras.put(key, extras);
        }
        return extras;
    }

    /** The recent conversation of one session: its latest kept message and its unread incoming ones. */
    private synchronized RecentContact recentOf(String sessionId, SessionTypeEnum type) {
        String key = key(sessionId, type);
        if (deletedRecent.contains(key)) {
            return null;
        }
        IMMessage latest = null;
        int unread = 0;
        for (LocalMessage message : messages) {
            if (!key.equals(key(message.getSessionId(), message.getSessionType()))) {
                continue;
            }
            if (latest == null || message.getTime() >= latest.getTime()) {
                latest = message;
            }
            if (!message.read) {
                unread++;
            }
        }
        if (latest == null) {
            LocalRecentContact.Extras extras = recentExtras.get(key);
            return extras == null ? null : extras.emptyContact;
        }
        return new LocalRecentContact(sessionId, type, latest, unread, extrasOf(key));
    }

    private synchronized List<RecentContact> recentContacts() {
        Map<String, IMMessage> sessions = new LinkedHashMap<>();
        for (LocalMessage message : messages) {
            sessions.put(key(message.getSessionId(), message.getSessionType()), message);
        }
        List<RecentContact> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (IMMessage message : sessions.values()) {
            RecentContact recent = recentOf(message.getSessionId(), message.getSessionType());
            if (recent != null) {
                list.add(recent);
                seen.add(key(message.getSessionId(), message.getSessionType()));
            }
        }
        // Conversations created empty and still without a message.
        for (Map.Entry<String, LocalRecentContact.Extras> entry : recentExtras.entrySet()) {
            if (!seen.contains(entry.getKey()) && !deletedRecent.contains(entry.getKey()) && entry.getValue().emptyContact != null) {
                list.add(entry.getValue().emptyContact);
            }
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    private synchronized List<IMMessage> sessionMessages(String sessionId, SessionTypeEnum type) {
        String key = key(sessionId, type);
        List<IMMessage> list = new ArrayList<>();
        for (LocalMessage message : messages) {
            if (key.equals(key(message.getSessionId(), message.getSessionType()))) {
                list.add(message);
            }
        }
        Collections.sort(list, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage a, IMMessage b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
        return list;
    }

    private class Msg implements MsgService, MsgServiceObserve {
        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            LocalMessage local = (LocalMessage) message;
            boolean signedIn;
            synchronized (LocalIM.this) {
                signedIn = status == StatusCode.LOGINED;
                local.setDirect(MsgDirectionEnum.Out);
                local.setFromAccount(account);
                if (local.getTime() <= 0 || !resend) {
                    local.setTime(System.currentTimeMillis());
                }
                // Without a signed-in account the message goes nowhere: it is kept as failed.
                local.setStatus(signedIn ? MsgStatusEnum.success : MsgStatusEnum.fail);
                if (signedIn && local.getServerId() == 0) {
                    local.setServerId(++lastServerId);
                }
                local.read = true;
                deletedRecent.remove(key(local.getSessionId(), local.getSessionType()));
                if (local.keptInHistory() && find(local.getUuid()) == null) {
                    messages.add(local);
                }
            }
            notifyRecent(local.getSessionId(), local.getSessionType());
            Server to = server;
            if (signedIn && to != null) {
                to.onMessage(local.getFromAccount(), local);
            }
            return signedIn ? LocalFuture.<Void>success(null) : LocalFuture.<Void>failed(ResponseCode.RES_UNAVAILABLE);
        }

        @Override
        public void updateIMMessage(IMMessage message) {
            synchronized (LocalIM.this) {
                LocalMessage kept = find(message.getUuid());
                if (kept != null && kept != message) {
                    kept.setContent(message.getContent());
                    kept.setStatus(message.getStatus());
                    kept.setLocalExtension(message.getLocalExtension());
                }
            }
        }

        @Override
        public void deleteChattingHistory(IMMessage message) {
            synchronized (LocalIM.this) {
                Iterator<LocalMessage> iterator = messages.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getUuid().equals(message.getUuid())) {
                        iterator.remove();
                    }
                }
            }
        }

        @Override
        public void setChattingAccount(String account, SessionTypeEnum sessionType) {
            synchronized (LocalIM.this) {
                chattingAccount = account;
                chattingType = sessionType;
            }
            if (account != null && !MSG_CHATTING_ACCOUNT_NONE.equals(account) && !MSG_CHATTING_ACCOUNT_ALL.equals(account)) {
                clearUnreadCount(account, sessionType);
            }
        }

        @Override
        public int getTotalUnreadCount() {
            int count = 0;
            synchronized (LocalIM.this) {
                for (LocalMessage message : messages) {
                    if (!message.read) {
                        count++;
                    }
                }
            }
            return count;
        }

        @Override
        public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
            boolean changed = false;
            synchronized (LocalIM.this) {
                String key = key(account, sessionType);
                for (LocalMessage message : messages) {
                    if (!message.read && key.equals(key(message.getSessionId(), message.getSessionType()))) {
                        message.read = true;
                        changed = true;
                    }
                }
            }
            if (changed) {
                notifyRecent(account, sessionType);
            }
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            return LocalFuture.success(recentContacts());
        }

        @Override
        public RecentContact createEmptyRecentContact(String contactId, SessionTypeEnum sessionType, long tag, long time, boolean saveToDB) {
            // The saveToDB argument is ignored: the empty contact is kept in memory for as long as
            // this LocalIM lives, whether the flag is true or false.
            synchronized (LocalIM.this) {
                String key = key(contactId, sessionType);
                deletedRecent.remove(key);
                LocalRecentContact.Extras extras = extrasOf(key);
                extras.tag = tag;
                extras.time = time;
                extras.emptyContact = new LocalRecentContact(contactId, sessionType, null, 0, extras);
                return recentOf(contactId, sessionType);
            }
        }

        @Override
        public void deleteRecentContact(RecentContact recent) {
            synchronized (LocalIM.this) {
                String key = key(recent.getContactId(), recent.getSessionType());
                deletedRecent.add(key);
                recentExtras.remove(key);
                for (LocalMessage message : messages) {
                    if (key.equals(key(message.getSessionId(), message.getSessionType()))) {
                        message.read = true;
                    }
                }
            }
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
            List<IMMessage> all = sessionMessages(anchor.getSessionId(), anchor.getSessionType());
            long time = anchor.getTime();
            List<IMMessage> result = new ArrayList<>();
            if (direction == QueryDirectionEnum.QUERY_NEW) {
                for (IMMessage message : all) {
                    if (message.getTime() > time && result.size() < limit) {
                        result.add(message);
                    }
                }
            } else {
                long before = time <= 0 ? Long.MAX_VALUE : time;
                for (int i = all.size() - 1; i >= 0 && result.size() < limit; i--) {
                    if (all.get(i).getTime() < before) {
                        result.add(0, all.get(i));
                    }
                }
            }
            if (!asc) {
                Collections.reverse(result);
            }
            return LocalFuture.success(result);
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
            List<IMMessage> all = sessionMessages(anchor.getSessionId(), anchor.getSessionType());
            // An anchor without a time stands for "from the latest message on".
            long before = anchor.getTime() <= 0 ? Long.MAX_VALUE : anchor.getTime();
            List<IMMessage> result = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0 && result.size() < limit; i--) {
                IMMessage message = all.get(i);
                if (message.getMsgType() == type && message.getTime() < before) {
                    result.add(0, message);
                }
            }
            return LocalFuture.success(result);
        }

        @Override
        public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
            List<IMMessage> result = new ArrayList<>();
            if (uuids == null) {
                return result;
            }
            for (String uuid : uuids) {
                if (uuid == null) {
                    continue;
                }
                IMMessage message = find(uuid);
                if (message != null) {
                    result.add(message);
                }
            }
            return result;
        }

        @Override
        public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
            synchronized (LocalIM.this) {
                if (status != StatusCode.LOGINED) {
                    return LocalFuture.failed(ResponseCode.RES_UNAVAILABLE);
                }
                notification.setFromAccount(account);
                customNotifications.add(notification);
            }
            return LocalFuture.success(null);
        }

        @Override
        public void registerIMMessageFilter(IMMessageFilter filter) {
            synchronized (LocalIM.this) {
                filters.clear();
                if (filter != null) {
                    filters.add(filter);
                }
            }
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
            synchronized (LocalIM.this) {
                attachmentParser = parser;
            }
        }

        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            // Filters registered through registerIMMessageFilter apply only to messages handed in
            // through deliver, not to ones this account sends.
            register(receiveObservers, observer, register);
        }

        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
            register(recentObservers, observer, register);
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            register(notificationObservers, observer, register);
        }

        @Override
        public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
            // Receipt observers are stored but nothing in this stub ever calls them, so no read
            // receipt ever arrives, whereas the SDK reports when the other side has read a sent
            // message.
            register(receiptObservers, observer, register);
        }
    }

    private static <T> void register(List<T> observers, T observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    private class Auth implements AuthService, AuthServiceObserver {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            if (info == null || TextUtils.isEmpty(info.getAccount())) {
                return LocalFuture.failed(302);
            }
            // The password or token in the LoginInfo is never checked: any non-empty account signs
            // in at once. The SDK has the server verify the credentials before it reports success.
            signIn(info.getAccount());
            return LocalFuture.success(info);
        }

        @Override
        public void logout() {
            boolean wasSignedIn;
            synchronized (LocalIM.this) {
                wasSignedIn = status != StatusCode.UNLOGIN;
                account = null;
                status = StatusCode.UNLOGIN;
            }
            if (wasSignedIn) {
                notifyStatus(StatusCode.UNLOGIN);
            }
        }

        @Override
        public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
            // This process is the only client of the account.
            return LocalFuture.success(null);
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            register(statusObservers, observer, register);
        }

        @Override
        public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
            // Observers of other clients are stored but never called, so no other signed-in device
            // is ever reported, unlike the SDK, which announces the account's clients on other
            // devices.
            register(otherClientObservers, observer, register);
        }
    }

    private class Friends implements FriendService {
        @Override
        public InvocationFuture<Void> addToBlackList(String account) {
            synchronized (LocalIM.this) {
                if (TextUtils.isEmpty(account)) {
                    return LocalFuture.failed(414);
                }
                // The account only goes into an in-memory set that nothing else here reads, so
                // messages from a listed account are still delivered; the SDK records the black
                // list on the server.
                blackList.add(account);
            }
            return LocalFuture.success(null);
        }

        @Override
        public boolean isMyFriend(String account) {
            // Friendships live on the server; none is known here.
            return false;
        }
    }
}
