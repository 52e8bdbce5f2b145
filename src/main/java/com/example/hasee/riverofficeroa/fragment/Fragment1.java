/*
 * Fetches the event list of type 2 for the stored user and shows it in a RecyclerView whose rows
 * open PerilDeatilActivity. onCreateView sets mContext, builds the views and then calls getData on
 * a new thread. The HTTP callback never touches views: it sends eventHandler message 0 with the
 * parsed list, or message 2 on failure. mData is the one list shared by the handler, the adapter
 * and the click listener, so a tapped position indexes the list most recently delivered by message
 * 0.
 */
package com.example.hasee.riverofficeroa.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hasee.river.R;
import com.example.hasee.riverofficeroa.PerilDeatilActivity;
import com.example.hasee.riverofficeroa.adapter.EventAdapter;
import com.example.hasee.river.bean.PerilBean;
import com.example.hasee.riverofficeroa.util.Common;
import com.example.hasee.riverofficeroa.util.HttpTool;
import com.example.hasee.riverofficeroa.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.river.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class Fragment1 extends Fragment {

    /**
     * The divider, the failure toast and the preference reads in getData all use this context
     * rather than calling getActivity() again.
     */
    private Context mContext;
    private TextView tvStub;
    private RecyclerView mRecycleView;
    private ArrayList<PerilBean> mData = new ArrayList<>();
    private EventAdapter mAdapter;

    @SuppressLint("HandlerLeak")
    private Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Cleared before adding, so each load replaces the list instead of appending;
                    // this runs on the main thread, where the adapter reads mData.
                    mData.clear();
                    mData.addAll((List<PerilBean>) msg.obj);
                    // An empty result swaps the list for the stub text instead of refreshing the
                    // adapter.
                    if(mData.size() == 0){
                        mRecycleView.setVisibility(View.GONE);
                        tvStub.setVisibility(View.VISIBLE);
                    }else {
                        mAdapter.notifyDataSetChanged();
                    }

                    break;
                // Message 1 refreshes the adapter from mData as it stands and brings in no new
                // rows.
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;
                // Message 2 is sent when the request reports code 1; it only shows a toast and
                // keeps the current rows.
                case 2:
                    Common.showToast(mContext,"获取数据失败!");
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned before initViews and before the thread starts, because both of them read
        // mContext.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment1, container, false);
        initViews(view);

        // getData runs off the main thread, and its results reach the views only through
        // eventHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }).start();
        return view;
    }

    private void initViews(View view) {
        tvStub = (TextView) view.findViewById(R.id.stub);
        mRecycleView = (RecyclerView) view.findViewById(R.id.mRecycler7);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 30, Color.parseColor("#F1F0F6")));
        mAdapter = new EventAdapter(mData);
        mAdapter.setOnItemClickListener(new EventAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, PerilDeatilActivity.class);
                // The tapped row's ID goes out as tid, with type 0 for this list.
                intent.putExtra("tid", mData.get(position).ID);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        mRecycleView.setAdapter(mAdapter);
    }

    private void getData(){
        Log.d("Fragment1","获取数据---");
        String token = SharedPreferenceTool.getValue(mContext, "token");
        String userId = SharedPreferenceTool.getValue(mContext, "USERID");
        String level = SharedPreferenceTool.getValue(mContext, "LEVEL");
        String adRank = SharedPreferenceTool.getValue(mContext, "AD_RANK");
        // The integer 2 chooses the list; Fragment2 and Fragment3 send 1 and 0 in an otherwise
        // identical request.
        HttpTool.getEventListByRname(userId, token, level, adRank, 2, new HttpTool.HttpCallback() {
            @Override
            public void call(int code, String json) {
                if(code==1){
                    eventHandler.sendEmptyMessage(2);
                }else {
                    // There is no empty-text check here; an empty list is caught later by the
                    // handler's size test.
                    List<PerilBean> dataList = JsonHelper.getList(json, PerilBean.class);
                    eventHandler.obtainMessage(0, dataList).sendToTarget();
                }
            }
        });
    }

}
