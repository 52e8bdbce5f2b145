/*
 * Holds the server base URLs and the endpoint paths that HttpTool appends to API_IP to build each
 * request URL. Each base URL comes from a system property, river.api or river.img, when that
 * property is set, and otherwise falls back to the built-in default. GETEVENTLIST and
 * GETEVENTSBYRCODE hold the same path, so either name reaches the same endpoint.
 */
package com.example.hasee.river.util;

/**
 * Every member is static final, and the two base URLs are read once during class initialisation. A
 * river.api or river.img property must therefore be set before Cons is first touched; setting it
 * later has no effect. Each path begins with a slash and carries no query, so HttpTool appends "?"
 * and its parameters directly after it.
 */
public class Cons {
    /**
     * api环境
     */
    public static final String API_IP = System.getProperty("river.api", "http://203.0.113.10:8088");

    /**
     * image环境
     */
    public static final String IMG_IP = System.getProperty("river.img", "http://203.0.113.10:8086");
    /**
     * 登录
     */
    public static final String USERLOGIN = "/api/RiverPatrol/UserLogin";

    /**
     * 获取token
     */
    public static final String GET_TOKEN = "/api/Base/GetToken";

    /**
     * 路由工作人员接口
     */
    public static final String ROUTING_STAFF = "/api/RiverPatrol/GetRiverChiefByRCode";

    /**
     * 获取当前账号的轨迹列表
     */
    public static final String GET_TRACES = "/api/RiverPatrol/GetPatrolrecordByUserId";

    /**
     * 通过xid获取轨迹
     */
    public static final String GETTRAJECTORYBYXID = "/api/RiverPatrol/GetTrackDetailByXID";

    /**
     * 获取事件列表
     */
    public static final String GETEVENTLIST = "/api/RiverPatrol/GetAllTroublesByRname";

    /**
     * 获取事件详情
     */
    public static final String GETEVENTDETAIL = "/api/RiverPatrol/GetTroubleDetailByTID";

    /**
     * 根据等级获取区域数据
     */
    public static final String GETREGIONSBYRNAME = "/api/RiverPatrol/GetRegionByRName";

    /**
     * 根据片区名称获取工作人员信息
     */
    public static final String GetRiverChiefByRname = "/api/RiverPatrol/GetRiverChiefByRname";

    /**
     * 获取统计值
     */
    public static final String STATISTICS_VALUE = "/api/RiverPatrol/GetAllTroublesByRnameTotal";
    /**
     * 根据片区名称获取事件数据
     */
    public static final String GETEVENTSBYRCODE = "/api/RiverPatrol/GetAllTroublesByRname";

    /**
     * 获取待办事项
     */
    public static final String AFFAIRS_TO_DO = "/api/RiverPatrol/GetTaskByUserId";

    /**
     * 获取消息列表
     */
    public static final String GET_MESSAGES = "/api/RiverPatrol/GetMsgByUserId";

    /**
     * 修改消息状态
     */
    public static final String CHANGE_MSG_STATE = "/api/RiverPatrol/SaveMsgState";

    /**
     * 修改密码
     */
    public static final String MODify_PWD = "/api/RiverPatrol/SaveUserPwd";

    /**
     * 任务分配
     */
    public static final String TASKDISTRIBUTION = "/api/RiverPatrol/SaveEventTask";

    /**
     * 任务提醒 (督办提醒)
     */
    public static final String TASKREMIND = "/api/RiverPatrol/SaveSendOverseeMsg";

    /**
     * 任务驳回
     */
    public static final String TASKREJECT = "/api/RiverPatrol/SaveEventTaskRejected";
    /**
     * 超期任务
     */
    public static final String OVERDUETASK = "/api/RiverPatrol/GetCqTaskByRcode";

    //月度工作统计
    public static final String PLANSTATISTICS = "/api/RiverPatrol/GetPlanReportByWhereApp";
}
