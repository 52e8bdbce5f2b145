/*
 * Wraps the river patrol web API: each method joins Cons.API_IP with a Cons path and query values,
 * sends the request with OkHttp and reports the outcome. getToken blocks and returns the
 * SignToken. Every other method takes that token and a staff id, sends them as authorization and
 * staffid headers, returns at once, and later delivers the result through HttpCallback. The GET
 * methods unwrap the response's Data field before calling back, while the POST methods pass the
 * whole body through. Status 1 marks a network or parse failure and status 0 a delivered result.
 */
package com.example.hasee.riverofficeroa.util;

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

public class HttpTool {
    /**
     * Rows per page requested by getRouteStaff, sent as ps. With pageIndex 3, that query ends
     * pi=3&ps=12&keyword=.
     */
    private static final int PAGE_SIZE = 12;

    /*
    获取登录token
     */
    public static String getToken(String staffId) {
        // execute blocks until the reply arrives, so this must run off the Android main thread,
        // where network calls are refused.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.GET_TOKEN + "?staffid=" + staffId)
                .build();
        String token = null;
        try {
            // Reads the whole body as text. The next line digs out Data.SignToken; a network
            // error, a non-JSON body or a missing key all land in the catch.
            token = client.newCall(request).execute().body().string();
            token = new JSONObject(token).getJSONObject("Data").getString("SignToken");
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null on any failure and must check for it before handing the token to
            // the other methods, since OkHttp rejects a null header value.
            token = null;
        }
        return token;

    }

    /**
     * Requests page pageIndex of the staff under rcode, PAGE_SIZE rows at a time, with an empty
     * keyword. rcode goes into the URL unencoded, so it must already be URL-safe.
     */
    public static void getRouteStaff(String staffId, String token, String rcode, int pageIndex, HttpCallback callback) {
        Log.d("getRouteStaff", "rcode--" + rcode);
        // A fresh OkHttpClient is built in each method, so no connection pool or settings are
        // shared between calls.
        OkHttpClient client = new OkHttpClient();

        // Headers carry the caller's staff id and the token obtained from getToken.
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.ROUTING_STAFF + "?rcode=" + rcode + "&pi=" + pageIndex + "&ps=" + PAGE_SIZE + "&keyword=")
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .build();
        // enqueue returns immediately and the callback runs later on an OkHttp worker thread, so
        // any UI work inside HttpCallback has to be posted back to the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // e.getMessage() can be null, so status 1 may arrive with a null string.
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status code is not checked. An error reply goes through the same parse
                // and ends as status 1 unless it is JSON with a Data field.
                String json = response.body().string();
                try {
                    // getString turns whatever Data holds into text, so an array or object comes
                    // back as its JSON text, ready for JsonHelper. A missing Data key throws and
                    // becomes status 1.
                    json = new JSONObject(json).getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.call(1, e.getMessage());
                    // Returning here stops a failure from being followed by a second, success
                    // callback.
                    return;
                }
                callback.call(0, json);
            }
        });
    }

    /**
     * Same endpoint as getRouteStaff but without pi and ps, filtered by keyWord. Uri.encode
     * percent-encodes the keyword, so a space becomes %20 and non-ASCII text becomes its UTF-8
     * escapes, while rcode is still inserted raw.
     */
    public static void staffSearch(String staffId, String token, String rcode, String keyWord, HttpCallback callback) {
        Log.d("getRouteStaff", "rcode--" + rcode);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.ROUTING_STAFF + "?rcode=" + rcode + "&keyword=" + Uri.encode(keyWord))
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    json = new JSONObject(json).getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.call(1, e.getMessage());
                    return;
                }
                callback.call(0, json);
            }
        });
    }

    /**
     * Fetches the patrol records of userId, which travels as a query value separate from the
     * staffId header.
     */
    public static void getTraceRerords(String staffId, String token, String userId, HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.GET_TRACES + "?userid=" + userId)
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    json = new JSONObject(json).getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.call(1, e.getMessage());
                    return;
                }
                callback.call(0, json);
            }
        });
    }

    /**
     * Fetches the detailed track of the patrol identified by xid and hands on the Data text
     * without parsing it further.
     */
    public static void getTrajectoryByXid(String staffId, String token, String xid, HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.GETTRAJECTORYBYXID + "?xid=" + xid)
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    json = new JSONObject(json).getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.call(1, e.getMessage());
                    return;
                }
                callback.call(0, json);
            }
        });
    }

    /**
     * Fetches the full details of one event by tid, unwrapped from Data like the other GET calls.
     */
    public static void getEventDetailByTid(String staffId, String token, String tid, HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.GETEVENTDETAIL + "?tid=" + tid)
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    json = new JSONObject(json).getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.call(1, e.getMessage());
                    return;
                }
                callback.call(0, json);
            }
        });
    }

    /**
     * Lists events for a region name and rank. typeCode is appended as a decimal number, so 2
     * yields &typecode=2, while rname and adRank go in unencoded.
     */
    public static void getEventListByRname(String staffId, String token, String rname, String adRank, int typeCode, HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.GETEVENTLIST + "?rname=" + rname + "&ad_rank=" + adRank + "&typecode=" + typeCode)
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    json = new JSONObject(json).getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.call(1, e.getMessage());
                    return;
                }
                callback.call(0, json);
            }
        });
    }

    /**
     * Fetches per-region event totals for rname at rank adRank, with the same Data unwrapping and
     * error mapping as the other GET calls.
     */
    public static void getStatisticsValue(String staffId, String token, String rname, String adRank, HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.STATISTICS_VALUE + "?rname=" + rname + "&ad_rank=" + adRank)
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    json = new JSONObject(json).getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.call(1, e.getMessage());
                    return;
                }
                callback.call(0, json);
            }
        });
    }

    /**
     * Posts uid and upwd as a form body. Unlike the GET methods, it calls back with the whole
     * response body, so the caller must read Data and any result flags itself.
     */
    public static void userLogin(String staffId, String token, String userId, String password, HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("uid", userId)
                .add("upwd", password)
                .build();
        // Passing formBody to post makes this a form-encoded POST, with the same two headers as
        // the GET calls.
        client.newCall(new Request.Builder()
                .url(Cons.API_IP + Cons.USERLOGIN)
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .post(formBody)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // No JSON parsing happens here, so a non-JSON or error body still arrives with
                // status 0.
                String json = response.body().string();

                callback.call(0, json);
            }
        });
    }

    /**
     * Asks the GETREGIONSBYRNAME path for the regions under rname at rank adRank, sending both
     * unencoded, and returns the Data text.
     */
    public static void getRnameByRcode(String staffId, String token, String adRank, String rname, HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.GETREGIONSBYRNAME + "?ad_rank=" + adRank + "&rname=" + rname)
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    json = new JSONObject(json).getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.call(1, e.getMessage());
                    return;
                }
                callback.call(0, json);
            }
        });
    }

    /**
     * 获取行政区内所有人员
     */
    public static void getStaffByRcode(String staffId, String token, String adRank, String rname, HttpCallback callback) {
        // Queries GetRiverChiefByRname with the same ad_rank and rname pair as getRnameByRcode,
        // then unwraps Data.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.GetRiverChiefByRname + "?ad_rank=" + adRank + "&rname=" + rname)
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    json = new JSONObject(json).getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.call(1, e.getMessage());
                    return;
                }
                callback.call(0, json);
            }
        });
    }

    /**
     * Posts a task assignment as form fields. The fs values describe the sender and the js values
     * the receiver; jzTime and taskBz travel as jztime and taskbz, and sjbh and taskId go under
     * their own names.
     */
    public static void taskDistribute(String staffId, String token, String fsUserId, String fsUserName, String jsUserId, String jsUserName, String jzTime, String taskBz, String sjbh, String taskId, HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("fsuserid", fsUserId)
                .add("fsusername", fsUserName)
                .add("jsuserid", jsUserId)
                .add("jsusername", jsUserName)
                .add("jztime", jzTime)
                .add("taskbz", taskBz)
                .add("taskid", taskId)
                .add("sjbh", sjbh)
                .build();
        client.newCall(new Request.Builder()
                .url(Cons.API_IP + Cons.TASKDISTRIBUTION)
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .post(formBody)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();

                // Status 0 only means a reply arrived; whether the assignment succeeded must be
                // read from the body.
                callback.call(0, json);
            }
        });
    }

    /**
     * 任务督办接口
     */
    public static void taskRemind(String staffId, String token, String fsUserId, String fsUserName, String jdUserId, String jdUserName, String operationType, HttpCallback callback) {
        // jdUserId and jdUserName are sent under the jsuserid and jsusername keys, and
        // operationType is sent as type.
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("fsuserid", fsUserId)
                .add("fsusername", fsUserName)
                .add("jsuserid", jdUserId)
                .add("jsusername", jdUserName)
                .add("type", operationType)
                .build();
        client.newCall(new Request.Builder()
                .url(Cons.API_IP + Cons.TASKREMIND)
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .post(formBody)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                callback.call(0, json);
            }
        });
    }

    /**
     * 任务拒绝接口
     */
    public static void taskReject(String staffId, String token, String msg, String taskId, HttpCallback callback) {
        // Sends only taskid and msg. Any reply body, including an error, comes back with status 0.
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("taskid", taskId)
                .add("msg", msg)
                .build();
        client.newCall(new Request.Builder()
                .url(Cons.API_IP + Cons.TASKREJECT)
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .post(formBody)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                callback.call(0, json);
            }
        });
    }

    /**
     * Fetches the pending work items for userId and returns the Data text.
     */
    public static void getToDoAffairs(String staffId, String token, String userId, HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.AFFAIRS_TO_DO + "?userid=" + userId)
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    json = new JSONObject(json).getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.call(1, e.getMessage());
                    return;
                }
                callback.call(0, json);
            }
        });
    }

    /**
     * 获取超期任务接口
     */
    public static void getOverDueTask(String staffId, String token, String rcode, final HttpCallback callback) {
        // Fetches the overdue tasks for rcode, which is inserted unencoded.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.OVERDUETASK + "?rcode=" + rcode)
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // Logs the full raw body before unwrapping, so a status 1 caused by a parse error
                // can be matched against what the server sent.
                Log.d("getOverDueTask", "json:" + json);
                try {
                    json = new JSONObject(json).getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.call(1, e.getMessage());
                    return;
                }
                callback.call(0, json);
            }
        });
    }
//计划统计
    public static void getPlanStatistics(String staffId, String token, String monthTime, String adRank, String rname, HttpCallback callback) {
        // Fetches plan statistics. monthTime, adRank and rname are inserted into the query
        // unencoded, in that order.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.PLANSTATISTICS+"?monthtime="+monthTime+"&ad_rank="+adRank+"&rname="+rname)
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    json = new JSONObject(json).getString("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.call(1, e.getMessage());
                    return;
                }
                callback.call(0, json);
            }
        });
    }

    /**
     *  修改密码
     */
    public static void modifyPassword(String staffId, String token, String oldPwd, String newPwd, HttpCallback callback){
        // staffId serves both as the staffid header and as the uid form field, alongside the old
        // and new passwords.
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("uid", staffId)
                .add("upwd", oldPwd)
                .add("upwdnew", newPwd)
                .build();
        client.newCall(new Request.Builder()
                .url(Cons.API_IP + Cons.MODify_PWD)
                .addHeader("staffid", staffId)
                .addHeader("authorization", token)
                .post(formBody)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // The raw body is passed back with status 0, whatever the server decided.
                callback.call(0, json);
            }
        });
    }

    /**
     * Single callback shape for every async method. Status 0 carries the Data text or the raw
     * body; status 1 carries an exception message that may be null.
     */
    public interface HttpCallback {
        void call(int status, String json);
    }
}
