/*
 * Plain holder of fourteen public String fields and no methods; nothing is validated or converted,
 * so each field is null until assigned.
 */
package com.example.hasee.river.bean;

public class EventBean {
    public String XID;

    public String XHRYXM;

    public String CZSJ;

    public String CZQK;

    public String HDMC;

    public String KSSJ;

    public String BZ;

    public String CP_TEXTS;

    public String YHZPS;

    public String UPLOADTIME;

    public String ZGZPS;

    public String ZGRY;

    public String ZGBZ;

    public String ZRBM;
}
