/*
 * Shows the current month's plan statistics as a list. onCreateView inflates the layout, connects
 * the RecyclerView to mAdapter over mData, and then asks HttpTool.getPlanStatistics for the month
 * read from the device clock, using values stored in SharedPreferences. The network callback runs
 * off the main thread, so it only sends messages to messageHandler. On the main thread, the
 * handler either shows the empty-state text in place of the list or replaces mData and refreshes
 * the adapter.
 */
package com.example.hasee.river.fragment;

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
import com.example.hasee.river.util.Common;
import com.example.hasee.river.util.HttpTool;
import com.example.hasee.river.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.river.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlanTaskFragment extends Fragment{
    private RecyclerView mRecycleView;
    /**
     * The adapter holds this same list instance, so the list must be changed in place and never
     * reassigned, or notifyDataSetChanged would not show the new rows.
     */
    private ArrayList<PlanStatistics> mData = new ArrayList<>();//集合数据
    private StatisticsAdapter mAdapter;

    private TextView tvStub;//空状态

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment,
     * normally the main thread, so handleMessage may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0://数据为空
                    tvStub.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);
                    break;
                case 1://加载数据
                    // msg.obj is the List that initData parsed from the response; clearing first
                    // makes a repeated load replace the rows instead of appending to them.
                    mData.clear();
                    mData.addAll((List<PlanStatistics>) msg.obj);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    //创建视图
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment1,container,false);
        // The views and the adapter must exist before initData starts the request, because the
        // handler dereferences tvStub, mRecycleView and mAdapter when the reply arrives.
        initViews(view);
        initData();
        return view;
    }

    private void initData() {
        String token = SharedPreferenceTool.getValue(getActivity(),"token");
        String userId = SharedPreferenceTool.getValue(getActivity(),"USERID");
        //读取ad_rank
        String adRank = SharedPreferenceTool.getValue(getActivity(),"AD_RANK");
        //用户等级
        String level = SharedPreferenceTool.getValue(getActivity(),"LEVEL");
        //获取当前年月

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, and the branch below pads it to
        // two digits. For example, MONTH 2 gives 3, then "03", then the year plus "-03"; MONTH 11
        // gives "12" unchanged.
        int month = 1 + calendar.get(Calendar.MONTH);

        String monthStr;
        if(month < 10){
            monthStr = "0" + month;
        }else{
            monthStr = month + "";
        }

        String monthTime = year + "-" + monthStr;

        // The stored user id goes out as the staffid header and the stored level as the rname
        // query value, next to the padded month and AD_RANK.
        HttpTool.getPlanStatistics(userId, token, monthTime, adRank, level, new HttpTool.HttpCallback() {
            @Override
            public void call(int code, final String result) {
                switch (code){
                    // Any code other than 1 lands here. Only the exact text "[]", the unwrapped
                    // Data array with no elements, counts as empty; any other text is parsed as a
                    // PlanStatistics list.
                    default://处理成功
                        if(result.equals("[]")){
                            messageHandler.sendEmptyMessage(0);
                        }else{
                            List<PlanStatistics> list = JsonHelper.getList(result,PlanStatistics.class);
                            messageHandler.obtainMessage(1, list).sendToTarget();
                        }

                        break;
                    case 1://处理失败
                        //回调在网络线程上执行，Toast需在主线程显示
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.showToast(getActivity(),"获取失败:" + result);
                            }
                        });
                        break;
                }
            }
        });
    }

    private void initViews(View view) {
        tvStub = view.findViewById(R.id.stub);
        mRecycleView = view.findViewById(R.id.mRecycler7);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, Color.parseColor("#F1F0F6")));

        mAdapter = new StatisticsAdapter(mData,getActivity());
        mRecycleView.setAdapter(mAdapter);
    }
}
