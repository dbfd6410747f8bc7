/*
 * Shows a grid of new-house photos filtered to one category, with four buttons for category ids 1,
 * 2, 4 and 5. onCreate reads the full image list and start type from the intent, copies the
 * matching images into filteredImages and gives that list to HouseImageAdapter. Tapping a category
 * button refills filteredImages and refreshes the grid. Tapping a photo opens
 * HouseZoomInPhotoActivity in new-house mode on the full list, at that photo's position.
 */
package com.garraro.android.butler.housesearch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.housesearch.adapter.HouseImageAdapter;
import com.garraro.android.butler.housesearch.entity.BaseHouseImages;

import java.util.ArrayList;
import java.util.List;

/**
 * 新房图库
 *
 */
public class NewHousePhotoActivity extends BaseActivity {

	/**
	 * Full list from the intent; the zoom view always receives this list, not the filtered one.
	 */
	private ArrayList<BaseHouseImages> allImages;
	String typeName;
	
	private GridView photoGrid;
	private TextView titleView;
	
	private HouseImageAdapter photoAdapter;
	/**
	 * Images of the chosen type, in the order they have in allImages; cleared and refilled on each
	 * category tap.
	 */
	ArrayList<BaseHouseImages> filteredImages = new ArrayList<BaseHouseImages>();
	
	private Button projectButton;
	private Button realisticButton;
	private Button housetypeButton;
	private Button modelhouseButton;
	private List<Button> typeButtons;
	private int type;
	
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhouse_photo);
		
		// findViews must run first, because bindTypeButtons reads the button fields and the
		// adapter is built with the context set there.
		findViews();
		bindTypeButtons();
		
		projectButton.setOnClickListener(new TypeFilterClickListener(1));
		realisticButton.setOnClickListener(new TypeFilterClickListener(2));
		housetypeButton.setOnClickListener(new TypeFilterClickListener(4));
		modelhouseButton.setOnClickListener(new TypeFilterClickListener(5));
		
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(NewHousePhotoActivity.this,HouseZoomInPhotoActivity.class);
			
				intent.putParcelableArrayListExtra("images",(ArrayList<? extends Parcelable>) allImages);
				
				// The grid position indexes filteredImages; indexOf turns it into the index in
				// allImages that the zoom view expects. Example: with types [1,2,1], grid item 1
				// of type 1 is image 2.
				intent.putExtra("currentImagePosition", allImages.indexOf(filteredImages.get(position)));
				intent.putExtra("NEW_HOUSE", 1);
				startActivity(intent);
			}
		});
		
		// Defaults to 1 when the extra is missing; an id with no button still filters but
		// highlights nothing.
		type = getIntent().getIntExtra("type", 1);
		typeName = getTypeName(type);
		highlightType(type);
		
		// The loop below iterates this list without a null check, so the caller must pass the
		// extra.
		allImages = getIntent().getParcelableArrayListExtra("images");
		for(BaseHouseImages img : allImages) {
			if(img.getType() == type) {
				filteredImages.add(img);
			}
		}
		
		
		photoAdapter = new HouseImageAdapter(context, filteredImages);
		photoGrid.setAdapter(photoAdapter);
	}
	
	/**
	 * Only ids 1, 2, 4 and 5 get the highlight colour, the same one the click listener uses.
	 */
	private void highlightType(int type){
		switch(type) {
		
		case 1:
			projectButton.setTextColor(Color.rgb(0x2, 0xc1, 0xff));
			break;
		case 2:
			realisticButton.setTextColor(Color.rgb(0x2, 0xc1, 0xff));
			break;
		case 4:
			housetypeButton.setTextColor(Color.rgb(0x2, 0xc1, 0xff));
			break;
		case 5:
			modelhouseButton.setTextColor(Color.rgb(0x2, 0xc1, 0xff));
			break;
		default:
			break;
		}
	}
	
	private String getTypeName(int type){
		String typeName = "";
		switch(type) {
		
		case 1:
			typeName = "项目图";
			break;
		case 2:
			typeName = "实景图";
			break;
		case 4:
			typeName = "户型图";
			break;
		case 5:
			typeName = "样板房";
			break;
		default:
			break;
		}
		return typeName;
	}
	
	/**
	 * Used only so the click listener can reset all four colours.
	 */
	private void bindTypeButtons() {
		typeButtons = new ArrayList<Button>();
		typeButtons.add(projectButton);
		typeButtons.add(realisticButton);
		typeButtons.add(housetypeButton);
		typeButtons.add(modelhouseButton);
	}

	private void findViews() {
		context = this;
		titleView = (TextView)findViewById(R.id.tv_common_title);
		titleView.setText("楼盘相册");
		photoGrid = (GridView)findViewById(R.id.photo_gridview);
		projectButton = (Button)findViewById(R.id.photo_type_project);
		realisticButton = (Button)findViewById(R.id.photo_type_realistic);
		housetypeButton = (Button)findViewById(R.id.photo_type_housetype);
		modelhouseButton = (Button)findViewById(R.id.photo_type_modelhouses);
	}
	
	@Override
	public void goBack(View view){
		finish();
	}
	
	private class TypeFilterClickListener implements View.OnClickListener{

		private int type;
		
		public TypeFilterClickListener(int type){
			
			this.type = type;
		}
		
		@Override
		public void onClick(View v) {

			// Every button goes back to white before the tapped one is highlighted, so only one
			// stays highlighted.
			for(Button btn : typeButtons){
				btn.setTextColor(Color.rgb(0xff, 0xff, 0xff));
			}
			Button button = (Button) v;
			button.setTextColor(Color.rgb(0x2, 0xc1, 0xff));
			
			// Refills the same list the adapter was given, then notifies the adapter so the grid
			// redraws.
			filteredImages.clear();
			for(BaseHouseImages img : allImages) {
				if(img.getType() == type) {
					filteredImages.add(img);
				}
			}
			typeName = getTypeName(type);
			photoAdapter.notifyDataSetChanged();
		}
	}

}
