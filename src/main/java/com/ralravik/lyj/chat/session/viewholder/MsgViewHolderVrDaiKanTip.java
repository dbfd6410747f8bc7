/*
 * Renders a chat tip about a VR house viewing that is in progress and, when tapped, asks the
 * server whether the video room is still live before opening the viewing screen. bindContentView
 * takes a VRTipEntity from the message attachment, puts the house name into the text and sets the
 * click listener. queryRoomState posts the room id to a backend path, and its callback either
 * starts IMVrDaiKanActivity or shows a toast. The entity captured at bind time is the one the
 * later network callback uses.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.VRTipEntity;
import com.ralravik.lyj.chat.event.AVChatRoomStateResult;
import com.ralravik.lyj.chat.session.extension.VRTipAttachment;
import com.ralravik.lyj.chat.ui.activity.IMVrDaiKanActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

public class MsgViewHolderVrDaiKanTip extends MsgViewHolderBase {

    protected TextView tvContent;
    /**
     * Clickable container. Its listener is replaced on every bind, so a tap always acts on the
     * entity of the message bound most recently.
     */
    private View lyVrdaikan;

    public MsgViewHolderVrDaiKanTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_nim_message_item_vr_tip;
    }

    @Override
    protected void inflateContentView() {
        tvContent = (TextView) view.findViewById(R.id.chat_tv_content);
        lyVrdaikan= view.findViewById(R.id.ly_vrdaikan);
    }

    @Override
    protected void bindContentView() {
        // 从自定义消息获取数据结构
        final VRTipAttachment vrTipAttachment = (VRTipAttachment) message.getAttachment();
        // The cast requires the attachment to be a VRTipAttachment. The entity may still be null,
        // and then the text is not changed and a tap does nothing.
        final VRTipEntity vrTipEntity = vrTipAttachment.getVRTipEntity();

        lyVrdaikan.setOnClickListener(view -> {
            DSAgent.onClickView(view);
            if (vrTipEntity != null) {
                // Prefixing an empty string turns roomId into a String, whatever its declared
                // type.
                queryRoomState("" + vrTipEntity.roomId, vrTipEntity);
            }
        });

        //显示内容文字
        if (vrTipEntity != null) {
            // houseName fills the single %s slot. A null houseName is printed as the text "null".
            tvContent.setText(String.format(Locale.CHINESE, "正在%s的VR带看", vrTipEntity.houseName));
        }
    }

    @Override
    protected int leftBackground() {
        return R.drawable.chat_message_house_left_selector;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.chat_message_house_right_selector;
    }

    /**
     * Builds a one-entry parameter map and sends it asynchronously. The response is parsed into
     * AVChatRoomStateResult and passed to onResult, or onError is called.
     */
    private void queryRoomState(final String roomId, final VRTipEntity vrTipEntity){
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        Util.request("/stewardnew/videochat/queryVideoChatInfo", params, new CommonResultCallback<AVChatRoomStateResult>(AVChatRoomStateResult.class) {
            @Override
            public void onResult(AVChatRoomStateResult result) {
                // Any exception raised while reading the result or starting the activity is caught
                // and ignored.
                try {
                    if (result != null && result.success&&result.data!=null){
                        if (result.data.roomStatusInfo!=null) {
                            // Only a stats value of 2 opens the activity. Every other value,
                            // including 3 and 4, shows the same exit toast. If the call succeeds
                            // but roomStatusInfo is null, nothing is shown.
                            if (result.data.roomStatusInfo.stats == 2) {
                                //加入视频会议
                                IMVrDaiKanActivity.startActivity(context, vrTipEntity.roomName, message.getSessionId(), vrTipEntity.fhId, vrTipEntity.roomId, 2, vrTipEntity.vrUrl, vrTipEntity.houseName);
                            }else if(result.data.roomStatusInfo.stats==3||result.data.roomStatusInfo.stats==4){
                                //提示：经纪人已经退出带看
                                CommonUtils.toast(BaseApplication.getInstance(),"经纪人已经退出带看",2);
                            }else{
                                CommonUtils.toast(BaseApplication.getInstance(),"经纪人已经退出带看",2);
                            }
                        }
                    }else if (result != null && !TextUtils.isEmpty(result.errorMsg)){
                        // A failed result that has a non-empty errorMsg shows that server text. A
                        // null result, or a failure with an empty message, falls through to the
                        // default exit toast.
                        CommonUtils.toast(BaseApplication.getInstance(), result.errorMsg, 2);
                    }else{
                        //提示：经纪人已经退出带看
                        CommonUtils.toast(BaseApplication.getInstance(),"经纪人已经退出带看",2);
                    }
                }catch (Exception e){
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                try {
                    // Any transport failure shows the same join-failed toast, whatever the cause.
                    CommonUtils.toast(BaseApplication.getInstance(), "加入视频会议失败", 2);
                }catch (Exception e1){
                }
            }
        });
    }
}
