/*
 * Stand-in for Baidu's map SDK, a renderer no registry here serves: it draws nothing and keeps
 * what the app gives it, so that the app's map code runs and can be checked.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    private final View mView;

    /**
     * Position and yOffset are ignored here; Baidu's InfoWindow uses them to place the window.
     */
    public InfoWindow(View view, LatLng position, int yOffset) {
        mView = view;
    }

    public View getView() {
        return mView;
    }
}
