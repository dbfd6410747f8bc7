package com.ralravik.lyj.chat.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.constant.PathConstant;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.MessageUnReadEntity;
import com.ralravik.lyj.chat.event.MessageUnReadEvent;
import com.ralravik.lyj.chat.ui.adapter.RecentMessageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 系统消息列表(二手优选、新房速递、房源动态...)：每类一行，显示最新一条和未读数
 */
public class RecentMessageFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecentMessageAdapter adapter;
    private List<MessageUnReadEntity.MsgListEntity> messageList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_recent_message_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecentMessageAdapter(messageList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0 || position >= messageList.size()) {
                    return;
                }
                openMessageList(messageList.get(position));
            }

            @Override
            public void onViewClick(View view) {
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * 查询各类系统消息的未读数和最新一条
     */
    public void getUnreadSystemMessage() {
        Map<String, String> param = new HashMap<>();
        param.put("businessCode", "JJSAPP002,JJSAPP006");
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance()))) {
            param.put("receiverId", String.valueOf(UserInfoUtil.getPhone(BaseApplication.getInstance())));
            param.put("userId", String.valueOf(UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id));
        } else {
            String uuid = DSAgent.getCommonHeaders().get("uuid");
            param.put("userUuid", TextUtils.isEmpty(uuid) ? "" : uuid);
        }
        param.put("range", "180");
        Util.request("/stewardnew/redirect/queryNoReadInfo", param, new CommonResultCallback<MessageUnReadEvent>(MessageUnReadEvent.class) {
            @Override
            public void onResult(MessageUnReadEvent messageUnReadEvent) {
                if (!isAdded() || messageUnReadEvent == null || !messageUnReadEvent.success
                        || messageUnReadEvent.data == null || messageUnReadEvent.data.msgList == null) {
                    return;
                }
                int count = 0;
                messageList.clear();
                for (MessageUnReadEntity.MsgListEntity entity : messageUnReadEvent.data.msgList) {
                    if (entity != null) {
                        messageList.add(entity);
                        count = count + entity.unreadNum;
                    }
                }
                AppSettingUtil.setTotalChat2UnReadCount(BaseApplication.getInstance(), count);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 双击消息tab：滚到下一条未读
     */
    public void onMessageDoubleClick() {
        if (adapter == null || layoutManager == null) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(adapter.findReadPosition(layoutManager), 0);
    }

    /**
     * 打开一类系统消息：9 房源动态，10、11 我的房产动态，12 帮我找房订阅，其他按类型打开系统消息列表
     */
    private void openMessageList(MessageUnReadEntity.MsgListEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", entity.type);
        if (entity.type == 9) {
            ArouteGoActivityUtil.goToActivity(PathConstant.HOUSE_DYNAMIC, bundle);
        } else if (entity.type == 12) {
            ArouteGoActivityUtil.goToActivity(PathConstant.BWZF_DY_HOUSE, bundle);
        } else if (entity.type >= 1 && entity.type <= 8) {
            ArouteGoActivityUtil.goToActivity(PathConstant.SYS_MSG, bundle);
        } else {
            ArouteGoActivityUtil.goToActivity(PathConstant.FANGCHAN_DYNAMIC, bundle);
        }
    }
}
