/*
 * Shows the trace records of one patrol person, whose code comes as the xcrybm intent extra, in a
 * vertical list with dividers. onCreate sets up the header and the list, reads the extra in
 * initData and then requests the records; initData must come before getTraceRecords, which is
 * given xcrybm. On success the list is replaced, and an empty result hides it and shows the
 * viewStub layout instead; a failure shows a toast. Tapping a record opens TrajectoryActivity with
 * that record's XID as the xid extra.
 */
package com.example.hasee.riverofficeroa;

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

import com.example.hasee.river.R;
import com.example.hasee.river.adapter.TraceRecordAdapter;
import com.example.hasee.river.bean.TraceBean;
import com.example.hasee.riverofficeroa.util.Common;
import com.example.hasee.riverofficeroa.util.HttpTool;
import com.example.hasee.riverofficeroa.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;

import java.util.ArrayList;
import java.util.List;

public class TraceRecordActivity extends AppCompatActivity {
    private ArrayList<TraceBean> mData = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Set in initData from the xcrybm extra, which RouteManageActivity fills with a person's
     * USERID.
     */
    private String xcrybm;//巡查人员编码
    /**
     * Shown in place of the list when the response holds no records.
     */
    private LinearLayout viewStub;
    private TraceRecordAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_record);
        initiBar();
        initRecycleView();
        initData();
        // This is the only call of getTraceRecords, so each screen loads its records once.
        getTraceRecords(xcrybm);
    }

    private void initRecycleView() {
        recyclerView=(RecyclerView)findViewById(R.id.rv);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        adapter = new TraceRecordAdapter(mData);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TraceRecordAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(TraceRecordActivity.this, TrajectoryActivity.class);
                // TrajectoryActivity receives the record's XID under the key "xid".
                intent.putExtra("xid", mData.get(position).XID);
                startActivity(intent);
            }
        });
        viewStub=(LinearLayout)findViewById(R.id.viewStub);
    }

    private void initData() {
       xcrybm=getIntent().getStringExtra("xcrybm");
    }

    /**
     * 初始化头部
     */
    private void initiBar() {
        ((TextView) findViewById(R.id.head_text)).setText("轨迹记录");
        ImageButton ibEdit = (ImageButton) findViewById(R.id.head_logo);
        Button btn_title = findViewById(R.id.btn_title);
        btn_title.setVisibility(View.GONE);
        ibEdit.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
    private void getTraceRecords(String xcrybm) {
        String token = SharedPreferenceTool.getValue(this, "token");
        HttpTool.getTraceRerords(SharedPreferenceTool.getValue(TraceRecordActivity.this, "USERID"), token, xcrybm, new HttpTool.HttpCallback() {
            @Override
            public void call(int code, String msg) {
               Log.d("getTraceRerords",msg);
                // Code 1 means failure and msg holds the error text; the toast is posted to the UI
                // thread.
                if (code == 1) {
                    TraceRecordActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Common.showToast(TraceRecordActivity.this,"获取失败:" + msg);
                        }
                    });
                } else {
                    // Any other code is treated as success and msg is parsed as a JSON list of
                    // TraceBean on the callback's thread.
                    final List<TraceBean> list = JsonHelper.getList(msg, TraceBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is replaced on the UI thread, right before the adapter is
                            // told.
                            mData.clear();
                            mData.addAll(list);
                            // With no records the adapter is not notified; the list is hidden and
                            // the viewStub shown, and as records load only once, this empty state
                            // stays for the rest of the screen.
                            if(mData.size()==0){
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
