package com.example.hasee.river;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eminayar.panter.PanterDialog;
import com.example.hasee.river.util.Cons;
import com.example.hasee.river.util.SharedPreferenceTool;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. Its tiles open the feature activities, and a background thread polls the server for
 * new messages every 20 seconds while this screen is open.
 */
public class Main2Activity extends AppCompatActivity {
    // 事件管理
    private LinearLayout llEventManage;
    // 河道巡检
    private LinearLayout llRouteManage;
    // 事务处理
    private LinearLayout ll_task;

    private LinearLayout Mainactivity_netstate;

    private LinearLayout ll_pcenter;

    private LinearLayout ll_exit;

    /**
     * 按钮点击监听
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Class clazz = null;
            switch (v.getId()) {
                case R.id.LinExit:
                    clazz =CenterActivity.class;
                    break;
                case R.id.Mainactivity_hedaoxunjian:
                    clazz = RouteManageActivity.class;
                    break;
                case R.id.Mainactivity_search:
                    clazz = EventManageActivity.class;
                    break;
                case R.id.ll_task:
                    clazz = AffairsActivity.class;
                    break;
                case R.id.Mainactivity_netstate:
                    clazz =SupervisionActivity.class;
            }
            Intent intent = new Intent(Main2Activity.this, clazz);
            startActivity(intent);
        }
    };

    /**
     * Despite the name, true means keep polling. The exit tile and onDestroy set it to false. It
     * is volatile so the poll thread sees a write made on the UI thread.
     */
    private volatile boolean isTaskStop = true;

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there. The
     * OkHttp callbacks post messages here because they cannot show a dialog themselves.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //界面已关闭时不再弹出
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // msg.obj + "" turns a null into the text "null". The dialog cannot be cancelled, so
            // the user must press the positive button.
            new PanterDialog(Main2Activity.this).setTitle("消息提醒")
                    .setHeaderBackground(R.drawable.pattern_bg_blue)
                    .setPositive("确定")
                    .setMessage(msg.obj + "")
                    .isCancelable(false)
                    .show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        initiBar();
        initWidgetAndListener();
        // The loop runs until isTaskStop is false, at most 20 seconds after the screen is closed.
        new MessagePollThread().start();
    }

    /**
     * 初始化控件和监听事件
     */
    private void initWidgetAndListener() {
        llRouteManage = (LinearLayout) findViewById(R.id.Mainactivity_hedaoxunjian);
        llEventManage = (LinearLayout) findViewById(R.id.Mainactivity_search);
        Mainactivity_netstate = (LinearLayout) findViewById(R.id.Mainactivity_netstate);
        ll_task = (LinearLayout) findViewById(R.id.ll_task);
        ll_exit = (LinearLayout) findViewById(R.id.Exit_ll);
        ll_pcenter = (LinearLayout) findViewById(R.id.LinExit);
        ll_pcenter.setOnClickListener(listener);
        ll_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before finishing so the poll thread stops at its next
                // wake-up instead of sending another request.
                isTaskStop= false;
                Main2Activity.this.finish();
            }
        });

        llRouteManage.setOnClickListener(listener);
        llEventManage.setOnClickListener(listener);
        ll_task.setOnClickListener(listener);
        Mainactivity_netstate.setOnClickListener(listener);
    }

    /**
     * 设置顶部标题栏
     */
    private void initiBar() {
        View view = findViewById(R.id.top_use_bar);
        view.setBackgroundColor(Color.parseColor("#3F51B5"));
        TextView tvTitle = (TextView) view.findViewById(R.id.head_text);
        tvTitle.setText("南部县河长制");
        ImageButton btnBack = (ImageButton) view.findViewById(R.id.head_logo);
        btnBack.setVisibility(View.GONE);
        Button btnRight = (Button) findViewById(R.id.btn_title);
        btnRight.setVisibility(View.GONE);
    }

    /**
     * 界面销毁时停止查询新消息
     */
    @Override
    protected void onDestroy() {
        isTaskStop = false;
        super.onDestroy();
    }

    /**
     * 拦截返回键
     */
    @Override
    public void onBackPressed() {
        // The back key is ignored, so the exit tile is the only way to leave this screen.
        return;
    }

    /**
     * 开启线程，循环每20秒去服务器端查询新消息
     */
    class MessagePollThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The thread sleeps first, so the first query goes out 20 seconds after start.
            while (isTaskStop) {
                try {
                    Thread.sleep(20000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The flag is checked again after sleeping, so no request is sent for a screen
                // that closed during the sleep.
                if (!isTaskStop) {
                    break;
                }

                OkHttpClient client = new OkHttpClient();
                String userId = SharedPreferenceTool.getValue(Main2Activity.this, "USERID");
                String token = SharedPreferenceTool.getValue(Main2Activity.this, "token");
                Request request = new Request.Builder()
                        .url(Cons.API_IP + Cons.GET_MESSAGES + "?userid=" + userId + "&msgstate=0&type=0")
                        .addHeader("staffid", userId)
                        .addHeader("authorization", token)
                        .build();
                // enqueue does not block, so the loop does not wait for a reply before sleeping
                // again.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray array = js.getJSONArray("Data");
                            if (array == null) {
                                return;
                            }
                            // Only the first entry is shown per poll. With three entries, it takes
                            // three polls (60 seconds) to show them all. An empty array makes
                            // get(0) throw JSONException, which is caught below, so nothing is
                            // shown.
                            String msg = ((JSONObject) array.get(0)).getString("MSGCONTENT");
                            Message message = Message.obtain();
                            message.obj = msg;
                            handler.sendMessage(message);
                            // The shown message is marked read so the next poll returns the
                            // following one.
                            changeMsgState(((JSONObject) array.get(0)).getString("ID"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * 告诉服务器端将此条消息改为已读状态
     */
    private void changeMsgState(String msgid) {
        // Fire and forget: a failure is ignored, so the same message can be shown again on a later
        // poll.
        OkHttpClient client = new OkHttpClient();
        String userId = SharedPreferenceTool.getValue(Main2Activity.this, "USERID");
        String token = SharedPreferenceTool.getValue(Main2Activity.this, "token");
        FormBody body = new FormBody.Builder()
                .add("msgId", msgid)
                .build();
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.CHANGE_MSG_STATE)
                .addHeader("staffid", userId)
                .addHeader("authorization", token)
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read only to consume the response. Its content is not used.
                response.body().string();
            }
        });
    }
}
