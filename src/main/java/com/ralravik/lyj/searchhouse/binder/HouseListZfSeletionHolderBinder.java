/*
 * Builds a one-line summary of the saved rental search filter and shows it in a list item,
 * together with the entity's amount text and an optional dot. The filter is read once, in the
 * constructor, from the app setting keyed by "zf" plus the city number and parsed into a
 * FilterHouseEvent. On every bind, getConditions rebuilds the summary from that filter. It looks
 * up area, place, subway line and station names in the DAO session's tables, and stores the result
 * in conditions for getConditionStr. Clicks on any item root are recorded and passed to the
 * listener given through setOnItemClickListener.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.AreaRecordDao;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.db.PlaceRecordDao;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.db.SubwayRecordDao;
import com.belrario.common.db.SubwayStationRecord;
import com.belrario.common.db.SubwayStationRecordDao;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.ZfListSelectionEntity;

public class HouseListZfSeletionHolderBinder extends ItemViewBinder<ZfListSelectionEntity, RecyclerView.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private View mRootView;
    private Context context;
    private FilterHouseEvent mFilterEvent;
    /**
     * Stays "" until the first bind, then is replaced on every bind, so getConditionStr only
     * returns a summary after some item has been bound.
     */
    private String conditions = "";

    public HouseListZfSeletionHolderBinder(Context context) {
        this.context = context;
        // This is the only place mFilterEvent is assigned, so later changes to the stored setting
        // reach this binder only through a new instance.
        mFilterEvent = JSON.parseObject(AppSettingUtil.getCommonStr(context,"zf"+AppSettingUtil.getCityNo(context)),
                FilterHouseEvent.class);
    }

    @Override
    protected int getItemViewId() {
        return R.layout.layout_list_config_zf_seletion;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        RecyclerView.ViewHolder holder = new ViewHolder(itemView);
        // Overwritten each time a holder is created, so getRootView returns the root of the most
        // recently created holder.
        mRootView=((ViewHolder) holder).rootView;
        return holder;
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder holder, ZfListSelectionEntity entity, int position) {
        // Rebuilt on each bind, which runs the database name lookups in getConditions every time
        // the item is shown.
        conditions=getConditions().toString();
        ((ViewHolder) holder).tvInfo.setText(conditions);
        ((ViewHolder) holder).tvCount.setText(entity.amountStr);
        // Only type 1 changes the dot; for any other type its visibility is left as it was.
        if(entity.type==1){
            ((ViewHolder) holder).ivDot.setVisibility(View.VISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvInfo;
        private TextView tvCount;
        private ImageView ivMore;
        private View ivDot;
        private View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            ivDot =itemView.findViewById(R.id.iv_dot);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
            // The whole item root is the click target; the inner views have no listeners of their
            // own.
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click is recorded first; forwarding happens only when a listener has been set,
            // otherwise the click ends here.
            DSAgent.onClickView(v);
            if (onItemClickListener != null) {
                onItemClickListener.onViewClick(v);
            }
        }
    }

    public FilterHouseEvent getFilterHouseEvent(){
        return mFilterEvent;
    }
    public String getConditionStr(){
        return conditions;
    }
    /**
     * Maps room counts 1 to 5 through index r - 1; roomInfo values above 5 do not use this array.
     */
    private String[] roomsStr = {"一", "二", "三", "四", "五"};
    /**
     * Groups are joined with "/" and values inside a group with "，", and the last separator is
     * dropped at the end. Example: areaCode X with placeCodes "P1@P2", plus two features F1@F2,
     * gives "X·P1，P2/F1，F2". The order of the appends below fixes the display order.
     */
    private StringBuilder getConditions() {
        StringBuilder sb = new StringBuilder();
        if ("区域".equals(mFilterEvent.districtPositionName)) {//区域
            // placeCodes holds "@"-separated place codes; when it is empty, the summary falls back
            // to the area name alone.
            if (TextUtil.isValidate(mFilterEvent.placeCodes)) {//板块
                String[] placses = mFilterEvent.placeCodes.split("@");
                AreaRecordDao areaRecordDao = BaseApplication.getInstance().getDaoSession().getAreaRecordDao();
                AreaRecord areaRecord=areaRecordDao.queryBuilder().where(AreaRecordDao.Properties.Code
                        .eq(mFilterEvent.areaCode)).unique();
                int cursor = 0;
                // Runs one query per code. cursor counts only the places that were found, so the
                // first found place gets the "area·" prefix even when earlier codes matched
                // nothing.
                for (String place : placses) {
                    PlaceRecordDao placeRecordDao = BaseApplication.getInstance().getDaoSession().getPlaceRecordDao();
                    PlaceRecord placeRecord = placeRecordDao.queryBuilder().where(PlaceRecordDao.Properties.Code.eq(place)).unique();
                    // If the area record is missing, no place is appended, even for places that
                    // exist.
                    if (placeRecord != null && areaRecord != null) {
                        if (cursor > 0) {
                            sb.append(placeRecord.getName());
                            sb.append("，");
                        } else {
                            sb.append(areaRecord.getName());
                            sb.append("·");
                            sb.append(placeRecord.getName());
                            sb.append("，");
                        }
                        cursor++;
                    }
                }
                // sb starts empty in this branch, so this is true only when some place was
                // written; the trailing "，" is swapped for "/" to close the group.
                if (TextUtil.isValidate(sb.toString()))
                    sb=sb.deleteCharAt(sb.length() - 1).append("/");
            } else {
                // With no places, the area name alone is shown with "区" after it, and only when
                // the area record is found.
                if (TextUtil.isValidate(mFilterEvent.areaCode)) {//区域
                    AreaRecordDao areaRecordDao = BaseApplication.getInstance().getDaoSession().getAreaRecordDao();
                    AreaRecord areaRecord=areaRecordDao.queryBuilder().where(AreaRecordDao.Properties.Code
                            .eq(mFilterEvent.areaCode)).unique();
                    if (areaRecord != null) {
                        sb.append(areaRecord.getName());
                        sb.append("区");
                        sb.append("/");

                    }

                }
            }
        } else if ("地铁".equals(mFilterEvent.districtPositionName)) {//地铁
            if (TextUtil.isValidate(mFilterEvent.subStationIds)) {//地铁站
                // Same shape as the place branch, but stations and the line are matched by Id
                // instead of by code.
                String[] stations = mFilterEvent.subStationIds.split("@");
                SubwayRecordDao subwayRecordDao = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao();
                SubwayRecord subwayRecord = subwayRecordDao.queryBuilder().where(SubwayRecordDao.Properties.Id.eq(mFilterEvent.subWayId)).unique();
                int cursor = 0;
                for (String station : stations) {
                    SubwayStationRecordDao subwayStationRecordDao = BaseApplication.getInstance().getDaoSession().getSubwayStationRecordDao();
                    SubwayStationRecord subwayStationRecord = subwayStationRecordDao.queryBuilder().where(SubwayStationRecordDao.Properties.Id.eq(station)).unique();
                    if (subwayStationRecord != null && subwayRecord != null) {
                        if (cursor > 0) {
                            sb.append(subwayStationRecord.getName());
                            sb.append("，");
                        } else {
                            try {
                                // The "(在建中)" marker is removed from the line name only when both
                                // the line and the first station carry it; the station name keeps
                                // its marker.
                                if (subwayRecord.getName().contains("(在建中)") && subwayStationRecord.getName().contains("(在建中)")) {
                                    sb.append(subwayRecord.getName().replace("(在建中)", ""));
                                    sb.append("·");
                                    sb.append(subwayStationRecord.getName());
                                    sb.append("，");
                                } else {
                                    sb.append(subwayRecord.getName());
                                    sb.append("·");
                                    sb.append(subwayStationRecord.getName());
                                    sb.append("，");
                                }
                            } catch (Exception e) {
                            }
                        }
                        cursor++;
                    }
                }
                if (TextUtil.isValidate(sb.toString()))
                    sb=sb.deleteCharAt(sb.length() - 1).append("/");
            } else {
                if (TextUtil.isValidate(mFilterEvent.subWayId)) {//地铁
                    SubwayRecordDao subwayRecordDao = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao();
                    SubwayRecord subwayRecord = subwayRecordDao.queryBuilder().where(SubwayRecordDao.Properties.Id.eq(mFilterEvent.subWayId)).unique();
                    if (subwayRecord != null) {
                        sb.append(subwayRecord.getName());
                        sb.append("/");
                    }
                }
            }
        } else if ("附近".equals(mFilterEvent.districtPositionName)) {//附近
            // In the "附近" mode the stored show text is used as it is, with no database lookup.
            sb.append(mFilterEvent.districtShowText);
            sb.append("/");
        }

        if (TextUtil.isValidate(mFilterEvent.priceShowText)) {
            sb.append(mFilterEvent.priceShowText);
            sb.append("/");
        }

        // A roomInfo of "0" skips the room group entirely; every other "@"-separated item must
        // parse as an int.
        if (TextUtil.isValidate(mFilterEvent.roomInfo) && !"0".equals(mFilterEvent.roomInfo)) {
            String[] rooms = mFilterEvent.roomInfo.split("@");
            for (String room : rooms) {
                int r = Integer.parseInt(room);
                // Example: "2@6" gives "二室，五室以上，", which becomes "二室，五室以上/" after the trim below.
                if (r <= 5) {
                    sb.append(roomsStr[r - 1] + "室");
                    sb.append("，");
                } else {
                    sb.append("五室以上");
                    sb.append("，");
                }
            }
            // The check covers the whole builder, but right after the loop its last character is
            // the "，" written for the last room.
            if (TextUtil.isValidate(sb.toString()))
                sb=sb.deleteCharAt(sb.length() - 1).append("/");

        }
        // These groups are not closed with "/"; each adds its values followed by "，", and the
        // final trim removes only the very last one.
        setCondition(sb, mFilterEvent.features);
        setCondition(sb, mFilterEvent.areaOrShow);
        setCondition(sb, mFilterEvent.forwordsOrShow);
        setCondition(sb, mFilterEvent.fitmentsOrShow);
        setCondition(sb, mFilterEvent.liftOrShow);
        setCondition(sb, mFilterEvent.houseAgeOrShow);
        setCondition(sb, mFilterEvent.propertyOrNewShow);
        setCondition(sb, mFilterEvent.jiegouOrNewShow);
        setCondition(sb, mFilterEvent.floorsShow);
        setCondition(sb, mFilterEvent.rentalWayShow);
        // Drops whichever separator ends the text, "/" or "，"; an empty builder stays empty, and
        // the method returns "".
        if (TextUtil.isValidate(sb.toString()))
            sb=sb.deleteCharAt(sb.length() - 1);
        return sb;
    }

    private void setCondition(StringBuilder sb, String condition) {
        if (TextUtil.isValidate(condition)) {
            String[] forwords = condition.split("@");
            for (String forword : forwords) {
                if (TextUtil.isValidate(forword)) {
                    sb.append(forword);
                    sb.append("，");
                }
            }
        }
    }

    /**
     * Null until the first holder is created.
     */
    public View getRootView() {
        return mRootView;
    }
}
