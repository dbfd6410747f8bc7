/*
 * Feeds search-suggestion rows into a RecyclerView, choosing one of two row layouts from the house
 * source type given at construction and filling each row from a SearchTipEntity. addList replaces
 * the list and stores the search keyword, which onBindViewHolder then marks with a colour span
 * inside titles, aliases and descriptions. Binding also fires a statistics event the first time
 * each entity object is shown, recording this in its isBrowse flag. Both holder classes forward
 * row taps to the listener set by setItemClickListener, together with the adapter position.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.SearchTipEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SearchTipAdapter extends BaseRecycleViewAdapter<SearchTipEntity> {
    /**
     * Keyword from the last addList call. It starts empty, so nothing is highlighted before the
     * first addList, and every use is guarded by a TextUtils.isEmpty check, so a null keyword is
     * treated like an empty one.
     */
    private String mKeyword = "";
    /**
     * Used only to read the user id for the statistics event.
     */
    private Context mContext;
    /**
     * Fixed for the adapter's lifetime; it picks the row layout in onCreateViewHolder and several
     * labels and count rules in onBindViewHolder.
     */
    private HouseSourceType mHouseType;
    /**
     * Read by both holders at tap time, so a listener set after rows exist still gets their taps;
     * while it is null, taps reach only DSAgent.
     */
    private OnItemClickListener mItemClickListener;

    public SearchTipAdapter(Context context, List<SearchTipEntity> list, HouseSourceType houseType) {
        super(context, list);
        mContext = context;
        mHouseType = houseType;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same layout: the XF layout for YSL and NEWXF,
        // and the plain layout otherwise. onBindViewHolder depends on this because it branches on
        // the holder's class, not on the position.
        if (mHouseType == HouseSourceType.YSL || mHouseType == HouseSourceType.NEWXF) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_search_xf_tip, parent, false);
            return new XFViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_search_tip, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchTipEntity entity = mList.get(position);
        // A null entry binds nothing, so the recycled holder keeps whatever the previous row put
        // into it.
        if (entity == null) {
            return;
        }
        // The event is sent once per entity object. Setting isBrowse afterwards stops the same
        // entity from sending it again when it is rebound during scrolling, but any entity whose
        // flag is false is reported when it is bound.
        if (!entity.isBrowse) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", String.valueOf(UserInfoUtil.getId(mContext)));
            map.put("pageId", "310008");
            // NEWXF and YSL share one type value, and every source type not listed here falls
            // through to the default value.
            switch (mHouseType) {
                case ESF:
                    map.put("type", "二手房");
                    break;
                case ZF:
                    map.put("type", "租房");
                    break;
                case NEWXF:
                case YSL:
                    map.put("type", "新房");
                    break;
                case XX:
                    map.put("type", "学校");
                    break;
                default:
                    map.put("type", "小区");
                    break;
            }
            StatisticUtil.onSpecialEvent("A18767872", map);
            entity.isBrowse = true;
        }
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            // History tips show the more icon and a fixed label. Other tips map entity.type to a
            // label, with 3 and 4 sharing one label and 5 and 6 sharing another. A type outside 1
            // to 7 sets no text, so the label keeps the text from the row this holder showed last.
            if (entity.isHistoryTip) {
                vh.mIvMore.setVisibility(View.VISIBLE);
                vh.mTvType.setText("常搜");
            } else {
                vh.mIvMore.setVisibility(View.GONE);
                switch (entity.type) {
                    case 1:
                        vh.mTvType.setText("区域");
                        break;
                    case 2:
                        vh.mTvType.setText("商圈");
                        break;
                    case 3:
                    case 4:
                        vh.mTvType.setText("地铁");
                        break;
                    case 5:
                    case 6:
                        vh.mTvType.setText("小区");
                        break;
                    case 7:
                        vh.mTvType.setText("学校");
                        break;
                }
            }
            // For XX, only history tips show the type label; every other source type always shows
            // it.
            if (mHouseType == HouseSourceType.XX) {
                if (entity.isHistoryTip) {
                    vh.mTvType.setVisibility(View.VISIBLE);
                } else {
                    vh.mTvType.setVisibility(View.GONE);
                }
            } else {
                vh.mTvType.setVisibility(View.VISIBLE);
            }

            // The alias is wrapped in full-width brackets and appended to the title so both can be
            // styled inside one spannable.
            StringBuffer aliasSB = new StringBuffer();
            //标题
            String titleStr = "";
            if (!TextUtils.isEmpty(entity.name)) {
                titleStr = entity.name;
            }

            //别称
            if (!TextUtils.isEmpty(entity.alias)) {
                aliasSB.append("（");
                aliasSB.append(entity.alias);
                aliasSB.append("）");
            }

            // Worked example: name "ABC", alias "BD" and keyword "B" give the text "ABC（BD）". The
            // title match covers 1 to 2, the grey 12 dip alias span covers 3 to 7, and the alias
            // match is found at 1 in aliasSB, shifted by 3 to cover 4 to 5.
            if (!TextUtils.isEmpty(titleStr)) {
                String name = titleStr + aliasSB.toString();
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(name);

                int sta = -1;
                if (!TextUtils.isEmpty(mKeyword)) {
                    // Only the first occurrence is marked. The search runs on titleStr and not on
                    // the combined name, so matches inside the alias are handled separately below.
                    sta = titleStr.indexOf(mKeyword);
                }
                if (sta != -1) {
                    int last = sta + mKeyword.length();
                    spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6)),
                            sta, last, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                int keywordSta = titleStr.length();
                if (aliasSB.toString().length() > 0) {
                    int keywordEnd = keywordSta + aliasSB.toString().length();
                    spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999)),
                            keywordSta, keywordEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    // aliasSB.indexOf counts the opening bracket, so adding keywordSta turns it
                    // directly into a position in the combined name.
                    int haveKeywordSta = -1;
                    if (!TextUtils.isEmpty(mKeyword) && entity.alias.contains(mKeyword)) {
                        haveKeywordSta = aliasSB.indexOf(mKeyword) + keywordSta;
                    }
                    if (haveKeywordSta != -1) {
                        int last = haveKeywordSta + mKeyword.length();
                        spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6)),
                                haveKeywordSta, last, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    // The true flag makes 12 a dip size, so the bracketed alias renders smaller
                    // than the title.
                    spannableBuilder.setSpan(new AbsoluteSizeSpan(12, true),
                            keywordSta, keywordEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                vh.mTvTitle.setText(spannableBuilder);
            } else {
                vh.mTvTitle.setText("");
            }

            //描述
            if (TextUtils.isEmpty(entity.parentValue) && TextUtils.isEmpty(entity.areaName)) {
                vh.mTvDesc.setVisibility(View.GONE);
            } else {
                vh.mTvDesc.setVisibility(View.VISIBLE);
                if (mHouseType == HouseSourceType.XQ && entity.type >= 5) {
                    if(!TextUtils.isEmpty(entity.addr)) {
                        vh.mTvDesc.setText(TextUtils.isEmpty(entity.areaName) ? entity.addr : entity.areaName+"/"+entity.addr);
                    } else {
                        vh.mTvDesc.setText(entity.areaName);
                    }
                } else {
                    vh.mTvDesc.setText(TextUtils.isEmpty(entity.parentValue) ? (TextUtils.isEmpty(entity.placeName) ? entity.areaName : entity.areaName + " " + entity.placeName) : entity.parentValue);
                }
            }

            //数量
            if (mHouseType == HouseSourceType.XX) {
                vh.mTvCount.setVisibility(View.INVISIBLE);
            } else if (entity.isHistoryTip) {
                vh.mTvCount.setVisibility(View.INVISIBLE);
                vh.mLyXqCount.setVisibility(View.GONE);
            } else if (mHouseType == HouseSourceType.XQ) {
                // For XQ types 5 and 6 the single count view stays hidden and the sale and rent
                // block shows both numbers instead. Other XQ types show count, or a fixed text
                // when count is 0 or below.
                if (entity.type == 6 || entity.type == 5) {
                    vh.mTvCount.setVisibility(View.INVISIBLE);
                    vh.mTvCount.setText("0套在售");
                    vh.mLyXqCount.setVisibility(View.VISIBLE);
                    vh.mTvXqSaleCount.setText(String.format(Locale.CHINESE, "%d套在售", entity.saleCount));
                    vh.mTvXqRentCount.setText(String.format(Locale.CHINESE, "%d套在租", entity.rentCount));
                } else {
                    vh.mTvCount.setVisibility(View.VISIBLE);
                    vh.mLyXqCount.setVisibility(View.GONE);
                    if (entity.count > 0) {
                        vh.mTvCount.setText(String.format(Locale.CHINESE, "%d个小区", entity.count));
                    } else {
                        vh.mTvCount.setText("暂无小区");
                    }
                }
            } else {
                // The count view appears when any of the three counts is positive, but its text
                // uses only the count that fits the type: rentCount for ZF rows of type 5 or 6,
                // saleCount for other rows of type 5 or 6, and count for the rest.
                if (entity.count > 0 || entity.saleCount > 0 || entity.rentCount > 0) {
                    vh.mTvCount.setVisibility(View.VISIBLE);
                } else {
                    vh.mTvCount.setVisibility(View.INVISIBLE);
                }
                if (entity.type == 6 || entity.type == 5) {
                    if (mHouseType == HouseSourceType.ZF) {
                        vh.mTvCount.setText(String.format("%d套", entity.rentCount));
                    } else {
                        vh.mTvCount.setText(String.format("%d套", entity.saleCount));
                    }
                } else {
                    vh.mTvCount.setText(String.format("%d套", entity.count));
                }
            }
        } else if (holder instanceof XFViewHolder) {
            XFViewHolder vh = (XFViewHolder) holder;
            // In the XF row, types 1 and 2 share a label and 5 and 6 get separate ones. A type
            // outside 1 to 7 leaves the previous text in place.
            switch (entity.type) {
                case 1:
                case 2:
                    vh.mTvType.setText("区域");
                    break;
                case 3:
                case 4:
                    vh.mTvType.setText("地铁");
                    break;
                case 5:
                    vh.mTvType.setText("小区");
                    break;
                case 6:
                    vh.mTvType.setText("楼盘");
                    break;
                case 7:
                    vh.mTvType.setText("学校");
                    break;
            }

            // The XF title prefers the alias and falls back to name. The name then appears in
            // brackets in its own view, but only when both are present. Example: alias "P" and
            // name "Q" give the title "P" and the alias text "（Q）".
            String title = entity.alias;
            if (TextUtils.isEmpty(entity.alias)) {
                title = entity.name;
            }
            if (!TextUtils.isEmpty(title)) {
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(title);

                int sta = -1;
                if (!TextUtils.isEmpty(mKeyword)) {
                    sta = title.indexOf(mKeyword);
                }
                if (sta != -1) {
                    int last = sta + mKeyword.length();
                    spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6)),
                            sta, last, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                vh.mTvTitle.setText(spannableBuilder);
            } else {
                vh.mTvTitle.setText("");
            }

            if (!TextUtils.isEmpty(entity.alias) && !TextUtils.isEmpty(entity.name)) {
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
                spannableBuilder.append("（");
                spannableBuilder.append(entity.name);
                spannableBuilder.append("）");

                String str = spannableBuilder.toString();
                // The keyword is searched in the bracketed string, so a match in name lands one
                // position after its index in name.
                int sta = -1;
                if (!TextUtils.isEmpty(mKeyword)) {
                    sta = str.indexOf(mKeyword);
                }
                if (sta != -1) {
                    int last = sta + mKeyword.length();
                    spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6)),
                            sta, last, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                vh.mTvAlias.setText(spannableBuilder);
            } else {
                vh.mTvAlias.setText("");
            }


            // Type 6 rows show description, rooms, status and price and hide the count. Every
            // other type shows the count and hides those four views. Example: areaName "A",
            // placeName "B" and addr "C" give "[AB]C"; the brackets appear only when areaName or
            // placeName is set.
            if (entity.type == 6) {
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(entity.placeName) || !TextUtils.isEmpty(entity.areaName)) {
                    stringBuilder.append("[");
                    stringBuilder.append(TextUtils.isEmpty(entity.areaName) ? "" : entity.areaName);
                    stringBuilder.append(TextUtils.isEmpty(entity.placeName) ? "" : entity.placeName);
                    stringBuilder.append("]");
                }
                if (!TextUtils.isEmpty(entity.addr)) {
                    stringBuilder.append(entity.addr);
                }
                String descStr = stringBuilder.toString();
                if (!TextUtils.isEmpty(descStr)) {
                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(descStr);

                    int sta = -1;
                    if (!TextUtils.isEmpty(mKeyword)) {
                        sta = descStr.indexOf(mKeyword);
                    }
                    if (sta != -1) {
                        int last = sta + mKeyword.length();
                        spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6)),
                                sta, last, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    vh.mTvDesc.setText(spannableBuilder);
                    vh.mTvDesc.setVisibility(View.VISIBLE);
                } else {
                    vh.mTvDesc.setText("");
                }
                vh.mTvCount.setVisibility(View.GONE);
                vh.mTvRoom.setVisibility(View.VISIBLE);
                vh.mTvStatus.setVisibility(View.VISIBLE);
                vh.mTvPrice.setVisibility(View.VISIBLE);
                //1待售 2在售 其余售罄
                if (entity.saleStatus == 1) {
                    vh.mTvStatus.setText("待售");
                    vh.mTvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                    vh.mTvStatus.setBackgroundResource(R.drawable.bg_xf_layout_blue);
                } else if (entity.saleStatus == 2) {
                    vh.mTvStatus.setText("在售");
                    vh.mTvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                    vh.mTvStatus.setBackgroundResource(R.drawable.bg_xf_layout_red);
                } else {
                    vh.mTvStatus.setText("售罄");
                    vh.mTvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                    vh.mTvStatus.setBackgroundResource(R.drawable.bg_xf_layout_gray);
                }

                if (!TextUtils.isEmpty(entity.roomStr)) {
                    vh.mTvRoom.setText(entity.roomStr);
                    vh.mTvRoom.setVisibility(View.VISIBLE);
                } else {
                    vh.mTvRoom.setVisibility(View.GONE);
                }

                // Html.fromHtml renders the unit inside <small> smaller than the number. A price
                // of 0 or below shows a fixed text instead.
                if (entity.avgPrice > 0) {
                    vh.mTvPrice.setText(Html.fromHtml(String.format(Locale.CHINA,
                            "%s<small>元/㎡</small>", HouseUtil.formantDot(entity.avgPrice))));
                } else {
                    vh.mTvPrice.setText("待定");
                }
            } else {
                // Type 5 rows count with saleCount, and every other type except 6 counts with
                // count.
                if (entity.type == 5) {
                    vh.mTvCount.setText(String.format("%d个楼盘", entity.saleCount));
                } else {
                    vh.mTvCount.setText(String.format("%d个楼盘", entity.count));
                }
                vh.mTvCount.setVisibility(View.VISIBLE);
                vh.mTvRoom.setVisibility(View.GONE);
                vh.mTvStatus.setVisibility(View.GONE);
                vh.mTvPrice.setVisibility(View.GONE);
                vh.mTvDesc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clearing first makes this a replace, not an append, and a null list leaves the adapter
     * empty. The keyword is stored before notifyDataSetChanged, so the rebinding pass highlights
     * against the new keyword.
     */
    public void addList(List<SearchTipEntity> list, String keyword) {
        mList.clear();
        mKeyword = keyword;
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the XF row's views, looked up once when the holder is created; the whole row is the
     * tap target.
     */
    class XFViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView mTvType;
        public TextView mTvTitle;
        public TextView mTvAlias;
        public TextView mTvDesc;
        public TextView mTvCount;
        public TextView mTvRoom;
        public TextView mTvStatus;
        public TextView mTvPrice;

        public XFViewHolder(View view) {
            super(view);
            rootView = view;
            mTvTitle = rootView.findViewById(R.id.tv_search_item_title);
            mTvType = rootView.findViewById(R.id.tv_search_item_type);
            mTvDesc = rootView.findViewById(R.id.tv_search_item_desc);
            mTvAlias = rootView.findViewById(R.id.tv_search_item_alias);
            mTvCount = rootView.findViewById(R.id.tv_search_item_count);
            mTvRoom = rootView.findViewById(R.id.tv_house_room);
            mTvStatus = rootView.findViewById(R.id.tv_house_status);
            mTvPrice = rootView.findViewById(R.id.tv_house_price);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tap goes to DSAgent first and then to the listener with getAdapterPosition,
            // which RecyclerView reports as NO_POSITION while the holder has no current position.
            DSAgent.onClickView(v);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holds the plain row's views, including the more icon and the sale and rent block used only
     * by XQ rows of type 5 and 6.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView mTvType;
        public TextView mTvTitle;
        public TextView mTvDesc;
        public TextView mTvCount;
        public ImageView mIvMore;
        public LinearLayout mLyXqCount;
        public TextView mTvXqSaleCount;
        public TextView mTvXqRentCount;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            mTvTitle = rootView.findViewById(R.id.tv_search_item_title);
            mTvType = rootView.findViewById(R.id.tv_search_item_type);
            mTvDesc = rootView.findViewById(R.id.tv_search_item_desc);
            mTvCount = rootView.findViewById(R.id.tv_search_item_count);
            mIvMore = rootView.findViewById(R.id.tv_search_iv_more);
            mLyXqCount = rootView.findViewById(R.id.ly_xq_count);
            mTvXqSaleCount = rootView.findViewById(R.id.tv_xq_sale_count);
            mTvXqRentCount = rootView.findViewById(R.id.tv_xq_rent_count);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // As in XFViewHolder, DSAgent sees the tap before the listener, and the position
            // passed on may be NO_POSITION.
            DSAgent.onClickView(v);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
