/*
 * Plain holder of sixteen public String fields and no methods; every value, UPLOADTIME included,
 * stays text until a caller parses it.
 */
package com.example.hasee.river.bean;

public class AffairsBean {


    public String ID;
    public String TASKID;
    public String SJBH;
    public String XID;
    public String XHRQ;
    public String XHRYXM;
    public String HDMC;
    public String TASKSTATE;
    public String UPLOADTIME;
    public String CP_TEXTS;
    public String FSUSERID;
    public String FSUSERNAME;
    public String JSUSERID;
    public String JSUSERNAME;
    public String ZGBZ;
    public String TASKBZ;
}
