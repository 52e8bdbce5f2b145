/*
 * Row type ExceedFragment fills through JsonHelper.getList and hands to OverdueAdapter; ten public
 * String fields with mixed-case names.
 */
package com.example.hasee.river.bean;

public class OverdueBean {
    public String xid;
    public String xhryxm;
    public String xcrq;
    public String jztime;
    public String cqday;
    public String JSUSERID;
    public String JSUSERNAME;
    public String fsusername;
    public String phone;
    public String ZGBZ;
}
