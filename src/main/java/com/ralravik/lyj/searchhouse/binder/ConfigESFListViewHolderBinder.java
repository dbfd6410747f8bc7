/*
 * Binds each ESFEntity into one row of the item_config_esf layout for a RecyclerView list built on
 * CommonListAdapter. For each row, onBinderViewHolder sets the row's top margin from form and
 * position, and for forms 0 and 2 it reports the row through ESFStatisticHelper. It then calls
 * setHouseItem, which rebuilds the base-info strip first and then recolors that strip and fills in
 * the image, badges, prices, tags, traffic text and reason area. Setters change form-independent
 * state (showYiJia, the filter event and search parameter, the VR animator) that only later binds
 * see. Two constructors also start a background read of browsing records that fills
 * browseRecordIds.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.db.SeeHouseRecordDao;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.ESFStatisticHelper;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows are recycled, so every bind sets each view's visibility and text again instead of relying
 * on layout defaults; any new branch must do the same.
 */
public class ConfigESFListViewHolderBinder extends ItemViewBinder<ESFEntity, ConfigESFListViewHolderBinder.ItemHouseViewHolder> {

    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private FilterHouseEvent mFilterHouseEvent;
    private String mSearchParam;
    private MyAnimationDrawable mMyAnimationDrawable;
    /**
     * Stays "" unless BrowsingRecordAsyncTask finishes with at least one qualifying record. Only
     * the constructors at 62 and 87 start that task, so with the other three it stays "".
     */
    private String browseRecordIds = "";
    /**
     * Chooses the row variant: top margins, whether statistics are reported, the last argument to
     * HouseUtil.setLargeListTag and which reason branch runs. It is 0 unless the constructor at 87
     * sets it.
     */
    private int form = 0;

    /**
     * Read only by the price-tip branch for forms 0, 2 and 3. A change affects rows bound after
     * the call, not rows already on screen.
     */
    private boolean showYiJia = false;

    public void setShowYiJia(boolean showYiJia) {
        this.showYiJia = showYiJia;
    }

    /**
     * Each constructor passes from to the shared ESFStatisticHelper singleton, so the last binder
     * constructed decides its from value.
     */
    public ConfigESFListViewHolderBinder(Context context, OnItemClickListener itemClickListener, int from) {
        this.mContext = context;
        mItemClickListener = itemClickListener;
        ESFStatisticHelper.getInstance().init(from);
        new BrowsingRecordAsyncTask().execute();
    }

    /**
     * No click listeners are set here: a tap only reaches DSAgent, and a long press is still
     * consumed by onLongClick.
     */
    public ConfigESFListViewHolderBinder(Context context, int from) {
        this.mContext = context;
        ESFStatisticHelper.getInstance().init(from);
    }

    public ConfigESFListViewHolderBinder(Context context, OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener, int from) {
        this.mContext = context;
        this.mItemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        ESFStatisticHelper.getInstance().init(from);
    }

    public ConfigESFListViewHolderBinder(Context context, OnItemLongClickListener itemLongClickListener, int from) {
        mContext = context;
        this.itemLongClickListener = itemLongClickListener;
        ESFStatisticHelper.getInstance().init(from);
    }

    /**
     * Only this constructor sets form; it also starts the browsing-record task like the
     * constructor at 62.
     */
    public ConfigESFListViewHolderBinder(Context context, OnItemClickListener itemClickListener, int from, int form) {
        this.mContext = context;
        this.form = form;
        mItemClickListener = itemClickListener;
        ESFStatisticHelper.getInstance().init(from);
        new BrowsingRecordAsyncTask().execute();
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_config_esf;
    }

    @Override
    protected ItemHouseViewHolder onCreateViewHolder(View itemView) {
        return new ItemHouseViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ItemHouseViewHolder viewHolder, ESFEntity entity, int position) {

        // The cast needs root's parent to be a RelativeLayout. With any other parent type it
        // throws ClassCastException on the first bind.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.root.getLayoutParams();
        // Forms 0, 2 and 3 give the first row 10dp and later rows 5dp, and form 1 gives every row
        // 10dp. Any other form value leaves whatever margin the recycled view already had.
        if (form == 0 || form == 3) {
            if (position == 0) {
                params.topMargin = DimensionUtil.dpToPx(10);
            } else {
                params.topMargin = DimensionUtil.dpToPx(5);
            }
        } else if (form == 1) {
            params.topMargin = DimensionUtil.dpToPx(10);
        } else if (form == 2) {
            if (position == 0) {
                params.topMargin = DimensionUtil.dpToPx(10);
            } else {
                params.topMargin = DimensionUtil.dpToPx(5);
            }
        }
        viewHolder.root.setLayoutParams(params);

        // Only forms 0 and 2 report. The filter event and search parameter are null until
        // setFilterHouseEvent is called, and they are passed through as they are.
        if (form == 2) {
            ESFStatisticHelper.getInstance().statistic(entity, position, mFilterHouseEvent, mSearchParam);
        } else if (form == 0) {
            ESFStatisticHelper.getInstance().statistic(entity, position, mFilterHouseEvent, mSearchParam);
        }
        setHouseItem(viewHolder, entity);
    }

    /**
     * Affects only statistics sent by later binds; rows already bound are not reported again.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent, String param) {
        mFilterHouseEvent = filterHouseEvent;
        mSearchParam = param;
    }

    /**
     * When this is set, the VR badge is animated through it; when it is null, the badge only gets
     * the animation drawable as a static background.
     */
    public void setMyAnimationDrawable(MyAnimationDrawable mMyAnimationDrawable) {
        this.mMyAnimationDrawable = mMyAnimationDrawable;
    }

    /**
     * Returns "" before the background task has finished or when no record qualified. Callers
     * reading it right after construction get "".
     */
    public String getBrowseRecordIds() {
        return browseRecordIds;
    }

    /**
     * addBaseInfo must run before the color blocks, because setBaseInfoLayoutState recolors the
     * TextViews that addBaseInfo has just added.
     */
    private void setHouseItem(ItemHouseViewHolder holder, ESFEntity entity) {
        //补充基础信息
        addBaseInfo(holder, entity);
        //设置标题颜色
        if (!entity.isLook && entity.state == 1) {
            holder.tvEsfTitle.setTextColor(Color.parseColor("#333333"));
            setBaseInfoLayoutState(holder, Color.parseColor("#333333"));
            holder.tvEsfStatus.setVisibility(View.GONE);
        }

        if (entity.isLook) {
            holder.tvEsfTitle.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(holder, Color.parseColor("#999999"));
            holder.tvEsfStatus.setVisibility(View.GONE);
        }

        if (entity.state != 1) {
            holder.tvEsfTitle.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(holder, Color.parseColor("#999999"));
            holder.tvEsfStatus.setVisibility(View.VISIBLE);
            holder.tvEsfStatus.setText("未上架");
        }

        // The title paint is already set to fake bold in the holder constructor; this call is made
        // again on every bind.
        TextViewUtils.setBoldText(holder.tvEsfTitle);
        //房源图片
        String yuan = TextUtils.isEmpty(entity.imageUrl) ? "" : entity.imageUrl + HouseUtil.getImageConfig(mContext);
        PictureDisplayerUtil.displayCirclePic(yuan, holder.ivEsfPic, R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_default, 6);
        //下架或者失效的不显示视频或者VR标志
        if (entity.state == 1) {
            if (entity.vrHouse) {
                if (mMyAnimationDrawable != null) {
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, holder.ivEsfListVr, null, null);
                } else {
                    holder.ivEsfListVr.setBackgroundResource(R.drawable.list_vr_anim);
                }
                holder.ivEsfListVr.setVisibility(View.VISIBLE);
                holder.tvEsfListVr.setVisibility(View.VISIBLE);
                holder.ivEsfVideo.setVisibility(View.GONE);
            } else {
                holder.ivEsfListVr.setVisibility(View.GONE);
                holder.tvEsfListVr.setVisibility(View.GONE);
                if (entity.videoHouse) {
                    holder.ivEsfVideo.setVisibility(View.VISIBLE);
                } else {
                    holder.ivEsfVideo.setVisibility(View.GONE);
                }
            }
        } else {
            holder.ivEsfListVr.setVisibility(View.GONE);
            holder.tvEsfListVr.setVisibility(View.GONE);
            holder.ivEsfVideo.setVisibility(View.GONE);
        }

        holder.tvEsfTitle.setText(entity.title); //标题
        //是否是精选
        if (entity.starHouse) {
            holder.ivJxhf.setVisibility(View.VISIBLE);
        } else {
            holder.ivJxhf.setVisibility(View.GONE);
        }
        //售价单价
        if (entity.saleUnitPrice > 0) {
            holder.tvEsfAvgPrice.setText(String.format("%s元/m²", HouseUtil.formantDot(entity.saleUnitPrice)));
            if (entity.showOffer == 1) {
                holder.tvEsfAvgPrice.setVisibility(View.GONE);
            } else {
                holder.tvEsfAvgPrice.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvEsfAvgPrice.setText(mContext.getString(R.string.have_no_price));
            holder.tvEsfAvgPrice.setVisibility(View.GONE);
        }
        holder.tvEsfPrice.getPaint().setFakeBoldText(true);
        //售价
        if (entity.salePrice > 0) {
            if (entity.showOffer == 1) {//售价展示
                holder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                holder.tvEsfPriceTag.setVisibility(View.VISIBLE);
                // An empty zjReferenceWord clears the label. When the tag name from app settings is
                // empty, the tag keeps its current text.
                String referenceWord = entity.zjReferenceWord;
                if (!TextUtils.isEmpty(referenceWord)) {
                    holder.tvEsfPriceCanCao.setText(referenceWord + ":");
                } else {
                    holder.tvEsfPriceCanCao.setText("");
                }
                // Read from app settings on every bind, so a settings change shows up on the next
                // bind without rebuilding the binder.
                String esfTagName = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(esfTagName)) {
                    holder.tvEsfPriceTag.setText(esfTagName);
                }
            } else {
                holder.tvEsfPriceCanCao.setVisibility(View.GONE);
                holder.tvEsfPriceTag.setVisibility(View.GONE);
            }
            holder.tvEsfPrice.setText(HouseUtil.formantDot(entity.salePrice)); //售价
            holder.tvEsfPriceDesc.setVisibility(View.VISIBLE); // 售价描述
        } else {
            holder.tvEsfPrice.setText(mContext.getString(R.string.have_no_sold_price));
            holder.tvEsfPriceDesc.setVisibility(View.GONE);
            holder.tvEsfPriceCanCao.setVisibility(View.GONE);
            holder.tvEsfPriceTag.setVisibility(View.GONE);
        }

        //设置标签
        TagGroup mTagLayout = holder.llTags;
        // Cleared first so a recycled row does not keep the tags of the entity it showed before.
        mTagLayout.removeAllViews();
        String tags = entity.tags;
        if (TextUtils.isEmpty(tags)) {
            mTagLayout.setVisibility(View.GONE);
        } else {
            // Tags are '@'-separated; for example "a@b" gives two tags. Form 0 passes 0 as the
            // last argument to setLargeListTag and every other form passes 4.
            String[] mList = tags.split("@");
            if (mList != null && mList.length > 0) {
                mTagLayout.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), mList, mTagLayout, 1, form == 0 ? 0 : 4);
            } else {
                mTagLayout.setVisibility(View.GONE);
            }
        }
        //已下架
        if (entity.state != 1) {
            holder.tvEsfPrice.setVisibility(View.GONE);
            holder.tvEsfPriceDesc.setVisibility(View.GONE);
            holder.tvEsfAvgPrice.setVisibility(View.GONE);
            holder.tvEsfPriceCanCao.setVisibility(View.GONE);
            holder.tvEsfPriceTag.setVisibility(View.GONE);
        } else {
            holder.tvEsfPrice.setVisibility(View.VISIBLE);
            if (entity.salePrice > 0) {
                holder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                holder.tvEsfPriceDesc.setVisibility(View.GONE);
            }
        }

        // The traffic line appears only when nearbyTraffic is non-empty and otherwise is hidden,
        // so recycled rows do not keep an old value.
        if (!TextUtils.isEmpty(entity.nearbyTraffic)) {
            holder.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
            holder.tvEsfSubwayDistance.setText(entity.nearbyTraffic);
        } else {
            holder.tvEsfSubwayDistance.setVisibility(View.GONE);
        }

        //推荐理由
        if (form == 1 && !TextUtils.isEmpty(entity.recommendReasons)) {
            holder.clReason.setVisibility(View.VISIBLE);
            Drawable topDrawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_uc_tuijian);
            // setCompoundDrawables draws a drawable only inside its bounds, so without this call
            // the icon would have zero size and not show.
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            holder.tvReason.setCompoundDrawables(topDrawable, null, null, null);
            holder.tvReason.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
            holder.tvReason.setText(entity.recommendReasons);
        } else if ((form == 0 | form == 2 | form == 3) && !TextUtils.isEmpty(entity.recommendReasons) && showYiJia) {
            // Type 1 uses the green down icon and background. Types 2 and 3 use the same red up
            // style, and any other type hides the tip area.
            if (entity.recommendType == 1) {// 降价
                holder.clReason.setVisibility(View.VISIBLE);
                holder.tvReason.setVisibility(View.GONE);
                holder.rlPriceTip.setVisibility(View.VISIBLE);
                holder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_down);
                holder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                holder.tvPriceTip.setTextColor(Color.parseColor("#009A3B"));
                holder.tvPriceTip.setText(entity.recommendReasons);
            } else if (entity.recommendType == 2) {// 涨价
                holder.clReason.setVisibility(View.VISIBLE);
                holder.tvReason.setVisibility(View.GONE);
                holder.rlPriceTip.setVisibility(View.VISIBLE);
                holder.imPriceTip.setBackgroundResource(R.mipmap.icon_bwzf_q);
                holder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                holder.tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                holder.tvPriceTip.setText(entity.recommendReasons);
            } else if (entity.recommendType == 3) {
                holder.clReason.setVisibility(View.VISIBLE);
                holder.tvReason.setVisibility(View.GONE);
                holder.rlPriceTip.setVisibility(View.VISIBLE);
                holder.imPriceTip.setBackgroundResource(R.mipmap.icon_bwzf_q);
                holder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                holder.tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                holder.tvPriceTip.setText(entity.recommendReasons);
            } else {
                // An unknown recommendType hides both the tip and the whole reason container even
                // though recommendReasons is non-empty.
                holder.rlPriceTip.setVisibility(View.GONE);
                holder.clReason.setVisibility(View.GONE);
            }
        } else {
            holder.clReason.setVisibility(View.GONE);
        }
    }

    /**
     * 二手房浏览记录
     */
    private List<ESFEntity> getESFHouseRecordList() {
        List<SeeHouseRecord> recordList = new ArrayList<>();
        List<ESFEntity> houseList = new ArrayList<>();
        try {
            recordList.addAll(BaseApplication.getInstance().getDaoSession().getSeeHouseRecordDao().queryBuilder()
                    .where(SeeHouseRecordDao.Properties.HouseType.eq(String.valueOf(2)))
                    .orderDesc(SeeHouseRecordDao.Properties.CreateTime).list());
            for (SeeHouseRecord record : recordList) {
                ESFEntity esfEntity = JSON.parseObject(record.getJsonData(), ESFEntity.class);
                long dayCount = TimeUtil.getTodayOrYesterday(record.getCreateTime());
                if (esfEntity != null && dayCount <= 0 && dayCount >= -31) {
                    houseList.add(esfEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return houseList;
    }

    /**
     * doInBackground runs the database query off the main thread; onPostExecute runs on the main
     * thread and is the only writer of browseRecordIds.
     */
    class BrowsingRecordAsyncTask extends AsyncTask<Void, Void, List<ESFEntity>> {

        @Override
        protected List<ESFEntity> doInBackground(Void... params) {
            return getESFHouseRecordList();
        }

        @Override
        protected void onPostExecute(List<ESFEntity> houseList) {
            super.onPostExecute(houseList);
            // An empty result leaves browseRecordIds unchanged rather than resetting it.
            if (houseList != null && houseList.size() > 0) {
                StringBuilder houseIds = new StringBuilder();
                for (ESFEntity entity : houseList) {
                    houseIds.append(entity.houseId);
                    houseIds.append(",");
                }
                // Removes the trailing separator; for example, houseIds 12 and 34 build "12,34,"
                // and become "12,34". The size check above ensures a comma exists.
                houseIds.deleteCharAt(houseIds.lastIndexOf(","));
                browseRecordIds = houseIds.toString();
            }
        }
    }

    /**
     * 补充基本信息
     */
    private void addBaseInfo(final ItemHouseViewHolder holder, final ESFEntity entity) {
        holder.llEsfBaseInfo.removeAllViews();
        // Only the value 0 for both counts skips the room text; a single non-zero count still
        // prints both numbers, such as "0室1厅".
        if (entity.room != 0 || entity.parlor != 0) {
            TextView houseRoom = new TextView(mContext);
            houseRoom.setTextColor(Color.parseColor("#333333"));
            houseRoom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            houseRoom.setText(String.format(Locale.CHINA, "%d室%d厅", entity.room, entity.parlor));
            holder.llEsfBaseInfo.addView(houseRoom);
        }

        // Because the room text is the only child that can exist at this point, this divider
        // appears only when the room text was added.
        if (holder.llEsfBaseInfo.getChildCount() > 0) {
            View vLine1 = new View(mContext);
            vLine1.setBackgroundColor(Color.parseColor("#D4D4D4"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            layoutParams.leftMargin = DimensionUtil.dpToPx(5);
            layoutParams.rightMargin = DimensionUtil.dpToPx(5);
            vLine1.setLayoutParams(layoutParams);
            holder.llEsfBaseInfo.addView(vLine1);
        }

        // The area is always added, even when buildingArea is 0, so the strip is never empty.
        final TextView houseArea = new TextView(mContext);
        houseArea.setTextColor(Color.parseColor("#333333"));
        houseArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        houseArea.setText(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));
        holder.llEsfBaseInfo.addView(houseArea);

        if (!TextUtils.isEmpty(entity.orientation)) {
            View vLine2 = new View(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            layoutParams.leftMargin = DimensionUtil.dpToPx(5);
            layoutParams.rightMargin = DimensionUtil.dpToPx(5);
            vLine2.setBackgroundColor(Color.parseColor("#D4D4D4"));
            vLine2.setLayoutParams(layoutParams);
            holder.llEsfBaseInfo.addView(vLine2);

            TextView houseFace = new TextView(mContext);
            houseFace.setTextColor(Color.parseColor("#333333"));
            houseFace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            houseFace.setText(String.format("%s", entity.orientation));
            holder.llEsfBaseInfo.addView(houseFace);
        }

        // This divider is always added, because the area always comes before the community name.
        View vLine3 = new View(mContext);
        vLine3.setBackgroundColor(Color.parseColor("#D4D4D4"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
        layoutParams.leftMargin = DimensionUtil.dpToPx(5);
        layoutParams.rightMargin = DimensionUtil.dpToPx(5);
        vLine3.setLayoutParams(layoutParams);
        holder.llEsfBaseInfo.addView(vLine3);

        TextView communityName = new TextView(mContext);
        communityName.setTextColor(Color.parseColor("#333333"));
        communityName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        communityName.setText(String.format("%s", entity.comName));
        // Single line with an end ellipsis, so a long community name is cut off instead of pushing
        // the strip onto a second line.
        communityName.setSingleLine();
        communityName.setEllipsize(TextUtils.TruncateAt.END);
        holder.llEsfBaseInfo.addView(communityName);

    }


    /**
     * 设置基本信息的 颜色状态
     */
    private void setBaseInfoLayoutState(ItemHouseViewHolder holder, int color) {
        if (holder.llEsfBaseInfo != null) {

            for (int i = 0; i < holder.llEsfBaseInfo.getChildCount(); i++) {
                View child = holder.llEsfBaseInfo.getChildAt(i);
                if (child instanceof TextView) {
                    TextView v = (TextView) child;
                    v.setTextColor(color);
                }
            }
        }
    }


    /**
     * Looks up every child view once per inflated row and listens for clicks and long clicks on
     * the whole item view rather than on individual children.
     */
    public class ItemHouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        //root view
        LinearLayout root;
        ConstraintLayout clContent, clReason;
        TextView tvReason;

        ImageView ivEsfPic;//图片
        TextView tvEsfListVr;//VR动画标识
        ImageView ivEsfListVr;//VR标志
        ImageView ivJxhf;//精选房源
        ImageView ivEsfVideo;//视频标识
        TextView tvEsfSubwayDistance;
        TextView tvEsfStatus;//已下架
        TextView tvEsfTitle;//标题
        LinearLayout llEsfBaseInfo;//基本信息
        TextView tvEsfAvgPrice;//单价
        TextView tvEsfPrice;//售价
        TextView tvEsfPriceTag;//价格标签
        TextView tvEsfPriceCanCao;//售价参考词
        TextView tvEsfPriceDesc;//售价描述
        TagGroup llTags;


        RelativeLayout rlPriceTip;
        ImageView imPriceTip;
        TextView tvPriceTip;

        public ItemHouseViewHolder(View itemView) {
            super(itemView);
            rlPriceTip = itemView.findViewById(R.id.rl_price_tip);
            imPriceTip = itemView.findViewById(R.id.im_price_tip);
            tvPriceTip = itemView.findViewById(R.id.tv_price_tip);
            clReason = itemView.findViewById(R.id.rl_xf_hui);
            tvReason = itemView.findViewById(R.id.tv_list_discount);

            root = itemView.findViewById(R.id.root);
            clContent = itemView.findViewById(R.id.cl_content);
            ivJxhf = itemView.findViewById(R.id.im_jxhf);
            ivEsfPic = itemView.findViewById(R.id.iv_esfList_pic);
            tvEsfSubwayDistance = itemView.findViewById(R.id.tv_subway_distance);
            ivEsfVideo = itemView.findViewById(R.id.iv_esfList_video);
            tvEsfStatus = itemView.findViewById(R.id.tv_esfList_status);
            tvEsfListVr = itemView.findViewById(R.id.tv_esfList_vr);
            ivEsfListVr = itemView.findViewById(R.id.iv_esfList_vr);
            tvEsfPrice = itemView.findViewById(R.id.tv_esfList_price);
            tvEsfPriceCanCao = itemView.findViewById(R.id.tv_esfList_price_cankao);
            tvEsfPriceTag = itemView.findViewById(R.id.tv_esf_price_tag);
            tvEsfPriceDesc = itemView.findViewById(R.id.tv_esfList_price_desc);
            tvEsfTitle = itemView.findViewById(R.id.tv_esfList_title);
            // Sets bold once per inflated view; binds rely on it staying set.
            tvEsfTitle.getPaint().setFakeBoldText(true);//粗体
            llEsfBaseInfo = itemView.findViewById(R.id.tv_esfList_base_info);
            tvEsfAvgPrice = itemView.findViewById(R.id.tv_esf_avgPrice);
            llTags = itemView.findViewById(R.id.ll_tag);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Called before the listener check, so every tap is reported even when no click
            // listener was given.
            DSAgent.onClickView(v);
            if (mItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while an update is pending,
                // and the listener receives that value unchanged.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(v, getAdapterPosition());
            }
            // Returning true consumes the long press, so no normal click follows it even when no
            // long-click listener is set.
            return true;
        }
    }
}
