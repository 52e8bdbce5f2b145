/*
 * Stand-in for Baidu's map SDK, a renderer no registry here serves: it draws nothing and keeps
 * what the app gives it, so that the app's map code runs and can be checked.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
