/*
 * Shows the user on an AMap 2D map, sends the device location to the server on each fix, and plots
 * nearby users as markers that open a detail screen. The map calls activate once its location
 * layer is turned on; that starts location updates, and each fix goes to the map and then to
 * updateMyLocation. A successful upload (code "1") triggers getMyNearFriends, which replaces
 * nearFriendsBeans and hands it to initMarker, which stores each new marker's id on its bean.
 * onMarkerClick later matches a clicked marker back to its bean by that id.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.example.bluetoothproject.bean.NearFriendsBean;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.JsonResultInterface;
import com.example.bluetoothproject.util.JsonResultToList;
import com.example.bluetoothproject.util.ShowUtils;
import com.example.bluetoothproject.net.NetConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearFriendsMapActivity extends Activity implements
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener,
		AMap.OnMapLoadedListener, View.OnClickListener, AMap.InfoWindowAdapter,
		LocationSource, AMapLocationListener {

	@ViewInject(R.id.map)
	private MapView map;
	/**
	 * Obtained once from the MapView; init treats null as "setup not yet done".
	 */
	private AMap aMap;
	private MarkerOptions markerOption;
	private Marker marker2;
	private LatLng latlng = new LatLng(36.061, 103.834);
	@ViewInject(R.id.arrow_back_btn)
	private ImageView arrow_back_btn;
	private UiSettings uiSettings;
	/**
	 * Callback handed over by the map in activate and cleared in deactivate; fixes are passed on
	 * only while it is set.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Created lazily in activate and destroyed and nulled in deactivate, so a later activate
	 * starts a fresh manager.
	 */
	private LocationManagerProxy mAMapLocationManager;
	private DbUtils dbUtils;
	private List<UserBean> userBeans = new ArrayList<UserBean>();
	/**
	 * Beans behind the markers last drawn; the whole list is replaced after each successful
	 * nearby-friends query and searched by marker id on clicks.
	 */
	private List<NearFriendsBean> nearFriendsBeans = new ArrayList<NearFriendsBean>();
	/**
	 * Read from the first stored UserBean; stays null if the local database holds none.
	 */
	private String user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_near_friends_map);
		ViewUtils.inject(this);
		// The MapView gets onCreate with the saved state before init asks it for the map.
		map.onCreate(savedInstanceState);
		init();
		initClick();
	}

	private void init() {
		// Keeps setup from running twice for the same map.
		if (aMap == null) {
			aMap = map.getMap();
			uiSettings = aMap.getUiSettings();
			dbUtils = DbUtils.create(this, "user");
			try {
				userBeans = dbUtils.findAll(UserBean.class);
				user_id = userBeans.get(0).getId();
			} catch (Exception e) {
			}
			setUpMap();
		}
	}

	private void initClick() {
		arrow_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void setUpMap() {
		aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		// Turning the location layer on leads the map to call activate, which begins location
		// updates.
		aMap.setMyLocationEnabled(true);// 显示定位层并且可以触发定位
		uiSettings.setZoomControlsEnabled(false);// 设置地图默认的缩放按钮是否显示
		uiSettings.setMyLocationButtonEnabled(false);

		zoomToSpan();
	}

	public void zoomToSpan() {
		// Zoom level 18 is applied once during setup, leaving the camera target unchanged.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// initMarker copied marker ids onto the beans, so equality here finds the bean drawn as
		// this marker; a marker with no matching bean starts nothing.
		String id = marker.getId();
		for (int i = 0; i < nearFriendsBeans.size(); i++) {
			String near_id = nearFriendsBeans.get(i).getMarker_id();
			if(id.equals(near_id)){
				NearFriendsBean nearFriendsBean = nearFriendsBeans.get(i);
				Intent intent = new Intent(NearFriendsMapActivity.this, AddFriendDetailActivity.class);
				intent.putExtra("NearUser", nearFriendsBean);
				startActivity(intent);
			}
		}
		// Returning false leaves the click unconsumed, so the map's default marker handling also
		// runs.
		return false;
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

	}

	@Override
	public void onMapLoaded() {

	}

	@Override
	public void onMarkerDrag(Marker arg0) {

	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {

	}

	@Override
	public void onMarkerDragStart(Marker arg0) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		map.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		map.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		map.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		map.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes are dropped while the map's listener is unset, before activate or after
		// deactivate, and when the fix is null.
		if (mListener != null && aLocation != null) {
			// Moves the map's location dot before the same fix is uploaded.
			mListener.onLocationChanged(aLocation);
			String address = aLocation.getAddress();
			String latitude = String.valueOf(aLocation.getLatitude());
			String longtitude = String.valueOf(aLocation.getLongitude());
			Log.e("===", address + ",," + latitude + ",," + longtitude + ",,"
					+ user_id);
			// Every delivered fix leads to an upload and, if that succeeds, a new nearby-friends
			// query and another round of markers.
			updateMyLocation(address, latitude, longtitude);
		}
	}

	/**
	 * 更新当前用户的地理位置
	 */
	private void updateMyLocation(String address, String latitude,
			String longtitude) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("user_now_address", address);
		// The server fields take longitude as jingdu and latitude as weidu; initMarker reads them
		// back in that same pairing.
		params.addBodyParameter("user_jingdu", longtitude);
		params.addBodyParameter("user_weidu", latitude);

		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.updateMyLocation, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ShowUtils.showToast(getApplicationContext(), "请检查网络。。。");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject obj = new JSONObject(result);
							// code is compared as the string "1", so only that value leads on to
							// the nearby-friends query; a reply that is not JSON is only logged.
							if (obj.getString("code").equals("1")) {
								getMyNearFriends();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 获取我附近的好友
	 */
	private void getMyNearFriends() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.getNearFriendsUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ShowUtils.showToast(getApplicationContext(), "请检查网络。。。");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;

						// JsonResultToList parses the reply and calls back with the list and its
						// code.
						JsonResultToList.getNearFriends(result,
								new JsonResultInterface.getMyNearFriends() {

									@Override
									public void getNearFriends(
											List<NearFriendsBean> nearFriendsBean,
											String code) {

										// Any code other than "0" replaces the whole list before
										// markers are drawn, so clicks are matched only against
										// the latest results.
										if (!code.equals("0")) {
											nearFriendsBeans.clear();
											nearFriendsBeans.addAll(nearFriendsBean);
											initMarker(nearFriendsBeans);
										}
									}
								});
					}
				});
	}

	/**
	 * Adds one marker per bean with a recognised sex value and stores that marker's id on the
	 * bean.
	 */
	private void initMarker(List<NearFriendsBean> nearUserBeans) {
		try {
			for (int i = 0; i < nearUserBeans.size(); i++) {
				String jd_value = nearUserBeans.get(i).getUser_jingdu();
				String wd_value = nearUserBeans.get(i).getUser_weidu();
				// Coordinates arrive as strings; one that cannot be parsed throws, and the catch
				// below ends the loop, so later entries get no marker.
				double jd = Double.valueOf(jd_value);
				double wd = Double.valueOf(wd_value);
				// LatLng takes latitude first, so weidu goes before jingdu: weidu "36.06" with
				// jingdu "103.83" gives LatLng(36.06, 103.83).
				LatLng latLng = new LatLng(wd , jd);
				String sex = nearUserBeans.get(i).getUser_sex();
				Marker marker;
				// "男" and an empty value both use nan_one, and "女" uses nv_one; any other value
				// adds no marker and leaves that bean without a marker id, while a null value
				// throws and ends the loop through the catch.
				if(sex.equals("男")){
					marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.nan_one)).draggable(true));
					nearUserBeans.get(i).setMarker_id(marker.getId());
				} else if(sex.equals("女")){
					 marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.nv_one)).draggable(true));
					nearUserBeans.get(i).setMarker_id(marker.getId());
				} else if(sex.equals("")){
					 marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.nan_one)).draggable(true));
					nearUserBeans.get(i).setMarker_id(marker.getId());
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Called by the map once its location layer is enabled; a manager is created only on the
		// first call, or on the first call after deactivate.
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// 网络定位，距离间隔10米
			mAMapLocationManager.requestLocationData(
					"lbs", -1, 10, this);
		}
	}

	@Override
	public void deactivate() {
		// Clearing the listener first makes onLocationChanged drop any fix that still arrives.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		// Nulling lets the next activate build and register a new manager.
		mAMapLocationManager = null;
	}

}
