/*
 * Eleven public String fields and no methods, so XCNUM, SJNUM and PLANNUM stay text until a caller
 * parses them.
 */
package com.example.hasee.river.bean;

public class PlanStatistics {
    public String NAME;
    public String COUNTY;
    public String TOWN;
    public String VILLAGE;
    public String XCNUM;
    public String SJNUM;
    public String PLANNUM;
    public String AD_RANK;
    public String USERID;
    public String DEPARTMENT;
    public String POST;
}
