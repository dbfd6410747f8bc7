/*
 * Shows the surroundings of a house on a Baidu map and searches nearby points of interest by
 * category. onCreate wires the search services and the map, then reads coordinates, title, address
 * and city from the intent. Nonzero coordinates go straight to moveToPlace; otherwise a
 * city-plus-address geocode runs, and onGetGeoCodeResult stores the coordinates and calls
 * moveToPlace. moveToPlace centers and zooms the map, adds the house marker, selects the current
 * category button and starts a nearby search. clickMe changes the category, clears the map,
 * re-adds the house marker and searches again, and results are drawn in onGetPoiResult through
 * PoiOverlay, whose marker taps fill one shared pop-up view.
 */
package com.garraro.android.butler.housesearch.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.garraro.android.butler.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the map-click, geocode, POI-search and suggestion listener; the suggestion,
 * POI-detail, reverse-geocode and map-POI callbacks do nothing.
 */
public class HouseAroundActivity extends FragmentActivity implements BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener,
        OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
    BaiduMap baiduMap;
    /**
     * Latest house marker added by addMarker; PoiOverlay compares markers to it by identity to
     * tell the house from search results.
     */
    private Marker marker;
    /**
     * Inflated once and reused for every info window, with its two text views rewritten on each
     * marker tap.
     */
    private View popView;
    private TextView popTitle,popAddress;
    private String placeTitle, placeAddress;
    private OverlayOptions markerOptions;
    private double latitude,longitude;
    private String city;
    private ImageView locationButton;

    /**
     * Index i is the search keyword for category button i, in the same order initButtons fills
     * categoryButtons and clickMe maps button ids.
     */
    private static String[] poiKeywords = new String[]{
            "学校", "医院", "银行", "超市",
            "餐饮", "景点", "公交", "地铁"
    };
    /**
     * Starts at 0, so the first search uses the first keyword.
     */
    private int categoryIndex;
    private Button[] categoryButtons;
    private TextView titleView;
    /**
     * Button to deselect on the next category change.
     */
    private int lastIndex = 0;
    /**
     * Radius passed to every nearby search.
     */
    private int searchRadius = 1000;

    private PoiSearch poiSearch = null;
    private SuggestionSearch suggestionSearch = null;
    /**
     * Stays null until coordinates are known, and every search is skipped while it is null.
     */
    LatLng center = null;
    /**
     * Created only on the geocoding path, which is why onDestroy checks it for null.
     */
    GeoCoder geoCoder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housearound);

        // Buttons must exist before moveToPlace, which indexes categoryButtons.
        initButtons();
        initPopView();

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);

        // The map comes from the SupportMapFragment with id map in this layout; a missing fragment
        // would fail here.
        baiduMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getBaiduMap();
        baiduMap.setOnMapClickListener(this);

        latitude = getIntent().getDoubleExtra("latitude",0);
        longitude = getIntent().getDoubleExtra("longitude",0);
        placeTitle = getIntent().getStringExtra("title");
        placeAddress = getIntent().getStringExtra("address");
        city = getIntent().getStringExtra("city");

        // A zero in either coordinate counts as missing. Geocoding needs both a non-empty city and
        // a non-empty address; with neither path the map is not centered, no button is selected
        // and no search runs.
        if (latitude != 0 && longitude != 0) {
            moveToPlace();
        }else if (city != null && !city.equals("") && placeAddress!=null && !placeAddress.equals("")){
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
            geoCoder.geocode(new GeoCodeOption().city(city).address(placeAddress));
        }

    }

    /**
     * Any exception while centering or building the marker is caught and ignored, yet the button
     * selection and search below still run if center was already assigned.
     */
    private void moveToPlace() {
        if (latitude != 0 && longitude != 0){
            try {
                center = new LatLng(latitude, longitude);
                // Pans to the house first, then applies a fixed zoom of 16.
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(center);
                baiduMap.animateMapStatus(update);
                update = MapStatusUpdateFactory.zoomTo(16f);
                baiduMap.setMapStatus(update);
                BitmapDescriptor storeIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_store_mark_default);
                // The house marker is kept as options, so addMarker can re-add it after every map
                // clear.
                markerOptions = new MarkerOptions().position(center).icon(storeIcon).zIndex(9).draggable(true);
                addMarker();
            } catch (Exception e) {
            }
        }
        // Selects the button of the current category, which lastIndex also points to.
        categoryButtons[categoryIndex].setSelected(true);
        if (center != null) {
            // Asks for the first page only, with at most 50 results.
            poiSearch.searchNearby(new PoiNearbySearchOption().location(center).keyword(poiKeywords[categoryIndex]).radius(searchRadius).pageCapacity(50).pageNum(0));
        }
    }

    private void initPopView() {
        popView = LayoutInflater.from(this).inflate(R.layout.map_pop, null);
        popTitle = (TextView)popView.findViewById(R.id.titleMap);
        popAddress = (TextView)popView.findViewById(R.id.address);
    }

    private void initButtons() {
        categoryButtons = new Button[8];
        categoryButtons[0] = (Button) findViewById(R.id.housearound_school);
        categoryButtons[1] = (Button) findViewById(R.id.housearound_hospital);
        categoryButtons[2] = (Button) findViewById(R.id.housearound_bank);
        categoryButtons[3] = (Button) findViewById(R.id.housearound_shopping);
        categoryButtons[4] = (Button) findViewById(R.id.housearound_repast);
        categoryButtons[5] = (Button) findViewById(R.id.housearound_scenic);
        categoryButtons[6] = (Button) findViewById(R.id.housearound_bus);
        categoryButtons[7] = (Button) findViewById(R.id.housearound_subway);
        titleView = (TextView) findViewById(R.id.tv_common_title);
        locationButton = (ImageView) findViewById(R.id.house_location);
        titleView.setText("周边配套");
        locationButton.setOnClickListener(new LocateClickListener(this));
    }

    /**
     * Does nothing until moveToPlace has built markerOptions; each call adds a new overlay and
     * repoints marker to it.
     */
    private void addMarker() {
        if (markerOptions != null) {
            marker = (Marker) baiduMap.addOverlay(markerOptions);
        }
    }

    public void goBack(View v) {
        finish();
    }

    /**
     * Maps the tapped button's id to its category, e.g. the bank button sets index 2. An unknown
     * id leaves the category unchanged and just repeats the current search.
     */
    public void clickMe(View v) {
        switch (v.getId()) {
            case R.id.housearound_school:
                categoryIndex = 0;
                break;
            case R.id.housearound_hospital:
                categoryIndex = 1;
                break;
            case R.id.housearound_bank:
                categoryIndex = 2;
                break;
            case R.id.housearound_shopping:
                categoryIndex = 3;
                break;
            case R.id.housearound_repast:
                categoryIndex = 4;
                break;
            case R.id.housearound_scenic:
                categoryIndex = 5;
                break;
            case R.id.housearound_bus:
                categoryIndex = 6;
                break;
            case R.id.housearound_subway:
                categoryIndex = 7;
                break;
        }
        // Deselecting before selecting keeps a repeated tap on the same button selected.
        categoryButtons[lastIndex].setSelected(false);
        categoryButtons[categoryIndex].setSelected(true);
        lastIndex = categoryIndex;

        // Clearing removes the previous results and the house marker, so the marker is re-added
        // before the new search.
        baiduMap.clear();
        addMarker();
        if (center != null) {
            poiSearch.searchNearby(new PoiNearbySearchOption().location(center).keyword(poiKeywords[categoryIndex]).radius(searchRadius).pageCapacity(50).pageNum(0));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Releases the search objects before the activity is torn down.
        poiSearch.destroy();
        suggestionSearch.destroy();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 绘制周边配套
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result or "not found" shows a toast; error codes other than the three handled
        // here are ignored without feedback.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(HouseAroundActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // A new overlay is built for each result and replaces the map's marker click listener,
            // so taps are resolved against the latest result only.
            PoiOverlay overlay = new PoiOverlay(baiduMap);
            overlay.setPoiResult(result);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.getOverlayOptions();
            overlay.addToMap();
            // Fits the map to the results, overriding the zoom of 16 set in moveToPlace.
            overlay.zoomToSpan();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // Lists the suggested cities, each followed by a comma, e.g. cities A and B give
            // "在A,B,找到结果".
            String strInfo = "在";
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(HouseAroundActivity.this, strInfo, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Draws one search result as markers; setPoiResult must be called before getOverlayOptions or
     * any marker tap, both of which read poiResult.
     */
    private class PoiOverlay extends OverlayManager {
        private PoiResult poiResult;
        public void setPoiResult(PoiResult result) {
            poiResult = result;
        }

        public PoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
            baiduMap.animateMapStatus(update);
            InfoWindow mInfoWindow;
            // This identity check has to come first: the house marker's zIndex is 9, which is also
            // the index of the tenth search result.
            if (HouseAroundActivity.this.marker == marker){
                mInfoWindow = new InfoWindow(popView, marker.getPosition(), -78);
                popTitle.setText(placeTitle);
                popAddress.setVisibility(View.VISIBLE);
                popAddress.setText(placeAddress);
            }else{
                mInfoWindow = new InfoWindow(popView, marker.getPosition(), -45);
                // A result marker's zIndex is its position in getAllPoi, set in getOverlayOptions,
                // so it works as the lookup index for the name.
                popTitle.setText(poiResult.getAllPoi().get(marker.getZIndex()).name);
                popAddress.setVisibility(View.GONE);
            }
            baiduMap.showInfoWindow(mInfoWindow);
            return false;
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            List<OverlayOptions> options = new ArrayList<OverlayOptions>();
            List<PoiInfo> poiList = poiResult.getAllPoi();
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_ico);
            for (int i = 0; i < poiList.size(); i++) {
                // zIndex i doubles as the key onMarkerClick uses to find this result's name.
                OverlayOptions option = new MarkerOptions().position(poiList.get(i).location).icon(bitmap).zIndex(i);// 设置marker所在层级
                options.add(option);
            }
            return options;
        }

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult arg0) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult arg0) {

    }

    @Override
    public void onMapClick(LatLng arg0) {
        // Tapping empty map closes any open pop-up.
        baiduMap.hideInfoWindow();
    }

    @Override
    public void onMapPoiClick(MapPoi arg0) {
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error shows a toast, and nothing is centered or searched.
        if (result == null ||result.error != SearchResult.ERRORNO.NO_ERROR){
            Toast.makeText(HouseAroundActivity.this,"抱歉，未能找到结果",Toast.LENGTH_LONG).show();
            return;
        }
        // Stores the geocoded position in the fields so that moveToPlace's nonzero check passes.
        latitude = result.getLocation().latitude;
        longitude = result.getLocation().longitude;
        moveToPlace();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

    }
}
