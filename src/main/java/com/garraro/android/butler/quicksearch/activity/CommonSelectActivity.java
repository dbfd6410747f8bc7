/*
 * Shows a titled list of strings handed over by the starting Intent and closes on request. The
 * list comes from the "commonList" extra and the title from "title"; row taps are passed to a
 * CommonSelectItemListener built with this activity.
 */
package com.garraro.android.butler.quicksearch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;

import java.util.ArrayList;

public class CommonSelectActivity extends BaseActivity {
    private ListView listView;
	private TextView titleView;
	Context hostContext;
	ArrayAdapter<String> adapter;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initViews, which builds the adapter with it.
		hostContext = this;
		// Must come before setContentView; Android rejects window feature requests after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quicksearch_common_select);
		initViews();
	}
	
	/**
	 * Any view bound to this handler just closes the screen, with no result set.
	 */
	public void clickMe(View v) {
		finish();
	}

	private void initViews() {
		intent = getIntent();
		ArrayList<String> commonList = intent.getStringArrayListExtra("commonList");
		titleView = (TextView) findViewById(R.id.quick_common_title);
		titleView.setText(intent.getStringExtra("title"));
		listView = (ListView) findViewById(R.id.common_select_list);
		// Each row inflates item_simple_text_common and shows its string in the
		// quicksearch_common_name view.
		adapter = new ArrayAdapter<String>(hostContext, R.layout.item_simple_text_common, 
				R.id.quicksearch_common_name, commonList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CommonSelectItemListener(this));
	}
	
	/**
	 * Callback shape for reporting a chosen row: its position and the string shown there.
	 */
	public interface ItemSelectListener {
		void onItemSelected(int position, String commonStr);
	}
}
