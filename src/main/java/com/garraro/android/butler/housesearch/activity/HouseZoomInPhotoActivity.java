/*
 * Shows the house photos passed in the intent as a full-screen swipeable pager, with a page
 * counter and, in new-house mode, a row of category buttons kept in step with the current page.
 * ZoomPagerAdapter loads each page from a size-suffixed URL built by getImageUrl. buildTypeMaps
 * splits the list into runs of consecutive same-type images, and initTypeButtons makes one button
 * per run. Swiping moves the highlight through selectTypeByImage, and a button tap jumps to its
 * run's first image. onBackPressed toggles the top and bottom bars, and a position chosen in
 * HouseImageListActivity returns through onActivityResult.
 */
package com.garraro.android.butler.housesearch.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.belrario.uilibrary.photoview.ViewPagerFixed;
import com.belrario.uilibrary.photoview.PhotoView;
import com.garraro.android.butler.base.widget.typefaceViews.TypefaceButton;
import com.garraro.android.butler.housesearch.entity.BaseHouseImages;
import com.garraro.android.butler.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HouseZoomInPhotoActivity extends BaseActivity implements View.OnClickListener {

	/** 图片播放的整个布局  */
	ViewPagerFixed imagePager;
	/** 播放标题  顶部*/
	TextView topTitle;
	/** 播放标题*/
	TextView titleView;
	/**  播放图片*/
	ArrayList<BaseHouseImages> images;
	/** 图片适配器 */
	private ZoomPagerAdapter pagerAdapter;
	/** 播放图片位置   */
	private int currentPosition;
	
	/** 播放图片标题  */
	private RelativeLayout topView;
	
	/**
	 * Slide the top bar down from one of its own heights above into place, and back out again;
	 * both take 250 ms and are built in initAnimations.
	 */
	TranslateAnimation showTopAnim;
	TranslateAnimation hideTopAnim;
	
	/**
	 * The same slide for the bottom category row, moving down out of view and back up; it is only
	 * started in new-house mode.
	 */
	private Animation hideBottomAnim;
	private Animation showBottomAnim;
	
	/** 新房图片分类 */
	private List<TypefaceButton> typeButtons = new ArrayList<TypefaceButton>();
	/**
	 * Row holding the category buttons; initTypeButtons fills it and onBackPressed hides and shows
	 * it.
	 */
	private LinearLayout imageLayout;
	private ImageView imageListButton;
	/**
	 * Index of the highlighted run in both typeButtons and typeMaps; initTypeButtons builds the
	 * buttons in the order of typeMaps, so the indices match.
	 */
	private int selectedTypeIndex = 0;
	/** 每个分类对应的图片位置 */
	private List<Map<Integer, List<Integer>>> typeMaps;
	/** 判断二手房和新房 ，新房为1，二手房为0*/
	int newHouseMode=0;
	// 屏幕的宽高
	private int screenWidth;
	/**
	 * Three quarters of the screen width; together with screenWidth it forms the size suffix that
	 * getImageUrl appends.
	 */
	private int imageHeight;
	
	ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	String pendingUrl;
	/**
	 * Shown while saveRunnable runs on a background thread after the download button is tapped.
	 */
	ProgressDialog saveDialog = null;
	Runnable saveRunnable = new SaveImageRunnable(this);
	Handler handler = new SaveImageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_zoomin_photo);
		titleView= (TextView) findViewById(R.id.tv_common_title);
		topTitle= (TextView) findViewById(R.id.topTitle);
		topView= (RelativeLayout) findViewById(R.id.topView);
		imageLayout= (LinearLayout) findViewById(R.id.imageLayout);
		imageListButton= (ImageView) findViewById(R.id.image_list);
		imageListButton.setOnClickListener(this);
		// The counter lines below call images.size() without a null check, so the caller must pass
		// this extra.
		images = getIntent().getParcelableArrayListExtra("images");		
		
		/**
		 * 在第一次打开查看大图的时候，执行下面代码
		 * 起到图片分类的作用
		 */
		newHouseMode=getIntent().getIntExtra("NEW_HOUSE",0);
		// Index of the first page shown, 0 when the extra is missing.
		currentPosition = getIntent().getIntExtra("currentImagePosition", 0);
		// New-house mode puts the image name on top and also shows the category row; second-hand
		// mode puts "n/total" on top and hides the lower counter line.
		if(newHouseMode==1){//分类；
			imageListButton.setVisibility(View.VISIBLE);
			if(images!=null&&images.get(currentPosition)!=null){
				topTitle.setText(images.get(currentPosition).getName());
			} else {
				topTitle.setVisibility(View.INVISIBLE);
			}
			initTypeButtons();
		}else{
			topTitle.setText((currentPosition + 1) + "/" + images.size());
			titleView.setVisibility(View.GONE);
		}
		// Set in both modes; in second-hand mode the view is already hidden. Example: start
		// position 2 of 10 images shows 3/10.
		titleView.setText((currentPosition + 1) + "/" + images.size());

		imagePager = (ViewPagerFixed) findViewById(R.id.house_zooomin_gallery_img);
		pagerAdapter = new ZoomPagerAdapter();
		
		imagePager.setAdapter(pagerAdapter);
		// The start page is set before the listener is attached, so onPageSelected does not fire
		// for it; that is why the titles are filled in above.
		imagePager.setCurrentItem(currentPosition);
		imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(final int position) {
				if(newHouseMode==1) {
					selectTypeByImage(images.get(position).getType());
					topTitle.setText(images.get(position).getName());
				} else {
					topTitle.setText((position + 1) + "/" + images.size());
				}
				titleView.setText((position + 1) + "/" + images.size());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		// Index 0 of the returned array is used as the width.
		int[] screens = ToastUtils.getScreenSize(this);
		screenWidth = screens[0];
		// Example: a 1080-wide screen gives imageHeight 810, so page URLs end in .1080x810.
		imageHeight = screenWidth * 3 / 4;
		
		initAnimations();
		
		findViewById(R.id.btn_common_back).setOnClickListener(this);
		//点击下载按钮
		findViewById(R.id.down_image).setOnClickListener(this);
		
		// instantiateItem reads imageLoader, displayOptions, screenWidth and imageHeight, so all
		// of them must be set before the pager creates its first page.
		imageLoader = ImageLoader.getInstance();
		// Loading, empty-URL and failed images all show the same default house picture; loaded
		// images are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_house_img)
				.showImageForEmptyUri(R.drawable.default_house_img)
				.showImageOnFail(R.drawable.default_house_img)
				.handler(new Handler())//设置处理程序
				.cacheInMemory(true) // 缓存
				.cacheOnDisk(true)//缓存
				.build();
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_common_back:
			finish();
			break;
		case R.id.image_list:
			// Sends the full list and the run groups; request code 1 is the one onActivityResult
			// checks for the returned position.
			Intent intent = new Intent(HouseZoomInPhotoActivity.this,HouseImageListActivity.class);
			intent.putExtra("imagesList", images);
			intent.putExtra("maps", (Serializable)typeMaps);
			startActivityForResult(intent, 1);
			break;
		case R.id.down_image://下载该图片
			// Shows an indeterminate progress dialog and keeps it in saveDialog, then runs
			// saveRunnable on a new thread so the main thread is not blocked.
			saveDialog = ProgressDialog.show(this, "保存图片", "图片正在保存中，请稍等...", true);
		    new Thread(saveRunnable).start();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked. Only a returned position other than the -1 fallback
		// moves the pager, and a real page change fires onPageSelected, which updates the titles
		// and the highlight.
		if(requestCode == 1 && data != null) {
			currentPosition = data.getIntExtra("currentImagePosition", -1);
			if(currentPosition != -1 && imagePager != null) {
				imagePager.setCurrentItem(currentPosition);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity on key down, before the superclass handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 选中分类名称
	 * @param type
	 */
	final void selectTypeByImage(int type) {
		// Finds the group whose single key equals the type and whose run holds the current page:
		// types [1,1,2,1] at page 3 select button 2.
		for(int i = 0; i < typeMaps.size(); ++i) {
			// buildTypeMaps puts exactly one key in each map, so the first key is the run's type;
			// an empty map leaves value at 0.
			Set<Integer> set = typeMaps.get(i).keySet();
			int value = 0;
			if(set.iterator().hasNext())
				value = set.iterator().next();
			// A type match alone is not enough, because one type can form several separate runs;
			// the current page must also be in this run's index list.
			if(value == type && typeMaps.get(i).get(value).contains(imagePager.getCurrentItem())) {
				// Nothing changes while the run is already highlighted, so swiping inside a run
				// does not touch the buttons.
				if(selectedTypeIndex != i) {
					typeButtons.get(selectedTypeIndex).setSelected(false);
					selectedTypeIndex = i;
					typeButtons.get(selectedTypeIndex).setSelected(true);
				}
				return;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Works as a toggle instead of leaving the screen: visible bars slide away and hidden ones
		// slide back, and the bottom category row follows only in new-house mode. Any other
		// visibility, such as INVISIBLE, does nothing.
		if(topView.getVisibility() == View.VISIBLE){
			//向上滑动
			topView.startAnimation(hideTopAnim);
			//设置  不可视状态
			topView.setVisibility(View.GONE);
			if(newHouseMode==1){
				imageLayout.startAnimation(hideBottomAnim);
				imageLayout.setVisibility(View.GONE);
			}
			
		}
		else if(topView.getVisibility() == View.GONE){
			//向下滑动
			topView.startAnimation(showTopAnim);
			//设置  可视状态
			topView.setVisibility(View.VISIBLE);
			if(newHouseMode==1){
				imageLayout.startAnimation(showBottomAnim);
				imageLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Creates one zoomable PhotoView per page on demand and removes it from the pager when the
	 * page is discarded; the view itself serves as the page key.
	 */
	class ZoomPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The page count is read straight from images, so the list must not change size while
			// the pager uses it.
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the PhotoView itself, so the match is by identity.
			return view == object;
		}

		@Override
        public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
        }

		@Override
		public Object instantiateItem(final View view, int position) {
			final String imageUrl = getImageUrl(position);
			// A fresh view is made for each page; the loader fills it asynchronously and shows the
			// placeholder until the image arrives.
			final PhotoView photoView = new PhotoView(view.getContext());
			imageLoader.displayImage(imageUrl, photoView, displayOptions);
			((ViewGroup) view).addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}
	}
	
	/** 获取图片路径 */
	final String getImageUrl(int position) {
		// Absolute URLs (anything starting with "http", including https) keep their host, and any
		// other path gets the fixed site root in front. Either way the size suffix follows.
		// Example: path /p/1.jpg on a 1080-wide screen becomes root + /p/1.jpg.1080x810.
		return images.get(position).getUrl().startsWith("http") ?
				new StringBuffer()
						.append(images.get(position).getUrl())
						.append(".").append(screenWidth).append("x").append(imageHeight).toString() :
				new StringBuffer("http://www.realestate.example")
						.append(images.get(position).getUrl())
						.append(".").append(screenWidth).append("x").append(imageHeight).toString();
	}
	
	/** 初始化动画 */
	private void initAnimations() {
		// All values are relative to the bar's own size: Y goes from -1.0 to 0.0, bringing the bar
		// down from one bar height above into its place.
		showTopAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		showTopAnim.setDuration(250);
		
		hideTopAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		hideTopAnim.setDuration(250);
		
		// The bottom row moves from its place to one of its own heights lower, out of view;
		// showBottomAnim runs the reverse.
		hideBottomAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		hideBottomAnim.setDuration(250);
		
		showBottomAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		showBottomAnim.setDuration(250);
	}
	
	/** 初始化分类按钮 */
	private void initTypeButtons() {
		// onCreate calls this before it sets the screenWidth field, so the width is read again
		// into a local here.
		int screenWidth = ToastUtils.getScreenSize(this)[0];//全局屏幕宽度
		// Each button gets a quarter of the screen when there are more than four runs.
		int singleWidth = screenWidth / 4; //每个类型项宽度 四个分类
		//当前图片的类型
		int typeId = images.get(currentPosition).getType();
		// typeMaps must exist before the loop, because each run gets the button at the same index.
		typeMaps = buildTypeMaps();
		for(int i = 0; i < typeMaps.size(); i++) {
			
			int key = 0;
			Set<Integer> set = typeMaps.get(i).keySet();
			if(set.iterator().hasNext())
				key = set.iterator().next();
			List<Integer> list = typeMaps.get(i).get(key);
			// The label is the type name plus the run size; for example, a run of six type-1
			// images reads 项目图(6).
			String text = getTypeName(key) + "(" + list.size() + ")";
			TypefaceButton button = (TypefaceButton) LayoutInflater.from(this).inflate(R.layout.house_image_button, null);
			//根据TYPE 判断哪个按钮选中,然后设置selectedTypeIndex
			if(typeId == key && list.contains(currentPosition)) {
				button.setSelected(true);
				selectedTypeIndex = i;
			} else {
				button.setSelected(false);
			}
			button.setText(text);
			button.setOnClickListener(new TypeTabClickListener(key,i));
			//设置按钮的宽度
			if(typeMaps.size() > 4) {
				button.setLayoutParams(new LinearLayout.LayoutParams(singleWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
	 			button.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / typeMaps.size(),LinearLayout.LayoutParams.WRAP_CONTENT));
			}		
			imageLayout.addView(button); 
			typeButtons.add(button);	
		}
	}
	
	/** 根据类型ID获取类型名称 */
	private String getTypeName(int type) {
		// Type ids 1, 2, 4 and 5 have their own labels; every other id, including 3, gets this
		// fallback.
		String typeName = "其他";
		switch (type) {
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
	
	/** 构建分类列表项 */
	private List<Map<Integer, List<Integer>>> buildTypeMaps() {
		// Groups consecutive images of equal type into single-key maps, in list order; a type that
		// comes back after a break starts a new group. Each run is stored when the next image
		// differs or the list ends. Example: types [2,4,4] give [{2:[0]}, {4:[1,2]}]. Null or
		// empty images give an empty list.
		List<Map<Integer, List<Integer>>> list = new ArrayList<Map<Integer,List<Integer>>>();
		List<Integer> indexList = new ArrayList<Integer>();
		int length = 0;
		if(images != null) {
			length = images.size();
		}
		for(int i = 0; i < length; i++) {
			// The first image always opens the first run; with a single image, that run is also
			// stored here.
			if(i == 0) { //收录第一个
				indexList.add(i);
				if(i + 1 == length) { //假如只有一个
					Map<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();
					map.put(images.get(i).getType(), indexList);
					list.add(map);
				}
				continue;
			}
			if(images.get(i - 1).getType() == images.get(i).getType()) {
				//收录相邻类型
				indexList.add(i);
				if(i + 1 == length) {
					Map<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();
					map.put(images.get(i).getType(), indexList);
					list.add(map);
				}
			} else {
				// The type changed, so the finished run is stored under the previous image's type.
				// A new list is started so the stored one is not changed afterwards.
				Map<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();
				map.put(images.get(i - 1).getType(), indexList);
				list.add(map);
				indexList = new ArrayList<Integer>();
				indexList.add(i);
				// 最后一张图片自成一类时也要收录
				if(i + 1 == length) {
					Map<Integer, List<Integer>> lastMap = new HashMap<Integer, List<Integer>>();
					lastMap.put(images.get(i).getType(), indexList);
					list.add(lastMap);
				}
			}
		}
		return list;
	}
	
	/** 分类按钮点击事件 */
	class TypeTabClickListener implements View.OnClickListener {
		/**
		 * Run type key and run index for this button, fixed when initTypeButtons creates it.
		 */
		private int type;
		private int index;
		public TypeTabClickListener(int type,int index) {
			this.type = type;
			this.index = index;
		}
		@Override
		public void onClick(View v) {
			// Tapping the run of the current image does nothing, not even a highlight change.
			if(selectedTypeIndex == index) {
				return;
			}else{
				// The highlight moves before the jump; the onPageSelected that follows finds this
				// same run and leaves the highlight alone.
				typeButtons.get(selectedTypeIndex).setSelected(false);
				selectedTypeIndex=index;
				typeButtons.get(index).setSelected(true);
				List<Integer> list = typeMaps.get(index).get(type);
				if(list == null || list.size() == 0)
					return;
				// Jumps to the first image of the run.
				imagePager.setCurrentItem(list.get(0));
			}
		}
	}
}
