/*
 * Binds a home-screen row of four clickable panels to a HomeTopRecommendEntity and routes panel
 * clicks to a caller-supplied OnTypeClickListener. The constructor fills a reusable ABG0001
 * statistics record, and each new view holder reports it through StatisticUtil. Binding sorts the
 * item's entries by order. When exactly four entries exist, it fills the panel texts and passes
 * each panel's entry to its callback. For any other count it passes null instead. Every click is
 * also reported to DSAgent before the callback runs.
 */
package com.garraro.android.butler.ui.home.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.data.entity.HomeTopRecommendEntity;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HomeEntranceEntity;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.Collections;
import java.util.Comparator;

/**
 * <p>
 * 推荐栏
 *
 */
public class HomeRecommendViewBinder extends ItemViewBinder<HomeTopRecommendEntity, HomeRecommendViewBinder.ViewHolder> {
  /**
   * Receives one callback per panel, in panel order one to four; the argument is that panel's
   * sorted entry, or null when the item did not carry exactly four entries.
   */
  public interface OnTypeClickListener {
    void onXinShangClick(HomeEntranceEntity entity);

    void onJiShouClick(HomeEntranceEntity entity);

    void onZuiXinClick(HomeEntranceEntity entity);

    void onReXiaoClick(HomeEntranceEntity entity);
  }

  /**
   * Caches the four panel layouts and their title/content text views so binding needs no further
   * lookups; mIvHot is looked up but not touched during binding.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout mLy1;
    private TextView mTvTitle1;
    private TextView mTvContent1;
    private ImageView mIvHot;
    private RelativeLayout mLy2;
    private TextView mTvTitle2;
    private TextView mTvContent2;
    private RelativeLayout mLy3;
    private TextView mTvTitle3;
    private TextView mTvContent3;
    private RelativeLayout mLy4;
    private TextView mTvTitle4;
    private TextView mTvContent4;

    public ViewHolder(View view) {
      super(view);
      mLy1 = (RelativeLayout) view.findViewById(R.id.ly_xshf);
      mTvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
      mTvContent1 = (TextView) view.findViewById(R.id.tv_content1);
      mIvHot = (ImageView) view.findViewById(R.id.iv_hot);
      mLy2 = (RelativeLayout) view.findViewById(R.id.ly_hfjs);
      mTvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
      mTvContent2 = (TextView) view.findViewById(R.id.tv_content2);
      mLy3 = (RelativeLayout) view.findViewById(R.id.ly_zxkp);
      mTvTitle3 = (TextView) view.findViewById(R.id.tv_title3);
      mTvContent3 = (TextView) view.findViewById(R.id.tv_content3);
      mLy4 = (RelativeLayout) view.findViewById(R.id.ly_rxxq);
      mTvTitle4 = (TextView) view.findViewById(R.id.tv_title4);
      mTvContent4 = (TextView) view.findViewById(R.id.tv_content4);
    }
  }

  /**
   * Built once per binder in the constructor and serialized to JSON each time a holder is created,
   * so every report carries the same city, page and location values.
   */
  ABG0001 statisticInfo = new ABG0001();
  private OnTypeClickListener mOnTypeClickListener;

  /**
   * The city number is read once here, so reports made later by this binder keep the value current
   * at construction.
   */
  public HomeRecommendViewBinder(OnTypeClickListener listener) {
    mOnTypeClickListener = listener;
    statisticInfo.cityId = AppSettingUtil.getCityNo(BaseApplication.getInstance());
    statisticInfo.pageId = "300000";
    statisticInfo.content = new ABG0001.Content();
    statisticInfo.content.typeId = "99";
    statisticInfo.location = new ABG0001.Location();
    statisticInfo.content.typeValue = "推荐模块入口";
    statisticInfo.location.positionId = "2";
    statisticInfo.location.areaId = "3017";
  }

  @Override
  protected int getItemViewId() {
    return R.layout.home_top_recommend;
  }

  @NonNull
  @Override
  protected ViewHolder onCreateViewHolder(@NonNull View view) {
    // Runs in holder creation rather than binding, so the event fires once per inflated view, not
    // on every rebind or scroll.
    StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(statisticInfo));
    return new ViewHolder(view);
  }

  @Override
  protected void onBinderViewHolder(@NonNull CommonListAdapter adapter, @NonNull final ViewHolder holder, @NonNull final HomeTopRecommendEntity item, @NonNull int position) {
    // Sorts the item's own list in place by ascending order, so after binding, index 0 is the
    // panel-one entry; for example orders 3,1,4,2 become 1,2,3,4.
    if (item.homeEntranceEntities != null && item.homeEntranceEntities.size() > 0) {
      Collections.sort(item.homeEntranceEntities, new Comparator<HomeEntranceEntity>() {
        public int compare(HomeEntranceEntity arg0, HomeEntranceEntity arg1) {
          return arg0.order - arg1.order;
        }
      });
    }
    // Only a list of exactly four entries is mapped onto the panels; with three or five entries
    // this branch is skipped, and the panel texts are left unchanged.
    if (item.homeEntranceEntities != null && item.homeEntranceEntities.size() == 4) {
      holder.mTvTitle1.setText(item.homeEntranceEntities.get(0).title);
      holder.mTvContent1.setText(item.homeEntranceEntities.get(0).content);
      holder.mTvTitle2.setText(item.homeEntranceEntities.get(1).title);
      holder.mTvContent2.setText(item.homeEntranceEntities.get(1).content);
      holder.mTvTitle3.setText(item.homeEntranceEntities.get(2).title);
      holder.mTvContent3.setText(item.homeEntranceEntities.get(2).content);
      holder.mTvTitle4.setText(item.homeEntranceEntities.get(3).title);
      holder.mTvContent4.setText(item.homeEntranceEntities.get(3).content);
      // With no listener, no click handlers are attached in either branch.
      if (mOnTypeClickListener != null) {
        // Each handler reads the entry from the list at click time, so it sees whatever the list
        // holds when clicked.
        holder.mLy1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            DSAgent.onClickView(v);
            mOnTypeClickListener.onXinShangClick(item.homeEntranceEntities.get(0));
          }
        });
        holder.mLy2.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            DSAgent.onClickView(v);
            mOnTypeClickListener.onJiShouClick(item.homeEntranceEntities.get(1));
          }
        });
        holder.mLy3.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            DSAgent.onClickView(v);
            mOnTypeClickListener.onZuiXinClick(item.homeEntranceEntities.get(2));
          }
        });
        holder.mLy4.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            DSAgent.onClickView(v);
            mOnTypeClickListener.onReXiaoClick(item.homeEntranceEntities.get(3));
          }
        });
      }
    } else {
      // Panels still respond to clicks when the entry count is not four, but each callback
      // receives null, so listeners must handle a missing entry.
      if (mOnTypeClickListener != null) {
        holder.mLy1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            DSAgent.onClickView(v);
            mOnTypeClickListener.onXinShangClick(null);
          }
        });
        holder.mLy2.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            DSAgent.onClickView(v);
            mOnTypeClickListener.onJiShouClick(null);
          }
        });
        holder.mLy3.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            DSAgent.onClickView(v);
            mOnTypeClickListener.onZuiXinClick(null);
          }
        });
        holder.mLy4.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            DSAgent.onClickView(v);
            mOnTypeClickListener.onReXiaoClick(null);
          }
        });
      }
    }
  }
}
