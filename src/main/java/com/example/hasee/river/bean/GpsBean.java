/*
 * Five String fields; GPS_LAT and GPS_LNG must be parsed before CoordinateUtil can take them.
 */
package com.example.hasee.river.bean;

public class GpsBean {


    public String ID;
    public String TID;
    public String ISEXIST;
    public String GPS_LAT;
    public String GPS_LNG;
}
