/*
 * Eleven public String fields and no methods; TOTALNUM stays text until a caller parses it.
 */
package com.example.hasee.river.bean;

public class RoutePerson {
	public String ID;
	public String USERID;
	public String XID;
	public String KSSJ;
	public String TOTALNUM;
	public String PHONE;
	public String NAME;
	public String ADDRESS;
	public String AD_RANK;
	public String DEPARTMENT;
	public String POST;
}
