/*
 * Lists saved rental search conditions. Each row shows a one-line summary decoded from the
 * condition's stored JSON, and a click is handed to an optional OnItemClickListener.
 * getConditionContent parses the JSON into a FilterHouseEvent and builds the text in a fixed
 * order: keyword, then district or subway location names looked up in the local database, price,
 * room counts, and finally the multi-value filters via setCondition. Groups are joined with "/",
 * items inside a group with "，", and one trailing separator is removed at the end.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.AreaRecordDao;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.db.PlaceRecordDao;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.db.SubwayRecordDao;
import com.belrario.common.db.SubwayStationRecord;
import com.belrario.common.db.SubwayStationRecordDao;
import com.belrario.common.db.ZfConditionEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

public class ZfConditionListAdapter extends BaseRecycleViewAdapter<ZfConditionEntity> {
    /**
     * Chinese numerals for 1 to 5 rooms, indexed by room count minus one.
     */
    private String[] roomsStr={"一","二","三","四","五"};
    /**
     * Optional click callback; while it is null, clicks only reach the statistics agent.
     */
    private OnItemClickListener onItemClickListener;

    public ZfConditionListAdapter(Context context, List<ZfConditionEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the base adapter's mContext rather than the parent's context.
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_zf_condition_list,parent,false);
        return new ZfConditionListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ZfConditionEntity entity=mList.get(position);
        ViewHolder viewHolder= (ViewHolder) holder;
        // The summary is rebuilt from JSON, with database lookups, on every bind; nothing is
        // cached.
        viewHolder.textView.setText(getConditionContent(entity));
        viewHolder.clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The row's entity is passed back so the caller can apply or open that saved
                // condition.
                if (onItemClickListener!=null){
                    onItemClickListener.onClick(entity);
                }
            }
        });
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private ConstraintLayout clRoot;
        private TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            clRoot=itemView.findViewById(R.id.root);
            textView=itemView.findViewById(R.id.text);
        }
    }
    public interface OnItemClickListener{
        void onClick(ZfConditionEntity entity);
    }

    /**
     * Returns "" when the JSON is missing or parses to null. Otherwise it returns the
     * "/"-separated summary with its last separator removed.
     */
    private String getConditionContent(ZfConditionEntity mEntity) {
        if (!TextUtil.isValidate(mEntity.getConditionJson())) {
            return "";
        }
        // fastjson maps the stored JSON fields onto FilterHouseEvent.
        FilterHouseEvent mForSaleHouseCondition = JSON.parseObject(mEntity.getConditionJson(), FilterHouseEvent.class);
        if (mForSaleHouseCondition == null) return "";
        StringBuilder showDescribeStr = new StringBuilder();
        // The keyword, when present, always comes first.
        if (TextUtil.isValidate(mForSaleHouseCondition.keyword)) {
            //拼接关键字
            showDescribeStr.append(mForSaleHouseCondition.keyword).append("/");
        }
        if ("区域".equals(mForSaleHouseCondition.districtPositionName)) {
            if (TextUtil.isValidate(mForSaleHouseCondition.placeCodes)) {
                // placeCodes holds "@"-separated place codes. The district is looked up once with
                // areaCode, and each place code is looked up on its own.
                String[] strarr = mForSaleHouseCondition.placeCodes.split("@");
                AreaRecord area = BaseApplication.getInstance().getDaoSession()
                        .getAreaRecordDao().queryBuilder().where(AreaRecordDao.Properties.Code
                                .eq(mForSaleHouseCondition.areaCode)).unique();
                for (String s : strarr) {
                    PlaceRecord place = BaseApplication.getInstance().getDaoSession()
                            .getPlaceRecordDao().queryBuilder().where(PlaceRecordDao.Properties.Code
                                    .eq(s)).unique();
                    // A place is listed only when both the place and the district were found. So a
                    // missing district drops every place, giving entries like "district·place，".
                    if (place != null && area != null) {
                        showDescribeStr.append(area.getName()).append("·").append(place.getName()).append("，");
                    }
                }
                // This checks the whole builder, not just the places, and replaces its last
                // character with "/". When places were added, the final "，" becomes "/". When none
                // were added but a keyword is there, the keyword's "/" is swapped for "/", so
                // nothing changes.
                if (TextUtil.isValidate(showDescribeStr.toString())) {
                    showDescribeStr.deleteCharAt(showDescribeStr.length() - 1).append("/");
                }
            } else if (TextUtil.isValidate(mForSaleHouseCondition.areaCode)) {
                // With no places chosen, the district alone is shown, with "区" appended to its
                // name.
                AreaRecord area = BaseApplication.getInstance().getDaoSession()
                        .getAreaRecordDao().queryBuilder().where(AreaRecordDao.Properties.Code
                                .eq(mForSaleHouseCondition.areaCode)).unique();
                if (area != null) {
                    showDescribeStr.append(area.getName()).append("区").append("/");
                }
            }
        } else if ("地铁".equals(mForSaleHouseCondition.districtPositionName)) {
            if (TextUtil.isValidate(mForSaleHouseCondition.subStationIds)) {
                // subStationIds holds "@"-separated station ids, all shown under the single line
                // found by subWayId.
                String[] strarr = mForSaleHouseCondition.subStationIds.split("@");
                SubwayRecord subwayRecord = BaseApplication.getInstance().getDaoSession()
                        .getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.Id
                                .eq(mForSaleHouseCondition.subWayId)).unique();
                for (String s : strarr) {
                    SubwayStationRecord subwayStationRecord = BaseApplication.getInstance().getDaoSession()
                            .getSubwayStationRecordDao().queryBuilder().where(SubwayStationRecordDao.Properties.Id
                                    .eq(s)).unique();
                    // Each entry needs both the line and the station to resolve, as
                    // "line·station，".
                    if (subwayStationRecord != null && subwayRecord != null) {
                        showDescribeStr.append(subwayRecord.getName()).append("·").append(subwayStationRecord.getName()).append("，");
                    }
                }
                // Turns the last "，" into a group "/". If no station resolved, it only swaps an
                // earlier trailing "/" for itself.
                if (TextUtil.isValidate(showDescribeStr.toString())) {
                    showDescribeStr.deleteCharAt(showDescribeStr.length() - 1).append("/");
                }
            } else if (TextUtil.isValidate(mForSaleHouseCondition.subWayId)) {
                // With no stations selected, only the subway line name is shown.
                SubwayRecord subwayRecord = BaseApplication.getInstance().getDaoSession()
                        .getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.Id
                                .eq(mForSaleHouseCondition.subWayId)).unique();
                if (subwayRecord != null) {
                    showDescribeStr.append(subwayRecord.getName()).append("/");
                }
            }
        } else if ("附近".equals(mForSaleHouseCondition.districtPositionName)) {
            // The nearby option uses its stored display text as it is, with no database lookup.
            showDescribeStr.append(mForSaleHouseCondition.districtShowText).append("/");
        }
        // Price uses its ready-made display text.
        if (TextUtil.isValidate(mForSaleHouseCondition.priceShowText)) {
            showDescribeStr.append(mForSaleHouseCondition.priceShowText).append("/");
        }
        if (TextUtil.isValidate(mForSaleHouseCondition.roomInfo)) {
            // A roomInfo of "0" adds nothing to the summary.
            if (!"0".equals(mForSaleHouseCondition.roomInfo)) {
                String[] strarr = mForSaleHouseCondition.roomInfo.split("@");
                for (String s : strarr) {
                    // Each "@"-separated part is parsed as an integer room count.
                    int building = Integer.parseInt(s);
                    if (building <= 5) {
                        // Counts up to 5 index roomsStr at count minus one. For example, "2@3"
                        // gives "二室，三室，", and the last "，" later becomes "/".
                        showDescribeStr.append(roomsStr[building - 1] + "室").append("，");
                    } else {
                        // Any count above 5 shows "五室以上", so "6@7" lists it twice.
                        showDescribeStr.append("五室以上").append("，");
                    }
                }
                // Turns the room group's trailing "，" into "/".
                if (TextUtil.isValidate(showDescribeStr.toString())) {
                    showDescribeStr.deleteCharAt(showDescribeStr.length() - 1).append("/");
                }
            }
        }
        // The remaining filters are appended in this fixed order; each contributes its
        // "@"-separated items followed by "，".
        setCondition(showDescribeStr, mForSaleHouseCondition.features);
        setCondition(showDescribeStr, mForSaleHouseCondition.areaOrShow);
        setCondition(showDescribeStr, mForSaleHouseCondition.forwordsOrShow);
        setCondition(showDescribeStr, mForSaleHouseCondition.fitmentsOrShow);
        setCondition(showDescribeStr, mForSaleHouseCondition.liftOrShow);
        setCondition(showDescribeStr, mForSaleHouseCondition.houseAgeOrShow);
        setCondition(showDescribeStr, mForSaleHouseCondition.propertyOrNewShow);
        setCondition(showDescribeStr, mForSaleHouseCondition.jiegouOrNewShow);
        setCondition(showDescribeStr, mForSaleHouseCondition.floorsShow);
        setCondition(showDescribeStr, mForSaleHouseCondition.excludeOrShow);
        // Drops the single trailing "/" or "，". For example, keyword "K" plus price "P" builds
        // "K/P/" and returns "K/P".
        if (TextUtil.isValidate(showDescribeStr.toString())) {
            showDescribeStr.deleteCharAt(showDescribeStr.length() - 1);
        }
        return showDescribeStr.toString();
    }
    /**
     * Appends each non-empty "@"-separated piece of field followed by "，"; a null or invalid field
     * adds nothing.
     */
    protected void setCondition(StringBuilder sbuilder, String field) {
        if (TextUtil.isValidate(field)) {
            String[] mStringArr = field.split("@");
            for (String s : mStringArr) {
                // Skips empty pieces, so "a@@b" gives "a，b，".
                if (TextUtil.isValidate(s)) {
                    sbuilder.append(s).append("，");
                }
            }
        }
    }


}
