/*
 * Shows a house-listing chat message as a card and handles taps on it. The overrides supply the
 * layout, look up its views once, and fill them from the OAHouseAttachment on the shared message
 * field. Binding sets the image, title, optional description and a price chosen by a fixed
 * priority. It shows the VR entry only outside one fixed session ID and only for VR paths that
 * contain a particular host. Tapping the card posts an OAHouseMsgEvent on the default EventBus and
 * then logs a statistics event, while tapping the VR area opens IMVrDaiKanActivity.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.entity.OAHouseMsgEntity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.event.OAHouseMsgEvent;
import com.ralravik.lyj.chat.session.extension.OAHouseAttachment;
import com.ralravik.lyj.chat.ui.activity.IMVrDaiKanActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderOAHouse extends MsgViewHolderBase {

    /**
     * Root of the card. bindContentView sets it VISIBLE only when the attachment carries house
     * data, and otherwise leaves its visibility alone.
     */
    private RelativeLayout mrlHouseCommon;

    //房源消息
    private ConstraintLayout mLyPic;
    private ImageView mIvPic;
    /**
     * Badge over the picture. It is always shown or hidden together with lyVrdaikan, under the
     * same rule.
     */
    private ImageView mIvPicType;
    private MidBlackTextView mTvTitle;
    private TextView mTvInfo;
    private TextView mTvPrice;
    private View lyVrdaikan;

    public MsgViewHolderOAHouse(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_nim_message_item_house;
    }

    @Override
    protected void inflateContentView() {
        mrlHouseCommon = (RelativeLayout) findViewById(R.id.rl_house_common);
        mLyPic = (ConstraintLayout) findViewById(R.id.ly_pic);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mIvPicType = (ImageView) findViewById(R.id.iv_pic_type);
        mTvTitle = (MidBlackTextView) findViewById(R.id.tv_title);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        lyVrdaikan = findViewById(R.id.ly_vrdaikan);

    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        OAHouseMsgEvent event = new OAHouseMsgEvent();
        OAHouseAttachment attachment = (OAHouseAttachment) message.getAttachment();
        event.mHouseMsgEntity = attachment.getHouseMsg();
        // The event is posted before the statistics block, so an exception there, such as a null
        // other, cannot stop subscribers from getting the event; the catch below swallows it.
        EventBus.getDefault().post(event);
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("fhId", event.mHouseMsgEntity.other.houseId);
            params.put("messageId", message.getUuid());
            // The server ID is turned into a string by concatenation so it fits the
            // String-to-String map.
            params.put("serverID", message.getServerId() + "");
            params.put("rsType", event.mHouseMsgEntity.other.rsType);
            params.put("isLeRecommend", event.mHouseMsgEntity.other.isLeRecommend);
            params.put("userId", event.mHouseMsgEntity.userId);
            params.put("workerNo", message.getFromAccount());
            StatisticUtil.onSpecialEvent("A84625920", params);
        } catch (Exception e) {

        }

    }

    @Override
    protected void bindContentView() {
        OAHouseAttachment attachment = (OAHouseAttachment) message.getAttachment();
        final OAHouseMsgEntity houseMsgEntity = attachment.getHouseMsg();
        if (houseMsgEntity != null) {

            // The listener is set again on every bind and captures this bind's entity, so a
            // recycled row opens the house it now shows. The empty string, 0L and 1 are passed as
            // they stand.
            lyVrdaikan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    IMVrDaiKanActivity.startActivity(context, "", message.getSessionId(),
                            houseMsgEntity.other.houseId, 0L, 1,
                            houseMsgEntity.other.vrPath, houseMsgEntity.title);
                }
            });
            mrlHouseCommon.setVisibility(View.VISIBLE);
            loadHouseImage(mIvPic, houseMsgEntity.image);
            mTvTitle.setText(houseMsgEntity.title);

            // A null or empty description hides the line (GONE) rather than leaving a blank row.
            if (!TextUtils.isEmpty(houseMsgEntity.content)) {
                mTvInfo.setVisibility(View.VISIBLE);
                mTvInfo.setText(houseMsgEntity.content);
            } else {
                mTvInfo.setVisibility(View.GONE);
            }
            mTvPrice.setVisibility(View.VISIBLE);
            // Price priority is rent text, then sale text, then a fixed fallback. For example, an
            // empty contentRent with contentSell "300万" shows "300万".
            if (!TextUtils.isEmpty(houseMsgEntity.contentRent)) {
                mTvPrice.setText(houseMsgEntity.contentRent);
            } else if (!TextUtils.isEmpty(houseMsgEntity.contentSell)) {
                mTvPrice.setText(houseMsgEntity.contentSell);
            } else {
                mTvPrice.setText("暂无价格");
            }
            // In this one fixed session, the VR entry and badge are always hidden, whatever the VR
            // path holds.
            if (message.getSessionId().equals("service000001")) {
                lyVrdaikan.setVisibility(View.GONE);
                mIvPicType.setVisibility(View.GONE);

            } else {
                // Both VR views need a non-null other and a non-empty vrPath containing the host
                // substring. Every branch sets both views, so a recycled row never keeps a stale
                // state.
                if (houseMsgEntity.other != null && !TextUtils.isEmpty(houseMsgEntity.other.vrPath)
                        && houseMsgEntity.other.vrPath.contains("beyond.3dnest.cn")) {
                    lyVrdaikan.setVisibility(View.VISIBLE);
                    mIvPicType.setVisibility(View.VISIBLE);
                } else {
                    lyVrdaikan.setVisibility(View.GONE);
                    mIvPicType.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * A null path becomes "". The default drawable is passed for both slots, and the other numeric
     * and boolean arguments go to PictureDisplayerUtil unchanged.
     */
    private void loadHouseImage(ImageView iv, String path) {
        PictureDisplayerUtil.displayCirclePic(path == null ? "" : path, iv, R.mipmap.chat_house_default,
                R.mipmap.chat_house_default, 13, false, false, true, true);
    }

    /**
     * Both bubble sides use the house-card selectors, the same ones the two Zfk holders return.
     */
    @Override
    protected int leftBackground() {
        return R.drawable.chat_message_house_left_selector;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.chat_message_house_right_selector;
    }

}
