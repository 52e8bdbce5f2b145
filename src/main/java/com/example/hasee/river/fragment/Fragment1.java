/*
 * Loads one event list into a RecyclerView. onCreateView starts a worker thread whose getData
 * reads token, USERID, LEVEL and AD_RANK and calls HttpTool.getEventListByRname with 2 as its
 * fifth argument. The parsed PerilBean rows are posted to a Handler, which refills mData (the list
 * EventAdapter was built with) or swaps to the stub text when the list is empty. A failure posts
 * what 2 for a toast. Tapping a row opens PerilDeatilActivity with that row's ID as "tid" and
 * "type" set to "0". Fragment2 and Fragment3 repeat this structure and differ in that argument,
 * the layout and, for Fragment3, the extras.
 */
package com.example.hasee.river.fragment;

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

import com.example.hasee.river.PerilDeatilActivity;
import com.example.hasee.river.R;
import com.example.hasee.river.adapter.EventAdapter;
import com.example.hasee.river.bean.PerilBean;
import com.example.hasee.river.util.Common;
import com.example.hasee.river.util.HttpTool;
import com.example.hasee.river.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.river.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class Fragment1 extends Fragment {
    private RecyclerView mRecycleView;
    private EventAdapter mAdapter;
    private ArrayList<PerilBean> mData = new ArrayList<>();

    /**
     * what 0 carries a List<PerilBean> in obj; what 2 signals a failed request; what 1 only
     * redraws the current rows.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mData.clear();
                    mData.addAll((List<PerilBean>) msg.obj);
                    // An empty reply hides the list and shows the stub without notifying the
                    // adapter.
                    if (mData.size() == 0) {
                        mRecycleView.setVisibility(View.GONE);
                        tvStub.setVisibility(View.VISIBLE);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    Common.showToast(mContext, "获取数据失败!");
                    break;
            }
        }
    };
    private TextView tvStub;
    /**
     * Captured in onCreateView, so the worker thread in getData and the click listener use the
     * activity without calling getActivity() themselves.
     */
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be set before initViews, which passes mContext to the divider, and before the
        // thread starts, since getData reads preferences through it.
        mContext = getActivity();
        View mView = inflater.inflate(R.layout.fragment1, container, false);
        initViews(mView);
        // getData, including its four preference reads, runs on this new thread rather than the
        // calling one; its results come back only through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }).start();
        return mView;
    }

    private void initViews(View mView) {
        tvStub = (TextView) mView.findViewById(R.id.stub);
        mRecycleView = (RecyclerView) mView.findViewById(R.id.mRecycler7);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 30, Color.parseColor("#F1F0F6")));
        mAdapter = new EventAdapter(mData);
        mAdapter.setOnItemClickListener(new EventAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, PerilDeatilActivity.class);
                // position indexes mData directly, which works because the adapter displays that
                // same list.
                intent.putExtra("tid", mData.get(position).ID);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        mRecycleView.setAdapter(mAdapter);
    }

    private void getData() {
        Log.d("Fragment1", "获取数据---");
        String token = SharedPreferenceTool.getValue(mContext, "token");
        String mUserId = SharedPreferenceTool.getValue(mContext, "USERID");
        String mLevel = SharedPreferenceTool.getValue(mContext, "LEVEL");
        String AD = SharedPreferenceTool.getValue(mContext, "AD_RANK");
        // The fifth argument is 2 here, 1 in Fragment2 and 0 in Fragment3; it is the only request
        // value that differs between the three lists.
        HttpTool.getEventListByRname(mUserId, token, mLevel, AD, 2, new HttpTool.HttpCallback() {
            @Override
            public void call(int code, String content) {
                if (code == 1) {
                    // Code 1 is failure; the toast is raised through the handler rather than from
                    // this callback.
                    handler.sendEmptyMessage(2);
                } else {
                    // The rows go to the handler, which swaps them in on the main thread.
                    List<PerilBean> list = JsonHelper.getList(content, PerilBean.class);
                    handler.obtainMessage(0, list).sendToTarget();
                }
            }
        });
    }
}
