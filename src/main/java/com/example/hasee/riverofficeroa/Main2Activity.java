package com.example.hasee.riverofficeroa;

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
import com.example.hasee.river.R;
import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.riverofficeroa.util.Cons;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen with menu tiles. A background thread polls the server for messages while this screen
 * is open.
 */
public class Main2Activity extends AppCompatActivity {

    private LinearLayout llRouteManage,llEventManage,Mainactivity_netstate;
    private LinearLayout ll_task,ll_exit,ll_pcenter;
    private View.OnClickListener listener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each tile id maps to one screen. R.id.LinExit is the tile held in ll_pcenter and
            // opens CenterActivity, while the exit tile has its own listener.
            Class targetClass=null;
            switch (v.getId()) {
                case R.id.Mainactivity_hedaoxunjian:
                    targetClass=RouteManageActivity.class;
                    break;
                case R.id.Mainactivity_netstate:
                    targetClass=SupervisionActivity.class;
                    break;
                case R.id.Mainactivity_search:
                    targetClass=EventManageActivity.class;
                    break;
                case R.id.LinExit:
                    targetClass=CenterActivity.class;
                    break;
                case R.id.ll_task:
                    targetClass= AffairsActivity.class;
                    break;
            }
            Intent intent=new Intent(Main2Activity.this,targetClass);
            startActivity(intent);
        }
    };
    /**
     * True means keep polling. It is volatile because the UI thread clears it while the poll
     * thread reads it.
     */
    private volatile boolean isTaskStop=true;
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // No dialog once the screen is closed
            if (isFinishing() || isDestroyed()) {
                return;
            }
            new PanterDialog(Main2Activity.this)
                    .setTitle("消息提醒")
                    .setHeaderBackground(R.drawable.pattern_bg_blue)
                    .setPositive("确定")
                    .setMessage(""+msg.obj)
                    .isCancelable(false)
                    .show();
        }
    };

    /**
     * Back is ignored, so this screen is closed only through the exit tile.
     */
    @Override
    public void onBackPressed() {
    }

    // Stops the polling when the screen goes away
    @Override
    protected void onDestroy() {
        // Cleared here so the poll thread stops after its current sleep.
        isTaskStop=false;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        initiBar();
        initWidgetAndListener();
        new MessagePollThread().start();
    }

    private void initWidgetAndListener() {
        llRouteManage=(LinearLayout)findViewById(R.id.Mainactivity_hedaoxunjian);
        llEventManage=(LinearLayout)findViewById(R.id.Mainactivity_search);
        Mainactivity_netstate=(LinearLayout)findViewById(R.id.Mainactivity_netstate);
        ll_task=(LinearLayout)findViewById(R.id.ll_task);
        ll_exit=(LinearLayout)findViewById(R.id.Exit_ll);
        ll_pcenter=(LinearLayout)findViewById(R.id.LinExit);
        ll_pcenter.setOnClickListener(listener);
        ll_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTaskStop=false;
                Main2Activity.this.finish();
            }
        });
        llRouteManage.setOnClickListener(listener);
        llEventManage.setOnClickListener(listener);
        ll_task.setOnClickListener(listener);
        Mainactivity_netstate.setOnClickListener(listener);
    }

    private void initiBar() {
        View  viewFB = findViewById(R.id.top_use_bar);
        viewFB.setBackgroundColor(Color.parseColor("#3F51B5"));
        TextView tv=viewFB.findViewById(R.id.head_text);
        tv.setText("南部县河长制") ;
        ImageButton ibtn=viewFB.findViewById(R.id.head_logo);
        ibtn.setVisibility(View.GONE);
        Button button=(Button)findViewById(R.id.btn_title);
        button.setVisibility(View.GONE);
    }

    // Polls every 20 seconds for unread messages and shows the first one
    class MessagePollThread extends Thread{
        @Override
        public void run() {
            super.run();
            while(isTaskStop){
                try {
                    Thread.sleep(1000*20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked again after the 20 second sleep so no request goes out for a screen
                // closed during the wait.
                if(!isTaskStop){
                    break;
                }
                OkHttpClient client = new OkHttpClient();
                String userid=SharedPreferenceTool.getValue(Main2Activity.this,"USERID");
                String token=SharedPreferenceTool.getValue(Main2Activity.this,"token");
                Request request = new Request.Builder()
                        .url(Cons.API_IP + Cons.GET_MESSAGES + "?userid="+userid+"&msgstate=0"+"&type=0")
                        .addHeader("staffid",userid)
                        .addHeader("authorization",token)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Runs on an OkHttp worker thread, so the text is handed to the handler
                        // instead of touching views here.
                        String info = response.body().string();
                        try {
                            JSONObject	jsonobject = new JSONObject(info);
                            JSONArray array   = jsonobject.getJSONArray("Data");
                            if(array==null)
                                return;
                            // Only the first entry is shown and then marked through
                            // changeMsgState. Any others wait for later polls, one every 20
                            // seconds. An empty array makes get(0) throw JSONException, which is
                            // caught.
                            String msg=((JSONObject)array.get(0)).getString("MSGCONTENT");
                            Message message= Message.obtain();
                            message.obj=msg;
                            handler.sendMessage(message);
                            changeMsgState(((JSONObject)array.get(0)).getString("ID"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }

    }

    /**
     * Posts msgId to the state-change endpoint. Failures are ignored, and the response body is
     * read only so it gets consumed.
     */
    private void changeMsgState(String id) {
        OkHttpClient client = new OkHttpClient();
        String userid=SharedPreferenceTool.getValue(this,"USERID");
        String token=SharedPreferenceTool.getValue(this,"token");
        RequestBody requestBody = new FormBody.Builder()
                .add("msgId",id)
                .build();
        Request request = new Request.Builder()
                .url(Cons.API_IP + Cons.CHANGE_MSG_STATE)
                .addHeader("staffid",userid)
                .addHeader("authorization",token)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.body().string();
            }
        });
    }
}
