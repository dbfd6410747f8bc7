/*
 * Shows one housing project's details, starting from a list item passed in the "houseInfo" intent
 * extra. onCreate sets the title from that item and wires the favorite, collect and reload
 * controls. It then starts loadDetailTask on a background thread, or shows the reload view when
 * there is no network. fillHouseDetail needs houseDetail already set; it fills every detail view,
 * builds a static map image URL and attaches the remaining click listeners. The favorite flag is
 * shared by fillHouseDetail and FavoriteClickListener, which toggles it by deleting a per-house
 * file or by running collectTask.
 */
package com.garraro.android.butler.housesearch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.widget.ToastHelper;
import com.garraro.android.butler.housesearch.adapter.HouseAgentHelper;
import com.garraro.android.butler.housesearch.adapter.HouseTypeAdapter;
import com.garraro.android.butler.housesearch.entity.BaseHouseImages;
import com.garraro.android.butler.housesearch.entity.HouseDetailItemBean;
import com.garraro.android.butler.housesearch.entity.HousesListItemBean;
import com.garraro.android.butler.housesearch.entity.Share;
import com.garraro.android.butler.utils.DateUtils;
import com.garraro.android.butler.utils.FileUtils;
import com.garraro.android.butler.utils.ImageOrderComparator;
import com.garraro.android.butler.utils.ShareUtils;
import com.garraro.android.butler.utils.network.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>房源详情</p>
 */
public class YsHouseDetailsActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * Taken from the intent; its id names the favorite file and its name is the map fallback when
	 * there are no coordinates.
	 */
	HousesListItemBean houseItem;
	HouseDetailItemBean houseDetail;
	/**
	 * Appended to in fillHouseDetail and handed to the pager adapter, so the pager and the counter
	 * read the same list.
	 */
	ArrayList<BaseHouseImages> images = new ArrayList<BaseHouseImages>();
	private HouseAgentHelper imageAdapter;
	private HouseTypeAdapter productAdapter;
	/**
	 * Starts false, so the first tap on either favorite control runs the collect path unless
	 * something sets it earlier.
	 */
	boolean favorite = false;
	private String address;
	private double latitude;
	private double longitude;
	/**
	 * Not read anywhere in this class.
	 */
	String pendingTitle;
	String pendingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Serializable serializableExtra = intent.getSerializableExtra("houseInfo");

		// Without the extra, houseItem stays null and the title is left unset.
		if (serializableExtra != null) {
			houseItem = (HousesListItemBean) serializableExtra;
			titleView.setText(houseItem.getName());
		}

		// The favorite and collect buttons each get their own listener instance, but both act on
		// the same favorite flag.
		favoriteButton.setOnClickListener(new FavoriteClickListener());
		collectButton.setOnClickListener(new FavoriteClickListener());

		reloadView.setOnClickListener(new YsHouseReloadListener(this));

		if (!HttpUtils.isNetworkAvailable(YsHouseDetailsActivity.this)) {
			reloadView.setVisibility(View.VISIBLE);
		} else {
			// loadDetailTask is a field initializer, so it already exists here, before onCreate
			// runs.
			new Thread(loadDetailTask).start();
		}

	}

	final void showContentView() {

		contentLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

	/**
	 * 填充详细的资料
	 */
	final void fillHouseDetail() {
		carportText.setText(houseDetail.getCarport() + "个");
		planningNumText.setText(houseDetail.getPlanningNum() + "户");
		String firstPay = houseDetail.getFirstPay();
		String monthPay = houseDetail.getMonthPay();
		// When the down payment is null, empty or "0", the monthly text becomes "?", for example
		// "月供?元起".
		if (firstPay == null || firstPay.equals("") || firstPay.equals("0")) {
			monthPay = "?";
		}
		aliasText.setText(houseDetail.getAlias());
		String firstPayString = "首付" + houseDetail.getFirstPay() + "万起";
		firstPayText.setText(firstPayString);
		String monthPayString = "月供" + monthPay + "元起";
		monthPayText.setText(monthPayString);

		latitude = houseDetail.getLat();
		longitude = houseDetail.getLng();

		if (houseDetail.getImages() != null) {
			images.addAll(houseDetail.getImages());
			ImageOrderComparator comparator = new ImageOrderComparator();
			Collections.sort(images, comparator);
			// The counter always starts at image 1; without images, the next line still shows
			// "1/0".
			imageCounter.setText("1/" + images.size());
		}
		imageAdapter = new HouseAgentHelper(this, images, 1);
		imageCounter.setText("1/" + images.size());
		imagePager.setAdapter(imageAdapter);

		nameText.setText(houseDetail.getName());
		recommendText.setText(houseDetail.getRecommendReason());

		StringBuffer sb = new StringBuffer();
		// Whole prices drop the fraction, so 12000.0 shows "12000" while 12000.5 stays "12000.5".
		if (houseDetail.getAvgPrice() % 1.0 == 0) {
			sb.append((int) houseDetail.getAvgPrice());
		} else {
			sb.append(houseDetail.getAvgPrice());
		}

		avgPriceText.setText(sb.toString());
		openDateText.setText(DateUtils.formatDate(houseDetail.getOpenDate(), "yyyy-MM-dd"));
		liveDateText.setText(DateUtils.formatDate(houseDetail.getLiveDate(), "yyyy-MM-dd"));
		rightLifeText.setText(houseDetail.getRightLife() + "年");
		addrText.setText(houseDetail.getAddr());
		projectText.setText(houseDetail.getProjectname());
		totalAreaText.setText(houseDetail.getTotalArea() + "m²");
		buildAreaText.setText(houseDetail.getBuildArea() + "m²");
		devCompanyText.setText(houseDetail.getDevCompany());
		greenRatioText.setText(houseDetail.getGreenRatio() + "%");
		// The area is shown twice, once with "m²" and once as a bare number.
		buildAreaValueText.setText(String.valueOf(houseDetail.getBuildArea()));
		managerFeeText.setText(houseDetail.getManagerFee() + "元/m²");
		propCompanyText.setText(houseDetail.getPropCompany());
		addrSecondText.setText(houseDetail.getAddr());

		setupProductList();
		showPreferential();
		imagePager.setOnPageChangeListener(new YsHouseImagePageListener(this));

		// 去掉地址中括号及其后的内容
		address = houseDetail.getAddr();
		// The half-width case cuts at the first "(", so "A(B)(C)" becomes "A". The full-width
		// case below keeps only the text before the first "（".
		if (address != null && address.contains("(")) {
			// The half-width case cuts at the first "(", so "A(B)(C)" becomes "A". The full-width
			// case below keeps only the text before the first "（".
			address = address.substring(0, address.indexOf("("));
		}
		if (address != null && address.contains("（")) {
			address = address.split("（")[0];
		}

		// 有坐标时按坐标取静态地图，否则按楼盘名称取
		String mapUrl;
		StringBuffer sbMap = new StringBuffer();

		// Coordinates count only when both are nonzero; if either is 0, the map is centred on the
		// encoded project name.
		if (latitude != 0 && longitude != 0) {
			// The static map API takes longitude first, so lat 31.2 and lng 121.5 give
			// center=121.5,31.2.
			sbMap.append("http://api.map.baidu.com/staticimage?")
					.append("center=").append(longitude).append(",")
					.append(latitude).append("&width=400&height=300&zoom=14")
					.append("&markers=").append(longitude).append(",")
					.append(latitude).append("&markerStyles=-1,")
					.append("http://api.map.baidu.com/images/marker_red.png")
					.append(",-1,23,25");
			mapUrl = sbMap.toString();
		} else {
			sbMap.append("http://api.map.baidu.com/staticimage?")
					.append("center=").append(Uri.encode(houseItem.getName()))
					.append("&width=400&height=300&zoom=14")
					.append("&markers=").append(Uri.encode(houseItem.getName()))
					.append("&markerStyles=-1,")
					.append("http://api.map.baidu.com/images/marker_red.png")
					.append(",-1,23,25");
			mapUrl = sbMap.toString();
		}

		ImageLoader.getInstance().displayImage(mapUrl, mapImage);

		String phone = houseDetail.getSaleTel();
		String telText;
		// A null or empty sales number falls back to the fixed hotline text.
		if (phone == null || phone.equals("")) {
			telText = "售楼热线   4001230000";
		} else {
			telText = "售楼热线   " + phone;
		}
		telButton.setText(telText);
		telButton.setOnClickListener(new YsHouseTelClickListener(this));

		consultButton.setOnClickListener(new YsHouseConsultClickListener(this));

		circumButton.setOnClickListener(this);
		mapViewButton.setOnClickListener(this);
		mapImage.setOnClickListener(this);
		shareButton.setOnClickListener(new ShareClickListener());
		shareIcon.setOnClickListener(new ShareClickListener());
		// Applies the favorite state as it stands once the details are drawn.
		showFavoriteState(favorite);
	}

	/**
	 * 显示在线户型列表
	 */
	private void setupProductList() {
		List products = houseDetail.getProducts();
		// A null or empty product list hides the whole section; otherwise the title shows the
		// count, for example "在线户型（3）".
		if (products != null && products.size() != 0) {
			productTitleText.setText("在线户型（" + products.size() + "）");
			productLayout.setVisibility(View.VISIBLE);
			productAdapter = new HouseTypeAdapter(this, products);
			productList.setAdapter(productAdapter);

		} else {
			productTitleText.setText("在线户型（0）");
			productLayout.setVisibility(View.GONE);
		}
		// The list is made non-focusable and its click listener is set even when the section is
		// hidden.
		productList.setFocusable(false);
		productList.setOnItemClickListener(new YsHouseProductClickListener(this));

	}

	/**
	 * 显示特价
	 */
	private void showPreferential() {
		String exclusivePreferential = houseDetail.getExclusivePreferential();
		String normalPreferential = houseDetail.getNormalPreferential();
		// These layouts are only made visible here, never hidden, so an empty offer keeps the
		// layout's own visibility.
		if (exclusivePreferential != null && !exclusivePreferential.equals("")) {
			exclusiveLayout.setVisibility(View.VISIBLE);
			exclusiveText.setText(exclusivePreferential);
		}
		if (normalPreferential != null && !normalPreferential.equals("")) {
			normalLayout.setVisibility(View.VISIBLE);
			normalText.setText(normalPreferential);
		}
	}

	@Override
	public void onClick(View view) {

		// The circum and mapView buttons open the same screen with the same extras; any other id,
		// such as mapImage's if it differs, falls to the no-op default.
		switch (view.getId()) {
		case R.id.circum: {
			Intent intent = new Intent(this, HouseAroundActivity.class);
			intent.putExtra("latitude", houseDetail.getLat());
			intent.putExtra("longitude", houseDetail.getLng());
			intent.putExtra("title", houseDetail.getName());
			// Passes the trimmed address without the bracketed part, not the raw one.
			intent.putExtra("address", address);
			intent.putExtra("city", houseDetail.getCityName());
			startActivity(intent);
			break;
		}
		case R.id.mapView: {
			Intent intent = new Intent(this, HouseAroundActivity.class);
			intent.putExtra("latitude", houseDetail.getLat());
			intent.putExtra("longitude", houseDetail.getLng());
			intent.putExtra("title", houseDetail.getName());
			intent.putExtra("address", address);
			intent.putExtra("city", houseDetail.getCityName());
			startActivity(intent);
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Built at construction with a reference to this activity, like the runnable fields below.
	 */
	Handler uiHandler = new YsHouseDetailsHandler(this);

	Runnable refreshTask = new YsHouseRefreshTask(this);

	Runnable loadDetailTask = new YsHouseLoadTask(this);

	class FavoriteClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {

			if (favorite) {

				// The favorite marker is a file named by the house id under the app's external
				// "/collect/yshouse" directory.
				String filePathString = getExternalFilesDir("/collect/yshouse")
						.getPath()
						+ "/"
						+ houseItem.getId();
				FileUtils.deleteFile(filePathString);

				favorite = false;
				showFavoriteState(favorite);

				ToastHelper.show(getApplicationContext(), "收藏取消", Toast.LENGTH_SHORT);
			} else {
				// The success toast shows right away, before the background task finishes, and
				// this path does not set favorite itself.
				new Thread(collectTask).start();
				ToastHelper.show(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT);
			}
		}
	}

	Runnable collectTask = new YsHouseCollectTask(this);

	class ShareClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The share content is built fresh from houseDetail on each tap.
			Share share = ShareUtils.createShare(houseDetail, YsHouseDetailsActivity.this);
			ShareUtils.showShare(YsHouseDetailsActivity.this, share);
		}

	}

}
