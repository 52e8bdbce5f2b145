/*
 * Loads the plan statistics for the current month and the stored user, and shows them in a
 * vertical RecyclerView or, for an empty reply, a stub text. onCreateView builds the views, then
 * initData builds a month string from the device calendar and starts the request. The callback
 * posts message 0 for an empty array or message 1 with the parsed rows to statisticsHandler, which
 * updates the views on its own thread. A failure shows a toast with the server text.
 */
package com.example.hasee.riverofficeroa.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hasee.river.R;
import com.example.hasee.river.adapter.StatisticsAdapter;
import com.example.hasee.river.bean.PlanStatistics;
import com.example.hasee.riverofficeroa.util.Common;
import com.example.hasee.riverofficeroa.util.HttpTool;
import com.example.hasee.riverofficeroa.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.river.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Plan statistics for the current month; loaded once per view creation, each load replacing the
 * rows.
 */
public class PlanTaskFragment extends Fragment {
    private TextView tvStub;
    private RecyclerView mRecycleView;
    private ArrayList<PlanStatistics> mData = new ArrayList<>();
    private StatisticsAdapter mAdapter;
    @SuppressLint("HandlerLeak")
    private Handler statisticsHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Message 0 leaves any earlier rows in mData and only changes which view is
                    // shown.
                    tvStub.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);
                    break;
                case 1:
                    mData.clear();
                    mData.addAll((List<PlanStatistics>) msg.obj);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // The fragment1 layout is reused here, so it has to provide the ids stub and mRecycler7.
       View view =  inflater.inflate(R.layout.fragment1,container,false);
        // Views come first, because the handler uses tvStub, mRecycleView and mAdapter once a
        // reply arrives.
        initViews(view);
        initData();
        return view;
    }

    private void initData() {
        String token = SharedPreferenceTool.getValue(getActivity(), "token");
        String userId = SharedPreferenceTool.getValue(getActivity(), "USERID");
        // AD_RANK is sent as rcode and LEVEL as rcodeTree, a different key for rcode than the
        // RCODE that ExceedFragment reads.
        String rcode = SharedPreferenceTool.getValue(getActivity(),"AD_RANK");
        String rcodeTree = SharedPreferenceTool.getValue(getActivity(), "LEVEL");
        // Calendar.getInstance() uses the device's default time zone and locale, so the month sent
        // follows the device clock.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January gives 0, which becomes 1 and is padded to 01;
        // November gives 10, which becomes 11 and stays unpadded.
        int month = calendar.get(Calendar.MONTH)+1;
        // current month as "yyyy-MM"
        String monthStr = month<10?"0"+month:month+"";
        String time = year+"-"+monthStr;
        HttpTool.getPlanStatistics(userId, token, time, rcode, rcodeTree, new HttpTool.HttpCallback() {
            @Override
            public void call(int code, String json) {
                // Code 1 is the failure case, and json is shown after the prefix in the toast.
                if(code==1){
                    Common.showToast(getActivity(),"获取失败:"+json);
                }else {
                    // Only the exact text [] takes the empty path; any other body is parsed and
                    // sent as message 1.
                    if (json.equals("[]")){
                        statisticsHandler.sendEmptyMessage(0);
                    }else {
                        List<PlanStatistics> list = JsonHelper.getList(json, PlanStatistics.class);
                        statisticsHandler.obtainMessage(1, list).sendToTarget();
                    }
                }
            }
        });
    }

    private void initViews(View view) {
        tvStub = (TextView) view.findViewById(R.id.stub);
        mRecycleView = (RecyclerView) view.findViewById(R.id.mRecycler7);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, Color.parseColor("#F1F0F6")));
        // The adapter shares mData, so rows from the callback go in when message 1 is handled.
        mAdapter = new StatisticsAdapter(mData, getActivity());
        mRecycleView.setAdapter(mAdapter);
    }
}
