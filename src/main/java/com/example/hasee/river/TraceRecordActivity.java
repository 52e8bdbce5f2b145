/*
 * Lists the trace records of one patrol person, identified by the "xcrybm" string passed in the
 * starting Intent. onCreate builds the title bar and list, reads the id, then sends one request.
 * Its callback replaces the rows on the main thread, or shows the viewStub placeholder when
 * nothing comes back. Tapping a record opens TrajectoryActivity with that record's XID.
 */
package com.example.hasee.river;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hasee.river.adapter.TraceRecordAdapter;
import com.example.hasee.river.bean.TraceBean;
import com.example.hasee.river.util.Common;
import com.example.hasee.river.util.HttpTool;
import com.example.hasee.river.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;

import java.util.ArrayList;
import java.util.List;

public class TraceRecordActivity extends AppCompatActivity {
    private ArrayList<TraceBean> mData = new ArrayList<>();
    private RecyclerView recyclerView;
    private TraceRecordAdapter adapter;
    /**
     * Staff id taken from the Intent. It is set in initData and passed to the request.
     */
    private String xcrybm;
    /**
     * Placeholder layout shown instead of the list when the server returns no records.
     */
    private LinearLayout viewStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_record);
        initiBar();
        initRecycleView();
        // Must run before getTraceRecords, because it fills xcrybm, which that call sends.
        initData();
        getTraceRecords(xcrybm);
    }
    //初始化数据
    private void initData(){
        xcrybm = getIntent().getStringExtra("xcrybm");

    }
    //初始化 RecycleView
    private void initRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new TraceRecordAdapter(mData);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TraceRecordAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(TraceRecordActivity.this,TrajectoryActivity.class);
                // TrajectoryActivity reads "xid" to fetch the GPS points of this record.
                intent.putExtra("xid", mData.get(position).XID);
                startActivity(intent);
            }
        });
        viewStub = (LinearLayout) findViewById(R.id.viewStub);

    }
    //初始化标题栏
    private void initiBar(){
        ((TextView) findViewById(R.id.head_text)).setText("轨迹记录");
        ImageButton btnBack = (ImageButton) findViewById(R.id.head_logo);
        ((Button) findViewById(R.id.btn_title)).setVisibility(View.GONE);
        btnBack.setOnClickListener(listener);
    }
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    //根据巡查人员编号查询轨迹记录(获取巡查计划)
    private void getTraceRecords(String xcrybm){

        String token = SharedPreferenceTool.getValue(this, "token");
        String userId = SharedPreferenceTool.getValue(this, "USERID");
        // The staff id comes from the Intent, while the caller's own USERID and token come from
        // shared preferences.
        HttpTool.getTraceRerords(userId, token, xcrybm, new HttpTool.HttpCallback() {
            @Override
            public void call(int status, final String result) {
                // Logs the raw response before the status is checked, so failure messages are
                // logged too.
                Log.d("getTraceRerords",result);
                if (status == 1){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Common.showToast(TraceRecordActivity.this,"获取失败:"+result);
                        }
                    });
                }else {
                    // The JSON is parsed on the callback's thread. The list is then posted so that
                    // mData and the views change only on the main thread.
                    final List<TraceBean> list = JsonHelper.getList(result,TraceBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first makes the response replace the list rather than add
                            // to it.
                            mData.clear();
                            mData.addAll(list);
                            // With zero records the list is hidden and the placeholder shown. The
                            // adapter is only notified when there are rows to draw.
                            if (mData.size() == 0){
                                recyclerView.setVisibility(View.GONE);
                                viewStub.setVisibility(View.VISIBLE);
                            }else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }
}
