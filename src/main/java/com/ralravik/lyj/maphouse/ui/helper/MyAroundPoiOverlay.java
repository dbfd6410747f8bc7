/*
 * Turns a nearby-place search result into map markers: the caller sets a result and a category
 * index, then the overridden getOverlayOptions makes one marker per returned place, using that
 * category's default icon. Each marker carries the place and a type tag in its extra info.
 */
package com.ralravik.lyj.maphouse.ui.helper;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.ralravik.lyj.maphouse.R;
import com.ralravik.lyj.searchhouse.utils.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public class MyAroundPoiOverlay extends OverlayManager {

	private PoiResult result;

	/**
	 * Index into iconIdS; a value outside 0–4 makes getOverlayOptions throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int type=0;


	public static int[] iconIdS = {R.mipmap.map_icon_bus_default, R.mipmap.map_icon_hospital_default,
			R.mipmap.map_icon_bank_default,
			R.mipmap.map_icon_shop_default,
			R.mipmap.map_icon_school_default};

	/**
	 * Same category order as iconIdS; not read in this class.
	 */
	public static int[] iconClickIdS = {R.mipmap.map_icon_bus_click,R.mipmap.map_icon_hospital_click, R.mipmap.map_icon_bank_click,R.mipmap.map_icon_shop_click,R.mipmap.map_icon_school_click};

	public MyAroundPoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}
	
	public void setResult(PoiResult result) {
		this.result = result;
	}



	public void	setInconType(int type){
		this.type=type;
	}	

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> markerList = new ArrayList<>();


		// setResult must be called first, or this throws NullPointerException; an empty or null
		// place list yields an empty marker list.
		List<PoiInfo> infos = result.getAllPoi();

		if (infos!=null && infos.size()>0){

			// One descriptor is shared by every marker.
			BitmapDescriptor markerIcon=BitmapDescriptorFactory.fromResource(iconIdS[type]);

			for (int i=0;i<infos.size();i++){
				Bundle bundle=new Bundle();
				// The tag 33 and the place are stored so they can be read back from the marker.
				bundle.putInt("overlayType",33);
				bundle.putParcelable("poiInfo",infos.get(i));
				markerList.add(new MarkerOptions().position(infos.get(i).location).icon(markerIcon).extraInfo(bundle));
			}
		}

		return markerList;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves marker clicks unhandled here.
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}

}
