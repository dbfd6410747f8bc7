// Stand-in for the NIM UI kit: the message list of a conversation page, over the messages kept by the IM stand-in.
package com.netease.nim.uikit.business.session.module.list;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrario.common.callback.OnLoadingMsgCallBack;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MessageListPanelEx {
    /**
     * Only this one batch of up to 100 messages is ever read; unlike the NIM kit's panel,
     * scrolling up fetches no older pages.
     */
    private static final int LOAD_MESSAGE_COUNT = 100;

    private Container container;
    private final View rootView;
    private final RecyclerView messageListView;
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnLoadingMsgCallBack onLoadingMsgCallBack;
    private IMMessage anchor;
    private boolean destroyed;

    /**
     * The recordOnly and remote flags are ignored here, and the history is always read from the
     * local store with queryMessageListEx; in the NIM kit, remote makes the panel fetch history
     * from the server instead.
     */
    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote) {
        this.container = container;
        this.rootView = rootView;
        this.anchor = anchor;
        this.messageListView = findOrAddList(rootView);
        messageListView.setLayoutManager(new LinearLayoutManager(container.activity));
        adapter = new MsgAdapter(messageListView, items, new MsgViewHolderBase.Events() {
            @Override
            public boolean onLongClick(View view, IMMessage message) {
                return showLongClickMenu(message);
            }

            @Override
            public void onFooterClick(IMMessage message) {
                MessageListPanelEx.this.container.proxy.onItemFooterClick(message);
            }
        });
        messageListView.setAdapter(adapter);
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    MessageListPanelEx.this.container.proxy.shouldCollapseInputPanel();
                }
                return false;
            }
        });
        loadMessages();
    }

    /** The list of the page's layout (its first RecyclerView); a layout without one gets one on top. */
    private static RecyclerView findOrAddList(View rootView) {
        RecyclerView found = findList(rootView);
        if (found != null) {
            return found;
        }
        RecyclerView list = new RecyclerView(rootView.getContext());
        ViewGroup group = (ViewGroup) rootView;
        if (group instanceof LinearLayout) {
            group.addView(list, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            group.addView(list, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return list;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The kept messages of the conversation, read once the page is set up (the history arrives after the page's first resume). */
    private void loadMessages() {
        final Container loading = container;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || loading != container) {
                    return;
                }
                IMMessage from = anchor != null ? anchor : MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0);
                NIMClient.getService(MsgService.class).queryMessageListEx(from, QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT, true)
                        .setCallback(new RequestCallback<List<IMMessage>>() {
                            @Override
                            public void onSuccess(List<IMMessage> messages) {
                                items.clear();
                                items.addAll(messages);
                                if (anchor != null && isSameSession(anchor) && !contains(anchor)) {
                                    items.add(anchor);
                                }
                                adapter.updateShowTimeItem(items);
                                adapter.notifyDataSetChanged();
                                scrollToBottom();
                                if (onLoadingMsgCallBack != null) {
                                    onLoadingMsgCallBack.onLoadingSucceed();
                                }
                            }

                            @Override
                            public void onFailed(int code) {
                            }

                            @Override
                            public void onException(Throwable exception) {
                            }
                        });
            }
        });
    }

    private boolean isSameSession(IMMessage message) {
        return TextUtils.equals(message.getSessionId(), container.account) && message.getSessionType() == container.sessionType;
    }

    private boolean contains(IMMessage message) {
        for (IMMessage item : items) {
            if (TextUtils.equals(item.getUuid(), message.getUuid())) {
                return true;
            }
        }
        return false;
    }

    private boolean showLongClickMenu(final IMMessage message) {
        if (!container.proxy.isLongClickEnabled()) {
            return false;
        }
        final List<String> labels = new ArrayList<>();
        // This menu offers only copy and delete, while the NIM kit's long-click menu also has
        // items such as forward and revoke.
        if (message.getMsgType() == MsgTypeEnum.text) {
            labels.add("复制");
        }
        labels.add("删除");
        new AlertDialog.Builder(container.activity)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ("复制".equals(labels.get(which))) {
                            ClipboardManager clipboard = (ClipboardManager) container.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getContent()));
                        } else {
                            NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                            items.remove(message);
                            refreshMessageList();
                        }
                    }
                })
                .show();
        return true;
    }

    public List<IMMessage> getAllMessageList() {
        return items;
    }

    public void setOnLoadingMsgCallBack(OnLoadingMsgCallBack onLoadingMsgCallBack) {
        this.onLoadingMsgCallBack = onLoadingMsgCallBack;
    }

    /** Shows another conversation (the page switched to another account) from its latest messages. */
    public void setListSelection(Container container) {
        this.container = container;
        this.anchor = null;
        items.clear();
        adapter.notifyDataSetChanged();
        loadMessages();
    }

    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        this.anchor = anchor;
        items.clear();
        adapter.notifyDataSetChanged();
        loadMessages();
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        List<IMMessage> added = new ArrayList<>();
        for (IMMessage message : messages) {
            if (isSameSession(message) && !contains(message)) {
                items.add(message);
                added.add(message);
            }
        }
        if (!added.isEmpty()) {
            adapter.updateShowTimeItem(added);
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    public void onMsgSend(IMMessage message) {
        if (!contains(message)) {
            items.add(message);
            List<IMMessage> added = new ArrayList<>();
            added.add(message);
            adapter.updateShowTimeItem(added);
        }
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    public void updateShowTimeItem(List<IMMessage> messages) {
        adapter.updateShowTimeItem(messages);
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adapter.getItemCount() > 0) {
                    messageListView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
    }

    /** The conversation's messages are read: their unread count is cleared (no other side is told, there is none here). */
    public void sendReceipt() {
        NIMClient.getService(MsgService.class).clearUnreadCount(container.account, container.sessionType);
    }

    /**
     * This only redraws the list, whereas the NIM kit also works out the read-receipt marks of
     * sent messages before redrawing.
     */
    public void receiveReceipt() {
        refreshMessageList();
    }

    public void setChattingBackground(String uriString, int color) {
        if (uriString != null) {
            Drawable drawable = null;
            try {
                Uri uri = Uri.parse(uriString);
                if ("file".equals(uri.getScheme()) && uri.getPath() != null && uri.getPath().startsWith("/android_asset/")) {
                    InputStream in = rootView.getContext().getAssets().open(uri.getPath().substring("/android_asset/".length()));
                    drawable = Drawable.createFromStream(in, null);
                    in.close();
                } else {
                    InputStream in = rootView.getContext().getContentResolver().openInputStream(uri);
                    if (in != null) {
                        drawable = Drawable.createFromStream(in, null);
                        in.close();
                    }
                }
            } catch (Exception e) {
                drawable = null;
            }
            if (drawable != null) {
                messageListView.setBackground(drawable);
                return;
            }
        }
        if (color != 0) {
            messageListView.setBackgroundColor(color);
        }
    }

    public void onResume() {
        refreshMessageList();
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * This does nothing here, whereas the NIM kit's panel handles the results of its forward
     * pickers in this method.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
