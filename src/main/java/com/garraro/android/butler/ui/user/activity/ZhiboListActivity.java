/*
 * Shows a searchable, paged two-column list of rooms, filtered either by a tab type or by a typed
 * keyword. Tab clicks, text edits, keyboard closing, the error view's retry and scrolling to the
 * end all go through loadData, which checks the network and then calls getZhiboListByType. A
 * refresh resets pageNo to 1, and later pages append until the server's page count is reached. The
 * shared fields pageNo, type and keyword decide each request, and keyword takes priority over
 * type. Tapping an item opens a web page or a video screen, depending on its liveStatus.
 */
package com.garraro.android.butler.ui.user.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.live.ui.LiveWebActivity;
import com.example.live.ui.TextureVideoActivity;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.adapter.ZhiboListAdapter;
import com.garraro.android.butler.ui.user.entity.ZhiboItemEntity;
import com.garraro.android.butler.ui.user.event.ZhiboListResult;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.belrario.common.widget.GridItemDecoration;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ZhiboListActivity extends BaseActivity implements View.OnClickListener {
  private CommonNavigator mCommonNavigator;
  private MagicIndicator mIndicator;
  private RecyclerViewFinal mRvList;
  private ImageView mIvReturn, mIvClear;
  private RelativeLayout lyShowSearch, lyInputSearch;
  private FrameLayout mLyContent;
  private TextView mTvTitle, mTvInput, mTvInputCancel;
  private View mVTitleLine;
  private ZhiboListAdapter mAdapter;
  private EditText mEdInput;
  /**
   * The array index of each title is the value sent as liveType, so the order here fixes the type
   * numbers 0 to 3.
   */
  private String[] mTitles = {"楼市解读", "新房带看", "二手房带看", "学区房专家"};
  /**
   * The next page to request. A refresh sets it to 1, and it advances only after a page that is
   * not the last.
   */
  private int pageNo;
  private ErrorViewUtil mErrorViewUtil;
  /**
   * The index of the selected tab. It is used in a request only while keyword is empty.
   */
  private int type = 0;
  /**
   * The current search text, updated on every edit. When it is non-empty, requests send roomName
   * instead of liveType.
   */
  private String keyword;
  public MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zhibo_list);
    initView();
    initRecyleView();
    addKeyboardLlistener();
    // The dialog is closed in both onResult and onError of the request, or at once when there is
    // no network.
    LoadDataDialog.showDialog(this);
    // This runs last because its callbacks use the list, adapter and error view that the earlier
    // init calls create.
    loadData(true);
  }

  private void initView() {
    mIvReturn = (ImageView) findViewById(R.id.iv_return);
    mVTitleLine = findViewById(R.id.title_common_lien);
    mVTitleLine.setVisibility(View.VISIBLE);
    //修改分割线粗细
    mVTitleLine.getLayoutParams().height = DeviceUtil.dip2px(BaseApplication.getInstance(), 0.75f);
    mTvTitle = (TextView) findViewById(R.id.tv_title);
    lyShowSearch = (RelativeLayout) findViewById(R.id.ly_show_search);
    lyInputSearch = (RelativeLayout) findViewById(R.id.ly_input_search);
    mTvInput = (TextView) findViewById(R.id.tv_search_input);
    mTvInputCancel = (TextView) findViewById(R.id.tv_input_cancel);
    mEdInput = (EditText) findViewById(R.id.ed_search_input);
    // Every change to the text starts a refresh, including the setText("") calls from the clear
    // and cancel buttons. So clearing the box reloads the list by tab type again.
    mEdInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        keyword = mEdInput.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
          // mIvClear is assigned further down, but this callback only runs after the text changes,
          // which happens after initView has finished.
          mIvClear.setVisibility(View.GONE);
        } else {
          mIvClear.setVisibility(View.VISIBLE);
        }
        loadData(true);
      }
    });
    mIvClear = (ImageView) findViewById(R.id.iv_clear);
    mTvTitle.setText("在线讲房");

    mIvReturn.setOnClickListener(this);
    mTvInput.setOnClickListener(this);
    mIvClear.setOnClickListener(this);
    mTvInputCancel.setOnClickListener(this);

    mIndicator = (MagicIndicator) findViewById(R.id.indicator);
    mCommonNavigator = new CommonNavigator(this);
    mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return mTitles == null ? 0 : mTitles.length;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(ZhiboListActivity.this);
        LinearLayout customLayout = (LinearLayout) LayoutInflater.from(ZhiboListActivity.this).inflate(R.layout.item_zhibo_indector, null);
        // One quarter of the screen width less 10dp, in integer pixels. The first two tabs take
        // 7dp less and the last two take 7dp more, so the total stays the same. For example, at
        // 1080px wide and a density of 3, the width is (1080-30)/4 = 262, giving 241 for the first
        // two tabs and 283 for the last two.
        int width = (DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dip2px(BaseApplication.getInstance(), 10)) / 4;
        if (index == 0 || index == 1) {
          commonPagerTitleView.setContentView(customLayout, new FrameLayout.LayoutParams(width - DeviceUtil.dip2px(BaseApplication.getInstance(), 7), ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
          commonPagerTitleView.setContentView(customLayout, new FrameLayout.LayoutParams(width + DeviceUtil.dip2px(BaseApplication.getInstance(), 7), ViewGroup.LayoutParams.WRAP_CONTENT));
        }


        final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
        titleText.setText(mTitles[index]);
        final View vIndector = commonPagerTitleView.findViewById(R.id.v_indector);
        // The selected state is shown by dark bold text and the visible v_indector view inside
        // each title. getIndicator returns null, so no separate sliding indicator is drawn.
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

          @Override
          public void onSelected(int index, int totalCount) {
            titleText.setTextColor(Color.parseColor("#333333"));
            TextViewUtils.setBoldText(titleText);
            vIndector.setVisibility(View.VISIBLE);
          }

          @Override
          public void onDeselected(int index, int totalCount) {
            titleText.setTextColor(Color.parseColor("#999999"));
            vIndector.setVisibility(View.INVISIBLE);
            TextViewUtils.setUnBoldText(titleText);
          }

          @Override
          public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

          }

          @Override
          public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

          }
        });
        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            DSAgent.onClickView(v);
            // Selection is driven by hand: the indicator is told the index, then type is stored
            // before the refresh so the request uses the new tab.
            mIndicator.onPageSelected(index);
            type = index;
            loadData(true);
          }
        });
        return commonPagerTitleView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        return null;
      }
    });
    mIndicator.setNavigator(mCommonNavigator);
  }

  /**
   * The keyboard state seen on the previous layout pass. It starts false, so the first pass that
   * finds the keyboard open counts as a change.
   */
  private boolean lastIsOpen;

  @Override
  public void onClick(View v) {
    DSAgent.onClickView(v);
    // The return button finishes the screen. The search-entry text swaps the title bar for the
    // input bar and hides the tabs. Cancel swaps them back and clears the text, which triggers a
    // refresh.
    if (v.getId() == R.id.iv_return) {
      finish();
      KeyBoardUtil.closeKeybord(mEdInput, this);
    } else if (v.getId() == R.id.tv_search_input) {
      lyShowSearch.setVisibility(View.GONE);
      lyInputSearch.setVisibility(View.VISIBLE);
      mIndicator.setVisibility(View.GONE);
      mEdInput.requestFocus();
      KeyBoardUtil.showInput(this);
    } else if (v.getId() == R.id.iv_clear) {
      mEdInput.setText("");
    } else if (v.getId() == R.id.tv_input_cancel) {
      lyShowSearch.setVisibility(View.VISIBLE);
      lyInputSearch.setVisibility(View.GONE);
      mIndicator.setVisibility(View.VISIBLE);
      mEdInput.setText("");
      KeyBoardUtil.closeKeybord(mEdInput, this);
    }
  }

  private void addKeyboardLlistener() {
    final View activityRoot = getWindow().getDecorView();
    if (activityRoot == null)
      return;
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

      private final Rect r = new Rect();
      // The keyboard is treated as open when the visible frame is more than 100dp shorter than the
      // root view.
      private final int visibleThreshold = Math.round(CommonUtils.dip2px(BaseApplication.getInstance(), 100));

      @Override
      public void onGlobalLayout() {
        activityRoot.getWindowVisibleDisplayFrame(r);

        final int heightDiff = activityRoot.getRootView().getHeight() - r.height();
        boolean isOpen = heightDiff > visibleThreshold;
        // Layout passes happen often, so work is done only when the open or closed state flips.
        if (isOpen == lastIsOpen)
          return;

        // When the keyboard closes with no keyword, the screen returns to tab mode and reloads by
        // type. If a keyword is present, the search bar and its results stay as they are.
        if (!isOpen && TextUtils.isEmpty(keyword)) {
          lyShowSearch.setVisibility(View.VISIBLE);
          lyInputSearch.setVisibility(View.GONE);
          mIndicator.setVisibility(View.VISIBLE);
          loadData(true);
        }
        lastIsOpen = isOpen;
      }
    };

    activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
  }

  private void initRecyleView() {

    mLyContent = (FrameLayout) findViewById(R.id.root_layout);
    mRvList = (RecyclerViewFinal) findViewById(R.id.rv_list);
    //错误处理类
    mErrorViewUtil = new ErrorViewUtil(this, mLyContent, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DSAgent.onClickView(v);
        // Retry reloads only when the network is connected. Otherwise it calls onUpdateView(0) and
        // stays on the error view.
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
          if (mErrorViewUtil != null) {
            mErrorViewUtil.onUpdateView(-1);
          }
          loadData(true);
        } else {
          if (mErrorViewUtil != null) {
            mErrorViewUtil.onUpdateView(0);
          }
        }
      }
    });
    mAdapter = new ZhiboListAdapter(this, null);
    mAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
    mAdapter.setOnZhiboItemClickListener(new ZhiboListAdapter.OnZhiboItemClickListener() {
      @Override
      public void onZhiboItemClick(int positon) {
        // A null item list or a negative position is ignored. Any other position is passed
        // straight to get, so it must be inside the list.
        List<ZhiboItemEntity> items = mAdapter.getItems();
        if (items == null || positon < 0) {
          return;
        }
        ZhiboItemEntity itemInfo = items.get(positon);
        // Status 0 opens a web page built from Api.WAPS_HOST and the item id. Any other status
        // opens TextureVideoActivity with the id as a string, and isLive is true only when the
        // status is 1.
        if (itemInfo.liveStatus == 0) {
          Bundle bundles = new Bundle();
          bundles.putString("url", String.format("%s/live/advance/%s", Api.WAPS_HOST, itemInfo.id));
          IntentUtil.gotoActivity(ZhiboListActivity.this, LiveWebActivity.class, bundles);
        } else {
          Bundle bundle = new Bundle();
          bundle.putString("liveId", itemInfo.id + "");
          if (itemInfo.liveStatus == 1) {
            bundle.putBoolean("isLive", true);
          } else {
            bundle.putBoolean("isLive", false);
          }
          IntentUtil.gotoActivity(ZhiboListActivity.this, TextureVideoActivity.class, bundle);

        }
      }
    });

    final GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
    mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // A position equal to the adapter's item count, one past its last item, takes the full
        // span count and so sits alone on its row. Every other position fills one of the two
        // columns.
        return position == mAdapter.getItemCount() ? mLayoutManager.getSpanCount() : 1;
      }
    });
    mRvList.setLayoutManager(mLayoutManager);
    mRvList.addItemDecoration(new GridItemDecoration(2, DeviceUtil.dip2px(BaseApplication.getInstance(), 10)));
    mRvList.setHasFixedSize(true);
    mRvList.setFocusableInTouchMode(false);
    mRvList.setFocusable(false);
    mRvList.setAdapter(mAdapter);
    //是否有下一页
    mRvList.setHasLoadMore(true);
    mRvList.setNoMoreText("- 已经到底了 -\n");
    //加更多
    mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void loadMore() {
        // Without a network, the load-more state is ended at once, so the list is not left waiting
        // for a page that was never requested.
        if (CommonUtils.isNetWorkAvailable()) {
          loadData(false);
        } else {
          mRvList.onLoadMoreComplete();
        }
      }
    });
  }


  private void loadData(boolean isRefresh) {
    // When offline, a toast is shown and the dialog from onCreate is closed, so it cannot stay up
    // with no request to close it.
    if (!NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
      CommonUtils.toast(BaseApplication.getInstance(), "请检查您的网络", Toast.LENGTH_SHORT);
      LoadDataDialog.closeDialog();
      return;
    }
    getZhiboListByType(isRefresh);
  }

  private void getZhiboListByType(final boolean isRefresh) {
    // Only a refresh resets paging. A load-more keeps the pageNo that the last successful page
    // left.
    if (isRefresh) {
      pageNo = 1;
    }
    HashMap<String, String> req = new HashMap<>();
    // The keyword and the tab type are never sent together: a non-empty keyword searches by
    // roomName across all types.
    if (!TextUtils.isEmpty(keyword)) {
      req.put("roomName", keyword);
    } else {
      req.put("liveType", String.valueOf(type));
    }
    req.put("pageNum", String.valueOf(pageNo));
    req.put("pageSize", "10");
    Util.request("/stewardnew/live/list", req, new CommonResultCallback<ZhiboListResult>(ZhiboListResult.class) {

      @Override
      public void onResult(ZhiboListResult result) {
        // The response can arrive after the screen has started finishing, so it returns early and
        // touches no views.
        if (isFinishing()) {
          return;
        }
        LoadDataDialog.closeDialog();
        if (mErrorViewUtil != null) {
          mErrorViewUtil.onUpdateView(-1);
        }
        // Load-more is switched back on before each result is checked, so a refresh after reaching
        // the end can page again.
        mRvList.setHasLoadMore(true);
        if (result == null || !result.success) {
          if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
            CommonUtils.toast(BaseApplication.getInstance(),result.errorMsg, Toast.LENGTH_SHORT);
          }
        } else {
          // Paging stops when this page number has reached data.pages. For example, with pages =
          // 3, requests for pages 1 and 2 each raise pageNo, and the reply to page 3 turns
          // load-more off. If data or its list is null, the else branch still raises pageNo.
          if ((result.data != null && result.data.list != null && pageNo >= result.data.pages)) {
            mRvList.setHasLoadMore(false);
          } else {
            mRvList.onLoadMoreComplete();
            pageNo++;
          }
          // The boolean tells the adapter whether to replace the list (refresh) or append to it
          // (load-more).
          if (result.data != null && result.data.list != null && result.data.list.size() > 0) {
            mAdapter.addItems(result.data.list, isRefresh);
          } else {
            // An empty load-more page leaves the list unchanged. An empty refresh shows the
            // no-data view in place of the list.
            if (isRefresh) {
              if (mErrorViewUtil != null) {
                mErrorViewUtil.setShowInfo(R.mipmap.icon_zhibo_nodata, "没有找到相关内容\n换个条件试试", "", 1);
                mErrorViewUtil.onUpdateView(3);
              }
            }
          }
        }


      }

      @Override
      public void onError(Call call, Exception e) {
        if (isFinishing()) {
          return;
        }
        LoadDataDialog.closeDialog();
        if (mErrorViewUtil != null) {
          // A failed request closes the dialog and calls onUpdateView(4) on the error view, whose
          // retry handler calls loadData(true).
          mErrorViewUtil.onUpdateView(4);
        }
      }
    });
  }


  @Override
  public void onDestroy() {
    // clean is called and the field is set to null. Callbacks that might still run check for null
    // before using the error view.
    if (mErrorViewUtil != null) {
      mErrorViewUtil.clean();
      mErrorViewUtil = null;
    }
    // Cancels the pending OkHttp calls under the tag that equals the list endpoint path, so a
    // reply does not arrive after the screen is destroyed.
    OkHttpUtils.getInstance().cancelTag("/stewardnew/live/list");

    // 清除动画缓存
    mMyAnimationDrawable.clear();
    // The adapter was given this same object in initRecyleView, so after this point only the
    // adapter still holds it.
    mMyAnimationDrawable = null;

    super.onDestroy();
  }


}
