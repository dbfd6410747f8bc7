/*
 * Shows every stored city in one scrolling list and lets the user pick one, either from that list
 * or from a search list that replaces it while text is typed. Cities are read from the database
 * into mAllCities and sorted by section. The rows are the located-city row, then a hot-cities row,
 * then all cities. A pick from either list goes through dismiss(position, data), which closes the
 * dialog and then calls OnPickListener.onPick. When no located city is known, the dialog asks the
 * listener to locate, and locationChanged later refreshes the first row.
 */
package com.ralravik.lyj.searchhouse.city;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.city.adapter.CityListAdapter;
import com.ralravik.lyj.searchhouse.city.adapter.CitySearchListAdapter;
import com.ralravik.lyj.searchhouse.city.adapter.InnerListener;
import com.ralravik.lyj.searchhouse.city.adapter.OnPickListener;
import com.ralravik.lyj.searchhouse.city.entity.LocatedCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 全屏城市列表：第一行定位城市，第二行热门城市，其后按首字母分组；顶部可按名称或拼音搜索
 */
public class CityPickerDialogFragment extends DialogFragment implements InnerListener, TextWatcher, View.OnClickListener {
    /**
     * Locating state; setLocatedCity uses 132 for a known city, and locationChanged takes whatever
     * state code it is given.
     */
    private static final int STATE_LOCATING = 123;

    private RecyclerView mRecyclerView;
    private EditText mSearchBox;
    private ListView mSearchList;

    private CityListAdapter mAdapter;
    private CitySearchListAdapter mSearchAdapter;
    /**
     * Every city read from the database, sorted by section; also the pool that afterTextChanged
     * searches.
     */
    private List<CitySelectionRecord> mAllCities = new ArrayList<>();
    /**
     * Rows in the search list; replaced on each search so that a click position maps to the row
     * shown.
     */
    private List<CitySelectionRecord> mResults = new ArrayList<>();

    private LocatedCity mLocatedCity;
    private int locateState = STATE_LOCATING;
    private OnPickListener mOnPickListener;

    /**
     * Stores the three options as fragment arguments under the keys shown, which Android keeps
     * when it recreates the fragment.
     */
    public static CityPickerDialogFragment newInstance(boolean enableAnim, boolean isMainHome, boolean isNoOpenCityToWap) {
        CityPickerDialogFragment fragment = new CityPickerDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("cp_enable_anim", enableAnim);
        args.putBoolean("isMainHome", isMainHome);
        args.putBoolean("isNoOpenCityToWap", isNoOpenCityToWap);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null city leaves the dialog in the locating state, so onCreateView will ask the listener
     * to locate; any other city counts as located.
     */
    public void setLocatedCity(LocatedCity location) {
        mLocatedCity = location;
        locateState = location == null ? STATE_LOCATING : 132;
    }

    public void setOnPickListener(OnPickListener listener) {
        this.mOnPickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A light theme without a title bar gives a full-screen dialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.cp_dialog_city_picker, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.cp_city_recyclerview);
        mSearchBox = (EditText) view.findViewById(R.id.cp_search_box);
        mSearchList = (ListView) view.findViewById(R.id.cp_search_list);
        view.findViewById(R.id.cp_cancel).setOnClickListener(this);

        // Must run before the rows are built: it fills mAllCities and replaces a null mLocatedCity
        // with a placeholder, so the first row is never null.
        initData();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        List<CitySelectionRecord> data = new ArrayList<>();
        data.add(mLocatedCity);
        // 热门城市一行，只用来占位分组
        CitySelectionRecord hotSection = new CitySelectionRecord();
        hotSection.setFirstName("热门城市");
        data.add(hotSection);
        // Cities follow the two fixed rows, so index 2 of data is the first city; mAllCities is
        // also passed to the adapter on its own.
        data.addAll(mAllCities);
        mAdapter = new CityListAdapter(getActivity(), data, mAllCities, locateState);
        mAdapter.setInnerListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mSearchAdapter = new CitySearchListAdapter(getActivity(), mResults);
        mSearchList.setAdapter(mSearchAdapter);
        mSearchList.setVisibility(View.GONE);
        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                DSAgent.onClickView(v);
                // Indexes mResults, which holds the same rows last handed to the search adapter.
                dismiss(position, mResults.get(position));
            }
        });
        mSearchBox.addTextChangedListener(this);

        // Locating starts here only when no city was set before showing and a listener exists;
        // otherwise the first row shows the given city.
        if (locateState == STATE_LOCATING && mOnPickListener != null) {
            mOnPickListener.onLocate();
        }
        return view;
    }

    private void initData() {
        mAllCities.clear();
        // A failed database read is only logged, leaving the list empty, so the dialog still opens
        // with just the two fixed rows.
        try {
            List<CitySelectionRecord> list = BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().queryBuilder().list();
            if (list != null) {
                mAllCities.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sorting by section string puts cities of the same section next to each other, in the
        // order String.compareTo gives.
        Collections.sort(mAllCities, new Comparator<CitySelectionRecord>() {
            @Override
            public int compare(CitySelectionRecord o1, CitySelectionRecord o2) {
                return o1.getSection().compareTo(o2.getSection());
            }
        });
        if (mLocatedCity == null) {
            // Placeholder row whose name is the locating text, so the first row shows that
            // locating is in progress until locationChanged replaces it.
            mLocatedCity = new LocatedCity(-1L, "", "", -1, 0, 0, getString(R.string.cp_locating), "", "", -1);
            locateState = STATE_LOCATING;
        }
    }

    /**
     * 定位结果返回后刷新第一行
     */
    public void locationChanged(LocatedCity location, int state) {
        mLocatedCity = location;
        locateState = state;
        // The state is stored even for a null city, but the row is refreshed only when a city is
        // given and the view has been built.
        if (mAdapter != null && location != null) {
            mAdapter.updateLocateState(location, state);
        }
    }

    @Override
    public void locate() {
        if (mOnPickListener != null) {
            mOnPickListener.onLocate();
        }
    }

    @Override
    public void dismiss(int position, CitySelectionRecord data) {
        // Closes the dialog first and then reports the pick; the cancel button closes the dialog
        // without calling the listener.
        dismiss();
        if (mOnPickListener != null) {
            mOnPickListener.onPick(position, data);
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.cp_cancel) {
            dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        // Clearing the box, or typing only spaces, brings back the full list without searching.
        if (TextUtils.isEmpty(keyword)) {
            mSearchList.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            return;
        }
        List<CitySelectionRecord> results = new ArrayList<>();
        String lower = keyword.toLowerCase();
        for (CitySelectionRecord record : mAllCities) {
            // A city matches when its name contains the keyword as typed, or when its short
            // spelling or full pinyin starts with the keyword, ignoring case; for example, "Ab"
            // becomes "ab" and matches a nameSpell of "ABC" but not "CAB".
            if ((record.getName() != null && record.getName().contains(keyword))
                    || (record.getNameSpell() != null && record.getNameSpell().toLowerCase().startsWith(lower))
                    || (record.getFullPinyin() != null && record.getFullPinyin().toLowerCase().startsWith(lower))) {
                results.add(record);
            }
        }
        // Keeps mResults equal to the rows just given to the adapter, which the click handler
        // indexes.
        mResults = results;
        mSearchAdapter.setSearchDatas(results);
        mSearchList.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }
}
