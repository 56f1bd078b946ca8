/*
 * Records a run on an AMap 2D map. Location fixes draw green segments between consecutive points
 * and store the start and latest addresses and coordinates. After more than six seconds have
 * elapsed, each changed fix asks RouteSearch for a driving route from the first fix to the latest
 * one, and that route's length becomes the run distance. A Handler-driven ticker rewrites the
 * elapsed time on each whole second. Tapping the map shows a menu; confirming it stops the ticker,
 * requests one last route and takes a map screenshot. A saved screenshot then triggers the speed
 * calculation, the upload and a share dialog, and these use whichever route result arrived last.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.util.ShowUtils;
import com.example.bluetoothproject.util.TimeUtils;
import com.example.bluetoothproject.view.AlertDialog;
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

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class StartRunningMapActivity extends Activity implements AMap.OnMapLoadedListener, View.OnClickListener,
        LocationSource, AMapLocationListener, AMap.OnMapClickListener, AMap.OnMapScreenShotListener, RouteSearch.OnRouteSearchListener {

    /**
     * The activity forwards its onCreate, onResume, onPause, onSaveInstanceState and onDestroy to
     * this MapView.
     */
    @ViewInject(R.id.map)
    private MapView map;
    private AMap aMap;
    /**
     * Set by activate and cleared by deactivate; fixes are forwarded and tracked only while it is
     * non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;
    private UiSettings uiSettings;

    @ViewInject(R.id.arrow_back_btn)
    private ImageView arrow_back_btn;

    private Marker my_Sport_Marker = null;
    /**
     * A stored point of 0,0 means no fix yet; getLatLngBounds and onLocationChanged both test for
     * that pair.
     */
    private double last_Latitude = 0;
    private double last_Longtitude = 0;

    private LatLng latLng;
    private LatLng latLng_last;
    /**
     * The run's first fix, set once and used as the origin of every route search; Last_latLonPoint
     * is the latest fix and serves as the destination.
     */
    private LatLonPoint latLonPoint;
    private LatLonPoint Last_latLonPoint;
    private LatLngBounds bounds;
    private Polyline polyline;

    private RelativeLayout main_menu_linearLayout;
    private Button back_btn, okay_btn;
    private String ShotScreenPath = null;

    private RouteSearch routeSearch;
    private DriveRouteResult driveRouteResult;
    private int drivingMode = 0;

    private TextView distance_value, speed_value;

    /**
     * Stays true until the first changed fix records the start point and clears the map.
     */
    private boolean First_Flag = true;

    private TextView chronometer;

    private Timer timer;

    private int current_time = 1;
    /**
     * Run length in kilometres, taken from the latest successful route result; it stays 0 until
     * one arrives.
     */
    private float distance = 0;
    private String distance_metres;
    private Handler stepTimeHandler;
    private TextView speed_text, distance_text, time_value;

    private List<UserBean> userBeans = new ArrayList<UserBean>();

    private String user_id;

    private DbUtils dbUtils;
    private String run_start_address, run_end_address;
    private String run_start_jd, run_start_wd;
    private String run_end_jd, run_end_wd;
    /**
     * Wall-clock start used by the ticker; Current_Time holds the milliseconds elapsed since then
     * as of the last tick.
     */
    long startTime = 0;
    private long Current_Time;
    private float speed;
    private String start_time, end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_near_friends_map);
        ViewUtils.inject(this);
        map.onCreate(savedInstanceState);
        // Taken at creation and sent as the run's start time in the upload.
        start_time = TimeUtils.getTimeC();
        init();
    }

    private void init() {
        // The map, database, user id and map setup are done only while aMap is still null, so only
        // on the first init.
        if (aMap == null) {
            aMap = map.getMap();
            uiSettings = aMap.getUiSettings();
            dbUtils = DbUtils.create(this, "user");
            try {
                userBeans = dbUtils.findAll(UserBean.class);
                // With no stored user, get(0) throws on a null or empty list; the empty catch
                // leaves user_id null, and that null is sent in the upload.
                user_id = userBeans.get(0).getId();
            } catch (Exception e) {
            }
            setUpMap();
        }
        speed_text = (TextView) findViewById(R.id.speed_text);
        distance_text = (TextView) findViewById(R.id.distance_text);
        chronometer = (TextView) findViewById(R.id.chronometer);
        time_value = (TextView) findViewById(R.id.time_value);
        distance_value = (TextView) findViewById(R.id.distance_value);
        speed_value = (TextView) findViewById(R.id.speed_value);
        speed_text.setVisibility(View.VISIBLE);
        distance_text.setVisibility(View.VISIBLE);
        chronometer.setVisibility(View.VISIBLE);
        time_value.setVisibility(View.VISIBLE);
        distance_value.setVisibility(View.VISIBLE);
        speed_value.setVisibility(View.VISIBLE);
        main_menu_linearLayout = (RelativeLayout) findViewById(R.id.main_menu_linearLayout);
        back_btn = (Button) findViewById(R.id.back_btn);
        okay_btn = (Button) findViewById(R.id.okay_btn);
        back_btn.setOnClickListener(this);
        okay_btn.setOnClickListener(this);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        arrow_back_btn.setOnClickListener(this);
        chronometer.setText("00:00:00");
        stepTimeHandler = new Handler();
        startTime = System.currentTimeMillis();
        // Runs the first tick at once, showing zero elapsed time, and schedules the next tick.
        mTicker.run();
    }

    // 每到整秒刷新一次计时
    private Runnable mTicker = new Runnable() {
        public void run() {
            Current_Time = System.currentTimeMillis() - startTime;
            String content = showTimeCount(Current_Time);
            chronometer.setText(content);
            long now = SystemClock.uptimeMillis();
            // Aligns the next tick to the next whole second of uptime; for example, now = 12345
            // gives 12345 + 655 = 13000.
            long next = now + (1000 - now % 1000);

            // Re-posting itself keeps the clock running until removeCallbacks in the okay_btn
            // branch or in onDestroy.
            stepTimeHandler.postAtTime(mTicker, next);
        }
    };

    private void setUpMap() {
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMapClickListener(this);
        uiSettings.setZoomControlsEnabled(false);
        // This overrides the true set in setUpMap just above, so the built-in location button
        // stays hidden.
        uiSettings.setMyLocationButtonEnabled(false);
        zoomToSpan();
    }

    public void zoomToSpan() {
        // A fixed zoom level; the camera is not moved to follow new fixes.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
    }

    /**
     * Includes the latest point latLng only once a fix has been stored; with no fix, the builder
     * gets no points.
     */
    private LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (last_Latitude == 0 && last_Longtitude == 0) {

        } else {
            b.include(latLng);
        }

        return b.build();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arrow_back_btn:
                finish();
                break;
            case R.id.back_btn:
                // Only hides the menu; the clock and the tracking keep running.
                if (main_menu_linearLayout.getVisibility() == View.VISIBLE) {
                    main_menu_linearLayout.setVisibility(View.GONE);
                }

                break;
            case R.id.okay_btn:
                // Acts only while the menu is showing. Stopping the ticker first freezes
                // Current_Time for getSpeed, then one last route is requested and the screenshot
                // callback does the rest.
                if (main_menu_linearLayout.getVisibility() == View.VISIBLE) {
                    main_menu_linearLayout.setVisibility(View.GONE);
                    stepTimeHandler.removeCallbacks(mTicker);
                    getAddressLenth();
                    getMapScreenShot();
                }
                break;
        }
    }

    @Override
    public void onMapLoaded() {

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
        stepTimeHandler.removeCallbacks(mTicker);
        map.onDestroy();
    }

    @Override
    public void onLocationChanged(Location arg0) {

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

    /**
     * The AMap-typed overload does all the tracking; the plain Location callbacks above are empty.
     */
    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (mListener != null && aLocation != null) {
            mListener.onLocationChanged(aLocation);

            double latitude = aLocation.getLatitude();
            double longtitude = aLocation.getLongitude();

            // A fix equal to the stored point is ignored, so standing still draws nothing and
            // starts no route search.
            if (last_Latitude != latitude || last_Longtitude != longtitude) {
                if (First_Flag) {
                    latLonPoint = new LatLonPoint(latitude, longtitude);
                    run_start_address = aLocation.getAddress();
                    run_start_jd = aLocation.getLatitude() + "";
                    run_start_wd = aLocation.getLongitude() + "";
                    // Removes anything drawn before the start point was set.
                    aMap.clear();
                    First_Flag = false;
                }
                latLng = new LatLng(latitude, longtitude);
                // 首个定位点时以自身为起点画线，之后连接上一个点
                if (last_Latitude == 0 && last_Longtitude == 0) {
                    // The first fix draws a zero-length segment at that point.
                    aMap.addPolyline(new PolylineOptions().color(Color.rgb(15, 240, 31)).width(25).add(latLng, latLng));
                    last_Latitude = latitude;
                    last_Longtitude = longtitude;
                } else {
                    // latLng_last still holds the previous point because it is updated only below;
                    // for fixes A then B, this draws segment B to A.
                    aMap.addPolyline(new PolylineOptions().color(Color.rgb(15, 240, 31)).width(25).add(latLng, latLng_last));
                    last_Latitude = latitude;
                    last_Longtitude = longtitude;
                }
                run_end_address = aLocation.getAddress();
                run_end_jd = aLocation.getLatitude() + "";
                run_end_wd = aLocation.getLongitude() + "";

                // After this, latLng_last and Last_latLonPoint both equal the current fix, ready
                // for the next segment and the route destination.
                latLng_last = new LatLng(last_Latitude, last_Longtitude);
                Last_latLonPoint = new LatLonPoint(last_Latitude, last_Longtitude);

                // Current_Time only advances with the ticker, so route searches begin after 6000
                // ms and then repeat on every changed fix.
                if (Current_Time > 6000) {
                    getAddressLenth();
                }
            }

        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            // Asks for "lbs" fixes with a 2000 ms interval and a 10 m minimum change. Because the
            // manager is created only once, a later activate just swaps the listener.
            mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
            mAMapLocationManager.setGpsEnable(true);
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        // Resetting to null lets a later activate build a new manager.
        mAMapLocationManager = null;
    }

    @Override
    public void onMapClick(LatLng point) {
        if (main_menu_linearLayout.getVisibility() != View.VISIBLE) {
            main_menu_linearLayout.setVisibility(View.VISIBLE);
            // Auto-hides the menu 5000 ms after it is shown, unless a button has already hidden
            // it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (main_menu_linearLayout.getVisibility() == View.VISIBLE) {
                        main_menu_linearLayout.setVisibility(View.GONE);
                    }
                }
            }, 5000);
        }
    }

    public void getMapScreenShot() {
        // Asynchronous; the bitmap arrives in onMapScreenShot.
        aMap.getMapScreenShot(this);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            // The name is stamped to the second, so screenshots taken in different seconds get
            // different files on external storage.
            ShotScreenPath = Environment.getExternalStorageDirectory() + "/test_" + sdf.format(new Date()) + ".png";
            FileOutputStream fos = new FileOutputStream(ShotScreenPath);
            boolean b = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Order matters: getSpeed must set speed before the upload reads it, and the share
            // dialog comes last. On failure nothing is uploaded.
            if (b) {
                ShowUtils.showToast(this, "截屏成功");
                getSpeed();
                uploadSportInfoData();
                show_Shared();
            } else {
                ShowUtils.showToast(this, "截屏失败");
            }
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, only the stack trace is printed: no toast, no upload,
            // no dialog.
            e.printStackTrace();
        }
    }

    private void uploadSportInfoData() {
        HttpUtils httpUtils = new HttpUtils();
        // Scales with distance only; with no route result distance is 0 and so is the calorie
        // value.
        double calorie = 3099.712 * (distance / 3) * 0.00001;
        // Taken when the upload is built, which is after the screenshot is saved rather than at
        // the tap.
        end_time = TimeUtils.getTimeC();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("start_time", start_time);
        params.addBodyParameter("end_time", end_time);
        // The run's length in whole metres.
        distance_metres = String.valueOf(Math.round(distance * 1000));
        // Since distance is in kilometres, 2.3456 is sent here as 2346.
        params.addBodyParameter("long", distance_metres + "");
        params.addBodyParameter("kall", calorie + "");
        params.addBodyParameter("run_end_type", "1");
        params.addBodyParameter("cont", "");
        // Still 0 unless getSpeed ran with a non-zero distance and at least 60000 ms elapsed.
        params.addBodyParameter("run_speed", speed + "");
        params.addBodyParameter("run_start_address", run_start_address);
        params.addBodyParameter("run_start_jd", run_start_wd);
        params.addBodyParameter("run_start_wd", run_start_jd);
        params.addBodyParameter("run_end_address", run_end_address);
        params.addBodyParameter("run_end_jd", run_end_wd);
        params.addBodyParameter("run_end_wd", run_end_jd);
        // Asynchronous POST; both outcomes are only logged, with no UI change or retry.
        httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.uploadSportInfoUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String arg1) {
                Log.e("=====", "1111111");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.e("=====", arg0.result);
            }
        });

    }

    private void show_Shared() {
        // Uses the project's AlertDialog builder. Sharing leaves the activity open, while
        // cancelling finishes it.
        new AlertDialog(this).builder().setTitle("是否分享").setMsg("截屏成功，是否分享").setPositiveButton("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShared();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();
    }

    private void showShared() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setText("分享测试文--Text");

        View view = getWindow().getDecorView();
        oks.setViewToShare(view);
        oks.setTitle("运动环");
        oks.setTitleUrl("http://www.baidu.com");
        // Reads both values back from the screen: distance_text holds the route callback's
        // two-decimal kilometres, and speed_text holds getSpeed's value with km/h, or its layout
        // text if getSpeed never set it.
        String Info_Run = "一共跑了：" + distance_text.getText().toString() + ",平均速度：" + speed_text.getText().toString();
        oks.setText(Info_Run);
        oks.show(this);

    }

    @Override
    public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Only rCode 0 with at least one path is used; anything else leaves distance and
        // distance_text unchanged.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths().get(0);

                // Converts metres to kilometres; for example, 2345 m gives 2.345, displayed as
                // 2.35.
                distance = (float) (drivePath.getDistance() * 0.001);
                Log.e("===", distance + ",," + drivePath.getDistance());
                String distance_result = String.format("%.2f", distance);
                distance_text.setText(distance_result);
            }
        }
    }

    private void getSpeed() {
        // Runs with zero distance or under a minute elapsed leave speed and speed_text unchanged.
        if (distance != 0) {
            Log.e("====TAG", (Current_Time / 3600000.0) + "==" + Current_Time + ",," + distance);
            if (Current_Time >= 60000) {
                // km/h: an hour is 3600000 ms; e.g. 2 km in 1,200,000 ms gives 2/0.333 = 6.
                speed = (float) (distance / (Current_Time / 3600000.0));
                Log.e("===speed", speed + ",,");
                String speed_result = String.format("%.2f", speed);
                speed_text.setText(speed_result + "km/h");
            }

        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {
    }

    // 按驾车路线计算起点到当前点的距离
    private void getAddressLenth() {
        try {
            // The route runs from the start point latLonPoint to Last_latLonPoint, the latest fix;
            // with no fix yet they are null and the empty catch drops any failure.
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(latLonPoint, Last_latLonPoint);
            RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode, null, null, "");
            // The result arrives in onDriveRouteSearched; overlapping requests each overwrite
            // distance in the order they return.
            routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
        } catch (Exception e) {
        }

    }

    /**
     * Splits elapsed milliseconds into hours, minutes and seconds and keeps the last two digits of
     * each zero-padded part. For example, 3723000 gives 1 h, 2 min, 3 s, shown as 01:02:03. At
     * 360000000 ms (100 hours) or more, it returns 00:00:00.
     */
    public String showTimeCount(long time) {
        String s = "00:00:00";
        if (time >= 360000000) {
            return s;
        } else {
            long hourc = time / 3600000;
            String hour = "0" + hourc;
            hour = hour.substring(hour.length() - 2, hour.length());

            long minuec = (time - hourc * 3600000) / (60000);
            String minue = "0" + minuec;
            minue = minue.substring(minue.length() - 2, minue.length());

            long secc = (time - hourc * 3600000 - minuec * 60000) / 1000;
            String sec = "0" + secc;
            sec = sec.substring(sec.length() - 2, sec.length());

            return hour + ":" + minue + ":" + sec;
        }
    }

}
