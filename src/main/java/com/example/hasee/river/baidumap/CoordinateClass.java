/*
 * Mutable pair of boxed Double coordinates, longitude first; the no-argument constructor leaves
 * both fields null.
 */
package com.example.hasee.river.baidumap;

public class CoordinateClass {

    public Double Longtitude;
    public  Double Latitude;

    public CoordinateClass(Double longtitude, Double latitude) {
        Longtitude = longtitude;
        Latitude = latitude;
    }

    public CoordinateClass() {
    }
}
