/*
 * Shows floor-plan images from the "houseTypeImages" extra in a swipeable pager, opening at
 * "currentImagePosition". The title shows "n/total" and a caption shows area, rooms and halls.
 * Page changes update currentPosition, imageUrl, the title and the caption together. The download
 * button shows a progress dialog and runs saveImageTask on a new thread. That task posts a message
 * to saveHandler, which shows a toast and dismisses the dialog on the main thread.
 */
package com.garraro.android.butler.housesearch.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.belrario.uilibrary.photoview.ViewPagerFixed;
import com.belrario.uilibrary.photoview.PhotoView;
import com.garraro.android.butler.housesearch.entity.HouseTypeItem;
import com.garraro.android.butler.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 户型大图页面
 *
 */
public class HouseTypeZoomInActivity extends BaseActivity implements
		OnClickListener {

	ViewPagerFixed viewPager;
	private PhotoPagerAdapter pagerAdapter;
	TextView titleView;
	TextView descView;
	/**
	 * 当前是第几张图片
	 */
	private int currentPosition;

	ArrayList<HouseTypeItem> typeItems;

	private DisplayImageOptions displayOptions;

	private int screenWidth;
	private int imageHeight;
	String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen width sizes the URLs from buildImageUrl, and the height is 3/4 of it; for
		// example, 1080 gives 810.
		screenWidth = ToastUtils.getScreenSize(this)[0];
		imageHeight = screenWidth * 3 / 4;
		displayOptions = new DisplayImageOptions.Builder()
                 .showImageOnLoading(R.drawable.default_house_img)
                 .showImageForEmptyUri(R.drawable.default_house_img)
                 .showImageOnFail(R.drawable.default_house_img).cacheInMemory(true)
                 .cacheOnDisk(true).considerExifParams(true).build();
		currentPosition = getIntent().getIntExtra("currentImagePosition", 0);
		// typeItems must be non-null and hold an item at currentPosition, because both are used a
		// few lines below.
		typeItems = getIntent().getParcelableArrayListExtra("houseTypeImages");
		setContentView(R.layout.activity_house_zoomin_photo);
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		if (getIntent().getStringExtra("title") != null)
			topTitle.setText(getIntent().getStringExtra("title"));
		titleView = (TextView) findViewById(R.id.tv_common_title);
		// currentPosition is zero-based, so 0 with 5 items shows "1/5".
		titleView.setText(currentPosition+1+"/"+typeItems.size());
		descView = (TextView) findViewById(R.id.desc_image);
		descView.setVisibility(View.VISIBLE);
		findViewById(R.id.down_image).setOnClickListener(this);
		StringBuffer desc=new StringBuffer();
		HouseTypeItem item = typeItems.get(currentPosition);
		// Whole areas print without decimals, so 89.0 becomes "89" and 89.5 stays "89.5". With 3
		// rooms and 2 halls the caption reads "89m²3室2厅".
		if (item.getBuildArea()%1d==0) {
			desc.append((int)item.getBuildArea());
		}else {
			desc.append(item.getBuildArea());
		}
		desc.append("m²").append(item.getRoom()).append("室").append(item.getHall()).append("厅");
		descView.setText(desc.toString());
		viewPager = (ViewPagerFixed) findViewById(R.id.house_zooomin_gallery_img);

		pagerAdapter = new PhotoPagerAdapter();

		viewPager.setAdapter(pagerAdapter);

		// Must follow setAdapter so the pager has pages to jump to.
		viewPager.setCurrentItem(currentPosition);

		// The listener is attached after setCurrentItem, so the first title and caption come from
		// the code above rather than from onPageSelected.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				titleView.setText(arg0 + 1 + "/" + typeItems.size());
				// imageUrl is set only here, so it stays null until the user changes page.
				imageUrl = typeItems.get(arg0).getLayoutUrl();
				currentPosition = arg0;
				HouseTypeItem item = typeItems.get(currentPosition);
				StringBuffer desc=new StringBuffer();
				if (item.getBuildArea()%1d==0) {
					desc.append((int)item.getBuildArea());
				}else {
					desc.append(item.getBuildArea());
				}
				desc.append("m²").append(item.getRoom()).append("室").append(item.getHall()).append("厅");
				descView.setText(desc.toString());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void goBack(View view) {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.down_image:
			// progressDialog is a single field, so a later show replaces the reference and
			// dismiss acts on the latest dialog only.
			progressDialog = ProgressDialog.show(this, "保存图片",
					"图片正在保存中，请稍等...", true);
			new Thread(saveImageTask).start();
			break;

		default:
			break;
		}
	}

	class PhotoPagerAdapter extends android.support.v4.view.PagerAdapter {

		@Override
		public int getCount() {
			// Page count equals the item count, and positions match typeItems indices.
			return typeItems.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(android.view.ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * Holds only the most recently created page, since the pager also builds neighbouring
		 * pages.
		 */
		PhotoView photoView;

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// This uses a fixed 748x412 suffix, unlike buildImageUrl, which sizes by screen;
			// both prefix relative paths with the host.
			String locationUrl = new StringBuffer()
					.append(typeItems.get(position).getLayoutUrl().startsWith("http") ? "" : "http://www.housing.example")
					.append(typeItems.get(position).getLayoutUrl())
					.append(".").append(748)
					.append("x").append(412).toString();

			photoView = new PhotoView(container.getContext());
			ImageLoader
					.getInstance().displayImage(locationUrl, photoView, displayOptions, new SimpleImageLoadingListener() {
						// Each load gets its own dialog, shown when loading starts and dismissed
						// when it fails or completes.
						private ProgressDialog loadingDialog;

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							loadingDialog = ProgressDialog.show(HouseTypeZoomInActivity.this, "提示", "正在加载...", true);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							loadingDialog.dismiss();
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							loadingDialog.dismiss();
						}
					});

			// The page is added to the container before returning, as isViewFromObject compares
			// the returned object with the view.
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}
	}

	ProgressDialog progressDialog = null;

	/**
	 * Builds a screen-sized URL; for example, "/p/1.jpg" on a 1080 px screen gives the host plus
	 * "/p/1.jpg.1080x810".
	 */
	final String buildImageUrl(int position) {
		String url = typeItems.get(position).getLayoutUrl();
		String imageUrl;
		if (url.startsWith("http")) {
			imageUrl = new StringBuffer()
					.append(typeItems.get(position).getLayoutUrl()).append(".")
					.append(screenWidth).append("x").append(imageHeight)
					.toString();
		} else {
			imageUrl = new StringBuffer()
					.append("http://www.housing.example")
					.append(typeItems.get(position).getLayoutUrl()).append(".")
					.append(screenWidth).append("x").append(imageHeight)
					.toString();
		}
		return imageUrl;
	}

	Runnable saveImageTask = new Runnable() {

		@Override
		public void run() {
			// run only posts a message with what 2. saveHandler was created on the main thread, so
			// handleMessage runs there.
			Message message = saveHandler.obtainMessage();
			message.what = 2;
			saveHandler.sendMessage(message);
		}
	};

	Handler saveHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A what of 2 selects the failure text, and any other value keeps the success text.
			String tip = "保存图片成功";
			switch (msg.what) {
			case 2:
				tip = "保存图片失败";
				break;
			}

			Toast.makeText(HouseTypeZoomInActivity.this, tip,
					Toast.LENGTH_SHORT).show();
			// The dialog is dismissed only if it is still showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		};
	};
}
