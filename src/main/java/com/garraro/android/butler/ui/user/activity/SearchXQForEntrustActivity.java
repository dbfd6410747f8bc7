/*
 * Lets the user search for a residential community by keyword and hands the chosen one back to the
 * calling screen. Each edit of the search box, or the keyboard's search action, runs
 * getAreaList(true). That sends a paged query and fills NearAreaAdapter, or shows a phone panel
 * when nothing matches. Tapping a row puts the adapter's XQEntity under "community" in a result
 * Intent and finishes. pageIndex is shared between the request and its async callback, which
 * undoes the page step when a non-refresh load fails.
 */
package com.garraro.android.butler.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.adapter.OnItemClickListener;
import com.garraro.android.butler.ui.user.adapter.NearAreaAdapter;
import com.garraro.android.butler.ui.user.entity.NearAreaBean;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.StringUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.event.XQResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/user/SearchXQCommon")
public class SearchXQForEntrustActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener {
    public static final int PAGEFIRSTINDEX = 1;
    EditText etSearch;
    TextView tvConfirm;
    TextView notice;
    RecyclerViewFinal mRecyclerView;
    LinearLayout lyPhoneEntrust;
    LinearLayout lyLocation;
    ImageView searchDelete;

    protected int pageSize = 20;//每一页显示多少条数据
    protected int pageIndex = PAGEFIRSTINDEX;//实际当前的页数 默认为第一页
    protected int totalPage = 0; //总共有多少页
    /**
     * Last text read from the search box. When blank, no keyword or cityCode is sent, and
     * onItemClick treats adapter positions as shifted by one.
     */
    private String content = "";

    private List<NearAreaBean> dataList = new ArrayList<>();
    private NearAreaAdapter mAdapter;
    private View headView;

    private boolean isDropDown = false;
    private boolean isLoad = false;

    /**
     * Optional "cityCode" extra from the launching Intent. When null or empty, getAreaList falls
     * back to the city number stored in AppSettingUtil.
     */
    private String cityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchneararea);

        // Guarded so the extra is only read when an Intent exists, leaving cityCode null
        // otherwise.
        if(getIntent() != null){
            cityCode = getIntent().getStringExtra("cityCode");
        }

        // Order matters: initListener and initRecycleView use views that initView looks up, and
        // would hit null fields if run first.
        initView();
        initListener();
        initRecycleView();
    }

    /**
     * Only touches that no child view consumes reach here, so tapping empty space hides the soft
     * keyboard before default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //隐藏系统键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

        return super.onTouchEvent(event);
    }

    private void initView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        notice = (TextView) findViewById(R.id.notice);
        mRecyclerView = (RecyclerViewFinal) findViewById(R.id.recyclerview);
        lyPhoneEntrust = (LinearLayout) findViewById(R.id.ly_phone_entrust);
        lyLocation = (LinearLayout) findViewById(R.id.ly_location);
        searchDelete = (ImageView) findViewById(R.id.search_delete);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.search_delete).setOnClickListener(this);
        findViewById(R.id.btn_phone_entrust).setOnClickListener(this);
        findViewById(R.id.btn_open_location).setOnClickListener(this);


        // The right-hand button is labelled cancel, and onClick finishes the screen for it without
        // setting a result.
        tvConfirm.setText(getString(R.string.cancel));

        // Inflated without a parent. Its tvNear child is shown or hidden by the request callback
        // to match whether results came back.
        headView = LayoutInflater.from(this).inflate(R.layout.nearhouse_headview, null);

        // All three panels start hidden. The phone panel is shown only when a successful search
        // returns no rows.
        notice.setVisibility(View.GONE);
        lyLocation.setVisibility(View.GONE);
        lyPhoneEntrust.setVisibility(View.GONE);
    }


    private void initRecycleView() {
        try {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new NearAreaAdapter(this, dataList);
            mAdapter.setItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and drops the list the adapter was built with. The request callbacks return early
        // once isFinishing is true.
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }


    private void initListener() {
        etSearch.setOnEditorActionListener(new MyOnEditorActionListener());
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon appears only while there is text, and typing also hides the
                // notice.
                if (s.length() > 0) {
                    searchDelete.setVisibility(View.VISIBLE);
                    notice.setVisibility(View.GONE);
                } else {
                    searchDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the clear done by search_delete, stores the text and
                // reloads from page 1. So each keystroke sends a request.
                content = etSearch.getText().toString();
                getAreaList(true);
            }
        });
    }


    @Override
    public void onItemClick(View view, int position) {
        XQEntity xqEntity;

        // With no keyword, position 0 is skipped as a header and rows map one back: position 3
        // reads item 2, valid positions are 1 to itemCount. With a keyword, positions map directly
        // and must be below itemCount.
        if(TextUtils.isEmpty(content)){
            if (position <= 0 || position > mAdapter.getItemCount()) {
                return;
            }
            xqEntity = mAdapter.getItem(position - 1);
        }else{
            if (position >= mAdapter.getItemCount()) {
                return;
            }
            xqEntity = mAdapter.getItem(position);
        }
        Intent intent = new Intent();
        intent.putExtra("community", xqEntity);
        // The result code is ReleaseEntrustActivity.REQUEST_SELECT_COMMUNITY rather than
        // RESULT_OK, so the caller must check for that value.
        setResult(ReleaseEntrustActivity.REQUEST_SELECT_COMMUNITY, intent);
        KeyBoardUtil.hideInput(this);
        finish();
    }


    @Override
    public void onClick(View v) {
        // Reports the click to the statistics agent before dispatching on the view id.
        DSAgent.onClickView(v);

        switch (v.getId()){
            case R.id.tv_confirm:
                finish();
                break;
            case R.id.search_delete:
                etSearch.setText("");
                break;
            case R.id.btn_phone_entrust:
                // Passes the phone-number string resource to CommonUtils.onCallAgentPhone, with
                // every other argument empty.
                CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
                break;
        }
    }


    @Override
    public void onViewClick(View view) {
    }

    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Only the search action is consumed, returning true so the editor skips its default
            // handling. Other actions return false.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                try {
                    KeyBoardUtil.closeKeybord(etSearch, SearchXQForEntrustActivity.this);
                    getAreaList(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }
    }


    /**
     * A refresh resets to PAGEFIRSTINDEX, otherwise the page is incremented before the request.
     * With no network it returns before touching pageIndex, so nothing changes and no message is
     * shown.
     */
    private void getAreaList(final boolean isRefresh) {
        try {
            if (CommonUtil.isNetWorkAvailable() == false) {
                return;
            }
            if (isRefresh) {
                pageIndex = PAGEFIRSTINDEX;
            } else {
                pageIndex = pageIndex + 1;
            }
            Map<String, String> params = new HashMap<String, String>();
            // A blank search sends only paging parameters. A non-blank one adds keyword and
            // cityCode, e.g. null cityCode with settings city 21 sends "21".
            if (!StringUtils.isBlank(content)) {
                params.put("keyword", content);
                params.put("cityCode", !TextUtils.isEmpty(cityCode) ? cityCode : String.valueOf(AppSettingUtil.getCityNo(this)));
            }
            params.put("pageNo", String.valueOf(pageIndex));
            // The page size is sent as the literal "20", not from the pageSize field.
            params.put("pageSize", "20");
            Util.request("/stewardnew/community/queryList", params, new CommonResultCallback<XQResult>(XQResult.class) {

                @Override
                public void onResult(XQResult result) {
                    // Skips all view work if the response arrives after the activity started
                    // finishing.
                    if (isFinishing()) return;
                    if (result != null && result.success) {
                        // A non-empty page goes to the adapter with the refresh flag and current
                        // keyword. The phone panel is hidden and the list shown.
                        if (result.data != null && result.data.communities != null && result.data.communities.data.size() > 0) {
                            isLoad = true;

                            if (isRefresh) {
                                mAdapter.addItems(result.data.communities.data, true, content);
                            } else {
                                mAdapter.addItems(result.data.communities.data, false, content);
                            }
                            lyPhoneEntrust.setVisibility(View.GONE);
                            headView.findViewById(R.id.tvNear).setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            // A successful but empty response hides the list and offers the phone
                            // panel instead. This also happens on a later page.
                            lyPhoneEntrust.setVisibility(View.VISIBLE);
                            headView.findViewById(R.id.tvNear).setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        // A failed next-page load steps pageIndex back, e.g. 3 became 4 before the
                        // request and returns to 3, so a retry asks for the same page.
                        if (!isRefresh) {
                            pageIndex -= 1;
                        }
                        headView.findViewById(R.id.tvNear).setVisibility(View.GONE);
                        CommonUtil.toast(SearchXQForEntrustActivity.this, getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // A transport error rolls back the page step like a failed response, but shows
                    // no toast.
                    if (isFinishing()) return;
                    if (!isRefresh) {
                        pageIndex -= 1;
                    }
                    headView.findViewById(R.id.tvNear).setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            // Exceptions while building or sending the request are only printed, leaving the
            // screen as it was.
            e.printStackTrace();
        }
    }

}
