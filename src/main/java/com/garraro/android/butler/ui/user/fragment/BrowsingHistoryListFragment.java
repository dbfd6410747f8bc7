/*
 * Lists the locally stored house viewing records for one time range, which is passed in as a label
 * argument. The first time the tab becomes visible, setUserVisibleHint shows a loading dialog and
 * starts BrowsingRecordAsyncTask. The task reads the records in the background and parses each
 * JSON payload into a ZF, ESF or XF entity according to its house type. It keeps only the records
 * whose day offset fits the range. onPostExecute then either gives the list to the adapter or
 * shows a no-data view, and tapping a row opens the detail screen for that entity's type.
 */
package com.garraro.android.butler.ui.user.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.adapter.OnItemClickListener;
import com.garraro.android.butler.ui.user.adapter.BrowsingHistoryAdapter;
import com.garraro.android.butler.ui.user.entity.BrowsingRecordBean;
import com.garraro.android.butler.ui.user.utils.NoDataUtils;
import com.garraro.android.butler.widget.LoadDataDialog;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.XFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.fragment.BaseListFragment;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;

import java.util.ArrayList;
import java.util.List;

public class BrowsingHistoryListFragment extends BaseListFragment implements OnItemClickListener {
    /**
     * The range label comes from the "str" argument in onAttach; the task compares it with the
     * today, yesterday and recent-month labels, and any other value gives an empty list.
     */
    private String dateType;
    private BrowsingHistoryAdapter mAdapter;
    /**
     * Becomes true only after a non-empty result arrives, so a range with no records reloads each
     * time its tab becomes visible.
     */
    private boolean isLoad = false;
    /**
     * Backing list handed to the adapter when setAdapter first creates it.
     */
    private List<BrowsingRecordBean> dataList = new ArrayList<>();

    /**
     * The label is stored under "str", the key onAttach reads back.
     */
    public static BrowsingHistoryListFragment getInstance(String dateType) {
        BrowsingHistoryListFragment fragment = new BrowsingHistoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("str", dateType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dateType = getArguments().getString("str");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_no_refresh_spacing_list;
    }

    /**
     * Left empty; data is loaded only through setUserVisibleHint.
     */
    @Override
    protected void onRefreshData() {

    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only when the tab is shown and nothing has been loaded yet; hiding the tab does
        // nothing here.
        if (isVisibleToUser) {
            if (!isLoad) {
                initData();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initData() {
        // The dialog stays up until onPostExecute closes it on the main thread.
        LoadDataDialog.showDialog(getActivity(), "数据加载中...");
        new BrowsingRecordAsyncTask().execute();
    }

    @Override
    public void onDestroy() {
        // Clears the animation drawable that setAdapter gave to the adapter.
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        super.onDestroy();
    }

    LinearLayout llNodata;
    TextView btnNodata;
    TextView tvNodataTitle;
    TextView tvNodataTip;
    ImageView ivNodataImg;

    /**
     * Created with the fragment, and this same instance is passed to the adapter.
     */
    MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view, and the no-data views are looked up inside it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        llNodata = view.findViewById(R.id.ll_nodata);
        btnNodata = view.findViewById(R.id.btn_nodata);
        tvNodataTitle = view.findViewById(R.id.tv_nodata_title);
        tvNodataTip = view.findViewById(R.id.tv_nodata_tip);
        ivNodataImg = view.findViewById(R.id.iv_nodata_img);
        // The no-data button opens the search results with houseType set to HouseSourceType.ESF;
        // onPostExecute gives it text only for the today range.
        btnNodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle = new Bundle();
                bundle.putString("houseType", HouseSourceType.ESF.getValue() + "");
                ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // Built once and reused on later calls, so the listener and drawable are attached only
        // once.
        if (null == mAdapter) {
            mAdapter = new BrowsingHistoryAdapter(getActivity(), dataList);
            mAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
            mAdapter.setItemClickListener(this);
        }
        return mAdapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        BrowsingRecordBean historyBean = mAdapter.getItem(position);
        // The task sets one entity per bean, so these checks choose the detail screen; the
        // houseType strings 1, 2 and 3 match the record types used during parsing.
        if (historyBean.zfItemEntity != null) {
            ZFEntity zfItemEntity = historyBean.zfItemEntity;
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("houseId", String.valueOf(zfItemEntity.houseId));
            bundle.putString("houseType", "1");
            IntentUtil.gotoActivity(getActivity(), ZFHouseDetailsActivity.class, bundle);
        } else if (historyBean.esfItemEntity != null) {
            ESFEntity esfItemEntity = historyBean.esfItemEntity;
            Bundle bundle = new Bundle();
            bundle.putString("houseId", String.valueOf(esfItemEntity.houseId));
            bundle.putString("houseType", String.valueOf(2));
            bundle.putString("imageUrl", esfItemEntity.imageUrl);
            // In this branch position is a String and the entity is also passed as a Parcelable,
            // while the other branches use an int position; keep each key's type unchanged when
            // editing.
            bundle.putString("position", String.valueOf(position));
            bundle.putParcelable("AndroidHouse", esfItemEntity);
            IntentUtil.gotoActivity(getActivity(), ESFHouseDetailsActivity.class, bundle);
        } else {
            // Reached for any record whose type was neither 1 nor 2 when it was parsed.
            XFEntity xfItemEntity = historyBean.xfItemEntity;
            Bundle bundle = new Bundle();
            bundle.putInt("collectioned", xfItemEntity.collectioned);
            bundle.putInt("position", position);
            bundle.putString("houseId", String.valueOf(xfItemEntity.id));
            bundle.putString("houseType", "3");
            IntentUtil.gotoActivity(getActivity(), XFHouseDetailsActivity.class, bundle);
        }
    }

    class BrowsingRecordAsyncTask extends AsyncTask<Void, Void, List<BrowsingRecordBean>> {

        @Override
        protected List<BrowsingRecordBean> doInBackground(Void... params) {
            // Reads all stored records; a null or empty list leads to an empty result.
            List<SeeHouseRecord> dbList = SeeHouseRecordUtils.getSeeHouseRecordList(getActivity());
            List<BrowsingRecordBean> dbBean = new ArrayList<BrowsingRecordBean>();
            if (dbList != null) {
                if (dbList.size() > 0) {
                    BrowsingRecordBean browsingRecordBean;
                    for (SeeHouseRecord record : dbList) {
                        browsingRecordBean = new BrowsingRecordBean();
                        // Day offset of the record's creation time. The filters below treat 0 as
                        // today and -1 as yesterday, so a record from three days ago, at -3,
                        // appears only in the recent-month range.
                        long day = TimeUtil.getTodayOrYesterday(record.getCreateTime());
                        // Type 1 is parsed as ZFEntity, type 2 as ESFEntity, and any other value
                        // as XFEntity.
                        if (record.getHouseType() == 1) {
                            ZFEntity zfEntity = JSON.parseObject(record.getJsonData(), ZFEntity.class);
                            browsingRecordBean.zfItemEntity = zfEntity;
                        } else if (record.getHouseType() == 2) {
                            ESFEntity esfEntity = JSON.parseObject(record.getJsonData(), ESFEntity.class);
                            browsingRecordBean.esfItemEntity = esfEntity;
                        } else {
                            XFEntity xfEntity = JSON.parseObject(record.getJsonData(), XFEntity.class);
                            browsingRecordBean.xfItemEntity = xfEntity;
                        }
                        // Today keeps day 0, yesterday keeps -1, and recent month keeps -31
                        // through 0, which also covers today and yesterday.
                        if ("今天".equals(dateType)) {
                            if (day == 0) {
                                dbBean.add(browsingRecordBean);
                            }
                        } else if ("昨天".equals(dateType)) {
                            if (day < 0 && day == -1) {
                                dbBean.add(browsingRecordBean);
                            }
                        } else if ("近一个月".equals(dateType)) {
                            if (day <= 0 && day >= -31) {
                                dbBean.add(browsingRecordBean);
                            }
                        }
                    }
                }
            }
            return dbBean;
        }

        @Override
        protected void onPostExecute(List<BrowsingRecordBean> result) {
            super.onPostExecute(result);
            // Closed before the attach check, so the dialog is dismissed even if the fragment has
            // lost its activity.
            LoadDataDialog.closeDialog();
            // Views are changed only while the fragment still has an activity.
            if (!BrowsingHistoryListFragment.this.isDetached() && BrowsingHistoryListFragment.this.getActivity() != null) {
                boolean noData = true;
                if (result != null) {
                    if (result.size() > 0) {
                        noData = false;
                        isLoad = true;
                        // isLoad is set only here, which stops any further loads for this
                        // fragment.
                        mAdapter.addItems(result, true);
                        llNodata.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
                //没有浏览记录显示nodata
                if (noData) {
                    // Only the today range gets button text; every other range passes an empty
                    // label to setNoDataView.
                    String btnText = "";
                    if ("今天".equals(dateType)) {
                        btnText = "马上找房";
                    }
                    NoDataUtils.setNoDataView(getActivity(), "没有浏览记录", "一套还没看过，房子好桑心…", btnText, R.mipmap.icon_new_nodata_03, llNodata, tvNodataTitle, tvNodataTip, btnNodata, ivNodataImg);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }
}
