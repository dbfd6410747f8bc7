/*
 * Drives a three-level picker for a commission record by reusing this one activity class for each
 * level: building (dongge), then floor (louceng), then room number (fanghao), chosen by the
 * "select_type" extra. Each level fetches its rows from the server using the id picked one level
 * up. Each level also keeps an unfiltered copy of those rows beside the shown list, so the search
 * box can filter locally and restore the full list. Picking a row fills that level's fields of a
 * shared GonggeSelectedEntity and starts the next level with it under "info". Picking a room posts
 * CloseEntrustSelectEvent, and every level still open receives it and finishes.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.houseinfo.adapter.ComViewHolder;
import com.belrario.common.houseinfo.adapter.CommonAdapter;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.FanghaoItemEntity;
import com.ralravik.lyj.searchhouse.entity.GonggeItemEntity;
import com.ralravik.lyj.searchhouse.entity.GonggeSelectedEntity;
import com.ralravik.lyj.searchhouse.entity.LoucengItemEntity;
import com.ralravik.lyj.searchhouse.event.CloseEntrustSelectEvent;
import com.ralravik.lyj.searchhouse.event.EntrustDonggeResult;
import com.ralravik.lyj.searchhouse.event.EntrustFanghaoResult;
import com.ralravik.lyj.searchhouse.event.EntrustLoucengResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择委托栋阁楼层房号
 */
public class ReleaseEntrustSelectDonggeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values of the "select_type" extra; each level launches this same class with the next value.
     */
    public static final int TYPE_SELECT_DONGGE = 1;             //委托登记选择栋阁
    public static final int TYPE_SELECT_LOUCENG = 2;             //委托登记选择楼层
    public static final int TYPE_SELECT_FANGHAO = 3;             //委托登记选择房号

    /**
     * Read from the intent before initView runs. It defaults to TYPE_SELECT_DONGGE when the extra
     * is absent, and selects the title, hint, request, adapter and filter branch used.
     */
    private int type;               //1，栋阁 2楼层 3房号

    private ImageView mIvReturn;
    private TextView mTvTitle;
    private ImageView mIvSearch;
    private EditText mEdSearchInput;
    private ImageView mIvClear;
    private ListView mLvListview;

    /**
     * Request keys for the three levels; only the one matching type is read from the intent, and
     * the others stay null.
     */
    private String comId;//小区id

    private String dgId;//栋阁id
    private String layerId;//楼层id
    /**
     * Collects the selection across levels: created empty at the building level, then received
     * through "info" and extended at the floor and room levels before being passed on or posted.
     */
    private GonggeSelectedEntity mGonggeSelectedEntity;//选中的公盘项
    private TextView mTvInputDongge;

    /**
     * Each *List is the list its adapter shows and is filtered in place. Each *OrigalList holds
     * every row the server returned and is never filtered, so an empty search can refill the shown
     * list from it.
     */
    private List<GonggeItemEntity> donggeList = new ArrayList<>();//栋阁列表
    private List<GonggeItemEntity> donggeOrigalList = new ArrayList<>();//栋阁原始列表
    private List<LoucengItemEntity> loucengList = new ArrayList<>();//楼层列表
    private List<LoucengItemEntity> loucengOrigalList = new ArrayList<>();//楼层原始列表
    private List<FanghaoItemEntity> fanghaoList = new ArrayList<>();//房号列表
    private List<FanghaoItemEntity> fanghaoOrigalList = new ArrayList<>();//房号原始列表

    /**
     * These stay null until the matching request succeeds; the filter checks for null because the
     * user can type before the data arrives.
     */
    private CommonAdapter<GonggeItemEntity> donggeAdapter;
    private CommonAdapter<LoucengItemEntity> loucengAdapter;
    private CommonAdapter<FanghaoItemEntity> fanghaoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered at creation so a CloseEntrustSelectEvent posted from a deeper level reaches
        // this instance too; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_select_dongge);
        // Must run before initView, which branches on type.
        getIntentData();
        initView();

    }

    @Override
    protected void onStop() {
        // Hides the soft keyboard whenever the screen leaves view, including when the next level
        // is started on top of it.
        KeyBoardUtil.hideInput(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(CloseEntrustSelectEvent event) {
        // Every instance still registered finishes on this event, so picking a room closes the
        // building, floor and room screens together.
        finish();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("select_type", TYPE_SELECT_DONGGE);
        }
    }

    private void initView() {
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mIvReturn.setOnClickListener(this);

        mTvTitle = (MidBlackTextView) findViewById(R.id.tv_title);

        mIvSearch = (ImageView) findViewById(R.id.iv_search);

        mEdSearchInput = (EditText) findViewById(R.id.ed_search_input);
        mEdSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //发生变化后针对字符串进行本地筛选
                final String key = s.toString();
                // Empty text restores the full server list; any other text keeps only the rows
                // that contain it.
                if(TextUtils.isEmpty(key)){
                    //沒有输入的时候，显示本地原有的数据
                    mIvClear.setVisibility(View.INVISIBLE);
                    if(type == TYPE_SELECT_DONGGE){
                        // clear and addAll keep the same list object the adapter was built on;
                        // assigning a new list here would leave the adapter showing the old one.
                        donggeList.clear();
                        donggeList.addAll(donggeOrigalList);
                        if(donggeAdapter != null){
                            donggeAdapter.notifyDataSetChanged();
                        }
                    }else if(type == TYPE_SELECT_LOUCENG) {
                        loucengList.clear();
                        loucengList.addAll(loucengOrigalList);
                        if(loucengAdapter != null){
                            loucengAdapter.notifyDataSetChanged();
                        }
                    }else if(type == TYPE_SELECT_FANGHAO){
                        fanghaoList.clear();
                        fanghaoList.addAll(fanghaoOrigalList);
                        if(fanghaoAdapter != null){
                            fanghaoAdapter.notifyDataSetChanged();
                        }
                    }

                }else{
                    // Only the list for the current type is rebuilt; the other two stay empty
                    // because their requests never ran.
                    mIvClear.setVisibility(View.VISIBLE);
                    if(type == TYPE_SELECT_DONGGE){
                        donggeList.clear();
                        for(GonggeItemEntity entity : donggeOrigalList){
                            // Case-sensitive substring match; rows with a null or empty name never
                            // match.
                            if(!TextUtils.isEmpty(entity.name) && entity.name.contains(key)){
                                donggeList.add(entity);
                            }
                        }
                        if(donggeAdapter != null){
                            donggeAdapter.notifyDataSetChanged();
                        }
                    }else if(type == TYPE_SELECT_LOUCENG){
                        loucengList.clear();
                        for(LoucengItemEntity entity : loucengOrigalList){
                            // Floors match on their number as text, so a layerNum of 12 is kept
                            // for the key "1", "2" or "12" but not for "3".
                            if((entity.layerNum+"").contains(key)){
                                loucengList.add(entity);
                            }
                        }
                        if(loucengAdapter != null){
                            loucengAdapter.notifyDataSetChanged();
                        }
                    }else if(type == TYPE_SELECT_FANGHAO){
                        fanghaoList.clear();
                        for(FanghaoItemEntity entity : fanghaoOrigalList){
                            if(!TextUtils.isEmpty(entity.name) && entity.name.contains(key)){
                                fanghaoList.add(entity);
                            }
                        }
                        if(fanghaoAdapter != null){
                            fanghaoAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });

        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        // Hidden at first. afterTextChanged later switches it between VISIBLE and INVISIBLE as
        // text appears or is cleared.
        mIvClear.setVisibility(View.GONE);
        mIvClear.setOnClickListener(this);

        mLvListview = (ListView) findViewById(R.id.lv_listview);

        mTvInputDongge = (TextView) findViewById(R.id.tv_input_dongge);
        mTvInputDongge.setOnClickListener(this);

        // Each branch reads only the id its level needs and starts that level's request; the list
        // stays empty until the response arrives.
        if(type == TYPE_SELECT_DONGGE){
            mTvTitle.setText("选择栋阁");
            mEdSearchInput.setHint("请输入栋阁名称");
            //栋阁数据源
            comId = getIntent().getStringExtra("comId");
            // The building level starts a fresh selection; deeper levels take the one passed in
            // under "info".
            mGonggeSelectedEntity = new GonggeSelectedEntity();
            getDonggeInfo();
        }else if(type == TYPE_SELECT_LOUCENG){
            mTvTitle.setText("选择楼层");
            mEdSearchInput.setHint("请输入楼层");

            dgId = getIntent().getStringExtra("dgId");
            mGonggeSelectedEntity = getIntent().getParcelableExtra("info");
            //楼层数据源
            getLoucengInfo();
        }else if(type == TYPE_SELECT_FANGHAO){
            mTvTitle.setText("选择房号");
            mEdSearchInput.setHint("请输入房号");

            layerId = getIntent().getStringExtra("layerId");
            mGonggeSelectedEntity = getIntent().getParcelableExtra("info");
            //房号数据源
            getFanghaoInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Reports every click before handling it.
        DSAgent.onClickView(v);
        if(v.getId() == R.id.iv_return){
            KeyBoardUtil.hideInput(this);
            finish();
        }else if(v.getId() == R.id.iv_clear){
            // Emptying the text fires afterTextChanged, which restores the full list and hides
            // this button.
            mEdSearchInput.setText("");
        }else if(v.getId() == R.id.tv_input_dongge){
            Bundle bundle = new Bundle();
            // Opens manual building entry and passes the selection as it stands at this level.
            bundle.putParcelable("info",mGonggeSelectedEntity);
            IntentUtil.gotoActivity(this, ReleaseEntrustInputDonggeActivity.class,bundle);
        }
    }

    //住宅委托获取栋阁信息
    private void getDonggeInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("comId", comId);
        // The reply comes back through the callback; donggeList and donggeAdapter are only
        // replaced here.
        Util.request("/stewardnew/common/getDgByComId", params, new CommonResultCallback<EntrustDonggeResult>(EntrustDonggeResult.class) {
            @Override
            public void onResult(EntrustDonggeResult result) {
                // Ignores replies that arrive after the screen has started finishing.
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null) {
                    // The shown list becomes the server's list object, and its rows are also added
                    // to donggeOrigalList. A null list is replaced by an empty one and leaves the
                    // full list empty as well.
                    donggeList = result.data.communityDgVos;
                    if (donggeList == null) {
                        donggeList = new ArrayList<>();
                    }else{
                        donggeOrigalList.addAll(result.data.communityDgVos);
                    }

                    // The adapter holds donggeList, which is why the filter edits that list in
                    // place rather than reassigning it.
                    donggeAdapter = new CommonAdapter<GonggeItemEntity>(ReleaseEntrustSelectDonggeActivity.this, donggeList, R.layout.item_entrust_dongge) {
                        @Override
                        public void convert(View view, ComViewHolder holder, GonggeItemEntity data, int viewType) {
                            if(data != null){
                                ((TextView)holder.getView(R.id.tv_name)).setText(data.name);
                            }
                        }
                        @Override
                        public void onItemOnClick(GonggeItemEntity data, int position) {
                            // Records the building, then opens the floor level with the building
                            // id as text and the running selection; this screen stays below it in
                            // the back stack.
                            mGonggeSelectedEntity.dgId = data.id;
                            mGonggeSelectedEntity.dgname = data.name;
                            Bundle bundle = new Bundle();
                            bundle.putString("dgId",""+data.id);
                            bundle.putInt("select_type",TYPE_SELECT_LOUCENG);
                            bundle.putParcelable("info",mGonggeSelectedEntity);
                            IntentUtil.gotoActivity(ReleaseEntrustSelectDonggeActivity.this, ReleaseEntrustSelectDonggeActivity.class,bundle);
                        }
                    };
                    mLvListview.setAdapter(donggeAdapter);
                    // If the user typed before the data arrived, setting the same text again fires
                    // afterTextChanged so the filter runs on the new rows. setSelection then puts
                    // the cursor back at the end, since setText resets it.
                    if (mEdSearchInput.length() > 0) {
                        mEdSearchInput.setText(mEdSearchInput.getText().toString());
                        mEdSearchInput.setSelection(mEdSearchInput.length());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
            }
        });
    }

    //根据栋阁获得楼层信息
    private void getLoucengInfo() {

        Map<String, String> params = new HashMap<>();
        params.put("dgId", dgId);
        // Same flow as getDonggeInfo, keyed by the building id received as "dgId".
        Util.request("/stewardnew/common/getLayerByDgId", params, new CommonResultCallback<EntrustLoucengResult>(EntrustLoucengResult.class) {
            @Override
            public void onResult(EntrustLoucengResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null) {
                    // As with buildings, the shown list is the server's object and its rows are
                    // also copied into loucengOrigalList.
                    loucengList = result.data.layers;
                    if (loucengList == null) {
                        loucengList = new ArrayList<>();
                    }else{
                        loucengOrigalList.addAll(result.data.layers);
                    }
                    loucengAdapter = new CommonAdapter<LoucengItemEntity>(ReleaseEntrustSelectDonggeActivity.this, loucengList, R.layout.item_entrust_dongge) {
                        @Override
                        public void convert(View view, ComViewHolder holder, LoucengItemEntity data, int viewType) {
                            // The floor number is shown as text; a layerNum of 5 displays as "5".
                            if(data != null){
                                ((TextView)holder.getView(R.id.tv_name)).setText(data.layerNum+"");
                            }
                        }
                        @Override
                        public void onItemOnClick(LoucengItemEntity data, int position) {
                            // Stores the floor id and its number as text, then opens the room
                            // level keyed by that id.
                            mGonggeSelectedEntity.layerId = data.id;
                            mGonggeSelectedEntity.layername = data.layerNum+"";
                            Bundle bundle = new Bundle();
                            bundle.putString("layerId",""+data.id);
                            bundle.putInt("select_type",TYPE_SELECT_FANGHAO);
                            bundle.putParcelable("info",mGonggeSelectedEntity);
                            IntentUtil.gotoActivity(ReleaseEntrustSelectDonggeActivity.this, ReleaseEntrustSelectDonggeActivity.class,bundle);
                        }
                    };
                    mLvListview.setAdapter(loucengAdapter);
                    if (mEdSearchInput.length() > 0) {
                        mEdSearchInput.setText(mEdSearchInput.getText().toString());
                        mEdSearchInput.setSelection(mEdSearchInput.length());
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
            }
        });
    }

    //根据楼层id获得房号信息
    private void getFanghaoInfo() {

        Map<String, String> params = new HashMap<>();
        params.put("layerId", layerId);
        // Keyed by the "layerId" from the floor level. This is the last level, so tapping a row
        // ends the chain instead of opening another screen.
        Util.request("/stewardnew/common/getFhBylayerId", params, new CommonResultCallback<EntrustFanghaoResult>(EntrustFanghaoResult.class) {
            @Override
            public void onResult(EntrustFanghaoResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null) {
                    // Same handling as the other levels; the rows are also copied into
                    // fanghaoOrigalList for the search filter.
                    fanghaoList = result.data.fangHouseIdVos;
                    if (fanghaoList == null) {
                        fanghaoList = new ArrayList<>();
                    }else{
                        fanghaoOrigalList.addAll(result.data.fangHouseIdVos);
                    }
                    fanghaoAdapter = new CommonAdapter<FanghaoItemEntity>(ReleaseEntrustSelectDonggeActivity.this, fanghaoList, R.layout.item_entrust_dongge) {
                        @Override
                        public void convert(View view, ComViewHolder holder, FanghaoItemEntity data, int viewType) {
                            if(data != null){
                                ((TextView)holder.getView(R.id.tv_name)).setText(data.name);
                            }
                        }
                        @Override
                        public void onItemOnClick(FanghaoItemEntity data, int position) {
                            // Completes the selection and posts it in the event's entity field;
                            // this screen and each earlier level receive the same event and
                            // finish.
                            mGonggeSelectedEntity.fhId = data.id;
                            mGonggeSelectedEntity.fhname = data.name;
                            CloseEntrustSelectEvent event2 = new CloseEntrustSelectEvent();
                            event2.entity = mGonggeSelectedEntity;
                            EventBus.getDefault().post(event2);
                        }
                    };
                    mLvListview.setAdapter(fanghaoAdapter);
                    // Re-applies any text typed before the rooms loaded so the list opens already
                    // filtered.
                    if (mEdSearchInput.length() > 0) {
                        mEdSearchInput.setText(mEdSearchInput.getText().toString());
                        mEdSearchInput.setSelection(mEdSearchInput.length());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
            }
        });
    }
}
