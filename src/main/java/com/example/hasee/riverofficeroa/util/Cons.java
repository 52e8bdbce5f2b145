/*
 * Holds the server base addresses and the relative API paths that HttpTool appends to API_IP to
 * build each request URL.
 */
package com.example.hasee.riverofficeroa.util;

public class Cons {
      /**
       * Read once when the class loads: the river.api system property, if set, replaces the
       * built-in default, so another server can be chosen without code changes. The value needs
       * scheme and port and no trailing slash, because the paths below already start with a slash
       * and are appended as they are.
       */
      public final static String API_IP = System.getProperty("river.api", "http://203.0.113.10:8088");
     /**
      * Image base address, overridable the same way through the river.img system property.
      */
     public final static String IMG_IP = System.getProperty("river.img", "http://203.0.113.10:8086");
    public final static String GET_TOKEN = "/api/Base/GetToken";//获取token
    public final static String USERLOGIN = "/api/RiverPatrol/UserLogin";//用户登录
    public final static String GetRiverChiefByRname = "/api/RiverPatrol/GetRiverChiefByRname";//根据行政区名称获取所有人员
    public final static String GETREGIONSBYRNAME="/api/RiverPatrol/GetRegionByRName";//根据行政区名称获得下级行政区
    /**
     * Used by getRouteStaff with paging parameters and by staffSearch with a keyword.
     */
    public final static String ROUTING_STAFF = "/api/RiverPatrol/GetRiverChiefByRCode";//任务分发（获取河流下所有河长、行政区下所有人员）
    public final static String TASKDISTRIBUTION = "/api/RiverPatrol/SaveEventTask";//任务分发
    public final static String CHANGE_MSG_STATE = "/api/RiverPatrol/SaveMsgState";//更改消息状态
    public final static String GET_MESSAGES = "/api/RiverPatrol/GetMsgByUserId";//提供一个用户id 返回信息
    public final static String GET_TRACES = "/api/RiverPatrol/GetPatrolrecordByUserId";//提供一个用户id 返回巡查记录
    public final static String GETTRAJECTORYBYXID = "/api/RiverPatrol/GetTrackDetailByXID";//根据巡河ID 获得详细轨迹
    /**
     * Holds the same path as GETEVENTLIST, so both names reach one endpoint.
     */
    public final static String GETEVENTSBYRCODE = "/api/RiverPatrol/GetAllTroublesByRname";//根据行政区名称获得事件列表
    public final static String GETEVENTLIST = "/api/RiverPatrol/GetAllTroublesByRname";//根据行政区名称获得事件列表
    public final static String GETEVENTDETAIL = "/api/RiverPatrol/GetTroubleDetailByTID";//根据事件Guid获得事件的详细信息
    public final static String STATISTICS_VALUE = "/api/RiverPatrol/GetAllTroublesByRnameTotal";//各行政区事件详细统计
    public static final String PLANSTATISTICS="/api/RiverPatrol/GetPlanReportByWhereApp";//计划统计
    public static final String TASKREJECT="/api/RiverPatrol/SaveEventTaskRejected";//任务拒绝
    public static final String TASKREMIND="/api/RiverPatrol/SaveSendOverseeMsg";//任务督办
    public final static String AFFAIRS_TO_DO ="/api/RiverPatrol/GetTaskByUserId";//获取待办事务
    public static final String OVERDUETASK="/api/RiverPatrol/GetCqTaskByRcode";//获取超期未完成任务
    public static final String MODify_PWD="/api/RiverPatrol/SaveUserPwd";//修改密码
}
