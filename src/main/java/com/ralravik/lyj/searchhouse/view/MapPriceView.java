/*
 * A price filter panel for house search. The user either types a min/max range or picks price
 * tags; for the ESF type the user can also switch to a down-payment ratio. The choice is written
 * into a shared FilterHouseEvent. The submit handler validates the input, updates the price label
 * on the linked FilterTypeSelectView, and hands the event to getData, which posts it on EventBus
 * after a 600 ms delay. setSearchParams turns selected tag indexes into bounds or an "@"-joined
 * tag string, and refreshUI goes the other way, rebuilding the tag selection and label from an
 * existing event. setRelevantView must supply both linked views before the panel's visibility
 * changes, because onVisibilityChanged dereferences them without checks.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.FiltersEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.utils.SynScreenDataUtil;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.tagfilter.NewTagFilterLabelView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.ChengShuEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MapPriceView extends LinearLayout {

  private EditText edtPriceStart;
  private EditText edtPriceEnd;
  private Context mContext;
  private FilterTypeSelectView filterTypeSelectView;
  public static final int HOUSE_TYPE_ZF = 1;
  public static final int HOUSE_TYPE_ESF = 2;
  public static final int HOUSE_TYPE_XF = 3;
  /**
   * Source-retention marker with no members, used only to annotate the int houseType parameter as
   * one of the three HOUSE_TYPE constants.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface HouseType {
  }

  /**
   * Defaults to XF when the AttributeSet constructors are used, since only the two-argument
   * constructor sets it.
   */
  private int houseType = HOUSE_TYPE_XF;
  /**
   * Holds the last typed bounds as text so onVisibilityChanged can write them back into the inputs
   * each time visibility changes.
   */
  private String minPrice = "";//最低价格
  private String maxPrice = "";//最高价格
  /**
   * -1 means no tag choice (typed range, or the inputs were focused), 0 means the unlimited tag,
   * and a positive value means a concrete tag selection.
   */
  public int pricePosition = -1;

  /**
   * Positions reported by the tag view: 0 is the unlimited entry and n refers to
   * priceDescList.get(n - 1), so [2, 4] means list indexes 1 and 3.
   */
  public List<Integer> mListSelectIndex = new ArrayList<Integer>();
  private List<FiltersEntity> priceDescList = new ArrayList<FiltersEntity>();//更多
  private List<ChengShuEntity> shoufuDescList = new ArrayList<ChengShuEntity>(); //存储首付描述列表
  private FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
  private NewTagFilterLabelView priceTag;
  private ViewFlipper vfContainer;
  /**
   * Only switched by the ESF radio group, so for other house types it stays true and the
   * down-payment path is never taken.
   */
  private boolean isPriceCheck = true;//true--价格   false 首付
  /**
   * Starts at "0.3" so that it matches the 3成 entry, which is preselected in the down-payment
   * tags.
   */
  private String chengshuStr = "0.3"; //额外的成数字符串
  private boolean isFromMap = false;

  /**
   * Loads the price list before init so that init can build the tags at once. The other
   * constructors reach initPriceData only later in init.
   */
  public MapPriceView(Context context, @HouseType int houseType) {
    super(context);
    mContext = context;
    this.houseType = houseType;
    initPriceData();
    init( );
  }

  public MapPriceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    init( );
  }

  public MapPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    init( );
  }

  private void init() {
    // The layout is inflated with attachToRoot true, so the returned view is this LinearLayout,
    // and all the lookups below search its new children.
    LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
    View view = mInflater.inflate(R.layout.searchhouse_view_search_price, this, true);
    View viewBg = view.findViewById(R.id.view_bg);
    viewBg.setVisibility(View.GONE);
    LinearLayout lyContent = (LinearLayout) view.findViewById(R.id.ly_content);
    edtPriceStart = (EditText) view.findViewById(R.id.edt_search_price_start);
    edtPriceEnd = (EditText) view.findViewById(R.id.edt_search_price_end);
    // Focusing either input drops any tag selection and shows the unlimited tag, which keeps a
    // typed range and a tag choice from both being active.
    edtPriceStart.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && priceDescList != null && priceDescList.size() > 0) {
          priceTag.onCreateTagByObject(priceDescList, true);
          pricePosition = -1;
          mListSelectIndex.clear();
          priceTag.setShowUnlimitedViewDefault();
        }
      }
    });
    edtPriceEnd.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && priceDescList != null && priceDescList.size() > 0) {
          priceTag.onCreateTagByObject(priceDescList, true);
          pricePosition = -1;
          mListSelectIndex.clear();
          priceTag.setShowUnlimitedViewDefault();
        }
      }
    });
    priceTag = (NewTagFilterLabelView) view.findViewById(R.id.tl_price_tag_view);
    priceTag.setOutSideMarginLeftAndRight(DeviceUtil.dip2px(mContext, 7), DeviceUtil.dip2px(mContext, 7));
    priceTag.setBackSelect(false);
    priceTag.setMaxColumn(4);
    // Tags are built here only if the list was already loaded by the two-argument constructor. For
    // the other constructors the list is still the empty initial one at this point.
    if (priceDescList != null && priceDescList.size() > 0){
      priceTag.onCreateTagByObject(priceDescList, true);
    }
    lyContent.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        DSAgent.onClickView(v);
      }
    });
    // A touch on the background closes the panel only while the flipper is on screen. It also
    // hides the keyboard and returns true to consume the touch, and otherwise lets the touch pass
    // through.
    viewBg.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if(null!=vfContainer && vfContainer.isShown()){
          OnClickCallBackListener.newInstance().notification();
          clearnSearchView();
          InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
          }
          return true;
        }
        return false;
      }
    });
    if (isFromMap){
      viewBg.setVisibility(View.GONE);
      priceTag.setOutSideMarginLeftAndRight(DeviceUtil.dip2px(mContext, 7), DeviceUtil.dip2px(mContext, 7));
    }
    TextView tv_price_type = (TextView) view.findViewById(R.id.tv_price_type);
    // ESF prices are shown in 万, while XF and ZF use 元. The same split decides the label suffix on
    // submit.
    if (houseType != HOUSE_TYPE_XF && houseType != HOUSE_TYPE_ZF){
      tv_price_type.setText("价格区间（万）");
    }else {
      tv_price_type.setText("价格区间（元）");
    }
    initPriceData();
    priceTag.setMoreSelectClickListener(new NewTagFilterLabelView.OnMoreSelectClickListener() {
      @Override
      public void onClicked(int position, String allName, List<Integer> listSel, List<String> listSelName) {
        // The bound is size + 1 because position 0 is the unlimited entry placed before the list
        // items. With 5 list items, positions 0 to 5 are accepted.
        if (priceDescList != null&& position >= 0 && position< (priceDescList.size()+1)){
          mListSelectIndex.clear();
          mListSelectIndex.addAll(listSel);
          pricePosition = position ;
          // Picking a tag wipes the typed range, both the stored strings and the inputs, and
          // setSearchParams then writes the tag bounds into the event right away.
          minPrice = "";
          maxPrice = "";
          edtPriceStart.setText("");
          edtPriceEnd.setText("");
          edtPriceStart.clearFocus();
          edtPriceEnd.clearFocus();
          setSearchParams();
          InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
          }
        }
      }
    });

    final NewTagFilterLabelView shoufuTag = (NewTagFilterLabelView) view.findViewById(R.id.tl_shoufu_tag_view);
    RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_price_type_radiogroup);
    // The down-payment option exists only for ESF. For other types the radio group and the ratio
    // tags keep whatever visibility the layout gives them.
    if (houseType == HOUSE_TYPE_ESF) {
      radioGroup.setVisibility(VISIBLE);
      radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
          if (checkedId == R.id.rg_price_rb_zongjia) {
            shoufuTag.setVisibility(GONE);
            priceTag.setVisibility(VISIBLE);
            isPriceCheck = true;
            StatisticUtil.onSpecialEvent("A84149504");
          } else if (checkedId == R.id.rg_price_rb_shoufu) {
            shoufuTag.setVisibility(VISIBLE);
            priceTag.setVisibility(GONE);
            isPriceCheck = false;
            StatisticUtil.onSpecialEvent("A55282176");
          }
        }
      });
      // Each entry pairs the display name with the ratio text that later goes into
      // filterHouseEvent.firstRate. This list is filled once per construction, since init runs
      // once.
      ChengShuEntity threeChengEntity = new ChengShuEntity("3成","0.3");
      ChengShuEntity fiveChengEntity = new ChengShuEntity("5成","0.5");
      ChengShuEntity sevenChengEntity = new ChengShuEntity("7成","0.7");
      ChengShuEntity quankuanEntity = new ChengShuEntity("全款","1");
      shoufuDescList.add(threeChengEntity);
      shoufuDescList.add(fiveChengEntity);
      shoufuDescList.add(sevenChengEntity);
      shoufuDescList.add(quankuanEntity);
      shoufuTag.setOutSideMarginLeftAndRight(DeviceUtil.dip2px(mContext, 7), DeviceUtil.dip2px(mContext, 7));
      shoufuTag.onCreateTagByObject(shoufuDescList,threeChengEntity.name,true);
      shoufuTag.setSingleSelectClickListener(new NewTagFilterLabelView.OnSingleSelectClickListener() {
        @Override
        public void onClicked(int position, String current) {
          // Only the ratio string is stored here. It reaches the event only on submit, and only
          // while the down-payment tab is checked.
          chengshuStr = shoufuDescList.get(position).value;
        }
      });
    }
    final TextView comitView = (TextView) view.findViewById(R.id.tv_search_price_submit);
    TextView tv_chongzhi = (TextView) view.findViewById(R.id.chongzhi);
    tv_chongzhi.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        DSAgent.onClickView(v);
        // Reset clears only the active tab. Price mode restores the unlimited tag and priceTags,
        // while ratio mode goes back to the first ratio and clears firstRate. The inputs are
        // emptied in both cases, and nothing is posted until submit.
        if (isPriceCheck){
          if (priceDescList != null&& priceDescList.size() >0){
            priceTag.onCreateTagByObject(priceDescList, true);
            pricePosition = 0;
          }
          filterHouseEvent.priceTags = "";
          mListSelectIndex.clear();

        }else {
          if (houseType == HOUSE_TYPE_ESF && shoufuDescList != null && shoufuDescList.size() > 0 ){
            shoufuTag.onCreateTagByObject(shoufuDescList, shoufuDescList.get(0).name,true);
            chengshuStr = shoufuDescList.get(0).value;
          }
          filterHouseEvent.firstRate = "";
        }
        edtPriceStart.setText("");
        edtPriceEnd.setText("");
      }
    });
    comitView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        DSAgent.onClickView(v);
        String start = edtPriceStart.getEditableText().toString();
        String end = edtPriceEnd.getEditableText().toString();

        // A typed value in either input takes priority over any tag selection. The else branch
        // further down handles tag-only submits.
        if (!TextUtils.isEmpty(start) || !TextUtils.isEmpty(end)) {
          minPrice = start;
          maxPrice = end;
          // Types other than ZF and ESF need both bounds. ZF and ESF may leave one side empty,
          // which is then filled in below.
          if (houseType != HOUSE_TYPE_ZF && houseType != HOUSE_TYPE_ESF) {
            if (TextUtils.isEmpty(start)) {
              CommonUtils.toast(mContext, "请输入最低价格", 2);
              return;
            }
            if (TextUtils.isEmpty(end)) {
              CommonUtils.toast(mContext, "请输入最高价格", 2);
              return;
            }
          }
          long priceStart, priceEnd;
          // One-sided input gets a default for the missing bound, and the label text is rebuilt
          // from the parsed numbers. For example, start "" and end "3000" become 0 and 3000,
          // giving the label "0-3000元" for ZF.
          if (!TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
            priceStart = Long.parseLong(start);
            priceEnd = 9999999;
            start = String.valueOf(priceStart);
            end = String.valueOf(priceEnd);
          } else if (!TextUtils.isEmpty(end) && TextUtils.isEmpty(start)) {
            priceEnd = Long.parseLong(end);
            priceStart = 0;
            start = String.valueOf(priceStart);
            end = String.valueOf(priceEnd);
          } else {
            priceStart = Long.parseLong(start);
            priceEnd = Long.parseLong(end);
          }
          // For types other than ZF and ESF, a zero maximum or an inverted range is rejected with
          // a toast and nothing is posted. A range such as 500-200 stops here.
          if (houseType != HOUSE_TYPE_ZF && houseType != HOUSE_TYPE_ESF) {
            if (priceEnd == 0) {
              CommonUtils.toast(mContext, "最高价格不能等于0", 2);
              return;
            }
            if (priceStart > priceEnd) {
              CommonUtils.toast(mContext, "最低价格必须小于最高价格", 0);
              return;
            }
          }
          // A typed range overrides tags: pricePosition -1 together with empty priceTags tells
          // refreshUI to restore the inputs rather than a tag.
          pricePosition = -1;
          filterHouseEvent.pricePosition = pricePosition;
          filterHouseEvent.priceTags = "";
          mListSelectIndex.clear();
          if (filterTypeSelectView != null) {
            filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            if (houseType == HOUSE_TYPE_XF || houseType == HOUSE_TYPE_ZF) {
              filterTypeSelectView.getPriceDescTextView().setText(start + "-" + end + "元");
              filterHouseEvent.priceShowText = start + "-" + end + "元";
            } else {
              filterTypeSelectView.getPriceDescTextView().setText(start + "-" + end + "万");
              filterHouseEvent.priceShowText = start + "-" + end + "万";
            }
          }

          filterHouseEvent.priceStart = priceStart;
          filterHouseEvent.priceEnd = priceEnd;

          InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
          }

          // firstRate and priceTags are exclusive for ESF. The checked tab decides which one
          // survives, so a ratio search also carries the typed bounds but no tags.
          if (houseType == HOUSE_TYPE_ESF) {
            if (isPriceCheck){
              filterHouseEvent.firstRate = "";
            }else {
              filterHouseEvent.priceTags = "";
              filterHouseEvent.firstRate = chengshuStr;
            }
          }

          getData();
        } else {
          // With nothing chosen, the submit is treated as the unlimited tag.
          if (pricePosition < 0) pricePosition = 0;
          filterHouseEvent.pricePosition = pricePosition;
          if (pricePosition == 0){
            filterHouseEvent.priceShowText = "";
          }else if (mListSelectIndex.size() == 1){
            filterHouseEvent.priceShowText =  (String) priceTag.getSelectTagsName().get(0);
          } else {
            // Rebuilds the display names for a multi-selection from the priceTags string that
            // setSearchParams wrote when the tags were clicked. For example, tags
            // "100-200@300-400" matching entries named A and B give "A@B", and the label then
            // reads 多选. The trailing "@" on both sides stops "100-200" from matching inside
            // "100-2000".
            StringBuffer priceText = new StringBuffer();
            for(int i = 0; i < priceDescList.size(); i++){
              String s = priceDescList.get(i).startValue +"-"+ priceDescList.get(i).endValue;
              if((filterHouseEvent.priceTags+"@").contains(s+"@")){
                priceText.append(priceDescList.get(i).name);
                priceText.append("@");
              }
            }
            if (priceText.length() > 0){
              priceText.deleteCharAt(priceText.lastIndexOf("@"));

              filterHouseEvent.priceShowText = priceText.toString();
            }else {
              filterHouseEvent.priceShowText = "";
            }

            // Multi-selection is sent through priceTags only, so the numeric bounds are zeroed.
            filterHouseEvent.priceStart =0;
            filterHouseEvent.priceEnd =0;
          }
          if (filterTypeSelectView != null){
            // The label falls back to 价格 when nothing concrete was chosen, or when the ESF ratio
            // tab is active, since a ratio search shows no price text.
            if (TextUtils.isEmpty(filterHouseEvent.priceShowText)||pricePosition<=0) {
              filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
              filterTypeSelectView.getPriceDescTextView().setText("价格");
            } else {
              if (houseType == HOUSE_TYPE_ESF && !isPriceCheck){
                filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
                filterTypeSelectView.getPriceDescTextView().setText("价格");
              }else {
                filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));

                if (filterHouseEvent.priceShowText.contains("@")) {
                  filterTypeSelectView.getPriceDescTextView().setText("多选");
                } else {
                  filterTypeSelectView.getPriceDescTextView().setText(filterHouseEvent.priceShowText);
                }
              }
            }
          }
          // Clearing the stored strings means the next visibility change leaves the inputs empty,
          // since the tag choice now stands.
          minPrice = "";
          maxPrice = "";
          edtPriceStart.setText("");
          edtPriceEnd.setText("");

          setSearchParams();
          InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
          }
          if (houseType == HOUSE_TYPE_ESF) {
            if (isPriceCheck){
              filterHouseEvent.firstRate = "";
            }else {
              filterHouseEvent.priceTags = "";
              filterHouseEvent.firstRate = chengshuStr;
            }
          }
          getData();
        }
      }
    });

  }

  private void clearnSearchView() {
    // Needs filterTypeSelectView to be set. It closes the arrow and resets the label only when no
    // price text and no positive position are stored, so an active choice keeps its label.
    filterTypeSelectView.isSelectOpen = false;
    filterTypeSelectView.closeSelectArrow();
    if (TextUtils.isEmpty(filterHouseEvent.priceShowText) && filterHouseEvent.pricePosition <= 0) {
      filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
      filterTypeSelectView.getPriceDescTextView().setText("价格");

      filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
    }
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // Runs on every visibility change, including hiding, and restores the last submitted range.
    // Only when both bounds are present does it also clear the tag selection, mirroring the focus
    // listeners.
    edtPriceStart.setText(minPrice);
    edtPriceEnd.setText(maxPrice);
    if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)){
      priceTag.onCreateTagByObject(priceDescList, true);
      pricePosition = -1;
      priceTag.setShowUnlimitedViewDefault();
    }
    // The arrow shows as open only when the flipper is on screen, this view becomes visible, and
    // the select view marks price as the open filter. In every other case the arrow is closed, and
    // it is red when a price other than 不限 is stored.
    if ( !vfContainer.isShown() || visibility != VISIBLE || !filterTypeSelectView.isPriceSelect ) {
      if ( vfContainer.isShown() && visibility == VISIBLE && houseType == HOUSE_TYPE_ESF) {
        StatisticUtil.onSpecialEvent("A71745024");
      }
      if (filterHouseEvent == null)
        return;
      if(TextUtils.isEmpty(filterHouseEvent.priceShowText) || "不限".equalsIgnoreCase(filterHouseEvent.priceShowText)){
        filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
        filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
      }else {
        filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
        filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close_red);
      }
    } else {
      filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
      filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_open);
      if (houseType == HOUSE_TYPE_ESF ){
        StatisticUtil.onSpecialEvent("A71745024");
      }
    }

  }

  public void setRelevantView(FilterTypeSelectView filterTypeSelectView, ViewFlipper vfContainer) {
    this.filterTypeSelectView = filterTypeSelectView;
    this.vfContainer = vfContainer;
  }

  /**
   * The panel keeps this same object and mutates it, so the caller's event reflects every later
   * choice.
   */
  public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
    this.filterHouseEvent = filterHouseEvent;
  }

  private void getData() {
    // Closes the panel if it is open. Then it clears isNeedToLoacted before posting.
    if (null != vfContainer && vfContainer.isShown()) {
      clearnSearchView();
    }
    OnClickCallBackListener.newInstance().notification();
    filterHouseEvent.isNeedToLoacted = false;
    // The Handler is bound to the calling thread's looper. The runnable reads the field when it
    // runs, so an event swapped in through setFilterHouseEvent within the 600 ms is the one
    // posted.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        EventBus.getDefault().post(filterHouseEvent);
      }
    }, 600);
  }
  /**
   * 初始化价格筛选数据
   */
  private void initPriceData() {
    String city = AppSettingUtil.getCity(mContext);
    // The list depends on both the house type and the currently saved city, so updateData calls
    // this again to pick up a city change.
    priceDescList = SynScreenDataUtil.getScreenList(houseType, city);
  }

  private void setSearchParams() { //设置查询参数
    // Several tags become a priceTags string of "start-end" pairs joined by "@". For example, [2,
    // 4] gives list[1] and list[3] bounds such as "100-200@300-400", and the numeric bounds are
    // left untouched.
    if (mListSelectIndex.size() > 1) {
      StringBuffer allSelectId = new StringBuffer();
      int j = 0;
      for (j = 0; j < mListSelectIndex.size(); j++) {
        int pos = mListSelectIndex.get(j);
        allSelectId.append(priceDescList.get(pos - 1).startValue);
        allSelectId.append("-");
        allSelectId.append(priceDescList.get(pos - 1).endValue);
        if (j != mListSelectIndex.size() - 1) {
          allSelectId.append("@");
        }
      }
      filterHouseEvent.priceTags = allSelectId.toString();
    } else if (mListSelectIndex.size() == 1) {
      // A single tag becomes numeric bounds instead. Index 0 means 0 to 99999999, and an empty
      // startValue or endValue falls back to 0 or 99999999. A tag with start "500" and an empty
      // end gives 500 to 99999999.
      int pos = mListSelectIndex.get(0);
      if (pos == 0) {
        filterHouseEvent.priceStart = 0;
        filterHouseEvent.priceEnd = 99999999;
      } else {
        filterHouseEvent.priceStart = Double.parseDouble(TextUtils.isEmpty(priceDescList.get(pos - 1).startValue) ? "0" : priceDescList.get(pos - 1).startValue);
        filterHouseEvent.priceEnd = Double.parseDouble(TextUtils.isEmpty(priceDescList.get(pos - 1).endValue) ? "99999999" : priceDescList.get(pos - 1).endValue);
      }
      filterHouseEvent.priceTags = "";
    } else {
      // With no tag indexes, the unlimited position still widens the bounds to the full range. Any
      // other position zeroes both bounds.
      if (pricePosition == 0) {
        filterHouseEvent.priceStart = 0;
        filterHouseEvent.priceEnd = 99999999;
        filterHouseEvent.priceTags = "";
      } else {
        filterHouseEvent.priceStart = 0;
        filterHouseEvent.priceEnd = 0;
        filterHouseEvent.priceTags = "";
      }
    }
  }

  /**
   * 已经选择好，数据刷新到UI上
   */
  public void refreshUI(FilterHouseEvent event) {
    refreshUI(event,false);
  }

  /**
   * 已经选择好，数据刷新到UI上
   */
  public void refreshUI(FilterHouseEvent event,boolean isMap) {
    // The given event replaces the panel's event, so later submits mutate and post this object.
    if (event == null)
      return;
    filterHouseEvent = event;
    // The event's numeric fields are concatenated here. A single tag below matches when its
    // startValue-endValue text is the same string or its bounds equal the event's values.
    String price = event.priceStart + "-" + event.priceEnd;
    int i, j;
    List<Integer> moreSelectPos = new ArrayList<>();//更多--价格
    List<String> moreSelectNames = new ArrayList<>();//更多--价格名字
    // Multi-tag events restore every entry whose "start-end" pair appears in priceTags, using the
    // same "@"-suffix match as submit. The positions are stored 1-based, to match the tag view.
    if (!TextUtils.isEmpty(event.priceTags)) {
      for (i = 0; i < priceDescList.size(); i++) {
        String s = priceDescList.get(i).startValue + "-" + priceDescList.get(i).endValue;
        if ((event.priceTags+"@").contains(s+"@")){
          try {
            moreSelectPos.add(i + 1);
            moreSelectNames.add(priceDescList.get(i).name);
          }catch (Exception e){

          }
        }
      }
      priceTag.onCreateTagByObject(priceDescList,moreSelectPos, null, true);
      pricePosition = 1;
    }  else if(event.priceStart == 0 && (event.priceEnd == 0 || event.priceEnd >= 99999999)){
        priceTag.onCreateTagByObject(priceDescList, true);
        pricePosition = -1;
    }else {
      // At most one entry is selected. The loop stops at the first match, and the rebuild below
      // marks it, or marks nothing if no entry matched. For example, a tag with empty startValue
      // and endValue "50" matches bounds 0 and 50 through tagBound.
      for (i = 0; i < priceDescList.size(); i++) {
        String s = priceDescList.get(i).startValue + "-" + priceDescList.get(i).endValue;
        if(s.equals(price) || (tagBound(priceDescList.get(i).startValue, "0") == event.priceStart
            && tagBound(priceDescList.get(i).endValue, "99999999") == event.priceEnd)){
          try {
            moreSelectPos.add(i + 1);
            moreSelectNames.add(priceDescList.get(i).name);
          }catch (Exception e){

          }
          priceTag.onCreateTagByObject(priceDescList, true);

          break;
        }
      }
      priceTag.onCreateTagByObject(priceDescList,moreSelectPos, moreSelectNames, true);
      pricePosition = 1;
    }
    mListSelectIndex.clear();
    mListSelectIndex.addAll(moreSelectPos);
    // A non-negative pricePosition means the event came from tags, so the inputs are emptied. A
    // negative one means a typed range, so minPrice and maxPrice are refilled for
    // onVisibilityChanged to show.
    if (event.pricePosition >= 0) {
      if (event.pricePosition > 0) {
        filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
        if (event.priceShowText.contains("@")) {
          filterTypeSelectView.getPriceDescTextView().setText("多选");
        } else {
          if(!TextUtils.isEmpty(event.priceShowText)){
            filterTypeSelectView.getPriceDescTextView().setText(event.priceShowText);
          }else{
            filterTypeSelectView.getPriceDescTextView().setText("价格");
          }

        }
      } else {
        filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
        filterTypeSelectView.getPriceDescTextView().setText("价格");
        filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
      }


      minPrice = "";
      maxPrice = "";
      edtPriceStart.setText("");
      edtPriceEnd.setText("");
      edtPriceStart.clearFocus();
      edtPriceEnd.clearFocus();
    } else {
      // Any typed range with a positive start, or a zero start with a positive end, is restored as
      // text. A label containing "@" still shows 多选.
      if (event.priceStart > 0) {
        minPrice = HouseUtil.formantDot((float) event.priceStart);
        maxPrice = HouseUtil.formantDot((float) event.priceEnd);
        if (filterTypeSelectView != null) {
          filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
          if (event.priceShowText.contains("@")){
            filterTypeSelectView.getPriceDescTextView().setText("多选");
          } else {
            if(!TextUtils.isEmpty(event.priceShowText)){
              filterTypeSelectView.getPriceDescTextView().setText(event.priceShowText);
            }else{
              filterTypeSelectView.getPriceDescTextView().setText("价格");
            }

          }

        }
      } else if (event.priceStart == 0 && event.priceEnd >0){
        minPrice = HouseUtil.formantDot((float) event.priceStart);
        maxPrice = HouseUtil.formantDot((float) event.priceEnd);
        if (filterTypeSelectView != null) {
          filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
          if (event.priceShowText.contains("@")){
            filterTypeSelectView.getPriceDescTextView().setText("多选");
          } else {
            if(!TextUtils.isEmpty(event.priceShowText)){
              filterTypeSelectView.getPriceDescTextView().setText(event.priceShowText);
            }else{
              filterTypeSelectView.getPriceDescTextView().setText("价格");
            }
          }
        }
      }else {
        if(filterTypeSelectView != null){
          filterTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
          filterTypeSelectView.getPriceDescTextView().setText("价格");
          filterTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
        minPrice = "";
        maxPrice = "";
        edtPriceStart.setText("");
        edtPriceEnd.setText("");
      }
    }
  }

  /**
   * Sets the map flag only after construction, so the isFromMap check inside init reads the
   * field's default.
   */
  public void setIsFromMap(){
    isFromMap = true;
  }

  /**
   * Parses a tag bound, using the fallback when the text is empty. For example, tagBound("",
   * "99999999") gives 99999999.0.
   */
  private static double tagBound(String value, String fallback) {
    return Double.parseDouble(TextUtils.isEmpty(value) ? fallback : value);
  }

  /**
   * Reloads the list for the current city and rebuilds the tags with the first entry's name
   * preselected. It leaves pricePosition and mListSelectIndex unchanged.
   */
  public void updateData(){
    initPriceData();
    if(priceDescList!=null && priceDescList.size()>0){
      priceTag.onCreateTagByObject(priceDescList,priceDescList.get(0).name, true);
    }

  }

}
