/*
 * Eight public String fields and no methods; every field is null until assigned.
 */
package com.example.hasee.river.bean;

public class TraceBean {


    public String XID;
    public String XHRYBM;
    public String XHRYXM;
    public String XHRQ;
    public String KSSJ;
    public String JSSJ;
    public String HDMC;
    public String ZGBZ;
}
