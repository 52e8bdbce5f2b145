/*
 * Shows the signed-in user's to-do items in a vertical list and opens a detail screen for the
 * tapped item. onCreate sets up the header bar, starts the HTTP request and then builds the
 * RecyclerView. The request callback and the click handler share mData: the callback refills it,
 * and the click handler indexes into it by position. When the server returns an empty list, the
 * RecyclerView is hidden and the viewStub layout is shown in its place.
 */
package com.example.hasee.river;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hasee.river.adapter.AffairsListAdapter;
import com.example.hasee.river.adapter.EventAdapter;
import com.example.hasee.river.bean.AffairsBean;
import com.example.hasee.river.util.Common;
import com.example.hasee.river.util.HttpTool;
import com.example.hasee.river.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.river.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class AffairsActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * The adapter is built over this same instance, so clearing and refilling it in place and then
     * calling notifyDataSetChanged updates the list without creating a new adapter.
     */
    private ArrayList<AffairsBean> mData = new ArrayList<>();

    private AffairsListAdapter adapter;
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
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutmanager);
        layoutmanager.setOrientation(OrientationHelper.VERTICAL);
        // Adds a 30-unit divider in colour #F1F0F6 between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(this,
                LinearLayoutManager.HORIZONTAL, 30, Color.parseColor("#F1F0F6")));
        adapter = new AffairsListAdapter(mData);
        recyclerView.setAdapter(adapter);
        // The position maps straight back into mData, so it must index the same list the adapter
        // is drawing.
        adapter.setOnItemClickListener(new EventAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int postion) {

                // Passes the item's ID as "tid", a fixed type of "1", and its TASKID to the detail
                // screen.
                Intent intent = new Intent(AffairsActivity.this, PerilDeatilActivity.class);
                intent.putExtra("tid",mData.get(postion).ID);
                intent.putExtra("type","1");
                intent.putExtra("taskid",mData.get(postion).TASKID);
                startActivity(intent);
            }
        });
        // This layout stands in for the list when no items come back.
        viewStub = (LinearLayout) findViewById(R.id.viewStub);
    }

    private void initiBar() {
        TextView headTitle= (TextView) findViewById(R.id.head_text);
        headTitle.setText("待办事项");
        ImageButton headLogoButton = (ImageButton) findViewById(R.id.head_logo);
        Button btn_monthSelect = (Button) findViewById(R.id.btn_title);
        // The header's right-hand button has no use on this screen.
        btn_monthSelect.setVisibility(View.GONE);
        headLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // The token and USERID were written to preferences at login, and userId is sent as both
        // the first and third argument.
        String token = SharedPreferenceTool.getValue(this,"token");
        String userId = SharedPreferenceTool.getValue(this,"USERID");
        HttpTool.getToDoAffairs(userId, token, userId, new HttpTool.HttpCallback() {
            @Override
            public void call(int code, String data) {
                // A code of 1 means failure, with the message in data; any other code is treated
                // as success, with a JSON list in data.
                if(code == 1)
                {
                    Common.showToast(AffairsActivity.this,"获取失败:"+data);
                }
                else
                {
                    final List<AffairsBean> list = JsonHelper.getList(data,AffairsBean.class);
                    // Changes to the list and the adapter are posted to the UI thread, whatever
                    // thread the callback runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mData.clear();
                            mData.addAll(list);
                            // When the result is empty, the list is swapped for viewStub and
                            // notifyDataSetChanged is not called.
                            if(mData.size()==0)
                            {
                                recyclerView.setVisibility(View.GONE);
                                viewStub.setVisibility(View.VISIBLE);
                            }else
                            {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }
}
