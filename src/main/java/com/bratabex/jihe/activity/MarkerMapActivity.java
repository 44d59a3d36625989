/*
 * Shows one hotel's location as a marker on an AMap 2D map. onCreate sets up the title bar, starts
 * the MapView, reads a ShareInfo from the JSON intent extra "shareModel", then init gets the map
 * controller and places the marker at the shared coordinates. getDataTask sends the coordinates to
 * an AMap REST request, and httpOk adds the marker again when the reply reports success. Every
 * lifecycle callback is passed on to the MapView.
 */
package com.bratabex.jihe.activity;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.app_sdk.model.respone.BaseResponse;
import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.net_work.http_handler.HttpHandler;
import com.google.gson.Gson;
import com.bratabex.jihe.BaseActivity;
import com.bratabex.jihe.R;
import com.bratabex.jihe.manager.TitleManager;
import com.bratabex.jihe.model.ShareInfo;
import com.bratabex.jihe.request.AMapRestRequest;
import com.bratabex.jihe.respone.AMapRestResponse;

import java.util.ArrayList;

/**
 * Marker覆盖物地图
 * 
 */
public class MarkerMapActivity extends BaseActivity {
	// 地图视图
	private MapView mapView;
	// 地图Controller
	private AMap aMap;
	// 经纬度
	private LatLng latLng;
	// marker选项
	private MarkerOptions markerOption;
	private ShareInfo shareModel;
	private TitleManager manager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marker_map);
		
		this.manager = new TitleManager(this);
		this.manager.init(findViewById(R.id.ilTitle));
		this.manager.changeTitle("酒店地图");
		this.manager.setLeftImage(R.drawable.title_left_return, TitleManager.FINISH_VIEW_ACTION);
		
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate before init calls getMap on it.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		Gson gson = new Gson();
		// The extra must hold ShareInfo JSON, because init reads shareModel straight after this.
		shareModel = gson.fromJson(getIntent().getStringExtra("shareModel"), ShareInfo.class);
		init();
	}

	@Override
	public void initView() {

	}

	/**
	 * 初始化AMap对象
	 */
	public void init() {
		// Reuses an existing controller, so calling init again does not fetch a new one.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		addMarkersToMap();// 往地图上添加marker
	}

	public void getDataTask() {
		AMapRestRequest request = new AMapRestRequest();
		// The request string puts longitude first: longitude 121.47 and latitude 31.23 give
		// "121.47,31.23".
		request.setLocations(shareModel.getLongitude() + "," + shareModel.getLatitude());
		// The reply arrives asynchronously in httpOk.
		HttpUtil.doGet(this, new HttpHandler(this, httpHander, request));
	}

	@Override
	public void httpOk(BaseResponse response) {
		if (response instanceof AMapRestResponse) {
			String status = ((AMapRestResponse) response).getStatus();
			// Only status "1" counts as success; each success adds another marker without removing
			// the previous one.
			if ("1".equalsIgnoreCase(status)) { // success
				addMarkersToMap();
			}
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Passing each lifecycle event on keeps the map's state in step with the activity.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 在地图上添加marker
	 */
	private void addMarkersToMap() {
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		// The marker's icons() receives all three colours as its icon list.
		giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
		giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
		giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
		// LatLng takes latitude first, the reverse of the request string; the coordinates must be
		// numeric strings for parseDouble.
		latLng = new LatLng(Double.parseDouble(shareModel.getLatitude()), Double.parseDouble(shareModel.getLongitude()));
		markerOption = new MarkerOptions();
		// Centres the icon on the position instead of anchoring it at its bottom edge.
		markerOption.anchor(0.5f, 0.5f);
		markerOption.position(latLng);
		markerOption.title(shareModel.getMapHotelName());
		markerOption.icons(giflist);
		markerOption.draggable(false);
		Marker marker = aMap.addMarker(markerOption);
		marker.showInfoWindow();
		// Sets zoom level 12, then centres the camera on the hotel.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
	}

}
