/*
 * Shows one patrol's route on a Baidu map. onCreate binds the map view, sets up the title bar and
 * asks the server for the trajectory named by the "xid" intent extra, using the stored USERID and
 * token. A successful reply is parsed into mGpsData. Then, on the UI thread, generalPolyline turns
 * those points into mData, draws them as a red line with start and end markers, and centres the
 * map on the first point. Each point flagged with an event gets a hazard marker through
 * addEventOverlay, which fetches that event's details in a separate request and stores them in
 * mEventData under the marker, so that tapping the marker can show them in an info window.
 */
package com.example.hasee.riverofficeroa;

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
import com.example.hasee.river.R;
import com.example.hasee.river.bean.EventBean;
import com.example.hasee.river.bean.GpsBean;
import com.example.hasee.riverofficeroa.util.Common;
import com.example.hasee.riverofficeroa.util.HttpTool;
import com.example.hasee.riverofficeroa.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 各巡河员的巡河轨迹界面
 */
public class TrajectoryActivity extends AppCompatActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Route points in reply order, filled only by generalPolyline; the first one gives the start
     * marker and the map centre, the last one the end marker.
     */
    private ArrayList<LatLng> mData = new ArrayList<>();
    private Polyline mPolyline;
    private ArrayList<GpsBean> mGpsData = new ArrayList<>();
    /**
     * Each hazard marker's event details, stored by every addEventOverlay request and read by the
     * marker click listener.
     */
    private HashMap<Marker, EventBean> mEventData = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trajectory);

        // The map is bound first because generalPolyline, run from the request's callback, adds
        // overlays to mBaiduMap.
        initBDMap();
        initiBar();
        getTrajectory();
    }

    private void getTrajectory() {
        // A missing "xid" extra gives null, which is passed to the request as it is.
        String xid = getIntent().getStringExtra("xid");
        String token = SharedPreferenceTool.getValue(this, "token");
        HttpTool.getTrajectoryByXid(SharedPreferenceTool.getValue(this, "USERID"),
                token, xid, new HttpTool.HttpCallback() {
                    @Override
                    public void call(int code, String result) {
                        // Code 1 means failure, with result as the message shown; any other code
                        // is parsed as a JSON list of GpsBean.
                        if (code == 1) {
                            Common.showToast(TrajectoryActivity.this, "获取失败:" + result);
                        } else {
                            mGpsData.addAll(JsonHelper.getList(result, GpsBean.class));
                            // Drawing changes map overlays, so it is posted to the UI thread.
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

    private void initBDMap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
    }

    @Override
    protected void onDestroy() {
        // The MapView gets each lifecycle step from the activity: it is destroyed and paused
        // before super, and resumed after it.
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

    /**
     * 标题栏
     */
    private void initiBar() {
        TextView tvTitle = (TextView) findViewById(R.id.head_text);
        tvTitle.setText("轨迹记录");

        ImageButton ibBack = (ImageButton) findViewById(R.id.head_logo);
        Button btnTitle = (Button) findViewById(R.id.btn_title);
        btnTitle.setVisibility(View.GONE);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * 画轨迹及点位
     */
    private void generalPolyline() {
        // With zero or one point no line can be drawn, so only a toast appears and no marker is
        // added.
        if (mGpsData.size() < 2) {
            Common.showToast(this, "数据不完整!");
            return;
        }
        /**画轨迹*/
        for (GpsBean bean : mGpsData) {
            // Coordinates arrive as strings; a non-numeric one makes parseDouble throw.
            LatLng point = new LatLng(Double.parseDouble(bean.GPS_LAT), Double.parseDouble(bean.GPS_LNG));
            // ISEXIST must be non-null; any value but "0" gives this point a hazard marker and its
            // own detail request, and every point still joins the line.
            if (!bean.ISEXIST.equals("0")) {
                addEventOverlay(bean.TID, bean.GPS_LNG, bean.GPS_LAT);
            }
            mData.add(point);
        }

        // 0xAAFF0000 is ARGB for a partly transparent red.
        OverlayOptions mOverlayOptions = new PolylineOptions()
                .width(10)
                .color(0xAAFF0000)
                .points(mData);
        mPolyline = (Polyline) mBaiduMap.addOverlay(mOverlayOptions);

        // Centres on the first point at zoom 16 instead of fitting the whole route.
        MapStatusUpdate builder = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(mData.get(0)).zoom(16).build());
        mBaiduMap.setMapStatus(builder);

        /**画标记*/
        LatLng latLng = new LatLng(mData.get(0).latitude, mData.get(0).longitude);
        // With points A then B, the start icon sits on A and the end icon on B; a route ending
        // where it began puts both icons on one spot.
        LatLng latLng2 = new LatLng(mData.get(mData.size() - 1).latitude, mData.get(mData.size() - 1).longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.start);
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromResource(R.drawable.end);
        OverlayOptions option2 = new MarkerOptions()
                .position(latLng2)
                .icon(bitmap2);
        mBaiduMap.addOverlay(option);
        mBaiduMap.addOverlay(option2);
    }

    /**
     * Takes longitude before latitude, the reverse of the LatLng it builds.
     */
    private void addEventOverlay(final String tid, String lng, String lat) {
        final LatLng p = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.danger);
        OverlayOptions option = new MarkerOptions()
                .position(p)
                .icon(bitmap);
        // This marker is the key under which the detail callback stores the event.
        final Marker eventMarker = (Marker) mBaiduMap.addOverlay(option);
        // Each call sets the map's marker click listener again; it looks up the tapped marker's
        // own event, so every event point opens its info window.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Start and end markers, and hazard markers whose request failed, returned an
                // empty list or has not answered yet, have no entry, so tapping them shows
                // nothing.
                EventBean event = mEventData.get(marker);
                if (event != null) {
                    TextView button = new Button(getApplicationContext());
                    button.setText("巡查人员:" + event.ZGRY + "\n上报时间:"
                            + event.UPLOADTIME + "\n隐患情况:"
                            + event.CP_TEXTS + "\n处理情况:"
                            + event.CZQK + "\n备注:"
                            + event.BZ);
                    // The window is a plain Button with five labelled lines, shown at the tapped
                    // marker's position.
                    InfoWindow infoWindow = new InfoWindow(button, marker.getPosition(), -47);
                    mBaiduMap.showInfoWindow(infoWindow);
                }
                return false;
            }
        });
        // Tapping blank map closes the open info window.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        String token = SharedPreferenceTool.getValue(this, "token");
        //请求事件详情
        HttpTool.getEventDetailByTid(SharedPreferenceTool.getValue(this, "USERID"),
                token, tid, new HttpTool.HttpCallback() {
                    @Override
                    public void call(int code, String result) {
                        if (code == 1) {
                            Common.showToast(TrajectoryActivity.this, "获取事件详情失败:" + result);
                        } else {
                            // Kept per marker, on the UI thread that reads it
                            final List<EventBean> events = JsonHelper.getList(result, EventBean.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the first event of the reply is kept.
                                    if (events.size() > 0) {
                                        mEventData.put(eventMarker, events.get(0));
                                    }
                                }
                            });
                        }
                    }
                });

    }

}
