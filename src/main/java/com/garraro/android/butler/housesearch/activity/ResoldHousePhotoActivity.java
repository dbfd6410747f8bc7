/*
 * Shows a grid of house photos limited to one room category, with six buttons to switch category.
 * onCreate binds the views, groups the buttons, reads the starting category (default 2) and the
 * full image list from the intent, copies the matching images into filteredImages and gives that
 * list to the grid's adapter. Each button's listener recolours the buttons, refills the same
 * filteredImages list in place and notifies the adapter, so the adapter is never replaced.
 */
package com.garraro.android.butler.housesearch.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.housesearch.adapter.HouseImageAdapter;
import com.garraro.android.butler.housesearch.entity.BaseHouseImages;

import java.util.ArrayList;
import java.util.List;

public class ResoldHousePhotoActivity extends BaseActivity {
	private TextView titleView;// 标题view
	private GridView photoGrid;//照片墙
	private Button houseTypeButton;//户型图按钮
	private Button hallButton;//客厅按钮
	private Button roomButton;//居室按钮
	private Button kitchenButton;//厨房按钮
	private Button balconyButton;//阳台按钮
	private Button toiletButton;//卫生间按钮
	private ArrayList<BaseHouseImages> allImages;
	private int type;//2:户型图、3：客厅、4：居室、5：厨房、6：卫生间、7：阳台
	private List<Button> typeButtons;
	String typeName;
	ArrayList<BaseHouseImages> filteredImages = new ArrayList<BaseHouseImages>();
	Context context;
	private HouseImageAdapter photoAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resoldhouse_photo);
		// bindViews must run before setupTypeButtons, because setupTypeButtons stores the button
		// fields and would otherwise collect nulls; it also sets context, which the adapter below
		// needs.
		bindViews();
		setupTypeButtons();
		
		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
		
		// Without a "type" extra the page opens on floor plans (2); a value outside 2 to 7
		// highlights no button and keeps only images whose getType() equals that value.
		type = getIntent().getIntExtra("type",2);
		typeName = getTypeName(type);
		highlightTypeButton(type);
		// The "images" extra must be present, since the loop below iterates it directly and every
		// later category click filters from it again.
		allImages = getIntent().getParcelableArrayListExtra("images");
		for (BaseHouseImages photo : allImages) {
			if (photo.getType() == type) {
				filteredImages.add(photo);
			}
		}
		// filteredImages is passed here and afterwards only cleared and refilled, never
		// reassigned, so the click listener refreshes the grid with notifyDataSetChanged alone.
		photoAdapter = new HouseImageAdapter(context,filteredImages);
		photoGrid.setAdapter(photoAdapter);
		
	}

	/**
	 * 根据进入页面类型图片高亮按钮 
	 */
	private void highlightTypeButton(int type){
		// Colours only the button for the given code in highlight blue; the other buttons keep
		// their layout colour, and an unknown code changes nothing.
		switch(type){
			case 2:
				houseTypeButton.setTextColor(Color.rgb(2, 193, 255));
				break;
			case 3:
				hallButton.setTextColor(Color.rgb(2, 193, 255));
				break;
			case 4:
				roomButton.setTextColor(Color.rgb(2, 193, 255));
				break;
			case 5:
				kitchenButton.setTextColor(Color.rgb(2, 193, 255));
				break;
			case 6:
				toiletButton.setTextColor(Color.rgb(2, 193, 255));
				break;
			case 7:
				balconyButton.setTextColor(Color.rgb(2, 193, 255));
				break;
		}
	}
	private String getTypeName(int type){
		// A code outside 2 to 7 matches no case and yields the empty string.
		String name = "";
		switch(type){
			case 2:
				name = "户型图";
				break;
			case 3:
				name = "客厅";
				break;
			case 4:
				name = "居室";
				break;
			case 5:
				name = "厨房";
				break;
			case 6:
				name = "卫生间";
				break;
			case 7:
				name = "阳台";
				break;
		}
		return name;
	}
	/**
	 * 标签选择
	 */
	private void setupTypeButtons(){
		// All six buttons are collected so a click can reset each one to white before the clicked
		// one is highlighted.
		typeButtons = new ArrayList<Button>();
		typeButtons.add(houseTypeButton);
		typeButtons.add(hallButton);
		typeButtons.add(roomButton);
		typeButtons.add(kitchenButton);
		typeButtons.add(toiletButton);
		typeButtons.add(balconyButton);
	}
	/**
	 * 控件分配
	 */
	private void bindViews() {
		context = this;
		titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("楼盘相册");
		photoGrid = (GridView) findViewById(R.id.photo_gridview);
		houseTypeButton = (Button) findViewById(R.id.photo_type_housetype);
		hallButton = (Button) findViewById(R.id.photo_type_hall);
		roomButton = (Button) findViewById(R.id.photo_type_room);
		kitchenButton = (Button) findViewById(R.id.photo_type_kitchen);
		toiletButton = (Button) findViewById(R.id.photo_type_toilet);
		balconyButton = (Button) findViewById(R.id.photo_type_balcony);
		
		houseTypeButton.setOnClickListener(new PhotoTypeClickListener(2));
		hallButton.setOnClickListener(new PhotoTypeClickListener(3));
		roomButton.setOnClickListener(new PhotoTypeClickListener(4));
		kitchenButton.setOnClickListener(new PhotoTypeClickListener(5));
		toiletButton.setOnClickListener(new PhotoTypeClickListener(6));
		balconyButton.setOnClickListener(new PhotoTypeClickListener(7));
		
	}

	@Override
	public void goBack(View view) {
		finish();
	}
	
	/**
	 * Each instance is fixed to one category code in bindViews; for example the kitchen button
	 * gets 5, so clicking it keeps only images whose getType() is 5.
	 */
	private class PhotoTypeClickListener implements View.OnClickListener{
		private int type;
		public PhotoTypeClickListener(int type){
			this.type = type;
		}
		@Override
		public void onClick(View v) {
			// Resetting every button first leaves exactly one highlighted button after the click.
			for(Button b : typeButtons){
				b.setTextColor(Color.rgb(255, 255, 255));
			}
			((Button)v).setTextColor(Color.rgb(2, 193, 255));
			filteredImages.clear();
			for (BaseHouseImages photo : allImages) {
				if (photo.getType() == type) {
					filteredImages.add(photo);
				}
			}
			typeName = getTypeName(type); 
			photoAdapter.notifyDataSetChanged();
		}
		
	}
	
}
