/*
 * Draws one patrol record's route on a Baidu map from the "xid" passed in the Intent.
 * getTrajectory fetches the GPS points into mGpsData, then generalPolyline turns them into LatLng
 * points on the main thread. It draws a red line, start and end icons, and a hazard marker for
 * each point whose ISEXIST is not "0". Each hazard marker fetches its own event details into
 * mEventData; tapping the marker shows them in an info window, and tapping the map hides it. The
 * MapView's lifecycle calls are forwarded from the activity's.
 */
package com.example.hasee.river;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.hasee.river.bean.EventBean;
import com.example.hasee.river.bean.GpsBean;
import com.example.hasee.river.util.Common;
import com.example.hasee.river.util.HttpTool;
import com.example.hasee.river.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrajectoryActivity extends AppCompatActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Route points in the same order as mGpsData. They form the polyline, and the first and last
     * entries are the start and end.
     */
    private ArrayList<LatLng> mData = new ArrayList<>();
    private ArrayList<GpsBean> mGpsData = new ArrayList<>();
    /**
     * Maps each hazard marker to its first event. Entries appear as detail responses arrive, and a
     * marker without one shows no window when tapped.
     */
    private HashMap<Marker, EventBean> mEventData = new HashMap<>();
    private Polyline mPolyline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trajectory);
        initBDMap();
        initiBar();
        // initBDMap runs first because generalPolyline, reached from this request's callback,
        // draws on mBaiduMap.
        getTrajectory();
    }
    //请求当前巡查计划的轨迹数据
    private void getTrajectory(){
        Intent intent = getIntent();
        String xid = intent.getStringExtra("xid");
        String token = SharedPreferenceTool.getValue(this, "token");
        String userId = SharedPreferenceTool.getValue(this, "USERID");
        HttpTool.getTrajectoryByXid(userId, token, xid, new HttpTool.HttpCallback() {
            @Override
            public void call(int status, String result) {
                if (status == 1){
                    Common.showToast(TrajectoryActivity.this,"获取失败:"+result);
                }else {
                    // Points are stored on the callback's thread. Drawing is then posted to the
                    // main thread, where the map overlays are added.
                    mGpsData.addAll(JsonHelper.getList(result,GpsBean.class));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            generalPolyline();
                        }
                    });
                }
            }
        });
    }

    //初始化 BaiduMap
    private void initBDMap(){
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
    }
    //Activity生命周期方法
    @Override
    protected void onDestroy() {
        //当Activity调用到onDestroy时，
        // MapView也要调用onDestroy来销毁
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    //初始化标题栏
    private void initiBar(){
        ((TextView) findViewById(R.id.head_text)).setText("轨迹记录");
        ImageButton btnBack = (ImageButton) findViewById(R.id.head_logo);
        ((Button) findViewById(R.id.btn_title)).setVisibility(View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //生成轨迹并设置marker
    private void generalPolyline(){
        // A line needs at least two points. With zero or one point, a toast is shown and nothing
        // is drawn, and the mData.get(0) calls below are never reached.
        if (mGpsData.size() < 2){
            Common.showToast(this,"数据不完整!");
            return;
        }
        for (GpsBean bean:mGpsData){
            // LatLng takes latitude first. The coordinates are strings, and a value that is not a
            // number makes parseDouble throw.
            LatLng latLng = new LatLng(Double.parseDouble(bean.GPS_LAT),Double.parseDouble(bean.GPS_LNG));
            if (!bean.ISEXIST.equals("0")){
                // Arguments go in the helper's order: tid, then longitude, then latitude.
                addEventOverlay(bean.TID,bean.GPS_LNG,bean.GPS_LAT);
            }
            mData.add(latLng);
        }
        // The line is 10 wide and a semi-transparent red, given in ARGB, and passes through the
        // points in list order.
        OverlayOptions ooPolyline = new PolylineOptions()
                .width(10)
                .color(0xAAFF0000)
                .points(mData);
        mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
        // The camera centers on the first point at zoom level 16.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(mData.get(0)).zoom(16).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);

        //设置起点终点的Overlay

        LatLng startPoint = new LatLng(mData.get(0).latitude,mData.get(0).longitude);
        LatLng endPoint = new LatLng(mData.get(mData.size()-1).latitude,mData.get(mData.size()-1).longitude);
        BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.start);
        OverlayOptions startOption = new MarkerOptions().position(startPoint).icon(startIcon);
        BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.end);
        OverlayOptions endOption = new MarkerOptions().position(endPoint).icon(endIcon);
        mBaiduMap.addOverlay(startOption);
        mBaiduMap.addOverlay(endOption);

    }

    /**
     * Adds one hazard marker and asks for its event details. Each call sets the map's marker-click
     * and map-click listeners again; the marker-click listener looks up the tapped marker's own
     * event, so every hazard marker shows its details.
     */
    private void addEventOverlay(final String tid, final String lng, final String lat){
        final LatLng point = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.danger);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        final Marker eventMarker = (Marker) mBaiduMap.addOverlay(option);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Shows the tapped marker's own event, once its details have come back.
                EventBean event = mEventData.get(marker);
                if (event != null){
                    // 创建InfoWindow展示的view
                    Button button = new Button(getApplicationContext());
                    // The window text is built from the event fields returned by the detail
                    // request.
                    button.setText("巡查人员:"+event.ZGRY+"\n上报时间:"+event.UPLOADTIME
                            +"\n隐患情况:"+event.CP_TEXTS
                            +"\n处理情况:"+event.CZQK
                            +"\n备注:"+event.BZ);

                    //创建InfoWindow ， 传入 view， 地理坐标， y 轴偏移量

                    InfoWindow mInfoWindow = new InfoWindow(button, marker.getPosition(), -47);
                    //显示InfoWindow
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                return false;
            }
        });
        // Tapping an empty part of the map closes whichever info window is open.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            /**
             * 地图空白处点击事件
             * @param latLng
             */
            @Override
            public void onMapClick(LatLng latLng) {
                //隐藏InfoWindow
                mBaiduMap.hideInfoWindow();
            }
        });
        String token = SharedPreferenceTool.getValue(this, "token");
        String userId = SharedPreferenceTool.getValue(this, "USERID");
        // One detail request per hazard marker. Responses may arrive in any order, because each
        // result is stored under the marker that asked for it.
        HttpTool.getEventDetailByTid(userId,token,tid,new HttpTool.HttpCallback(){
            @Override
            public void call(int status, String result) {
                if (status == 1){
                    Common.showToast(TrajectoryActivity.this,"获取事件详情失败:"+result);
                }else {
                    // Each marker keeps its own event, stored on the main thread that reads it.
                    final List<EventBean> events = JsonHelper.getList(result,EventBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first event of a response is kept. An empty response leaves
                            // the marker with no details.
                            if (events.size() > 0){
                                mEventData.put(eventMarker, events.get(0));
                            }
                        }
                    });
                }
            }
        });
    }

}
