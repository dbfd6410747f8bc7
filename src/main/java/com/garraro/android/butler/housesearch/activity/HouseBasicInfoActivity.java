/*
 * Shows the basic details of one listing passed in through the launching Intent, either a resale
 * item under "mItem" or a rental item under "zfmItem". onCreate reads the extras, binds the views
 * once through bindViews, then fills them with showResoldInfo or showRentInfo. The resale path
 * also calls updateLayoutVisibility, which reads mItem and so must run only when mItem is set. Two
 * extra layout blocks can show for resale items but are always hidden for rentals. The rental path
 * also relabels the two price captions.
 */
package com.garraro.android.butler.housesearch.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.housesearch.entity.Forward;
import com.garraro.android.butler.housesearch.entity.RentListItemBean;
import com.garraro.android.butler.housesearch.entity.ResoldListItemBean;
import com.garraro.android.butler.utils.ToastUtils;

import java.util.Locale;

/**
 * 房源基本信息页面
 */

public class HouseBasicInfoActivity extends BaseActivity {

	/**
	 * The two price captions, relabelled for rentals only.
	 */
	private TextView labelLeft,labelRight;

	/**
	 * Set only when the "mItem" extra is present; in that case zfmItem stays null.
	 */
	private ResoldListItemBean mItem; // 二手房item
	
	private TextView priceView,unitCostView,firstPayView,monthPayView,
	hallView,areaView,floorView,orientationView,fitmentView,tenementTypeView,
	housingEstateView;

	private RentListItemBean zfmItem;//租房item
	/**
	 * layout and layout2 are the blocks whose visibility depends on the listing kind and, for
	 * resale, on property nature.
	 */
	private LinearLayout layout;
	private View layout2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_basic_info);
		// "mItem" is checked first, so if both extras are present the resale item wins and the
		// rental extra is ignored.
		if (getIntent().getSerializableExtra("mItem")!=null) {
			mItem=(ResoldListItemBean)getIntent().getSerializableExtra("mItem");
		}else if(getIntent().getSerializableExtra("zfmItem")!=null){
			zfmItem=(RentListItemBean)getIntent().getSerializableExtra("zfmItem");
		}
		// Binding must follow setContentView and come before the show methods, which write into
		// the bound fields.
		bindViews();
		if (mItem!=null) {
			// These VISIBLE calls are then reconsidered by updateLayoutVisibility, which may hide
			// both blocks again.
			layout.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.VISIBLE);
			
			showResoldInfo();
			updateLayoutVisibility();
		}else if (zfmItem!=null) {
			// The rental path reuses the resale price widgets, so their captions are rewritten
			// here.
			labelLeft.setText("租金：");
			labelRight.setText("押金：");
			layout.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);
			showRentInfo();
		}
	}
	
	private void bindViews() {
		layout2=findViewById(R.id.layout2);
		layout=(LinearLayout) findViewById(R.id.layout);
		labelLeft=(TextView) findViewById(R.id.lable1);
		labelRight=(TextView) findViewById(R.id.lable2);
		priceView=(TextView) findViewById(R.id.price);
		unitCostView=(TextView) findViewById(R.id.unitCost);
		firstPayView=(TextView) findViewById(R.id.firstPay);
		monthPayView=(TextView) findViewById(R.id.monthPay);
		hallView=(TextView) findViewById(R.id.hall);
		areaView=(TextView) findViewById(R.id.area);
		floorView=(TextView) findViewById(R.id.floor);
		orientationView=(TextView) findViewById(R.id.orientation);
		fitmentView=(TextView) findViewById(R.id.fitment);
		tenementTypeView=(TextView)findViewById(R.id.tenementType);
		housingEstateView=(TextView) findViewById(R.id.housingEstate);
		findViewById(R.id.btn_common_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void showResoldInfo() {
		fitmentView.setText(fitmentName(mItem.getFitment()));
		tenementTypeView.setText(mItem.getManagerUseStr());
		// appendNumber writes the number into the buffer, and the unit suffix is concatenated
		// afterwards.
		StringBuffer price = new StringBuffer();
		ToastUtils.appendNumber(price, mItem.getSalePrice());
		priceView.setText(price.toString()+"万");
		
		StringBuffer cost=new StringBuffer();
		ToastUtils.appendNumber(cost, mItem.getAvgPrice());
		unitCostView.setText(cost.toString()+"元/m²");

		firstPayView.setText(String.valueOf(mItem.getFirstPay())+"万");
		
		monthPayView.setText(String.valueOf(mItem.getMonthPay())+"元/月");
		
		// For example, room 3 and hall 2 give "3室2厅".
		hallView.setText((String.valueOf(mItem.getRoom())+"室"+mItem.getHall())+"厅");

		StringBuffer area = new StringBuffer();
		ToastUtils.appendNumber(area, mItem.getBuildArea());
		StringBuffer area2=area.append("m²");
		areaView.setText(area2.toString());
		// For example, floorStr "5" with totalFloor 18 gives "5/18层".
		floorView.setText(formatFloor(mItem.getFloorStr(), mItem.getTotalFloor()));
		orientationView.setText(Forward.getName(mItem.getForward()));
		housingEstateView.setText(mItem.getDicName());
		((TextView) findViewById(R.id.tv_common_title)).setText(mItem.getTitle());
		((TextView) findViewById(R.id.tv_fh)).setText(String.format("房源编号：S%d", mItem.getFhId()));
	}

	/**
	 * Locale.CHINA fixes how %d is formatted, whatever the device locale.
	 */
	protected String formatFloor(String floorStr, int totalFloor) {
		return String.format(Locale.CHINA, "%s/%d层", floorStr,totalFloor);
	}
	private void showRentInfo() {
	    fitmentView.setText(fitmentName(zfmItem.getFitment()));
	    tenementTypeView.setText(zfmItem.getManagerUseStr());
	    StringBuffer price = new StringBuffer();
	    ToastUtils.appendNumber(price, zfmItem.getSalePrice());
	    // For rentals, getSalePrice is shown as a monthly rent.
	    priceView.setText(price.toString()+"元/月");
	    
	    StringBuffer cost=new StringBuffer();
	    ToastUtils.appendNumber(cost, zfmItem.getSalePrice());
	    // For rentals this widget shows the payment text instead of a unit cost.
	    unitCostView.setText(zfmItem.getPayMentStr());
	    hallView.setText(String.valueOf(zfmItem.getRoom())+"室"+zfmItem.getHall()+"厅");
	    
	    StringBuffer area = new StringBuffer();
	    ToastUtils.appendNumber(area, zfmItem.getBuildArea());
	    StringBuffer area2=area.append("m²");
	    areaView.setText(area2.toString());
	    floorView.setText(formatFloor(zfmItem.getFloorStr(), zfmItem.getTotalFloor()));
	    orientationView.setText(Forward.getName(zfmItem.getForward()));
	    housingEstateView.setText(zfmItem.getDicName());
	    ((TextView) findViewById(R.id.tv_common_title)).setText(zfmItem.getTitle());
	    ((TextView) findViewById(R.id.tv_fh)).setText(String.format("房源编号：Z%d", zfmItem.getFhId()));
	}
	
	/**
	 * Codes 2 and 3 share the "普通装修" label, and any code outside 1 to 5 yields an empty string.
	 */
	private String fitmentName(int fitment) {
		String name = "";
		switch (fitment) {
			case 1:
				name = "毛坯";
				break;
			case 2:
			case 3:
				name = "普通装修";
				break;
			case 4:
				name = "精装修";
				break;
			case 5:
				name = "豪华装修";
				break;
		}
		return name;
	}

	@SuppressWarnings("unused")
	private String tenementTypeName(int i) {
		String name = "暂无数据";
		switch (i) {

		case 1:
			name = "住宅";
			break;
		case 6:
			name = "别墅";
			break;
		case 7:
			name = "写字楼";
			break;
		case 8:
			name = "商铺";
			break;
		case 10:
			name = "其他";
			break;
		case 11:
			name = "厂房";
			break;
		default:
			break;
		}
		return name;

	}	
	private void updateLayoutVisibility() {
		// Property nature 4 or 5 hides both blocks, and any other value shows them.
		if (mItem.getPropertyNature()==4 || mItem.getPropertyNature()==5) {
			layout.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);
		}else {
			layout.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.VISIBLE);
			
		}
		
	}
}
