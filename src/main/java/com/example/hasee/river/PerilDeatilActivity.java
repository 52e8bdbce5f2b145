/*
 * Shows the details of one event, picked by the tid passed in the intent: onCreate builds the
 * title bar, looks up the views, then starts an HTTP request whose JSON reply is parsed into
 * EventBean objects. Only the first parsed bean is used. Its comma-separated picture fields fill
 * two horizontal picture lists, and tapping any picture opens a RollViewDialog over its whole
 * list. The status field ZGBZ decides whether the deal button or the four result rows are hidden.
 * The deal and reject buttons open MissionDialog and RejectDialog with the tid, taskid and the
 * activity name saved by refreshUi().
 */
package com.example.hasee.river;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hasee.river.adapter.EventAdapter;
import com.example.hasee.river.adapter.PicAdapter;
import com.example.hasee.river.bean.EventBean;
import com.example.hasee.river.util.Common;
import com.example.hasee.river.util.HttpTool;
import com.example.hasee.river.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.river.view.MissionDialog;
import com.example.hasee.river.view.RejectDialog;
import com.example.hasee.river.view.RollViewDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class PerilDeatilActivity extends AppCompatActivity {
    private LinearLayout ll_wzg, ll_zgry, ll_deal_des, ll_deal_time;

    /**
     * taskid is read from the intent only when type is "1"; otherwise it stays null.
     */
    private String tid, type, taskid;

    /**
     * Holds HDMC from the loaded event and is passed to RejectDialog; it stays null until
     * refreshUi() has run.
     */
    private String mDetail;

    private Button btnSubmit, btnReject;

    private RecyclerView recyclerView1, recyclerView2;

    private TextView tvTid, tvXhrq, tvXhry, tvZrbm, tvXchd, tvScsj,
            tvBz, tvZgbz, tvSjnr, tvZgsj, tvZgry, tvZgqk;

    /**
     * Parsed results are appended here, and only index 0 is read afterwards.
     */
    private ArrayList<EventBean> mEventData = new ArrayList<>();

    private PicAdapter picAdapter1, picAdapter2;

    /**
     * Filled from YHZPS after loading; pics2 below is filled from ZGZPS in the same way.
     */
    private ArrayList<String> pics1 = new ArrayList<>();

    private ArrayList<String> pics2 = new ArrayList<>();

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_deal:
                    // A null taskid becomes "" for MissionDialog, while RejectDialog below gets
                    // taskid as it stands.
                    taskid = taskid == null ? "" : taskid;
                    new MissionDialog(PerilDeatilActivity.this, tid, taskid).show();
                    break;
                case R.id.btn_reject:
                    new RejectDialog(PerilDeatilActivity.this, taskid, mDetail).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peril_deatil);
        initiBar();
        // initWidget must run before initData, because initData changes btnReject's visibility,
        // and its callback fills the lists behind the adapters created here.
        initWidget();
        initData();
    }

    private void initWidget() {
        tvTid = (TextView) findViewById(R.id.item_XID);
        tvXhrq = (TextView) findViewById(R.id.item_XHRQ);
        tvXhry = (TextView) findViewById(R.id.item_XHRYXM);
        tvZrbm = (TextView) findViewById(R.id.tv_department);
        tvXchd = (TextView) findViewById(R.id.item_HDMC);
        tvScsj = (TextView) findViewById(R.id.item_UPLOADTIME);
        tvBz = (TextView) findViewById(R.id.item_BZ);
        tvSjnr = (TextView) findViewById(R.id.item_CP_TEXTS);
        tvZgbz = (TextView) findViewById(R.id.tv_zgbz);
        tvZgry = (TextView) findViewById(R.id.item_ZGRY);
        tvZgqk = (TextView) findViewById(R.id.item_CZQK);
        tvZgsj = (TextView) findViewById(R.id.item_CZSJ);
        btnSubmit = (Button) findViewById(R.id.btn_deal);
        btnSubmit.setOnClickListener(listener);
        btnReject = (Button) findViewById(R.id.btn_reject);
        btnReject.setOnClickListener(listener);
        ll_wzg = (LinearLayout) findViewById(R.id.ll_wzg);
        ll_zgry = (LinearLayout) findViewById(R.id.ll_zgry);
        ll_deal_des = (LinearLayout) findViewById(R.id.ll_deal_des);
        ll_deal_time = (LinearLayout) findViewById(R.id.ll_deal_time);
        recyclerView1 = (RecyclerView) findViewById(R.id.mRecycleryinhuantupian);
        recyclerView2 = (RecyclerView) findViewById(R.id.mRecyclerzgtp);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        recyclerView1.setLayoutManager(layoutManager1);
        recyclerView2.setLayoutManager(layoutManager2);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        picAdapter1 = new PicAdapter(pics1, this);
        // Each tap ignores the item position and opens the dialog over the full list.
        picAdapter1.setOnItemClickListener(new EventAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int p) {
                new RollViewDialog(PerilDeatilActivity.this, pics1).show();
            }
        });
        picAdapter2 = new PicAdapter(pics2, this);
        picAdapter2.setOnItemClickListener(new EventAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int p) {
                new RollViewDialog(PerilDeatilActivity.this, pics2).show();
            }
        });
        recyclerView1.setAdapter(picAdapter1);
        recyclerView2.setAdapter(picAdapter2);
    }

    private void initData() {
        String token = SharedPreferenceTool.getValue(this, "token");
        tid = getIntent().getStringExtra("tid");
        type = getIntent().getStringExtra("type");
        // Reading getStringExtra("type") and calling equals on it means the intent must carry a
        // type extra.
        if (type.equals("1")) {
            btnReject.setVisibility(View.VISIBLE);
            taskid = getIntent().getStringExtra("taskid");
        }
        // The request needs the stored user id and token; a state code of 1 counts as failure and
        // only shows a toast.
        HttpTool.getEventDetailByTid(SharedPreferenceTool.getValue(this, "USERID"),
                token, tid, new HttpTool.HttpCallback() {
                    @Override
                    public void call(int stateCode, String result) {
                        if (stateCode == 1) {
                            Common.showToast(PerilDeatilActivity.this, "获取事件详情失败:" + result);
                        } else {
                            // Parsing happens inside the callback, but all view and list updates
                            // after it are posted through runOnUiThread.
                            mEventData.addAll(JsonHelper.getList(result, EventBean.class));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mEventData.get(0).YHZPS != null) {
                                        // A comma-separated field yields one entry per part; for
                                        // example "a.jpg,b.jpg" gives two pictures. A null field
                                        // adds none.
                                        String[] pics = mEventData.get(0).YHZPS.split(",");
                                        pics1.addAll(Arrays.asList(pics));
                                    }
                                    if (mEventData.get(0).ZGZPS != null) {
                                        String[] pics = mEventData.get(0).ZGZPS.split(",");
                                        pics2.addAll(Arrays.asList(pics));
                                    }
                                    // The pictures are added before refreshUi() so its
                                    // notifyDataSetChanged calls pick them up.
                                    refreshUi();
                                }
                            });
                        }
                    }
                });
    }

    private void initiBar() {
        TextView tvTitle = (TextView) findViewById(R.id.head_text);
        tvTitle.setText("事件详情");
        ImageButton btnBack = (ImageButton) findViewById(R.id.head_logo);
        Button btnRight = (Button) findViewById(R.id.btn_title);
        btnRight.setVisibility(View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PerilDeatilActivity.this.finish();
            }
        });
    }

    /**
     * 绑定数据到界面上
     */
    private void refreshUi() {
        // Tells both adapters that the picture lists just filled in initData have changed.
        picAdapter1.notifyDataSetChanged();
        picAdapter2.notifyDataSetChanged();
        tvTid.setText(tid);
        // KSSJ is read with the 'T' between its date and time parts replaced by a space; CZSJ
        // below is shown the same way when present.
        tvXhrq.setText(mEventData.get(0).KSSJ.replace("T", " "));
        tvXhry.setText(mEventData.get(0).XHRYXM);
        tvXchd.setText(mEventData.get(0).HDMC);
        tvScsj.setText(mEventData.get(0).UPLOADTIME);
        tvBz.setText(mEventData.get(0).BZ);
        tvSjnr.setText(mEventData.get(0).CP_TEXTS);
        mDetail = mEventData.get(0).HDMC;
        tvZrbm.setText(mEventData.get(0).ZRBM);
        tvZgbz.setText(mEventData.get(0).ZGBZ);
        Log.d("setVisibility", mEventData.get(0).ZGBZ);
        // If ZGBZ differs from the literal checked here, the deal button is hidden; if it matches,
        // the button stays and the four layouts with the result fields are hidden.
        if (!mEventData.get(0).ZGBZ.equals("未整改")) {
            btnSubmit.setVisibility(View.GONE);
        } else {
            ll_wzg.setVisibility(View.GONE);
            ll_zgry.setVisibility(View.GONE);
            ll_deal_des.setVisibility(View.GONE);
            ll_deal_time.setVisibility(View.GONE);
        }
        tvZgry.setText(mEventData.get(0).ZGRY);
        tvZgqk.setText(mEventData.get(0).CZQK);
        // CZSJ is checked for null first; when it is null, the time view keeps its layout text.
        if (mEventData.get(0).CZSJ != null) {
            tvZgsj.setText(mEventData.get(0).CZSJ.replace("T", " "));
        }
    }
}
