/*
 * Shows a list of assessments handed in by the starting Intent, each row rendered by an
 * AssessAdapter. onCreate builds the image display options, reads the list from the "assess" extra
 * and binds both to the ListView.
 */
package com.garraro.android.butler.housesearch.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.housesearch.adapter.AssessAdapter;
import com.garraro.android.butler.housesearch.entity.Access;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 评测列表
 */
public class AssessListActivity extends BaseActivity {

	DisplayImageOptions options;
	private List<Access> mAccess;
	private ListView assess_list;
	private Context mContext;
	private AssessAdapter mAssessAdappter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Every image state (loading, empty URI, failure) shows the same broker drawable. Bitmaps
		// are cached in memory and on disk and drawn with 4-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.broker)
				.showImageForEmptyUri(R.drawable.broker)
				.showImageOnFail(R.drawable.broker).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(4))
				.build();
		setContentView(R.layout.activity_assesslist);
		// The extra must hold an ArrayList of Access, or the cast fails; the list passes straight
		// to the adapter.
		mAccess = (ArrayList<Access>) getIntent().getSerializableExtra("assess");
		assess_list = (ListView) findViewById(R.id.assess_list);
		mAssessAdappter = new AssessAdapter(mContext, mAccess, options);
		assess_list.setAdapter(mAssessAdappter);
	}
}
