/*
 * Shows the current user's to-do affairs as a vertical list and opens a detail screen when one is
 * tapped. onCreate sets up the title bar, starts the request, and then builds the list. The result
 * is applied later inside runOnUiThread. The token and user id come from shared preferences, and
 * the user id is passed twice to the request. mData is the single list that the callback refills
 * and that the click handler reads by position.
 */
package com.example.hasee.riverofficeroa;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hasee.river.R;
import com.example.hasee.riverofficeroa.adapter.AffairsListAdapter;
import com.example.hasee.riverofficeroa.adapter.EventAdapter;
import com.example.hasee.river.bean.AffairsBean;
import com.example.hasee.riverofficeroa.util.Common;
import com.example.hasee.riverofficeroa.util.HttpTool;
import com.example.hasee.riverofficeroa.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.river.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class AffairsActivity extends AppCompatActivity {

    private AffairsListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Rows read by position in the click handler. The response callback clears and refills this
     * list rather than reassigning it.
     */
    private ArrayList<AffairsBean> mData = new ArrayList<>();
    /**
     * Placeholder layout shown in place of the list when a response holds no rows.
     */
    private LinearLayout viewStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affairs);
        initiBar();
        initData();
        initRecycleView();
    }

    private void initRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.mRecycler7);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 30, Color.parseColor("#F1F0F6")));
        adapter = new AffairsListAdapter(mData);
        recyclerView.setAdapter(adapter);
        // Each tap sends the row's ID as "tid", its TASKID as "taskid" and a fixed "type" of "1"
        // to the detail screen. The position indexes mData, so it must match the row order the
        // adapter shows.
        adapter.setOnItemClickListener(new EventAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(AffairsActivity.this, PerilDeatilActivity.class);
                intent.putExtra("tid", mData.get(position).ID);
                intent.putExtra("type", "1");
                intent.putExtra("taskid", mData.get(position).TASKID);
                startActivity(intent);
            }
        });
        viewStub = (LinearLayout) findViewById(R.id.viewStub);
    }

    /**
     * 初始化标题栏
     */
    private void initiBar() {
        TextView tx = (TextView) findViewById(R.id.head_text);
        tx.setText("待办事项");
        ImageButton logo = (ImageButton) findViewById(R.id.head_logo);
        Button titleBtn = (Button) findViewById(R.id.btn_title);
        // The right title button is hidden, and the left logo acts as a back button by finishing
        // the activity.
        titleBtn.setVisibility(View.GONE);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String token = SharedPreferenceTool.getValue(this, "token");
        String userId = SharedPreferenceTool.getValue(this, "USERID");
        HttpTool.getToDoAffairs(userId, token, userId, new HttpTool.HttpCallback() {
            @Override
            public void call(int status, String msg) {
                // Status 1 is the failure case, and msg then holds the error text. Any other
                // status parses msg into AffairsBean rows on the callback's thread before posting
                // the UI update.
                if (status == 1) {
                    Common.showToast(AffairsActivity.this, "获取失败:" + msg);
                } else {
                    final List<AffairsBean> list = JsonHelper.getList(msg, AffairsBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // mData is cleared and refilled on the UI thread, right before the
                            // adapter is notified.
                            mData.clear();
                            mData.addAll(list);
                            // With zero rows, the list is hidden and the placeholder is shown
                            // instead of notifying the adapter. A non-empty result leaves
                            // visibility as the layout set it and only refreshes the rows.
                            if (mData.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                viewStub.setVisibility(View.VISIBLE);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }
}
