/*
 * Displays a listing's images in runs of the same type, with each run shown as a titled grid.
 * onCreate takes the image list from "imagesList". It uses a precomputed grouping from "maps" when
 * present, and otherwise builds one with buildImageGroups. Each group is a single-entry map from a
 * type code to indices into images. initViews shows the total count and, for a non-empty list,
 * addImageGroups inflates one grid per group. Each grid's adapter turns its indices back into
 * images, and tapping a thumbnail opens HouseZoomInActivity with the full list and the tapped
 * index.
 */
package com.garraro.android.butler.housesearch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garraro.android.butler.R;
import com.belrario.common.widget.MyGridView;
import com.garraro.android.butler.housesearch.entity.BaseHouseImages;
import com.garraro.android.butler.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 房源图片列表界面
 */
@SuppressWarnings("unchecked")
public class HouseImageListActivity extends com.garraro.android.butler.base.activity.BaseActivity implements OnClickListener{
	
	private ArrayList<BaseHouseImages> images;
	/**
	 * Each element maps one type code to positions in images; the positions index the whole list,
	 * not the group.
	 */
	private List<Map<Integer,List<Integer>>> imageGroups;
	private LinearLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_image_list);
		Serializable obj = getIntent().getSerializableExtra("imagesList");
		Serializable mapsExtra=getIntent().getSerializableExtra("maps");
		if (obj != null) {
			images = (ArrayList<BaseHouseImages>) obj;
		}
		// A supplied "maps" extra is used as it is and is not checked against images.
		if (mapsExtra!=null) {
			imageGroups =(List<Map<Integer,List<Integer>>>)mapsExtra;
		}else if (images!=null && images.size()!=0) {
			imageGroups=buildImageGroups();
		}
		initViews();
	}

	private void initViews() {
		layout = (LinearLayout) findViewById(R.id.layout);
		findViewById(R.id.btn_common_back).setOnClickListener(this);
		((TextView) findViewById(R.id.count)).setText("共"+(images==null?0:images.size())+"张照片");
		
		// When images is null or empty, no grids are added even if a "maps" grouping was supplied.
		if (images!=null && images.size()!=0) {
			addImageGroups();
		}
		
	}

	private void addImageGroups() {
		int count=imageGroups==null?0:imageGroups.size();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i=0;i<count;i++) {
			View view = inflater.inflate(R.layout.view_house_image_gridview, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			MyGridView gridView = (MyGridView) view.findViewById(R.id.gridview);
			Set<Integer> set = imageGroups.get(i).keySet();
			// The group's type is the first key of its map, with 0 as the fallback.
			int type=0;
			if (set.iterator().hasNext()) {
				type = set.iterator().next();
			}
			
			List<Integer> position = imageGroups.get(i).get(type);
			// For example, type 4 holding 6 images gives the title "户型图(6)".
			title.setText(groupTitle(type)+"("+position.size()+")");
			gridView.setAdapter(new GridImageAdapter(position));
			
			
			layout.addView(view);
		}
	}
	
	
	/**
	 * Any code not listed, including 3, falls back to "其他".
	 */
	private String groupTitle(int type){
		String title="其他";
		switch (type) {
		case 1:
			title="项目图";
			break;
		case 2:
			title="实景图";
			break;
		case 4:
			title="户型图";
			break;
		case 5:
			title="样板房";
			break;
		default:
			break;
		}
		return title;
	}
	
	class GridImageAdapter extends BaseAdapter {

		/**
		 * Indices into the activity's images list; grid item n shows images at position.get(n).
		 */
		List<Integer> position;
		private int itemWidth;
		private int itemHeight;
		private ImageLoader imageLoader;
		private DisplayImageOptions displayOptions;

		public GridImageAdapter(List<Integer> position) {
			this.position = position;
			imageLoader = ImageLoader.getInstance();
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_house_img)
					.showImageForEmptyUri(R.drawable.default_house_img)
					.showImageOnFail(R.drawable.default_house_img)
					.handler(new Handler()).cacheInMemory(true)
					.cacheOnDisk(true).build();
			// Each cell is half of the screen width minus 30dp, with a 4:3 aspect. For example, a
			// 1080 px screen at density 3 gives (1080 - 90) / 2 = 495 wide and 495 * 3 / 4 = 371
			// high under integer division.
			itemWidth = ToastUtils.getScreenSize(HouseImageListActivity.this)[0];
			itemWidth = itemWidth - ToastUtils.dipToPx(HouseImageListActivity.this, 30.0F);
			itemWidth = itemWidth / 2;
			itemHeight = itemWidth * 3 / 4;
		}

		@Override
		public int getCount() {
			return position==null?0:position.size();
		}

		@Override
		public Object getItem(int position) {
			return this.position.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new ImageView is built on every call, and convertView is not used.
			ImageView imageView = new ImageView(HouseImageListActivity.this);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemHeight);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Maps the grid position to the index in the full image list.
			String url = images.get(this.position.get(position)).getUrl();

	             String location;
	             // Absolute URLs get only the size suffix, while relative paths also get the host
	             // prefix; for example "/a/b.jpg" at 495x371 becomes the host plus
	             // "/a/b.jpg.495x371".
	             if (url.startsWith("http")) {
	                 location = new StringBuffer()
	                         .append(url)
	                         .append(".")
	                         .append(itemWidth)
	                         .append("x")
	                         .append(itemHeight).toString();
	             } else {
	                 location = new StringBuffer()
	                         .append("http://www.housing.example")
	                         .append(url)
	                         .append(".")
	                         .append(itemWidth)
	                         .append("x")
	                         .append(itemHeight).toString();

	             }
	             imageLoader.displayImage(location, imageView, displayOptions);
	             imageView.setOnClickListener(new OnClickListener() {

	                 @Override
	                 public void onClick(View v) {
	                 	Intent intent = new Intent(HouseImageListActivity.this,HouseZoomInActivity.class);
	                 	// Sends the index into the full images list, so the zoom screen can page
	                 	// across every group, not just this one.
	                 	intent.putExtra("currentImagePosition",GridImageAdapter.this.position.get(position).intValue());
						intent.putParcelableArrayListExtra("houseTypeImages",images);
						intent.putExtra("flag", 1);
						// Request code 100 is passed, but this activity shows no onActivityResult.
						startActivityForResult(intent,100);
	                 }
	             });

	         return imageView;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_common_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	// 组装图片列表
    private List<Map<Integer,List<Integer>>> buildImageGroups() {
    	// Walks images once and closes a run whenever the type differs from the previous image's
    	// type or the last image is reached. Non-adjacent images of the same type therefore form
    	// separate groups; for example, types [1,1,2,1] give {1:[0,1]}, {2:[2]}, {1:[3]}. An empty
    	// list returns an empty grouping.
    	List<Map<Integer,List<Integer>>> imageGroups=new ArrayList<Map<Integer,List<Integer>>>();
		List<Integer> current = new ArrayList<Integer>();
		for (int i = 0, j = images == null ? 0 : images.size(); i < j; i++) {
			// The first image opens the first run, and a one-image list closes it at once.
			if (i == 0) {
				current.add(i);
				if (i + 1 == j) {
					Map<Integer,List<Integer>> map = new HashMap<Integer,List<Integer>>();
					map.put(images.get(i).getType(), current);
					imageGroups.add(map);
				}
				continue;
			}
			if (images.get(i - 1).getType() == images.get(i).getType()) {
				current.add(i);
				if (i + 1 == j) {
					Map<Integer,List<Integer>> map = new HashMap<Integer,List<Integer>>();
					map.put(images.get(i).getType(), current);
					imageGroups.add(map);
				}
			} else {
				// On a type change, the finished run is stored under the previous image's type
				// before a new run starts with index i.
				Map<Integer,List<Integer>> map = new HashMap<Integer,List<Integer>>();
				map.put(images.get(i - 1).getType(), current);
				imageGroups.add(map);
				current = new ArrayList<Integer>();
				current.add(i);
				// If the image that changed the type is also the last one, its one-element run is
				// closed here.
				if (i + 1 == j) {
					Map<Integer,List<Integer>> last = new HashMap<Integer,List<Integer>>();
					last.put(images.get(i).getType(), current);
					imageGroups.add(last);
				}
			}
		}
		return imageGroups;
    }
}
