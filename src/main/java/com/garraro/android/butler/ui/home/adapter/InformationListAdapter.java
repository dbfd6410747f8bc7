/*
 * Renders an information feed in a RecyclerView from one list of entities: a looping image banner,
 * single-picture rows and multi-picture rows. getItemViewType picks the row kind from the entity's
 * banner flag and image count, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills the row, colors titles the user has already read, and reports each
 * non-banner entity to statistics once. setData replaces the list and addItems appends or prepends
 * to it; both stop banner auto-scroll and reset the indicator state first. Banner auto-scroll uses
 * a Timer that posts through a weakly referenced Handler to advance the ViewPager every five
 * seconds, and touching the banner pauses and then restarts it.
 */
package com.garraro.android.butler.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.JJSApplication;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.entity.InformationEntity;
import com.garraro.android.butler.ui.home.view.WrapContentHeightViewPager;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述: 资讯模块
 */
public class InformationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder; onCreateViewHolder falls
     * back to the single-picture layout for any other code.
     */
    public static final int ITEM_BANNER = 0;
    public static final int ITEM_SINGLE_PIC = 1;
    public static final int ITEM_MULTIPLE_PIC = 2;
    public static final int ITEM_AD = 3;

    /**
     * Backing list, changed in place by setData and addItems; getList hands out this same
     * instance, so outside edits need a notify call to show.
     */
    private List<InformationEntity> mList = new ArrayList<>();

    private Context mContext;

    /**
     * Number of items prepended by the last addItems(list, true), or -1 after setData. The row at
     * lastTimeShowPosition - 1, the last of the newly added rows, shows the last-refresh strip.
     * Example: prepending 8 items sets 8, so position 7 shows it; -1 gives -2, which matches no
     * row.
     */
    private int lastTimeShowPosition = -1;

    private OnListItemClickListener mOnListItemClickListener;

    /**
     * Indicator dots for the banner, index-aligned with adListItems; onPageSelected looks them up
     * by image index, so both lists must have the same size.
     */
    private List<View> views = new ArrayList<>();

    /**
     * Index of the dot currently drawn as selected, kept so onPageSelected can reset the old dot.
     */
    private int mCurrentPosition = 0;

    /**
     * Images of the banner entity most recently bound, shared by the page listener, the
     * auto-scroll handler and onTimerStart.
     */
    private List<InformationEntity.ImagesBean> adListItems = new ArrayList<>();

    //已经看过资讯id
    private List<String> hasLookedList = new ArrayList<>();

    /**
     * The context is kept for dp conversion, for the banner page adapter and for reading and
     * writing the read-state list.
     */
    public InformationListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Each known view type inflates its own layout into the parent without attaching it;
     * RecyclerView attaches the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_information_banner, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == ITEM_SINGLE_PIC) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_information_onepic_item, parent, false);
            return new OnePicViewHolder(view);
        } else if (viewType == ITEM_MULTIPLE_PIC) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_information_morepic_item, parent, false);
            return new MorePicViewHolder(view);
        } else if (viewType == ITEM_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_information_ad_item, parent, false);
            return new ADViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_information_onepic_item, parent, false);
            return new OnePicViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The entity is read once here, but the statistics step at the end of this method reads
        // mList.get(position) again.
        final InformationEntity bean = mList.get(position);
        if (holder instanceof BannerViewHolder) {
            // Each banner bind replaces adListItems and creates a fresh page adapter, so the page
            // listener, the dots and the timer below all work on the banner bound last.
            adListItems = bean.getImages();
            adViewPagerAdapter = new InformationBannerViewPagerAdapter(mContext, adListItems);
            BannerViewHolder adViewHolder = (BannerViewHolder) holder;
            if (adViewHolder.mInformationVpViewPager != null) {
                adViewHolder.mInformationVpViewPager.setBackgroundResource(R.color.bg_C3);
                adViewHolder.mInformationVpViewPager.setAdapter(adViewPagerAdapter);
            }

            adViewHolder.mInformationVpViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // position modulo the image count maps a page to its dot, e.g. 5 images and page 7
                // give dot 2. After the dots, the padding is chosen so that, on the last page, the
                // left side gets 30dp and the previous page peeks in; on every other page, 15dp
                // left and 30dp right show part of the next page.
                @Override
                public void onPageSelected(int position) {
                    //实现循环轮滑
                    int newPosition = position % adListItems.size();
                    // Skipped when the dot has not changed, since selecting and then unselecting
                    // the same view would leave it drawn as unselected.
                    if (views != null && views.size() > 0 && mCurrentPosition != newPosition) {
                        views.get(newPosition).setBackgroundResource(R.mipmap.information_banner_index_selected);
                        ((LinearLayout.LayoutParams) (views.get(newPosition)).getLayoutParams()).width = DeviceUtil.dip2px(mContext, 15);
                        views.get(mCurrentPosition).setBackgroundResource(R.mipmap.information_banner_index_unselected);
                        ((LinearLayout.LayoutParams) (views.get(mCurrentPosition)).getLayoutParams()).width = DeviceUtil.dip2px(mContext, 10);
                    }
                    // Stored even when there are no dots, so the next selection knows which dot to
                    // clear.
                    mCurrentPosition = newPosition;

                    //==============显示下一个图的一部分=====================
                    if (position == adListItems.size() - 1) {
                        ((BannerViewHolder) holder).mInformationVpViewPager.setPadding(DeviceUtil.dpToPx(30), 0, DeviceUtil.dpToPx(15), 0);
                    } else {
                        ((BannerViewHolder) holder).mInformationVpViewPager.setPadding(DeviceUtil.dpToPx(15), 0, DeviceUtil.dpToPx(30), 0);
                    }
                    //=========================================
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Any touch pauses auto-scroll and ACTION_UP restarts it; returning false leaves every
            // event to the ViewPager so swiping still works. Other actions, including cancel,
            // leave the timer stopped until the next ACTION_UP or bind.
            adViewHolder.mInformationVpViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    onTimerCancel();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            onTimerCancel();
                            return false;
                        case MotionEvent.ACTION_UP:
                            onTimerStart(((BannerViewHolder) holder).mInformationVpViewPager);
                            return false;
                        default:
                            return false;
                    }
                }
            });

            // One dot is built per image. The first dot starts selected, and mCurrentPosition is
            // reset to 0 to match it.
            if (adListItems.size() > 0) {
                adViewHolder.mHomeOneVpViewPagerTip.setVisibility(View.VISIBLE);
                adViewHolder.mHomeOneVpViewPagerTip.removeAllViews();
                views.clear();
                mCurrentPosition = 0;
                for (int i = 0; i < adListItems.size(); i++) {
                    View view = new View(JJSApplication.applicationContext);
                    // Each dot starts 10dp wide and 3dp tall with a 5dp left margin; the selected
                    // dot is widened to 15dp, the same widths onPageSelected switches between.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 10), DeviceUtil.dip2px(mContext, 3));
                    layoutParams.leftMargin = DeviceUtil.dip2px(mContext, 5);
                    view.setLayoutParams(layoutParams);
                    if (i == 0) {
                        view.setBackgroundResource(R.mipmap.information_banner_index_selected);
                        layoutParams.width = DeviceUtil.dip2px(mContext, 15);
                    } else {
                        view.setBackgroundResource(R.mipmap.information_banner_index_unselected);
                        layoutParams.width = DeviceUtil.dip2px(mContext, 10);
                    }
                    adViewHolder.mHomeOneVpViewPagerTip.addView(view);
                    views.add(view);
                }
                // Auto-scroll is only started when the banner has images; onTimerStart itself also
                // needs at least two before it schedules ticks.
                onTimerStart(adViewHolder.mInformationVpViewPager);
            } else {
                // An empty banner hides the dot row and starts no timer.
                adViewHolder.mHomeOneVpViewPagerTip.setVisibility(View.GONE);
                adViewHolder.mHomeOneVpViewPagerTip.removeAllViews();
            }
        } else if (holder instanceof OnePicViewHolder) {
            OnePicViewHolder onePicViewHolder = (OnePicViewHolder) holder;
            // A null title is shown as empty text, and a missing or empty image list passes "" as
            // the picture address.
            onePicViewHolder.mTvTitle.setText(bean.getTitle() == null ? "" : bean.getTitle());
            TextViewUtils.setBoldText(onePicViewHolder.mTvTitle);
            PictureDisplayerUtil.displayCirclePic(bean.getImages() == null || bean.getImages().size() == 0 ? "" : bean.getImages().get(0).getImageUrl(),
                    onePicViewHolder.mIvInformationPic, PictureDisplayerUtil.LOAD_XF_NEWCITY_GRAY_DEFUALT
                    , PictureDisplayerUtil.LOAD_XF_NEWCITY_GRAY_DEFUALT, 2);
            onePicViewHolder.mIvInformationContent.setText(bean.getAuthor() == null ? "" : bean.getAuthor());

            // The last-refresh strip and its statistics event come together, so the event fires
            // again whenever this row is rebound.
            if (position == lastTimeShowPosition - 1) {
                onePicViewHolder.mLayoutLastRefresh.setVisibility(View.VISIBLE);
                StatisticUtil.onSpecialEvent("A42802432");
            } else {
                onePicViewHolder.mLayoutLastRefresh.setVisibility(View.GONE);
            }

            // Read state is keyed as type + "_" + id, the same format setItemLooked stores; e.g.
            // type 3 and id "abc" give "3_abc". Both branches set a color because recycled holders
            // keep the color of their previous row.
            if (hasLookedList != null && hasLookedList.size() > 0) {
                if(hasLookedList.contains(bean.getType() + "_" + bean.getId())){
                    onePicViewHolder.mTvTitle.setTextColor(Color.parseColor("#A0A3A7"));
                } else {
                    onePicViewHolder.mTvTitle.setTextColor(Color.parseColor("#2F343A"));
                }
            }else {
                onePicViewHolder.mTvTitle.setTextColor(Color.parseColor("#2F343A"));
            }

        } else if (holder instanceof MorePicViewHolder) {
            MorePicViewHolder morePicViewHolder = (MorePicViewHolder) holder;
            // A null title is shown as empty text; bold is applied on every bind.
            morePicViewHolder.mTvTitle.setText(bean.getTitle() == null ? "" : bean.getTitle());
            TextViewUtils.setBoldText(morePicViewHolder.mTvTitle);
            // Reached only when images is non-null with more than one image. Exactly two images
            // hide the third view as INVISIBLE, keeping its space. Any other size reads indexes 0,
            // 1 and 2.
            if (bean.getImages().size() == 2) {
                morePicViewHolder.mIvInformationPic3.setVisibility(View.INVISIBLE);
                PictureDisplayerUtil.display(bean.getImages().get(0).getImageUrl(), morePicViewHolder.mIvInformationPic1, PictureDisplayerUtil.LOAD_XF_NEWCITY_GRAY_DEFUALT
                        , PictureDisplayerUtil.LOAD_XF_NEWCITY_GRAY_DEFUALT);
                PictureDisplayerUtil.display(bean.getImages().get(1).getImageUrl(), morePicViewHolder.mIvInformationPic2, PictureDisplayerUtil.LOAD_XF_NEWCITY_GRAY_DEFUALT
                        , PictureDisplayerUtil.LOAD_XF_NEWCITY_GRAY_DEFUALT);
            } else {
                morePicViewHolder.mIvInformationPic3.setVisibility(View.VISIBLE);
                PictureDisplayerUtil.display(bean.getImages().get(0).getImageUrl(), morePicViewHolder.mIvInformationPic1, PictureDisplayerUtil.LOAD_XF_NEWCITY_GRAY_DEFUALT
                        , PictureDisplayerUtil.LOAD_XF_NEWCITY_GRAY_DEFUALT);
                PictureDisplayerUtil.display(bean.getImages().get(1).getImageUrl(), morePicViewHolder.mIvInformationPic2, PictureDisplayerUtil.LOAD_XF_NEWCITY_GRAY_DEFUALT
                        , PictureDisplayerUtil.LOAD_XF_NEWCITY_GRAY_DEFUALT);
                PictureDisplayerUtil.display(bean.getImages().get(2).getImageUrl(), morePicViewHolder.mIvInformationPic3, PictureDisplayerUtil.LOAD_XF_NEWCITY_GRAY_DEFUALT
                        , PictureDisplayerUtil.LOAD_XF_NEWCITY_GRAY_DEFUALT);
            }
            morePicViewHolder.mIvInformationContent.setText(bean.getAuthor() == null ? "" : bean.getAuthor());

            // Same last-refresh rule and event id as the single-picture row, here sent with an
            // empty attribute map.
            if (position == lastTimeShowPosition - 1) {
                morePicViewHolder.mLayoutLastRefresh.setVisibility(View.VISIBLE);
                StatisticUtil.onSpecialEvent("A42802432", new HashMap<String, String>());
            } else {
                morePicViewHolder.mLayoutLastRefresh.setVisibility(View.GONE);
            }

            // Same read-state coloring as the single-picture row: a matching key gives the read
            // color, anything else the default.
            if (hasLookedList != null && hasLookedList.size() > 0) {
                if(hasLookedList.contains(bean.getType() + "_" + bean.getId())){
                    morePicViewHolder.mTvTitle.setTextColor(Color.parseColor("#A0A3A7"));
                } else {
                    morePicViewHolder.mTvTitle.setTextColor(Color.parseColor("#2F343A"));
                }
            }else {
                morePicViewHolder.mTvTitle.setTextColor(Color.parseColor("#2F343A"));
            }

        }
        // Exposure is reported once per entity object: the hasDataRecord flag is set on the entity
        // itself, so it survives rebinds and holder recycling, while banner entities are never
        // reported. Entities passed in later through setData or addItems are reported again if
        // their flag is clear.
        if (mList.get(position) != null && !mList.get(position).isHasDataRecord() && !mList.get(position).isBanner()) {
            HashMap mAttrMap = new HashMap<>();
            mAttrMap.put("ArticleID", mList.get(position).getId());
            // The type is joined with "" so the attribute map gets a String value.
            mAttrMap.put("ArticleType", mList.get(position).getType() + "");
            StatisticUtil.onSpecialEvent("A12779008", mAttrMap);
            mList.get(position).setHasDataRecord(true);
        }
    }


    /**
     * Banner entities map to ITEM_BANNER. Null images or at most one image map to ITEM_SINGLE_PIC,
     * and any other image count maps to ITEM_MULTIPLE_PIC. ITEM_AD is never returned here.
     */
    @Override
    public int getItemViewType(int position) {
        InformationEntity bean = mList.get(position);
        if (bean.isBanner()) {
            return ITEM_BANNER;
        } else {
            if (bean.getImages() != null) {
                if (bean.getImages().size() <= 1) {
                    return ITEM_SINGLE_PIC;
                } else {
                    return ITEM_MULTIPLE_PIC;
                }
            } else {
                return ITEM_SINGLE_PIC;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Stops auto-scroll and clears the dots first, since a full rebind rebuilds them; the read
     * list is reloaded from storage so new reads show. Prepending records the item count for the
     * last-refresh strip, while appending leaves that count and the earlier indexes unchanged.
     */
    public void addItems(List<InformationEntity> list, boolean addAtHead) {
        onTimerCancel();
        if (views != null && views.size() > 0) {
            views.clear();
        }
        mCurrentPosition = 0;
        if (hasLookedList == null) {
            hasLookedList = new ArrayList<>();
        }
        hasLookedList = AppSettingUtil.getInformationLooked(mContext);
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (addAtHead) {
            // Example: prepending 10 items sets 10, so row 9, the last new item, gets the strip.
            lastTimeShowPosition = list.size();
            mList.addAll(0, list);
        } else {
            mList.addAll(list);
        }
        // A full rebind runs onBindViewHolder for the banner again, which restarts auto-scroll
        // when it has images.
        notifyDataSetChanged();
    }

    /**
     * Stores the type + "_" + id key, reloads the whole read list and rebinds only the given row,
     * so position must be where bean sits in the list.
     */
    public void setItemLooked(InformationEntity bean, int position) {
        AppSettingUtil.setInformationLooked(mContext, bean.getType() + "_" + bean.getId());
        if (hasLookedList == null) {
            hasLookedList = new ArrayList<>();
        }
        hasLookedList = AppSettingUtil.getInformationLooked(mContext);
        notifyItemChanged(position);
    }

    /**
     * Replaces the contents of the same list object in place, after the same timer and dot reset
     * as addItems. lastTimeShowPosition -1 hides the last-refresh strip on every row.
     */
    public void setData(List<InformationEntity> list) {
        onTimerCancel();
        if (views != null && views.size() > 0) {
            views.clear();
        }
        mCurrentPosition = 0;
        if (hasLookedList == null) {
            hasLookedList = new ArrayList<>();
        }
        hasLookedList = AppSettingUtil.getInformationLooked(mContext);
        lastTimeShowPosition = -1;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<InformationEntity> getList() {
        return mList;
    }

    /**
     * Returns null only when the list is null or empty; otherwise position must be in range.
     */
    public InformationEntity getEntity(int position) {
        return (null == mList || mList.size() <= 0) ? null : mList.get(position);
    }

    /**
     * Handles clicks on a multi-picture row: the content area calls onItemClick with the entity
     * and its position, and the last-refresh strip calls onRefreshClick. The class is an inner
     * one, so it can read mList and the listener.
     */
    public class MorePicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ConstraintLayout mLayoutContent;
        private TextView mTvTitle;
        private TextView mIvInformationContent;
        private ImageView mIvInformationPic1;
        private ImageView mIvInformationPic2;
        private ImageView mIvInformationPic3;
        private ConstraintLayout mLayoutLastRefresh;
        private TextView mTvLastTime;

        public MorePicViewHolder(View item) {
            super(item);
            mLayoutContent = (ConstraintLayout) item.findViewById(R.id.layout_content);
            mTvTitle = (TextView) item.findViewById(R.id.tv_title);
            mIvInformationContent = (TextView) item.findViewById(R.id.iv_information_content);
            mIvInformationPic1 = (ImageView) item.findViewById(R.id.iv_information_pic1);
            mIvInformationPic2 = (ImageView) item.findViewById(R.id.iv_information_pic2);
            mIvInformationPic3 = (ImageView) item.findViewById(R.id.iv_information_pic3);
            mLayoutLastRefresh = (ConstraintLayout) item.findViewById(R.id.layout_last_refresh);
            mTvLastTime = (TextView) item.findViewById(R.id.tv_last_time);

            // Both clickable regions share one onClick and are told apart by view id.
            mLayoutContent.setOnClickListener(this);
            mLayoutLastRefresh.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click is reported to DSAgent before the position check, so it is recorded even
            // when the click is then ignored.
            DSAgent.onClickView(v);
            int position = getAdapterPosition();

            // getAdapterPosition gives NO_POSITION (-1) while the holder has no adapter position,
            // for example during removal, and the click is dropped then.
            if (position < 0) {
                return;
            }

            if (v.getId() == R.id.layout_content) {
                if (mOnListItemClickListener != null) {
                    mOnListItemClickListener.onItemClick(mList.get(position), position);
                }
            } else if (v.getId() == R.id.layout_last_refresh) {
                if (mOnListItemClickListener != null) {
                    mOnListItemClickListener.onRefreshClick();
                }
            }
        }
    }

    /**
     * Same click routing as the multi-picture row, for rows with one circular picture.
     */
    public class OnePicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ConstraintLayout mLayoutContent;
        private TextView mTvTitle;
        private TextView mIvInformationContent;
        private ImageView mIvInformationPic;
        private ConstraintLayout mLayoutLastRefresh;
        private TextView mTvLastTime;

        public OnePicViewHolder(View item) {
            super(item);
            mLayoutContent = (ConstraintLayout) item.findViewById(R.id.layout_content);
            mTvTitle = (TextView) item.findViewById(R.id.tv_title);
            mIvInformationContent = (TextView) item.findViewById(R.id.iv_information_content);
            mIvInformationPic = (ImageView) item.findViewById(R.id.iv_information_pic);
            mLayoutLastRefresh = (ConstraintLayout) item.findViewById(R.id.layout_last_refresh);
            mTvLastTime = (TextView) item.findViewById(R.id.tv_last_time);

            mLayoutContent.setOnClickListener(this);
            mLayoutLastRefresh.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            int position = getAdapterPosition();

            if (position < 0) {
                return;
            }

            if (v.getId() == R.id.layout_content) {
                if (mOnListItemClickListener != null) {
                    mOnListItemClickListener.onItemClick(mList.get(position), position);
                }
            } else if (v.getId() == R.id.layout_last_refresh) {
                if (mOnListItemClickListener != null) {
                    mOnListItemClickListener.onRefreshClick();
                }
            }
        }
    }

    /**
     * Holds the banner's pager and dot container; all banner binding state lives in the adapter
     * fields, so this class can be static.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WrapContentHeightViewPager mInformationVpViewPager;
        private LinearLayout mHomeOneVpViewPagerTip;

        public BannerViewHolder(View item) {
            super(item);
            mInformationVpViewPager = (WrapContentHeightViewPager) item.findViewById(R.id.information_vpViewPager);
            mHomeOneVpViewPagerTip = (LinearLayout) item.findViewById(R.id.home_one_vpViewPager_tip);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
        }
    }

    /**
     * Holds the title, author text and picture views for ITEM_AD rows. onBindViewHolder has no
     * branch for this type, so only its exposure-statistics step at the end applies.
     */
    public class ADViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private TextView mIvInformationContent;
        private ImageView mIvInformationAdPic;

        public ADViewHolder(View item) {
            super(item);
            mTvTitle = (TextView) item.findViewById(R.id.tv_title);
            mIvInformationContent = (TextView) item.findViewById(R.id.iv_information_content);
            mIvInformationAdPic = (ImageView) item.findViewById(R.id.iv_information_ad_pic);
        }
    }

    /**
     * Auto-scroll state. The TimerTask runs on the Timer's own thread and reaches the Handler only
     * through weakReference, while handler keeps the strong reference. onTimerCancel clears all
     * four together.
     */
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Set on each banner bind; onTimerStart does nothing while this is null.
     */
    InformationBannerViewPagerAdapter adViewPagerAdapter;
    private Handler handler = null;
    private WeakReference<Handler> weakReference = null;

    //取消auto swipe
    public void onTimerCancel() {
        // Cancels the timer and task, removes queued what=0 messages so a tick already posted
        // cannot move the page, and then drops every reference. Calling it when nothing is running
        // does nothing, so callers may call it freely.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        if (null != task) {
            task.cancel();
            task = null;
        }

        if (null != weakReference) {
            if (null != weakReference.get()) {
                weakReference.get().removeMessages(0);
            }
            weakReference.clear();
            weakReference = null;
        }

        if (null != handler) {
            handler = null;
        }
    }

    //开始auto swipe
    public void onTimerStart(final ViewPager vpViewPager) {
        // Any earlier schedule is cancelled first, so at most one timer runs; each restart, on
        // bind or touch release, resets the five-second delay.
        onTimerCancel();
        if (null != adViewPagerAdapter) {
            //使用handler接收消息
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            if (vpViewPager != null && adViewPagerAdapter != null) {
                                // Moves one page forward and wraps to 0 after the last image; e.g.
                                // with 3 images the pages go 0, 1, 2, 0.
                                int currentItem = vpViewPager.getCurrentItem();
                                if (currentItem < adListItems.size() - 1) {
                                    vpViewPager.setCurrentItem(currentItem + 1);
                                } else {
                                    vpViewPager.setCurrentItem(0);
                                }
                            }
                            break;
                    }
                }
            };
            weakReference = new WeakReference<>(handler);

            // With fewer than two images no timer is scheduled, although the handler is still
            // created.
            if (adListItems.size() >= 2) {
                //设置定时器
                timer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        //如果存在就发送，否则不发送
                        WeakReference<Handler> ref = weakReference;
                        Handler h = null != ref ? ref.get() : null;
                        if (null != h) {
                            h.sendEmptyMessage(0);
                        }
                    }
                };

                //定时轮询
                timer.schedule(task, 5 * 1000, 5 * 1000);
            }
        }

    }

    /**
     * Only one listener is kept; a new call replaces the previous one, and null turns click
     * forwarding off.
     */
    public void setOnListItemClickListener(OnListItemClickListener listener) {
        mOnListItemClickListener = listener;
    }

    /**
     * onItemClick gets the clicked entity and its adapter position; onRefreshClick is called when
     * the last-refresh strip is tapped.
     */
    public interface OnListItemClickListener {
        void onItemClick(InformationEntity entity, int position);

        void onRefreshClick();
    }
}
