/*
 * Bottom dialog for picking an area and, optionally, a place inside it, from two linked wheels.
 * The arguments carry the districts already chosen, keyed by position, and the position being
 * edited. A loader fetches the city's areas, and onLoadFinished fills the name lists behind the
 * wheels. Turning the area wheel rebuilds the place wheel, whose first entry is always the "不限"
 * (no limit) slot. On submit the wheel indexes are mapped back to records, checked against the
 * other positions' choices, and passed to the AreaSelectListener.
 */
package com.ralravik.lyj.chat.ui.ai;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseDialogFragment;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.entity.CityAreaAndSubwayInfoEntity;
import com.belrario.common.loader.SyncCityAreaAndSubwayInfoLoader;
import com.belrario.common.utils.CommonUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.pickerview.adapter.ArrayWheelAdapter;
import com.belrario.uilibrary.pickerview.listener.OnItemSelectedListener;
import com.belrario.uilibrary.pickerview.view.WheelView;
import com.ralravik.lyj.chat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DistrictSelectDialog extends BaseDialogFragment implements LoaderManager.LoaderCallbacks<CityAreaAndSubwayInfoEntity>, View.OnClickListener {
    protected ArrayList<AreaRecord> mCityInfoList = new ArrayList<>();
    private List<AreaRecord> mAreaInfoList = new ArrayList<>();
    private List<PlaceRecord> mPlaceInfoList = new ArrayList<>();
    /**
     * Backs the area wheel; it holds one name per entry of mAreaInfoList, in the same order, so a
     * wheel index is also an index into mAreaInfoList.
     */
    private ArrayList<String> areaNameList = new ArrayList<>();
    /**
     * Backs the place wheel; index 0 is "不限" and index i > 0 names mPlaceInfoList.get(i - 1).
     */
    private ArrayList<String> placeNameList = new ArrayList<>();
    private AreaSelectListener mAreaSelectListener;
    private WheelView wvArea;
    private WheelView wvPlace;
    private int currentPosition;
    /**
     * Choices already made, keyed by position; hasSameInfo compares against every entry except
     * currentPosition.
     */
    private TreeMap<Integer, GuideEntity.DistrictInfo> districts;

    public static DistrictSelectDialog newInstance(TreeMap<Integer, GuideEntity.DistrictInfo> districts, int currentPosition) {
        Bundle args = new Bundle();
        args.putInt("currentPosition", currentPosition);
        args.putSerializable("districts", districts);
        DistrictSelectDialog fragment = new DistrictSelectDialog();
        fragment.setArguments(args);
        fragment.setCancelable(true);
        fragment.setStyle(android.support.v4.app.DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window dialogWindow = getDialog().getWindow();
        // Gravity BOTTOM plus the full width and wrap-content height set below make the dialog sit
        // at the foot of the screen across its whole width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogWindow.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        currentPosition = getArguments().getInt("currentPosition");
        // The unchecked cast holds because newInstance stores this argument as a TreeMap of the
        // same type.
        districts = (TreeMap<Integer, GuideEntity.DistrictInfo>) getArguments().getSerializable("districts");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.chat_fragment_ai_district, null);
        wvArea = inflate.findViewById(R.id.wv_area);
        // loadDataComplete later clears and refills these same list objects, and updateView calls
        // refresh on both wheels afterwards.
        wvArea.setAdapter(new ArrayWheelAdapter(areaNameList));
        wvPlace = inflate.findViewById(R.id.wv_place);
        wvPlace.setAdapter(new ArrayWheelAdapter(placeNameList));

        inflate.findViewById(R.id.tv_cancel).setOnClickListener(this);
        inflate.findViewById(R.id.tv_submit).setOnClickListener(this);

        wvArea.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Index matches mAreaInfoList because areaNameList was built from it in order.
                AreaRecord areaRecord = mAreaInfoList.get(index);
                // Replaces the place records so that the place-wheel offset used in onClick
                // follows the newly chosen area.
                mPlaceInfoList = areaRecord.getChildRegions();
                placeNameList.clear();
                placeNameList.add("不限");
                if (mPlaceInfoList != null) {
                    for (PlaceRecord placeRecord : mPlaceInfoList) {
                        placeNameList.add(placeRecord.getName());
                    }
                }
                // A new adapter is set and the wheel goes back to 0, so the place selection always
                // restarts at "不限" when the area changes.
                wvPlace.setAdapter(new ArrayWheelAdapter<String>(placeNameList));
                wvPlace.setCurrentItem(0);
            }
        });
        return inflate;
    }


    //Loader -----------------------------------------------------------------------------------------
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // restartLoader rather than initLoader starts a fresh load each time the view is created,
        // instead of reusing a cached result.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<CityAreaAndSubwayInfoEntity> onCreateLoader(int id, Bundle args) {
        return new SyncCityAreaAndSubwayInfoLoader(BaseApplication.getInstance(), "");
    }

    @Override
    public void onLoadFinished(Loader<CityAreaAndSubwayInfoEntity> loader, CityAreaAndSubwayInfoEntity data) {
        // The loaded list is taken over as is, and the wheels are rebuilt from it right away.
        this.mAreaInfoList = data.areaInfo;
        loadDataComplete();
    }

    private void loadDataComplete() {
        areaNameList.clear();
        placeNameList.clear();
        for (AreaRecord areaRecord : mAreaInfoList) {
            areaNameList.add(areaRecord.getName());
        }
        placeNameList.add("不限");
        // The places shown first belong to area 0, matching the area wheel's default position;
        // with no areas, or an area 0 without child regions, only "不限" remains.
        if (mAreaInfoList.size() >= 1 && mAreaInfoList.get(0).getChildRegions() != null) {
            mPlaceInfoList = mAreaInfoList.get(0).getChildRegions();
            // For example, if area 0 has children P1 and P2, placeNameList becomes "不限", P1, P2,
            // and wheel index 2 maps to P2.
            for (PlaceRecord placeRecord : mPlaceInfoList) {
                placeNameList.add(placeRecord.getName());
            }
        }
        updateView();
    }

    @Override
    public void onLoaderReset(Loader<CityAreaAndSubwayInfoEntity> loader) {

    }

    //Loader END-----------------------------------------------------------------------------------------

    /**
     * 刷新城区和片区选择列表
     */
    public void updateView() {
        // runOnUiThread makes the refresh run on the main thread whichever thread delivered the
        // load result.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A wheel is made visible and refreshed only when its list has entries; after
                // loadDataComplete the place list always holds at least "不限".
                if (null != areaNameList && areaNameList.size() > 0) {
                    wvArea.setVisibility(View.VISIBLE);
                    wvArea.refresh();
                }
                if (null != placeNameList && placeNameList.size() > 0) {
                    wvPlace.setVisibility(View.VISIBLE);
                    wvPlace.refresh();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_submit) {
            // With no listener or no loaded areas, the block is skipped and the dialog simply
            // closes below.
            if (mAreaSelectListener != null && !mAreaInfoList.isEmpty()) {
                // Place index 0 is "不限", so the whole area is submitted and the place record is
                // null.
                if (wvPlace.getCurrentItem() == 0) {
                    if (hasSameInfo(mAreaInfoList.get(wvArea.getCurrentItem()), null)) {
                        // When hasSameInfo finds a clash, it has already shown its own message;
                        // the dialog closes without calling the listener.
                        dismissAllowingStateLoss();
                        return;
                    } else {
                        mAreaSelectListener.selectArea(wvArea.getCurrentItem(), wvPlace.getCurrentItem(), mAreaInfoList.get(wvArea.getCurrentItem()), null);
                    }
                } else {
                    // The place wheel index is one ahead of mPlaceInfoList, so index 3 selects
                    // mPlaceInfoList.get(2).
                    if (hasSameInfo(mAreaInfoList.get(wvArea.getCurrentItem()), mPlaceInfoList.get(wvPlace.getCurrentItem() - 1))) {
                        dismissAllowingStateLoss();
                        return;
                    } else {
                        // The listener receives the raw wheel indexes, so index2 still includes
                        // the "不限" offset.
                        mAreaSelectListener.selectArea(wvArea.getCurrentItem(), wvPlace.getCurrentItem(), mAreaInfoList.get(wvArea.getCurrentItem()), mPlaceInfoList.get(wvPlace.getCurrentItem() - 1));
                    }
                }
            }
            // Reached after a selection is delivered, or when no listener is set or no areas are
            // loaded; either way the dialog closes.
            dismissAllowingStateLoss();
        }

    }

    public void setOnSubmit(AreaSelectListener areaSelectListener) {
        this.mAreaSelectListener = areaSelectListener;
    }

    /**
     * 判断城区选择是否重复
     */
    private boolean hasSameInfo(AreaRecord areaRecord, PlaceRecord placeRecord) {
        // With no earlier choices there is nothing to clash with.
        if (districts == null) {
            return false;
        }
        for (int key : districts.keySet()) {
            // The entry being edited is skipped, so resubmitting the same choice for the same
            // position counts as no clash.
            if (key == currentPosition) {//当前项
                continue;
            }
            // Entries without an area record never block a choice.
            if (districts.get(key).areaRecord != null) {
                if (placeRecord == null) {
                    // Codes are compared ignoring case. A whole-area choice clashes with any other
                    // entry for the same area, whether that entry covers the whole area or only
                    // one of its places, and each case shows its own message.
                    if (areaRecord.getCode().equalsIgnoreCase(districts.get(key).areaRecord.getCode())) {
                        if (districts.get(key).placeRecord == null) {
                            CommonUtils.toast(getContext(), "已存在相同的区域，请重新选择", 0);
                            return true;
                        } else {
                            CommonUtils.toast(getContext(), "已选择城区下其他片区，请前往修改后再试", 0);
                            return true;
                        }
                    }
                } else {
                    if (districts.get(key).placeRecord != null) {
                        // When both sides name a place, they clash only if both the area codes and
                        // the place codes match; two different places in the same area are
                        // allowed.
                        if (areaRecord.getCode().equalsIgnoreCase(districts.get(key).areaRecord.getCode()) && placeRecord.getCode().equalsIgnoreCase(districts.get(key).placeRecord.getCode())) {
                            CommonUtils.toast(getContext(), "已存在相同的区域，请重新选择", 0);
                            return true;
                        }
                    } else {
                        // A place choice clashes with another entry that already covers the whole
                        // of the same area.
                        if (areaRecord.getCode().equalsIgnoreCase(districts.get(key).areaRecord.getCode())) {
                            CommonUtils.toast(getContext(), "已选择该城区全范围", 0);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * index2 counts the "不限" slot as 0, and a null placeRecord means the whole area was chosen.
     */
    public interface AreaSelectListener {
        void selectArea(int index1, int index2, AreaRecord areaRecord, PlaceRecord placeRecord);
    }
}
