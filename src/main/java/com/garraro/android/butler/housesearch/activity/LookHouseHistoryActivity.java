/*
 * Lists the viewing records passed in the intent as a serializable list, using HouseKfrAdapter
 * under a fixed title.
 */
package com.garraro.android.butler.housesearch.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.housesearch.adapter.HouseKfrAdapter;
import com.garraro.android.butler.housesearch.entity.Kfr;

import java.util.ArrayList;
import java.util.List;

public class LookHouseHistoryActivity extends BaseActivity {

	private List<Kfr> kfrList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookhouse_history);
		// The cast is unchecked, so the extra must really hold Kfr items.
		kfrList = (List<Kfr>) getIntent().getSerializableExtra("kfrList");
		initViews();
	}
	
	private void initViews(){
		((TextView)findViewById(R.id.tv_common_title)).setText("带看记录");
		ListView lv = (ListView)findViewById(R.id.look_house);
		// A missing extra becomes an empty list, so the adapter always gets a list and the screen
		// shows no rows.
		if (kfrList == null){
			kfrList = new ArrayList<Kfr>();
		}
		HouseKfrAdapter kfradapter = new HouseKfrAdapter(this, kfrList,true);
		lv.setAdapter(kfradapter);
	}
}
