/*
 * Fetches the event list of type 0 for the stored user, lists it with the fragment2 layout, and
 * opens PerilDeatilActivity for a tapped row. It differs from Fragment2 in the list type and in
 * the click extras, which send type 1 and add the row's TASKID. onCreateView sets mContext and the
 * views, then runs getData on a new thread. The HTTP callback reaches the views only by sending
 * eventHandler message 0 with the parsed list, or message 2 on failure.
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

public class Fragment3 extends Fragment {

    /**
     * Assigned in onCreateView before initViews and getData, both of which read it.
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
                    // Each load replaces the rows; clearing before adding keeps a second load from
                    // duplicating the first.
                    mData.clear();
                    mData.addAll((List<PerilBean>) msg.obj);
                    // When the list is empty the RecyclerView is hidden and the stub shown,
                    // without a notify.
                    if(mData.size() == 0){
                        mRecycleView.setVisibility(View.GONE);
                        tvStub.setVisibility(View.VISIBLE);
                    }else {
                        mAdapter.notifyDataSetChanged();
                    }

                    break;
                // Message 1 refreshes the adapter without changing mData.
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;
                // Sent when the request returns code 1; it shows a toast and keeps the current
                // rows.
                case 2:
                    Common.showToast(mContext,"获取数据失败!");
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment2,container,false);
        // initViews must finish before the thread starts, because the handler needs tvStub,
        // mRecycleView and mAdapter once a reply arrives.
        initViews(view);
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
                intent.putExtra("tid", mData.get(position).ID);
                // Type 1 plus taskid, where the other two event lists send type 0 and no taskid;
                // both values come from the tapped row in mData.
                intent.putExtra("type", "1");
                intent.putExtra("taskid",mData.get(position).TASKID);
                startActivity(intent);
            }
        });
        mRecycleView.setAdapter(mAdapter);
    }

    private void getData() {
        String token = SharedPreferenceTool.getValue(mContext, "token");
        String userId = SharedPreferenceTool.getValue(mContext, "USERID");
        String level = SharedPreferenceTool.getValue(mContext, "LEVEL");
        String adRank = SharedPreferenceTool.getValue(mContext, "AD_RANK");
        // The integer 0 chooses this list; the rest of the request matches Fragment1 and
        // Fragment2.
        HttpTool.getEventListByRname(userId, token, level, adRank, 0, new HttpTool.HttpCallback() {
            @Override
            public void call(int code, String json) {
                if(code==1){
                    eventHandler.sendEmptyMessage(2);
                }else {
                    // An empty reply still goes through as message 0, and the handler's size check
                    // then switches to the stub.
                    List<PerilBean> dataList = JsonHelper.getList(json, PerilBean.class);
                    eventHandler.obtainMessage(0, dataList).sendToTarget();
                }
            }
        });
    }
}
