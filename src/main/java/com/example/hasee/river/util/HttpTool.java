/*
 * Wraps each server endpoint in a static method that builds an OkHttp request from Cons.API_IP
 * plus a Cons path. Every method except getToken also sends staffid and authorization headers.
 * getToken runs synchronously and returns the SignToken string or null. Every other method
 * enqueues the call and reports through HttpCallback: 0 with a string on success, or 1 with an
 * error message. The GET methods hand back only the text of the top-level Data field, while the
 * POST methods hand back the raw body. Callbacks arrive on an OkHttp worker thread, so callers
 * must move UI work to the main thread.
 */
package com.example.hasee.river.util;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过Okhttp请求
 */
public class HttpTool {

    //每页数据条数
    private static final int PAGE_SIZE = 12;
    /**
     * Nothing in this class switches threads, so call runs on OkHttp's dispatcher thread. With
     * code 1 the text comes from an exception message, which Java allows to be null, so callers
     * should not assume it holds text.
     */
    public interface HttpCallback{
        //code: 0--处理成功
        //code: 1--处理失败
        void call(int code,String result);
    }


    /**
     * 获取token
     * @param staffID
     * @return
     */
    public static String getToken(String staffID){

        // A fresh client is built per call. execute() blocks until the reply arrives, so this must
        // run off the Android main thread; there the platform throws NetworkOnMainThreadException,
        // which the catch below turns into a null result.
        OkHttpClient client = new OkHttpClient();
        // This is the only request without staffid or authorization headers; staffID is appended
        // to the query exactly as given, without URL encoding.
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.GET_TOKEN + "?staffid=" + staffID)
                .build();
        String resultStr = null;
        try {
            Response response = client.newCall(request).execute();
            // string() reads the whole body and closes it. For example, a body of
            // {"Data":{"SignToken":"abc"}} ends as "abc" after the two lookups below.
            resultStr = response.body().string();
            JSONObject object = new JSONObject(resultStr);
            JSONObject dataObject = object.getJSONObject("Data");

            resultStr = dataObject.getString("SignToken");
        } catch (Exception e) {
            e.printStackTrace();
            // The reset is needed because resultStr may already hold the raw body when a later
            // step fails. Any failure, whether network, non-JSON text, or a missing Data or
            // SignToken, therefore returns null.
            resultStr = null;
        }
        return resultStr;
    }


    /**
     * 路由工作人员接口
     * @param staffId
     * @param token
     * @param rcode
     * @param callback
     */
    public static void getRouteStaff(String staffId, String token, String rcode,int pageIndex,final HttpCallback callback){
        Log.d("getRouteStaff","rcode--" + rcode);
        OkHttpClient client = new OkHttpClient();
        // pageIndex goes in as pi and the fixed PAGE_SIZE as ps, with an empty keyword. For
        // example, pageIndex 2 with rcode R gives "?rcode=R&pi=2&ps=12&keyword=". rcode is not
        // URL-encoded, so it must already be query-safe.
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.ROUTING_STAFF + "?rcode=" + rcode + "&pi=" + pageIndex + "&ps=" + PAGE_SIZE + "&keyword=")
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .build();

        // enqueue returns at once; OkHttp runs the call on its own thread and then invokes exactly
        // one of the two methods below.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理失败
                callback.call(1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for any HTTP status, so success here only means the body
                // parsed and held a Data key, not that the server reported success.
                String resultStr = response.body().string();
                try {
                    JSONObject object = new JSONObject(resultStr);
                    // getString returns the Data value as text even when it is an array or object.
                    // For example, {"Data":[{"a":1}]} yields [{"a":1}]. A missing Data key or a
                    // non-JSON body throws, and the catch reports code 1.
                    resultStr = object.getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    //处理失败
                    callback.call(1,e.getMessage());
                    // The return keeps the success call below from also firing after a failure has
                    // been reported.
                    return;
                }
                //处理成功
                callback.call(0,resultStr);
            }
        });
    }

    /**
     * 搜索+过滤接口(路由人员)
     * @param staffId
     * @param token
     * @param rcode
     * @param skeyword
     * @param callback
     */
    public static void staffSearch(String staffId, String token, String rcode, String skeyword, final HttpCallback callback){
        Log.d("getRouteStaff","rcode--" + rcode);
        OkHttpClient client = new OkHttpClient();
        // Unlike getRouteStaff, no pi or ps is sent, and the keyword alone passes through
        // Uri.encode, so spaces or "&" in it cannot split the query; rcode still goes in
        // unencoded. The log above reuses the getRouteStaff tag.
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.ROUTING_STAFF + "?rcode=" + rcode + "&keyword=" + Uri.encode(skeyword))
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理失败
                callback.call(1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Same unwrapping as getRouteStaff: the text of Data on success, code 1 when the
                // body is not JSON or lacks Data.
                String resultStr = response.body().string();
                try {
                    JSONObject object = new JSONObject(resultStr);
                    resultStr = object.getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    //处理失败
                    callback.call(1,e.getMessage());
                    return;
                }
                //处理成功
                callback.call(0,resultStr);
            }
        });
    }
    /**
     * 获取当前账号的轨迹列表
     * @param staffId
     * @param token
     * @param userId
     * @param callback
     */
    public static void getTraceRerords(String staffId, String token, String userId, final HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        // userId selects the records in the query, while staffId travels only in the header.
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.GET_TRACES + "?userid=" + userId)
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理失败
                callback.call(1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A JSON Data value of null is still a present key, so it does not take the
                // failure branch.
                String resultStr = response.body().string();
                try {
                    JSONObject object = new JSONObject(resultStr);
                    resultStr = object.getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    //处理失败
                    callback.call(1,e.getMessage());
                    return;
                }
                //处理成功
                callback.call(0,resultStr);
            }
        });
    }
    /**
     * 通过xid获取巡逻轨迹详情
     * @param staffId
     * @param token
     * @param xid
     * @param callback
     */
    public static void getTrajectoryByXid(String staffId, String token, String xid, final HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        // xid is appended unencoded, so it must contain no characters that break a query string.
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.GETTRAJECTORYBYXID + "?xid=" + xid)
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理失败
                callback.call(1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The text returned on success is the Data field alone, in whatever JSON shape the
                // server sent.
                String resultStr = response.body().string();
                try {
                    JSONObject object = new JSONObject(resultStr);
                    resultStr = object.getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    //处理失败
                    callback.call(1,e.getMessage());
                    return;
                }
                //处理成功
                callback.call(0,resultStr);
            }
        });
    }

    /**
     * 通过tid获取事件详情
     * @param staffId
     * @param token
     * @param tid
     * @param callback
     */
    public static void getEventDetailByTid(String staffId, String token, String tid, final HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        // tid is appended unencoded, in the same way as xid in getTrajectoryByXid.
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.GETEVENTDETAIL + "?tid=" + tid)
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理失败
                callback.call(1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                try {
                    JSONObject object = new JSONObject(resultStr);
                    resultStr = object.getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    //处理失败
                    callback.call(1,e.getMessage());
                    return;
                }
                //处理成功
                callback.call(0,resultStr);
            }
        });
    }

    /**
     * 获取事件列表
     * @param staffId
     * @param token
     * @param rname
     * @param ad_rank
     * @param typecode
     * @param callback
     */
    public static void getEventListByRname(String staffId,String token,String rname,String ad_rank,int typecode,final HttpCallback callback){
        OkHttpClient client = new OkHttpClient();
        // typecode is an int and prints as plain decimal, while rname and ad_rank go in as given;
        // a value with "&" or "=" would be read by the server as extra parameters.
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.GETEVENTLIST + "?rname=" + rname + "&ad_rank=" + ad_rank + "&typecode=" + typecode)
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理失败
                callback.call(1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in the other GET methods, a successful HTTP reply without Data is reported as
                // code 1 with the JSONException message.
                String resultStr = response.body().string();
                try {
                    JSONObject object = new JSONObject(resultStr);
                    resultStr = object.getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    //处理失败
                    callback.call(1,e.getMessage());
                    return;
                }
                //处理成功
                callback.call(0,resultStr);
            }
        });
    }

    /**
     * 获取统计值
     * @param staffId
     * @param token
     * @param rname
     * @param ad_rank
     * @param callback
     */
    public static void getStatisticsValue(String staffId,String token,String rname,String ad_rank,final HttpCallback callback){
        OkHttpClient client = new OkHttpClient();
        // Same query shape as getEventListByRname without typecode; only the path differs.
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.STATISTICS_VALUE + "?rname=" + rname + "&ad_rank=" + ad_rank)
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理失败
                callback.call(1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                try {
                    JSONObject object = new JSONObject(resultStr);
                    resultStr = object.getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    //处理失败
                    callback.call(1,e.getMessage());
                    return;
                }
                //处理成功
                callback.call(0,resultStr);
            }
        });
    }



    /**
     * 用户登录
     * @param staffId
     * @param token
     * @param uid
     * @param upwd
     * @param callback
     */
    public static  void userLogin(String staffId,String token,String uid,String upwd,final HttpCallback callback){
        // Login is a form POST: uid and upwd go in the body, which FormBody percent-encodes, while
        // staffId and token still travel as headers.
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("uid",uid)
                .add("upwd",upwd)
                .build();

        client.newCall(new Request.Builder()
                .url(Cons.API_IP + Cons.USERLOGIN)
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .post(formBody)
                .build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callback.call(1,e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is passed through unparsed, so code 0 is reported for any HTTP
                        // status and the caller must inspect the text itself to tell an accepted
                        // login from a refused one.
                        String resultStr = response.body().string();
                        //处理成功
                        callback.call(0,resultStr);
                    }
        });
    }
    /**
     * 根据等级获取区域数据
     * @param staffId
     * @param token
     * @param ad_rank
     * @param rname
     * @param callback
     */
    public static void getRnameByRcode(String staffId, String token, String ad_rank, String rname, final HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        // The query order follows the parameter order, ad_rank then rname, and neither value is
        // encoded.
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.GETREGIONSBYRNAME + "?ad_rank=" + ad_rank + "&rname=" + rname)
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理失败
                callback.call(1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The Data text is returned as is; the caller chooses how to parse it.
                String resultStr = response.body().string();
                try {
                    JSONObject object = new JSONObject(resultStr);
                    resultStr = object.getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    //处理失败
                    callback.call(1,e.getMessage());
                    return;
                }
                //处理成功
                callback.call(0,resultStr);
            }
        });
    }

    /**
     * 根据片区获取工作人员数据
     * @param staffId
     * @param token
     * @param ad_rank
     * @param rname
     * @param callback
     */
    public static void getStaffByRcode(String staffId, String token, String ad_rank, String rname, final HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        // The query matches getRnameByRcode exactly; only the Cons path differs.
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.GetRiverChiefByRname + "?ad_rank=" + ad_rank + "&rname=" + rname)
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理失败
                callback.call(1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The failure branch covers both a non-JSON body and a JSON body without Data.
                String resultStr = response.body().string();
                try {
                    JSONObject object = new JSONObject(resultStr);
                    resultStr = object.getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    //处理失败
                    callback.call(1,e.getMessage());
                    return;
                }
                //处理成功
                callback.call(0,resultStr);
            }
        });
    }

    /**
     * 任务分配
     * @param staffId
     * @param token
     * @param fsUserId
     * @param callback
     */
    public static void taskDistribute(String staffId, String token, String fsUserId, String fsUserName, String jsUserId, String jsUserName, String jztime, String taskbz, String sjbh, String taskId, final HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        // The eight form fields are percent-encoded by FormBody, so free text such as taskbz needs
        // no escaping here, unlike the query values of the GET methods.
        FormBody formBody = new FormBody.Builder()
                .add("fsuserid",fsUserId)
                .add("fsusername",fsUserName)
                .add("jsuserid",jsUserId)
                .add("jsusername",jsUserName)
                .add("jztime",jztime)
                .add("taskbz",taskbz)
                .add("taskid",taskId)
                .add("sjbh",sjbh)
                .build();

        client.newCall(new Request.Builder()
                .url(Cons.API_IP + Cons.TASKDISTRIBUTION)
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .post(formBody)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理失败
                callback.call(1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The raw body is returned, so an error status or a server-side rejection still
                // arrives as code 0.
                String resultStr = response.body().string();
                //处理成功
                callback.call(0,resultStr);
            }
        });
    }

    /**
     * 任务提醒
     * @param staffId
     * @param token
     * @param fsUserId
     * @param fsUserName
     * @param jsUserId
     * @param jsUserName
     * @param type
     * @param callback
     */
    public static void taskRemind(String staffId,String token,String fsUserId,String fsUserName,String jsUserId,String jsUserName,String type,final HttpCallback callback){
        OkHttpClient client = new OkHttpClient();
        // Five form fields; type is sent as the given string, with no check on its value.
        FormBody formBody = new FormBody.Builder()
                .add("fsuserid",fsUserId)
                .add("fsusername",fsUserName)
                .add("jsuserid",jsUserId)
                .add("jsusername",jsUserName)
                .add("type",type)
                .build();

        client.newCall(new Request.Builder()
                .url(Cons.API_IP + Cons.TASKREMIND)
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .post(formBody)
                .build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //处理失败
                        callback.call(1,e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // As with the other POST methods, the body is not unwrapped from Data.
                        String resultStr = response.body().string();
                        //处理成功
                        callback.call(0,resultStr);
                    }
                });

    }

    /**
     * 任务驳回的接口
     * @param staffId
     * @param token
     * @param msg
     * @param taskId
     * @param callback
     */
    public static void taskReject(String staffId,String token,String msg,String taskId,final HttpCallback callback){
        OkHttpClient client = new OkHttpClient();
        // Only taskid and msg go in the form body; the sender's identity comes from the staffid
        // header.
        FormBody formBody = new FormBody.Builder()
                .add("taskid",taskId)
                .add("msg",msg)
                .build();

        client.newCall(new Request.Builder()
                .url(Cons.API_IP + Cons.TASKREJECT)
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .post(formBody)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理失败
                callback.call(1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply text is passed back whole for the caller to inspect.
                String resultStr = response.body().string();
                //处理成功
                callback.call(0,resultStr);
            }
        });
    }

    /**
     * 获取待办事项
     * @param staffId
     * @param token
     * @param userId
     * @param callback
     */
    public static void getToDoAffairs(String staffId,String token,String userId,final HttpCallback callback){
        OkHttpClient client = new OkHttpClient();
        // userId is the only query parameter and is appended unencoded.
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.AFFAIRS_TO_DO + "?userid=" + userId)
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理失败
                callback.call(1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On success, callers receive the Data text rather than the whole envelope.
                String resultStr = response.body().string();
                try {
                    JSONObject object = new JSONObject(resultStr);
                    resultStr = object.getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    //处理失败
                    callback.call(1,e.getMessage());
                    return;
                }
                //处理成功
                callback.call(0,resultStr);
            }
        });
    }

    /**
     * 超期任务
     * @param staffId
     * @param token
     * @param rcode
     * @param callback
     */
    public static void getOverDueTask(String staffId,String token,String rcode,final HttpCallback callback){
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.OVERDUETASK + "?rcode=" + rcode)
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理失败
                callback.call(1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                // The whole raw body is written to the debug log before unwrapping, so every reply
                // to this call appears in logcat.
                Log.d("getOverDueTask","json:" + resultStr);
                try {
                    JSONObject object = new JSONObject(resultStr);
                    // After logging, the same Data extraction and failure handling apply as in the
                    // other GET methods.
                    resultStr = object.getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    //处理失败
                    callback.call(1,e.getMessage());
                    return;
                }
                //处理成功
                callback.call(0,resultStr);
            }
        });
    }

    /**
     * 月度工作统计
     * @param staffId
     * @param token
     * @param monthTime
     * @param adRank
     * @param rname
     * @param callback
     */
    public static void getPlanStatistics(String staffId,String token,String monthTime,String adRank,String rname,final HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        // For example, monthTime "Y-03", adRank A and rname N give
        // "?monthtime=Y-03&ad_rank=A&rname=N". PlanTaskFragment passes a zero-padded year-month,
        // so the month always has two digits.
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.PLANSTATISTICS + "?monthtime=" + monthTime + "&ad_rank=" + adRank + "&rname=" + rname)
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理失败
                callback.call(1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                try {
                    JSONObject object = new JSONObject(resultStr);
                    // An empty Data array comes back as the text "[]", which is the value
                    // PlanTaskFragment tests for its empty state.
                    resultStr = object.getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    //处理失败
                    callback.call(1,e.getMessage());
                    return;
                }
                //处理成功
                callback.call(0,resultStr);
            }
        });
    }

    /**
     * 修改密码
     * @param staffId
     * @param token
     * @param oldPassword
     * @param newPassword
     * @param callback
     */
    public static void modifyPassword(String staffId,String token,String oldPassword,String newPassword,final HttpCallback callback){
        OkHttpClient client = new OkHttpClient();
        // staffId is sent twice, as the uid form field and as the staffid header; the old and new
        // passwords go only in the encoded form body.
        FormBody formBody = new FormBody.Builder()
                .add("uid",staffId)
                .add("upwd",oldPassword)
                .add("upwdnew",newPassword)
                .build();

        client.newCall(new Request.Builder()
                .url(Cons.API_IP + Cons.MODify_PWD)
                .addHeader("staffid",staffId)
                .addHeader("authorization",token)
                .post(formBody)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理失败
                callback.call(1,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is passed through raw, so whether the change was accepted must be read
                // from its text.
                String resultStr = response.body().string();
                //处理成功
                callback.call(0,resultStr);
            }
        });
    }
}
