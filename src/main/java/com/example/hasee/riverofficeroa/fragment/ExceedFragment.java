/*
 * Loads the overdue tasks for the stored user and lists them in a vertical RecyclerView, or shows
 * a stub text when the server returns an empty array. onCreateView builds the views first and then
 * starts the request. Its callback changes nothing itself and reports back through overdueHandler:
 * message 0 switches to the stub, and message 1 carries the parsed list into mData, which the
 * adapter shares. A failure shows a toast with the server text and leaves the view unchanged.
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
import com.example.hasee.riverofficeroa.adapter.OverdueAdapter;
import com.example.hasee.river.bean.OverdueBean;
import com.example.hasee.riverofficeroa.util.Common;
import com.example.hasee.riverofficeroa.util.HttpTool;
import com.example.hasee.riverofficeroa.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.river.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current user's overdue tasks; the request is made once per view creation and each
 * response replaces the list.
 */
public class ExceedFragment extends Fragment {

    private TextView tvStub;
    private RecyclerView mRecycleView;
    private OverdueAdapter mAdapter;
    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so list and
     * visibility changes asked for by the HTTP callback run there, not on the callback's thread.
     * Message 1 casts msg.obj to a List of OverdueBean, so only that type may be sent with it.
     */
    @SuppressLint("HandlerLeak")
    private Handler overdueHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Message 0 leaves mData as it is and only swaps which view is visible.
                    tvStub.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);
                    break;
                case 1:
                    mData.clear();
                    mData.addAll((List<OverdueBean>) msg.obj);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    private ArrayList<OverdueBean> mData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment2,container,false);
        // initViews has to run first, because the handler uses tvStub, mRecycleView and mAdapter,
        // which stay null until it has run.
        initViews(view);
        initData();
        return view;
    }

    private void initData() {
        // The session values are read under the keys token, USERID and RCODE and passed to the
        // request unchanged.
        String token = SharedPreferenceTool.getValue(getActivity(), "token");
        String userId = SharedPreferenceTool.getValue(getActivity(), "USERID");
        String rcode = SharedPreferenceTool.getValue(getActivity(),"RCODE");
        HttpTool.getOverDueTask(userId, token, rcode, new HttpTool.HttpCallback() {
            @Override
            public void call(int code, String json) {
                // Code 1 is the failure case, and json then holds the text appended to the toast;
                // any other code is treated as success.
                if(code==1){
                    Common.showToast(getActivity(),"获取失败:"+json);
                }else {
                    // Only the exact text [] counts as empty; any other body, even an array with
                    // whitespace inside it, goes to the parse branch and message 1.
                    if (json.equals("[]")){
                        overdueHandler.sendEmptyMessage(0);
                    }else {
                        List<OverdueBean> list = JsonHelper.getList(json, OverdueBean.class);
                        overdueHandler.obtainMessage(1, list).sendToTarget();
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
        // The adapter holds mData itself, so rows added in message 1 become visible with
        // notifyDataSetChanged.
        mAdapter = new OverdueAdapter(mData, getActivity());
        mRecycleView.setAdapter(mAdapter);
    }
}
