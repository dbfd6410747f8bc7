/*
 * Shows a grid of house photos filtered by type (1 project, 2 real scene, 3 exterior), taken from
 * the "images" list in the intent. The starting type comes from the "type" extra, and three
 * buttons switch the filter in place by recolouring themselves and refilling the grid's backing
 * list. Tapping a cell opens RentHouseImageDetailActivity with the filtered list, the type label,
 * the position and the type.
 */
package com.garraro.android.butler.housesearch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.housesearch.adapter.HouseImageAdapter;
import com.garraro.android.butler.housesearch.entity.BaseHouseImages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RentHousePhotoActivity extends BaseActivity{
	
	private TextView titleView;
	private GridView photoGrid;
	/**
	 * Backing list of the grid adapter; it is cleared and refilled rather than replaced, so the
	 * adapter sees each change.
	 */
	ArrayList<BaseHouseImages> filteredImages = new ArrayList<>();
	
	private HouseImageAdapter photoAdapter;
	
	private Button projectButton;
	private Button realisticButton;
	private Button outsideButton;
	Context activityContext;
	private List<Button> typeButtons;
	
	private ArrayList<BaseHouseImages> allImages;
	String photoTypeLabel;
	private int currentType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renthouse_photo);
		// Must run after initViews, since the button list collects the button fields that
		// initViews assigns.
		initViews();
		initTypeButtons();
		
		projectButton.setOnClickListener(new TypeClickListener(1));
		realisticButton.setOnClickListener(new TypeClickListener(2));
		outsideButton.setOnClickListener(new TypeClickListener(3));
		
		photoGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RentHousePhotoActivity.this,RentHouseImageDetailActivity.class);
				intent.putParcelableArrayListExtra("images", filteredImages);
				intent.putExtra("photoType", photoTypeLabel);
				intent.putExtra("position", position);
				intent.putExtra("type", currentType);
				startActivity(intent);
			}
		});
		// A missing extra means type 2. A type outside 1 to 3 gives an empty label, no highlighted
		// button and an empty grid.
		int intExtra = getIntent().getIntExtra("type",2);
		currentType = intExtra;
		photoTypeLabel = getTypeLabel(intExtra);
		highlightTypeButton(intExtra);
		allImages=getIntent().getParcelableArrayListExtra("images");
		for(BaseHouseImages image:allImages){
			if(image.getType()==intExtra){
				filteredImages.add(image);
			}
		}
		// activityContext was set to this activity in initViews.
		photoAdapter = new HouseImageAdapter(activityContext,filteredImages);
		photoGrid.setAdapter(photoAdapter);
	}
	
	private class TypeClickListener implements View.OnClickListener{

		private int photoType;
		public TypeClickListener(int photoType) {
			super();
			this.photoType = photoType;
		}
		@Override
		public void onClick(View v) {
			// All buttons are reset to white first, then only the tapped one is drawn blue.
			Iterator<Button> it = typeButtons.iterator();
			while(it.hasNext()){
				Button btn=it.next();
				btn.setTextColor(Color.rgb(255, 255, 255));
			}
			Button b=(Button)v;
			b.setTextColor(Color.rgb(2, 193, 255));
			filteredImages.clear();
			for(BaseHouseImages image:allImages){
				if(image.getType()==photoType){
					filteredImages.add(image);
				}
			}
			photoTypeLabel = getTypeLabel(photoType);
			currentType = photoType;
			photoAdapter.notifyDataSetChanged();
		}
		
	}

	private void highlightTypeButton(int intExtra) {
		switch(intExtra){
		case 1:
			projectButton.setTextColor(Color.rgb(2, 193, 255));
			break;
		case 2:
			realisticButton.setTextColor(Color.rgb(2, 193, 255));
			break;
		case 3:
			outsideButton.setTextColor(Color.rgb(2, 193, 255));
			break;
		}
	}

	/**
	 * Returns the label shown in the detail screen, e.g. 3 gives "外景图"; any other value gives an
	 * empty string.
	 */
	private String getTypeLabel(int intExtra) {
		String label="";
		switch(intExtra){
		case 1:
			label="项目图";
			break;
		case 2:
			label="实景图";
			break;
		case 3:
			label="外景图";
			break;
		}
		return label;
	}

	private void initTypeButtons() {
		typeButtons = new ArrayList<Button>();
		typeButtons.add(projectButton);
		typeButtons.add(realisticButton);
		typeButtons.add(outsideButton);
	}

	private void initViews() {

		activityContext=this;
		
		titleView= (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("楼盘相册");
		
		photoGrid= (GridView) findViewById(R.id.photo_gridview);
		projectButton=(Button) findViewById(R.id.photo_type_project);
		realisticButton=(Button) findViewById(R.id.photo_type_realistic);
		outsideButton=(Button) findViewById(R.id.photo_type_outside);
	}
	
	@Override
	public void goBack(View v){
		finish();
	}

}
