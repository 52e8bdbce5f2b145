/*
 * Stand-in for Baidu's map SDK, a renderer no registry here serves: the map view is a plain
 * blue-grey block that draws no map, track or markers, and keeps what the app gives it, so that
 * the app's map code runs and can be checked.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFCFD8DC);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * These are empty here; Baidu's MapView pauses, resumes and releases its renderer in them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
