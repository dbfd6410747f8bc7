/*
 * Binds one participant tile of a team audio/video call. refresh picks the avatar and nickname,
 * then shows the loading image, the video surface or a state text according to item.state. It also
 * toggles jinmaiBtn from item.microphone and passes item.volume to updateVolume. updateVolume and
 * updateVolumeStatus are public and change the speaking indicator and the button without a full
 * refresh. The speaking indicator depends on isSpeak and isRunnable, which updateVolume shares
 * with the delayed hide task it posts. getSurfaceView exposes the renderer as an IVideoRender for
 * attaching a video stream to the tile.
 */
package com.ralravik.lyj.chat.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.TeamAVChatItem;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.avchat.video.AVChatTextureViewRenderer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nrtc.video.render.IVideoRender;

public class TeamAVChatItemViewHolder extends TeamAVChatItemViewHolderBase {
    private ImageView avatarImage; // 头像
    private ImageView loadingImage;
    private ImageView jinmaiBtn;
    private AVChatTextureViewRenderer surfaceView;
    private TextView nickNameText; // 昵称
    private TextView stateText; // 状态
    /**
     * Must hold an AnimationDrawable, because updateVolume casts its drawable to start and stop
     * the speaking animation.
     */
    private ImageView volumeLayout;
    /**
     * Holds the latest speaking state; the delayed hide task reads it, so speech that resumes
     * within the delay keeps the indicator shown.
     */
    private boolean isSpeak = false;

    public TeamAVChatItemViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflate(BaseViewHolder viewHolder) {
        avatarImage = viewHolder.getView(R.id.avatar_image);
        loadingImage = viewHolder.getView(R.id.loading_image);
        surfaceView = viewHolder.getView(R.id.surface);
        nickNameText = viewHolder.getView(R.id.nick_name_text);
        stateText = viewHolder.getView(R.id.avchat_state_text);
        volumeLayout = viewHolder.getView(R.id.volumeLayout);
        jinmaiBtn = viewHolder.getView(R.id.jinmaiBtn);
        // The click is only reported to DSAgent; no other action is bound here.
        jinmaiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
            }
        });
    }

    @Override
    protected void refresh(TeamAVChatItem item) {
        loadAvatar(item);
        // 音视频状态view
        if (item.state == 0) {
            loadingImage.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.INVISIBLE);
            stateText.setVisibility(View.GONE);
        } else if (item.state == 1) {
            loadingImage.setVisibility(View.GONE);
            surfaceView.setVisibility(item.videoLive ? View.VISIBLE : View.INVISIBLE);
            stateText.setVisibility(View.GONE);
        } else if (item.state == 2 || item.state == 3) {
            loadingImage.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
            stateText.setVisibility(View.VISIBLE);

            // State 3 shows "已挂断" (hung up) and state 2 shows "未接听" (not answered).
            stateText.setText(item.state == 3 ? "已挂断" : "未接听");
        }

        // 禁麦按钮
            if (item.microphone){
                jinmaiBtn.setVisibility(View.GONE);
            } else {
                jinmaiBtn.setVisibility(View.VISIBLE);
            }

        updateVolume(item.volume);
    }

    private void loadAvatar(TeamAVChatItem item) {
        // userType 0, and any type other than 3 and 4, falls back to the account's title name when
        // nickName is empty; types 3 and 4 always use a fixed drawable and the nickname as given.
        if (item.userType == 0) {
            if (!TextUtils.isEmpty(item.nickName)) {
                // These two fixed nicknames get local drawables instead of an image loaded from
                // item.userHead.
                if ("尊敬的业主".equals(item.nickName)) {
                    avatarImage.setImageResource(R.drawable.yezhu_bg);
                } else if ("尊敬的客户".equals(item.nickName)) {
                    avatarImage.setImageResource(R.drawable.kehu_bg);
                } else {
                    PictureDisplayerUtil.display(HouseUtil.getSmallUserHeadImage(item.userHead), avatarImage);
                }
                nickNameText.setText(item.nickName);
            } else {
                String showName = UserInfoHelper.getUserTitleName(item.account, SessionTypeEnum.P2P);
                nickNameText.setText(showName);
                PictureDisplayerUtil.display(HouseUtil.getSmallUserHeadImage(item.userHead), avatarImage);
            }
        } else if (item.userType == 3) {
            avatarImage.setImageResource(R.drawable.kehu_bg);
            nickNameText.setText(item.nickName);
        } else if (item.userType == 4) {
            avatarImage.setImageResource(R.drawable.yezhu_bg);
            nickNameText.setText(item.nickName);
        } else {
            if (!TextUtils.isEmpty(item.nickName)) {
                nickNameText.setText(item.nickName);
            } else {
                String showName = UserInfoHelper.getUserTitleName(item.account, SessionTypeEnum.P2P);
                nickNameText.setText(showName);
            }
            PictureDisplayerUtil.display(HouseUtil.getSmallUserHeadImage(item.userHead), avatarImage);
        }
    }

    public IVideoRender getSurfaceView() {
        return surfaceView;
    }

    /**
     * 更新麦克风音量
     * @param volume
     */
    public void updateVolume(int volume) {

        // Above 200 the tile counts as speaking; the animation starts only on the change from GONE
        // to VISIBLE, so repeated loud samples do not restart it.
        if (volume > 200) {
            Log.d("====================", volume + "");
            isSpeak = true;
            if (volumeLayout.getVisibility() == View.GONE) {
                volumeLayout.setVisibility(View.VISIBLE);
                ((AnimationDrawable) volumeLayout.getDrawable()).start();
            }
        } else {
            isSpeak = false;
            // At most one hide task is pending at a time, and quiet samples that arrive meanwhile
            // are ignored.
            if (isRunnable) {
                return;
            }
            isRunnable = true;
            // The hide runs 1500 ms later on the calling thread's Looper. For example, 250 at t=0
            // shows the indicator, 100 at t=0.2 s schedules a hide for t=1.7 s, and 300 at t=1.0 s
            // sets isSpeak, so at t=1.7 s the task only clears isRunnable and the indicator stays.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRunnable = false;
                    if (volumeLayout == null) {
                        return;
                    }
                    if (isSpeak) {
                        return;
                    } else {
                        volumeLayout.setVisibility(View.GONE);
                        ((AnimationDrawable) volumeLayout.getDrawable()).stop();
                    }

                }
            }, 1500);

        }
    }

    private boolean isRunnable = false;

    /**
     * Status 1 shows the button, and any other value hides it.
     */
    public void updateVolumeStatus(int status) {
        if (status == 1) {
            jinmaiBtn.setVisibility(View.VISIBLE);
        } else {
            jinmaiBtn.setVisibility(View.GONE);
        }
    }
}
