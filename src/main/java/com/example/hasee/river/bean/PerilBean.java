/*
 * Row type of Fragment1, 2 and 3; ID becomes the "tid" extra on a row tap, and Fragment3 also
 * sends TASKID.
 */
package com.example.hasee.river.bean;

public class PerilBean {


    public String ID;
    public String XID;
    public String GPS_LAT;
    public String GPS_LNG;
    public String BZ;
    public String UPLOADTIME;
    public String CP_TEXTS;
    public String ZGBZ;
    public String TASKID;
    public String HDMC;
}
