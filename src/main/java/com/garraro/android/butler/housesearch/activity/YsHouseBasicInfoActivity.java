/*
 * Shows a house's basic-information layout and, when the launching intent carries an "mItem"
 * extra, stores it as a HouseDetailItemBean and calls initInfo.
 */
package com.garraro.android.butler.housesearch.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.housesearch.entity.HouseDetailItemBean;

public class YsHouseBasicInfoActivity extends BaseActivity{

	private TextView infoView1,infoView2,infoView3,infoView4,infoView5,infoView6,infoView7,infoView8,infoView9,infoView10,infoView11;
	private HouseDetailItemBean houseDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_basic_info);
		
		// Without an "mItem" extra houseDetail stays null and initInfo is not called.
		if(getIntent().getSerializableExtra("mItem")!=null){
			houseDetail = (HouseDetailItemBean)getIntent().getSerializableExtra("mItem");
			initInfo();
		}
		
	}
	
	private void initInfo(){
		
	}
	
	
}
