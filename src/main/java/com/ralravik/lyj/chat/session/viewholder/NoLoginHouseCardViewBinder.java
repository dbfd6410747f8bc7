/*
 * Binds a house card into the chat list for a user who is not logged in. The card shows the user's
 * own avatar, a current-time stamp and a login prompt. Card fields are filled only for houseType
 * "2": photo, VR badge, title, a layout/area/orientation line and a formatted price. Tapping the
 * card or the prompt calls the login listener given to the constructor.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

public class NoLoginHouseCardViewBinder extends ItemViewBinder<HouseMsgEntity, NoLoginHouseCardViewBinder.ViewHolder> {

    /**
     * Lets the host decide how to start login when the card or the prompt is tapped.
     */
    public interface OnLoginBtnClickListener {
        void toLogin(View view);
    }

    private OnLoginBtnClickListener mOnLoginBtnClickListener;
    private Context mContext;

    public NoLoginHouseCardViewBinder(OnLoginBtnClickListener mOnLoginBtnClickListener, Context context) {
        this.mOnLoginBtnClickListener = mOnLoginBtnClickListener;
        this.mContext = context;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.chat_consult_nologin_housecard;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View inflate) {
        return new ViewHolder(inflate);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder holder, HouseMsgEntity itemData, int position) {
        // The shown time is taken at bind time, not from the item.
        String time = TimeUtil.getTimeShowString(System.currentTimeMillis(), false);
        holder.messageItemTime.setText(time);
        holder.messageItemTime.setVisibility(View.VISIBLE);
        // The card sits on the user's side of the chat, so the user's own avatar is loaded into
        // the right portrait.
        holder.messageItemPortraitRight.loadSelfAvatar();

        // Only houseType "2" fills the card; for any other type the card views keep whatever the
        // layout or an earlier bind left in them.
        if(itemData.houseType.equals("2")){
            // The trailing arguments shape the image's corners; chat_house_default is used while
            // loading and on failure.
            PictureDisplayerUtil.displayCirclePic(itemData.houseImage, holder.mIvPic, R.mipmap.chat_house_default,
                    R.mipmap.chat_house_default, 13, false, false, true, true);
            holder.mIvPicType.setVisibility(itemData.isVr ? View.VISIBLE : View.GONE);

            holder.mTvTitle.setText(itemData.title);

            //户型
            boolean roomEmpty = TextUtils.isEmpty(itemData.room) || "0".equalsIgnoreCase(itemData.room) ? true : false;
            boolean hallEmpty = TextUtils.isEmpty(itemData.hall) || "0".equalsIgnoreCase(itemData.hall) ? true : false;

            // The layout part writes room and hall each only when that value is non-empty and not
            // "0". For example, room "3" and hall "2" give "3室2厅".
            StringBuilder houseInfo = new StringBuilder();
            // For example room "2", hall "0", no area and forward "南" give "2室 南": the hall is
            // skipped and the direction follows a space.
            if(!roomEmpty){
                houseInfo.append(String.format("%s室", itemData.room));
            }
            if(!hallEmpty){
                houseInfo.append(String.format("%s厅", itemData.hall));
            }
            //面积
            if(!TextUtils.isEmpty(itemData.area)){
                // An area that does not parse as a float is left out of the line silently, and the
                // rest of the line is still shown.
                try{
                    houseInfo.append(String.format(" %sm²", HouseUtil.formantDot(Float.parseFloat(itemData.area))));
                }catch (Exception exception){
                }
            }
            //方向
            if(!TextUtils.isEmpty(itemData.forward)) {
                houseInfo.append(" ");
                houseInfo.append(itemData.forward);
            }
            holder.mTvInfo.setText(houseInfo.toString());

            // A price that cannot be parsed lands in the catch below and shows the same no-price
            // text as a price of 0.
            double price = 0;
            try {
                price = Double.parseDouble(itemData.price);
                if(price == 0){
                    holder.mTvPrice.setText("暂无价格");
                }else {
                    // showOffer 1 marks a reference price. It is prefixed with zjReferenceWord
                    // when present, else with a default reference label. Any other value shows the
                    // bare amount in 万.
                    if(itemData.showOffer == 1){
                        String zjReferenceWord = itemData.zjReferenceWord;
                        if (!TextUtils.isEmpty(zjReferenceWord)) {
                            // For example zjReferenceWord "评估价" and a price that formats to "350"
                            // give "评估价:350万".
                            holder.mTvPrice.setText(String.format("%s:%s万", zjReferenceWord, HouseUtil.formantDot(price)));
                        } else {
                            holder.mTvPrice.setText(String.format("参考价:%s万", HouseUtil.formantDot(price)));
                        }
                    }else{
                        holder.mTvPrice.setText(String.format("%s万", HouseUtil.formantDot(price)));
                    }
                }
            } catch (Exception e) {
                holder.mTvPrice.setText("暂无价格");
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView messageItemTime;
        private HeadImageView messageItemPortraitLeft;
        private HeadImageView messageItemPortraitRight;
        private LinearLayout messageItemNameLayout;
        private TextView messageItemNickname;

        private ImageView mIvPic,mIvPicType;
        private MidBlackTextView mTvTitle;
        private TextView mTvInfo;
        private TextView mTvPrice;
        private RelativeLayout mrlHouseCommon;//整个部分
        private TextView mTvTip;

        public ViewHolder(View inflate) {
            super(inflate);
            messageItemTime = (TextView) inflate.findViewById(R.id.message_item_time);
            messageItemPortraitLeft = (HeadImageView) inflate.findViewById(R.id.message_item_portrait_left);
            messageItemPortraitRight = (HeadImageView) inflate.findViewById(R.id.message_item_portrait_right);
            messageItemNameLayout = (LinearLayout) inflate.findViewById(R.id.message_item_name_layout);
            messageItemNickname = (TextView) inflate.findViewById(R.id.message_item_nickname);

            mIvPic = (ImageView) inflate.findViewById(R.id.iv_pic);
            mIvPicType = (ImageView) inflate.findViewById(R.id.iv_pic_type);
            mTvTitle = (MidBlackTextView) inflate.findViewById(R.id.tv_title);
            mTvInfo = (TextView) inflate.findViewById(R.id.tv_info);
            mTvPrice = (TextView) inflate.findViewById(R.id.tv_price);
            mrlHouseCommon = (RelativeLayout) inflate.findViewById(R.id.rl_house_common);
            mTvTip = (TextView) inflate.findViewById(R.id.message_item_notification_label);
            // The prompt is set once per holder from HTML so that only its login word is drawn in
            // red.
            mTvTip.setText(Html.fromHtml("您当前处于未登录状态，<font color='#E03236'>登录</font>后可进行咨询"));
            // The card and the prompt both route to the login listener and do nothing beyond
            // logging the click when no listener was given.
            mrlHouseCommon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mOnLoginBtnClickListener != null) {
                        mOnLoginBtnClickListener.toLogin(v);
                    }
                }
            });
            mTvTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mOnLoginBtnClickListener != null) {
                        mOnLoginBtnClickListener.toLogin(v);
                    }
                }
            });
        }

    }
}
