/*
 * Shows a house-share chat message as one of two cards, a custom card or a common card, inside a
 * NIM message bubble. inflateContentView looks up the views of both cards. bindContentView reads
 * the HouseMsgEntity from the HouseAttachment and parses its houseType into the shared field. It
 * then picks a card and fills its text using formantDot and formatInfo, and wires click listeners
 * that report statistics and either post EventBus events or open IMVrDaiKanActivity. The holder is
 * reused across messages, so each bind sets visibility, text and listeners again. A tap on the
 * whole item posts a HouseMsgEvent.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.event.HouseMsgEvent;
import com.ralravik.lyj.chat.event.IMMessageEvent;
import com.ralravik.lyj.chat.session.extension.HouseAttachment;
import com.ralravik.lyj.chat.ui.activity.IMVrDaiKanActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 房源分享
 */
public class MsgViewHolderHouse extends MsgViewHolderBase {

    /** 按钮 **/
    private View lyVrdaikan;
    /** 默认房源 **/
    private ConstraintLayout mLyPic;
    private ImageView mIvPic;
    private ImageView mIvPicType;
    private MidBlackTextView mTvTitle;
    private TextView mTvInfo;
    private TextView mTvPrice;
    /**
     * Root of the common card, used by types 3 and 4 and by types 1 and 2 when houseMessageType is
     * not "1"; bindContentView shows at most one of it and mrlHouseZdy.
     */
    private RelativeLayout mrlHouseCommon;
    /** 自定义房源 **/
    //自定义房源的房源卡片
    private LinearLayout mrlHouseZdy;
    /**
     * Views of the custom card; mIvZdypricecardz is shown for type 2 and hidden for type 1.
     */
    private ImageView mIvZdypic;
    private TextView IvZdytype;
    private TextView mIvZdytitle;
    private TextView mIvZdyhousedes;
    private TextView mIvZdypricecards;
    private TextView mIvZdypricecardz;
    private TextView mIvZdyzyfa;
    /**
     * Parsed houseType of the message bound last; it is rewritten at the start of every bind and
     * read again in the type 3/4 branch to choose the price prefix.
     */
    private int houseType = 0;

    /**
     * Hands the adapter to MsgViewHolderBase unchanged.
     */
    public MsgViewHolderHouse(BaseMultiItemFetchLoadAdapter adapter){
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        // The one layout holds both cards, and inflateContentView looks up their views by id.
        return R.layout.chat_nim_message_item_house;
    }

    @Override
    protected void inflateContentView() {
        // The views of both cards are looked up once here, so bindContentView can fill whichever
        // card it shows without looking them up again.
        mrlHouseCommon = (RelativeLayout) findViewById(R.id.rl_house_common);
        mLyPic = (ConstraintLayout) findViewById(R.id.ly_pic);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mIvPicType = (ImageView) findViewById(R.id.iv_pic_type);
        mTvTitle = (MidBlackTextView) findViewById(R.id.tv_title);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        lyVrdaikan = findViewById(R.id.ly_vrdaikan);

        // Custom card views start here; IvZdytype is a TextView holding the tag text, not an
        // image.
        mrlHouseZdy = (LinearLayout) findViewById(R.id.rl_house_zidingyi);
        mIvZdypic = (ImageView) findViewById(R.id.iv_house_card);
        IvZdytype = (TextView) findViewById(R.id.tv_house_type_card);
        mIvZdytitle = (TextView) findViewById(R.id.titlecard);
        mIvZdyhousedes = (TextView) findViewById(R.id.housedescard);
        mIvZdypricecards = (TextView) findViewById(R.id.pricecards);
        mIvZdypricecardz = (TextView) findViewById(R.id.pricecardz);
        mIvZdyzyfa = (TextView) findViewById(R.id.tv_zyfa_card);
    }

    @Override
    protected void onItemClick() {
        // After the base handling, posts a HouseMsgEvent to the default EventBus carrying the
        // entity exactly as getHouseMsg returns it, with no null check here.
        super.onItemClick();
        HouseMsgEvent event = new HouseMsgEvent();
        event.mHouseMsgEntity = ((HouseAttachment)message.getAttachment()).getHouseMsg();
        EventBus.getDefault().post(event);
    }

    @Override
    protected void bindContentView() {
        // Assumes the attachment is a HouseAttachment; any other type throws ClassCastException. A
        // null entity hides both cards and returns.
        final HouseMsgEntity houseMsgEntity = ((HouseAttachment)message.getAttachment()).getHouseMsg();
        if (houseMsgEntity == null) {
            mrlHouseZdy.setVisibility(View.GONE);
            mrlHouseCommon.setVisibility(View.GONE);
            return;
        }
        // A null or non-numeric houseType throws NumberFormatException and sets the field to 0.
        // Only 1, 2, 3 and 4 match a case below. Any other value hides both cards.
        try {
            // For example, houseType "3" parses to 3 and reaches the shared type 3/4 branch.
            houseType = Integer.parseInt(houseMsgEntity.houseType);
        } catch (NumberFormatException e) {
            houseType = 0;
        }

        // Set on every bind, before the switch and for every card, so that a recycled holder
        // captures this message's entity; each branch below decides whether the button is visible.
        // It opens IMVrDaiKanActivity with this session id and the entity's houseId, vrPath and
        // title.
        lyVrdaikan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                IMVrDaiKanActivity.startActivity(context, "", message.getSessionId(), houseMsgEntity.houseId, 0L, 1, houseMsgEntity.vrPath, houseMsgEntity.title);
            }
        });
        // Types 1 and 2 each split into the custom card (houseMessageType "1") and the common
        // card; types 3 and 4 share the common card with a price per ㎡.
        switch (houseType) {
            case 2:
                if (!TextUtils.isEmpty(houseMsgEntity.houseMessageType) && "1".equals(houseMsgEntity.houseMessageType)) {
                    //houseMsgEntity.houseMessageType  1 是自定义房源卡片
                    HashMap<String,String> map = new HashMap<>();
                    // Reported each time this branch binds, not once per message, with the house
                    // id and the current user id.
                    map.put("fhId", houseMsgEntity.houseId);
                    map.put("userId", UserInfoUtil.getId(context) + "");
                    StatisticUtil.onSpecialEvent("A39981824", map);

                    // Both visibilities are set because the reused holder may have shown either
                    // card for an earlier message.
                    mrlHouseZdy.setVisibility(View.VISIBLE);
                    mrlHouseCommon.setVisibility(View.GONE);
                    //图片
                    loadHouseImage(mIvZdypic, houseMsgEntity.houseImage);
                    // The tag depends on source: 0, 2 and 3 get fixed texts on the type_1
                    // background, and 1 shows a match percent on the type_2 background. Any other
                    // source leaves the tag's text and background as they were.
                    if (houseMsgEntity.source == 0) {
                        IvZdytype.setText("常浏览");
                        IvZdytype.setBackgroundResource(R.drawable.chat_bg_shake_first_im_house_type_1);
                    } else if (houseMsgEntity.source == 1) {
                        // suitability is scaled by 100 and truncated, so 0.876 shows "87%匹配".
                        IvZdytype.setText((int)(houseMsgEntity.suitability*100) + "%匹配");
                        IvZdytype.setBackgroundResource(R.drawable.chat_bg_shake_first_im_house_type_2);
                    } else if (houseMsgEntity.source == 2) {
                        IvZdytype.setText("猜你喜欢");
                        IvZdytype.setBackgroundResource(R.drawable.chat_bg_shake_first_im_house_type_1);
                    } else if (houseMsgEntity.source == 3) {
                        IvZdytype.setText("星级推荐");
                        IvZdytype.setBackgroundResource(R.drawable.chat_bg_shake_first_im_house_type_1);
                    }
                    //标题
                    mIvZdytitle.setText(houseMsgEntity.title);
                    //构造户型等参数
                    StringBuilder stringBuilder = new StringBuilder()
                            .append(houseMsgEntity.room)
                            .append("房")
                            .append(houseMsgEntity.hall)
                            .append("厅  ")
                            .append(TextUtils.isEmpty(houseMsgEntity.areaName) ? "" : houseMsgEntity.areaName)
                            .append("  ")
                            .append(TextUtils.isEmpty(houseMsgEntity.comName) ? "" : houseMsgEntity.comName);
                    // For example, room "3", hall "2" and empty areaName and comName give "3房2厅"
                    // followed by the blank separators; a null room or hall is appended as the
                    // text "null".
                    mIvZdyhousedes.setText(stringBuilder.toString());

                    try {
                        // A zero price shows the no-price text. A null or unparsable price is
                        // caught and shows the same text. Type 2 prices are in 万.
                        Double aDouble = Double.valueOf(houseMsgEntity.price);
                        if (aDouble == 0) {
                            mIvZdypricecards.setText("暂无价格");
                        }else {
                            // For example, price "350.75" goes through formantDot to "350", so
                            // showOffer 1 gives "参考价:350万" and any other value gives "350万".
                            if (houseMsgEntity.showOffer == 1) {
                                mIvZdypricecards.setText(String.format("参考价:%s", formantDot(aDouble)) + "万");
                            } else {
                                mIvZdypricecards.setText(String.format("%s", formantDot(aDouble)) + "万");
                            }

                        }
                    } catch (Exception e) {
                        mIvZdypricecards.setText("暂无价格");
                    }

                    // unitPrice goes through formatInfo, so 15000.0 shows "15000元/m²" and 15000.5
                    // shows "15000.50元/m²".
                    mIvZdypricecardz.setText(formatInfo(houseMsgEntity.unitPrice) + "元/m²");
                    // Type 2 shows both price lines. Type 1 hides the second, so both must be made
                    // visible again on each bind.
                    mIvZdypricecards.setVisibility(View.VISIBLE);
                    mIvZdypricecardz.setVisibility(View.VISIBLE);
                    // Set again on each bind. A tap reports the click, then builds a fixed-text
                    // message for this same session and session type and posts it as an
                    // IMMessageEvent with flag 1 for its EventBus subscribers to handle.
                    mIvZdyzyfa.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DSAgent.onClickView(view);
                            HashMap<String,String> map = new HashMap<>();
                            map.put("fhId", houseMsgEntity.houseId);
                            map.put("userId", UserInfoUtil.getId(context) + "");
                            StatisticUtil.onSpecialEvent("A48603392", map);

                            // The local variable named message hides the holder's field, so the
                            // session id and type are read through MsgViewHolderHouse.this.
                            IMMessage message = MessageBuilder.createTextMessage(MsgViewHolderHouse.this.message.getSessionId(), MsgViewHolderHouse.this.message.getSessionType(), "请问楼盘底价多少");
                            IMMessageEvent event = new IMMessageEvent(message, 1);
                            EventBus.getDefault().post(event);
                        }
                    });
                }else {
                    // Common card for type 2 when houseMessageType is not "1".
                    mrlHouseZdy.setVisibility(View.GONE);
                    mrlHouseCommon.setVisibility(View.VISIBLE);
                    // Session "service000001" hides the VR button. Elsewhere the button shows only
                    // when vrPath contains "beyond.3dnest.cn". Every branch sets the visibility
                    // because the holder is reused.
                    if (message.getSessionId().equals("service000001")) {
                        lyVrdaikan.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(houseMsgEntity.vrPath) && houseMsgEntity.vrPath.contains("beyond.3dnest.cn")) {
                        lyVrdaikan.setVisibility(View.VISIBLE);
                    } else {
                        lyVrdaikan.setVisibility(View.GONE);
                    }
                    // loadHouseImage turns a null image into "".
                    loadHouseImage(mIvPic, houseMsgEntity.houseImage);
                    // The VR marker on the picture follows isVr alone, independent of the VR
                    // button above.
                    mIvPicType.setVisibility(houseMsgEntity.isVr ? View.VISIBLE : View.GONE);
                    mTvTitle.setText(houseMsgEntity.title);

                    StringBuilder sbInfo = new StringBuilder();
                    // A room or hall of "0" or empty counts as missing and is left out, so room
                    // "2", hall "0" gives "2室".
                    boolean hasRoom = !TextUtils.isEmpty(houseMsgEntity.room) && !"0".equalsIgnoreCase(houseMsgEntity.room);
                    boolean hasHall = !TextUtils.isEmpty(houseMsgEntity.hall) && !"0".equalsIgnoreCase(houseMsgEntity.hall);
                    if (hasRoom) {
                        sbInfo.append(String.format("%s室", houseMsgEntity.room));
                    }
                    if (hasHall) {
                        sbInfo.append(String.format("%s厅", houseMsgEntity.hall));
                    }
                    // For example, area "89.6" goes through formantDot to "89" and appends "
                    // 89m²", so room "2", hall "1" and forward text X give "2室1厅 89m² X". An
                    // unparsable area is skipped and the rest of the line is kept.
                    if(!TextUtils.isEmpty(houseMsgEntity.area)){
                        try{
                            double farea = Float.parseFloat(houseMsgEntity.area);
                            sbInfo.append(String.format(" %sm²", formantDot(farea)));
                        }catch (Exception e){

                        }
                    }
                    if (!TextUtils.isEmpty(houseMsgEntity.forward)) {
                        sbInfo.append(" ").append(houseMsgEntity.forward);
                    }
                    mTvInfo.setText(sbInfo.toString());

                    try {
                        double price = Double.parseDouble(houseMsgEntity.price);
                        if(price == 0){
                            mTvPrice.setText("暂无价格");
                        }else{
                            if(houseMsgEntity.showOffer == 1){
                                // A non-empty zjReferenceWord replaces the 参考价 prefix, so word W
                                // and price 420 give "W:420万".
                                String zjReferenceWord = houseMsgEntity.zjReferenceWord;
                                if (!TextUtils.isEmpty(zjReferenceWord)) {
                                    mTvPrice.setText(String.format("%s:%s万", zjReferenceWord, formantDot(price)));
                                } else {
                                    mTvPrice.setText(String.format("参考价:%s万", formantDot(price)));
                                }
                            }else {
                                mTvPrice.setText(String.format("%s万", formantDot(price)));
                            }

                        }
                    } catch (Exception e) {
                        mTvPrice.setText("暂无价格");
                    }
                    // 带有经纪人的房源上报统计
                    if(!TextUtils.isEmpty(houseMsgEntity.workerId)){
                        // Reported only for entities that have a workerId, on each bind of this
                        // branch.
                        HashMap<String,String> map = new HashMap<>();
                        map.put("fhId", houseMsgEntity.houseId);
                        map.put("userId", UserInfoUtil.getId(context) + "");
                        StatisticUtil.onSpecialEvent("A74046464", map);
                    }
                }
                break;
            // Type 1 follows the same structure as type 2 but shows monthly prices.
            case 1:
                if (!TextUtils.isEmpty(houseMsgEntity.houseMessageType) && "1".equals(houseMsgEntity.houseMessageType)) {
                    //houseMsgEntity.houseMessageType  1 是自定义房源卡片
                    HashMap<String,String> map = new HashMap<>();
                    map.put("fhId", houseMsgEntity.houseId);
                    map.put("userId", UserInfoUtil.getId(context) + "");
                    StatisticUtil.onSpecialEvent("A39981824", map);

                    mrlHouseZdy.setVisibility(View.VISIBLE);
                    mrlHouseCommon.setVisibility(View.GONE);
                    //图片
                    loadHouseImage(mIvZdypic, houseMsgEntity.houseImage);
                    if (houseMsgEntity.source == 0) {
                        IvZdytype.setText("常浏览");
                        IvZdytype.setBackgroundResource(R.drawable.chat_bg_shake_first_im_house_type_1);
                    } else if (houseMsgEntity.source == 1) {
                        IvZdytype.setText((int)(houseMsgEntity.suitability*100) + "%匹配");
                        IvZdytype.setBackgroundResource(R.drawable.chat_bg_shake_first_im_house_type_2);
                    } else if (houseMsgEntity.source == 2) {
                        IvZdytype.setText("猜你喜欢");
                        IvZdytype.setBackgroundResource(R.drawable.chat_bg_shake_first_im_house_type_1);
                    } else if (houseMsgEntity.source == 3) {
                        IvZdytype.setText("星级推荐");
                        IvZdytype.setBackgroundResource(R.drawable.chat_bg_shake_first_im_house_type_1);
                    }
                    //标题
                    mIvZdytitle.setText(houseMsgEntity.title);
                    //构造户型等参数
                    StringBuilder stringBuilder = new StringBuilder()
                            .append(houseMsgEntity.room)
                            .append("房")
                            .append(houseMsgEntity.hall)
                            .append("厅  ")
                            .append(TextUtils.isEmpty(houseMsgEntity.areaName) ? "" : houseMsgEntity.areaName)
                            .append("  ")
                            .append(TextUtils.isEmpty(houseMsgEntity.comName) ? "" : houseMsgEntity.comName);
                    mIvZdyhousedes.setText(stringBuilder.toString());

                    try {
                        // Type 1 custom prices show "元/月"; zero shows "暂无". A parse failure
                        // shows the same text.
                        Double aDouble = Double.valueOf(houseMsgEntity.price);
                        if (aDouble == 0.0) {
                            mIvZdypricecards.setText("暂无");
                        } else {
                            // For example, 4500.5 goes through formantDot to "4500" and shows
                            // "4500元/月"; showOffer is not consulted for type 1.
                            mIvZdypricecards.setText(String.format("%s", formantDot(aDouble)) + "元/月");
                        }
                    } catch (Exception e) {
                        mIvZdypricecards.setText("暂无");
                    }

                    // Type 1 uses only the first price line; the second, shown by type 2, is
                    // hidden.
                    mIvZdypricecards.setVisibility(View.VISIBLE);
                    mIvZdypricecardz.setVisibility(View.GONE);

                    // Same tap behaviour as on the type 2 custom card: the same statistic and the
                    // same fixed question text are posted for this session.
                    mIvZdyzyfa.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DSAgent.onClickView(view);
                            HashMap<String,String> map = new HashMap<>();
                            map.put("fhId", houseMsgEntity.houseId);
                            map.put("userId", UserInfoUtil.getId(context) + "");
                            StatisticUtil.onSpecialEvent("A48603392", map);

                            IMMessage message = MessageBuilder.createTextMessage(MsgViewHolderHouse.this.message.getSessionId(), MsgViewHolderHouse.this.message.getSessionType(), "请问楼盘底价多少");
                            IMMessageEvent event = new IMMessageEvent(message, 1);
                            EventBus.getDefault().post(event);
                        }
                    });
                }else {
                    // Common card for type 1; VR button, image and VR marker rules match type 2.
                    mrlHouseZdy.setVisibility(View.GONE);
                    mrlHouseCommon.setVisibility(View.VISIBLE);
                    if (message.getSessionId().equals("service000001")) {
                        lyVrdaikan.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(houseMsgEntity.vrPath) && houseMsgEntity.vrPath.contains("beyond.3dnest.cn")) {
                        lyVrdaikan.setVisibility(View.VISIBLE);
                    } else {
                        lyVrdaikan.setVisibility(View.GONE);
                    }
                    loadHouseImage(mIvPic, houseMsgEntity.houseImage);
                    mIvPicType.setVisibility(houseMsgEntity.isVr ? View.VISIBLE : View.GONE);
                    mTvTitle.setText(houseMsgEntity.title);

                    StringBuilder sbInfo = new StringBuilder();
                    // Same room and hall rules as type 2: "0" or empty is left out of the line.
                    boolean hasRoom = !TextUtils.isEmpty(houseMsgEntity.room) && !"0".equalsIgnoreCase(houseMsgEntity.room);
                    boolean hasHall = !TextUtils.isEmpty(houseMsgEntity.hall) && !"0".equalsIgnoreCase(houseMsgEntity.hall);
                    if (hasRoom) {
                        sbInfo.append(String.format("%s室", houseMsgEntity.room));
                    }
                    if (hasHall) {
                        sbInfo.append(String.format("%s厅", houseMsgEntity.hall));
                    }
                    if(!TextUtils.isEmpty(houseMsgEntity.area)){
                        try{
                            double farea = Float.parseFloat(houseMsgEntity.area);
                            sbInfo.append(String.format(" %sm²", formantDot(farea)));
                        }catch (Exception e){

                        }
                    }
                    if (!TextUtils.isEmpty(houseMsgEntity.forward)) {
                        sbInfo.append(" ").append(houseMsgEntity.forward);
                    }
                    mTvInfo.setText(sbInfo.toString());

                    // The type 1 common price has no showOffer prefix. Zero or an unparsable value
                    // shows 暂无租价, and 3000 shows "3000元/月".
                    try {
                        double price = Double.parseDouble(houseMsgEntity.price);
                        if(price == 0){
                            mTvPrice.setText("暂无租价");
                        }else{
                            mTvPrice.setText(String.format("%s元/月", formantDot(price)));
                        }
                    } catch (Exception e) {
                        mTvPrice.setText("暂无租价");
                    }
                }
                break;
            // Types 3 and 4 always use the common card and ignore houseMessageType.
            case 3:
            case 4:
                mrlHouseZdy.setVisibility(View.GONE);
                mrlHouseCommon.setVisibility(View.VISIBLE);
                if (message.getSessionId().equals("service000001")) {
                    lyVrdaikan.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(houseMsgEntity.vrPath) && houseMsgEntity.vrPath.contains("beyond.3dnest.cn")) {
                    lyVrdaikan.setVisibility(View.VISIBLE);
                } else {
                    lyVrdaikan.setVisibility(View.GONE);
                }
                loadHouseImage(mIvPic, houseMsgEntity.houseImage);
                mIvPicType.setVisibility(houseMsgEntity.isVr ? View.VISIBLE : View.GONE);
                mTvTitle.setText(houseMsgEntity.title);
                // This is plain string concatenation, so a null areaName or placeName shows as
                // "null", as in "A-null".
                mTvInfo.setText(houseMsgEntity.areaName + "-" + houseMsgEntity.placeName);
                try {
                    double price = Double.parseDouble(houseMsgEntity.price);
                    if(price == 0){
                        mTvPrice.setText("暂无价格");
                    }else if (houseType == 3 && houseMsgEntity.showOffer == 1) {
                        String msgEntityDjReferenceWord = houseMsgEntity.djReferenceWord;
                        if (!TextUtils.isEmpty(msgEntityDjReferenceWord)) {
                            mTvPrice.setText(String.format("%s:%s元/㎡", msgEntityDjReferenceWord, formantDot(price)));
                        } else {
                            mTvPrice.setText(String.format("参考价:%s元/㎡", formantDot(price)));
                        }
                    } else {
                        mTvPrice.setText(String.format("%s元/㎡", formantDot(price)));
                    }
                } catch (Exception e) {
                    mTvPrice.setText("暂无价格");
                }
                break;
            // Unknown types, including the 0 set by a failed parse, hide both cards; the VR
            // listener set above stays attached.
            default:
                mrlHouseZdy.setVisibility(View.GONE);
                mrlHouseCommon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Whole values print without decimals and all others with two, so 15000.0 gives "15000" and
     * 12.5 gives "12.50". Unlike formantDot, String.format here uses the default locale's decimal
     * separator.
     */
    public static String formatInfo(double value) {
        double v = value % 1;
        String strInfo;
        if (v == 0) {
            strInfo = "" + (int) value;
        } else if ( v == 0) {
            strInfo = String.format("%.1f", value);
        } else {
            strInfo = String.format("%.2f", value);
        }
        return strInfo;
    }

    /**
     * A null URL is turned into "" before the call; the other arguments are fixed, so both cards
     * load their images the same way.
     */
    private void loadHouseImage(ImageView imageView, String houeseImage) {
        PictureDisplayerUtil.displayCirclePic(houeseImage == null ? "" : houeseImage, imageView, R.mipmap.chat_house_default, R.mipmap.chat_house_default, 13, false, false, true, true);
    }

    /**
     * Rounds to two decimals with US symbols, so the separator is always ".". It then strips
     * trailing zeros and a trailing dot, and cuts off any fraction still left, so the result is
     * the whole part after rounding. For example, 350.75 gives "350.75" and then "350", 85.0 gives
     * "85.00" and then "85", and 0.999 gives "1.00" and then "1".
     */
    public static String formantDot(double value) {
        if (value == 0) {
            return "0";
        }
        DecimalFormat decimalFormat;
        String strValue;
        // Values below 1, negatives included, need the "0" integer digit. With ".00" alone, 0.5
        // would format as ".50", indexOf(".") would be 0, and the stripping below would be
        // skipped.
        if (value < 1) {
            decimalFormat = new DecimalFormat("0" + ".00", DecimalFormatSymbols.getInstance(Locale.US));
        }else{
            decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        }
        strValue =  decimalFormat.format(value);
        // With the patterns above, a dot follows at least one digit for any finite non-zero value,
        // so this branch runs for all of them.
        if (strValue.indexOf(".") > 0) {
            // The reluctant "0+?" anchored at the end still removes the whole trailing run of
            // zeros: "120.50" becomes "120.5", and "100.00" becomes "100.", whose dot the next
            // line drops.
            strValue = strValue.replaceAll("0+?$", "");
            strValue = strValue.replaceAll("[.]$", "");
            if (strValue.indexOf(".") > 0) {
                // Drops the fraction that remains after stripping, so "120.5" ends as "120".
                strValue = strValue.substring(0, strValue.indexOf("."));
            }
        }
        return strValue;
    }

    @Override
    protected int rightBackground() {
        // Selector drawable for the right-side bubble of this message type.
        return R.drawable.chat_message_house_right_selector;
    }

    @Override
    protected int leftBackground() {
        // Selector drawable for the left-side bubble of this message type.
        return R.drawable.chat_message_house_left_selector;
    }
}
