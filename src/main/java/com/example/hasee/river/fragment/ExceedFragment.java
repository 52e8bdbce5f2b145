/*
 * Reads token, USERID and RCODE through SharedPreferenceTool, passes them to
 * HttpTool.getOverDueTask, and routes the outcome through a Handler. A reply of exactly "[]" shows
 * the stub text, any other success is parsed into OverdueBean rows, and a failure shows a toast.
 * After setup, the handler is the only code that touches mData, tvStub or mRecycleView. mData is
 * the same list OverdueAdapter was built with, so a refresh means refilling that list in place and
 * notifying the adapter.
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
import com.example.hasee.river.adapter.OverdueAdapter;
import com.example.hasee.river.bean.OverdueBean;
import com.example.hasee.river.util.Common;
import com.example.hasee.river.util.HttpTool;
import com.example.hasee.river.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.river.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists overdue tasks; the request starts as soon as the view is created, and each response
 * replaces the rows.
 */
public class ExceedFragment extends Fragment {
    private RecyclerView mRecycleView;
    private OverdueAdapter mAdapter;
    private TextView tvStub;

    /**
     * what 0 means the server returned no rows; what 1 carries a List<OverdueBean> in obj. Any
     * other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tvStub.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);
                    break;
                case 1:
                    // Clearing and refilling keeps the instance the adapter holds; assigning a new
                    // list here would leave the adapter drawing the old one.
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
        View mView = inflater.inflate(R.layout.fragment2, container, false);
        // initViews must come first, because the handler dereferences tvStub, mRecycleView and
        // mAdapter once a reply arrives.
        initViews(mView);
        initData();
        return mView;
    }

    private void initData() {
        String token = SharedPreferenceTool.getValue(getActivity(), "token");
        String mUserId = SharedPreferenceTool.getValue(getActivity(), "USERID");
        String RCODE = SharedPreferenceTool.getValue(getActivity(), "RCODE");
        // Unlike Fragment1, 2 and 3, this request is issued straight from onCreateView, with no
        // worker thread of its own.
        HttpTool.getOverDueTask(mUserId, token, RCODE, new HttpTool.HttpCallback() {
            @Override
            public void call(int code, String content) {
                if (code == 1) {
                    // Code 1 is the failure path: the server content is shown as the error text,
                    // and the current rows stay untouched.
                    Common.showToast(getActivity(), "获取失败:" + content);
                } else {
                    // Only the exact text "[]" counts as empty; "[ ]" or a padded reply goes to
                    // JsonHelper instead, and case 1 never shows the stub.
                    if (content.equals("[]")) {
                        handler.sendEmptyMessage(0);
                    } else {
                        List<OverdueBean> list = JsonHelper.getList(content, OverdueBean.class);
                        handler.obtainMessage(1, list).sendToTarget();
                    }
                }
            }
        });
    }

    private void initViews(View mView) {
        tvStub = (TextView) mView.findViewById(R.id.stub);
        mRecycleView = (RecyclerView) mView.findViewById(R.id.mRecycler7);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Passes 20 where Fragment1, 2 and 3 pass 30 for the same divider.
        mRecycleView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, Color.parseColor("#F1F0F6")));
        mAdapter = new OverdueAdapter(mData, getActivity());
        mRecycleView.setAdapter(mAdapter);
    }

}
