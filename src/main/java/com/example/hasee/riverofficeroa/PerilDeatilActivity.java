/*
 * Shows the detail of one event, chosen by the tid intent extra and fetched over HTTP, as text
 * rows plus two horizontal picture strips. onCreate sets up the header, then the widgets and
 * adapters, then initData, which reads the intent extras and sends the request. The callback
 * parses the response into mEventData, splits the two comma-separated picture fields into pics1
 * and pics2 on the UI thread, and calls refreshUi. Only the first parsed record is ever shown. The
 * submit button opens MissionDialog with tid and taskid, and the reject button opens RejectDialog
 * with taskid and mDetail, a value that refreshUi copies from the record.
 */
package com.example.hasee.riverofficeroa;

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

import com.example.hasee.river.R;
import com.example.hasee.river.adapter.EventAdapter;
import com.example.hasee.river.adapter.PicAdapter;
import com.example.hasee.river.bean.EventBean;
import com.example.hasee.riverofficeroa.util.Common;
import com.example.hasee.riverofficeroa.util.HttpTool;
import com.example.hasee.riverofficeroa.util.JsonHelper;
import com.example.hasee.river.util.SharedPreferenceTool;
import com.example.hasee.river.view.MissionDialog;
import com.example.hasee.river.view.RejectDialog;
import com.example.hasee.river.view.RollViewDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class PerilDeatilActivity extends AppCompatActivity {
    private PicAdapter picAdapter1;
    private PicAdapter picAdapter2;
    private  RecyclerView recyclerView1;
    private  RecyclerView recyclerView2;
    /**
     * Filled once by the detail callback; every reader uses index 0 only.
     */
    private ArrayList<EventBean> mEventData=new ArrayList<>();                      //事件详情
    /**
     * pics1 and pics2 are handed to the adapters and to RollViewDialog when those are built, so
     * they are only changed in place, never reassigned.
     */
    private ArrayList<String> pics1=new ArrayList<>();
    private ArrayList<String> pics2=new ArrayList<>();
    /**
     * taskid is read from the intent only when type is "1", otherwise it stays null until submit
     * turns it into ""; mDetail stays null until refreshUi has run.
     */
    private String tid,taskid,mDetail;
    private TextView tvTid,tvXhrq,tvXhry,tvZrbm,tvXchd,tvScsj,tvBz,tvSjnr,tvZgbz,tvZgry,tvZgqk,tvZgsj;
    private Button btnSubmit,btnReject;
    private LinearLayout ll_wzg,ll_zgry,ll_deal_time,ll_deal_des;
    private String type;                //类型 为1时可退回
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peril_deatil);
        initiBar();
        initWidget();
        initData();
    }

    private void initWidget() {
       tvTid=findViewById(R.id.item_XID);
       tvXhrq=findViewById(R.id.item_XHRQ);
       tvXhry=findViewById(R.id.item_XHRYXM);
       tvZrbm=findViewById(R.id.tv_department);
       tvXchd=findViewById(R.id.item_HDMC);
       tvScsj=findViewById(R.id.item_UPLOADTIME);
       tvBz=findViewById(R.id.item_BZ);
       tvSjnr=findViewById(R.id.item_CP_TEXTS);
       tvZgbz=findViewById(R.id.tv_zgbz);
       tvZgry=findViewById(R.id.item_ZGRY);
       tvZgqk=findViewById(R.id.item_CZQK);
       tvZgsj=findViewById(R.id.item_CZSJ);

       btnSubmit=findViewById(R.id.btn_deal);
       btnSubmit.setOnClickListener(listener);
       btnReject=findViewById(R.id.btn_reject);
       btnReject.setOnClickListener(listener);

       ll_wzg=findViewById(R.id.ll_wzg);
       ll_zgry=findViewById(R.id.ll_zgry);
       ll_deal_des=findViewById(R.id.ll_deal_des);
       ll_deal_time=findViewById(R.id.ll_deal_time);

        recyclerView1=findViewById(R.id.mRecycleryinhuantupian);   //初始化图片
        recyclerView2=findViewById(R.id.mRecyclerzgtp);
        LinearLayoutManager layoutManager=new LinearLayoutManager(PerilDeatilActivity.this);
        LinearLayoutManager layoutManager2=new LinearLayoutManager(PerilDeatilActivity.this);
        recyclerView1.setLayoutManager(layoutManager);
        recyclerView2.setLayoutManager(layoutManager2);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        picAdapter1=new PicAdapter(pics1,PerilDeatilActivity.this);
        // The tapped position is ignored: any picture opens the dialog with the whole strip's
        // list.
        picAdapter1.setOnItemClickListener(new EventAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //全屏显示图片
                new RollViewDialog(PerilDeatilActivity.this,pics1).show();
            }
        });
        picAdapter2=new PicAdapter(pics2,PerilDeatilActivity.this);
        picAdapter2.setOnItemClickListener(new EventAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                new RollViewDialog(PerilDeatilActivity.this,pics2).show();
            }
        });
        recyclerView1.setAdapter(picAdapter1);
        recyclerView2.setAdapter(picAdapter2);
    }
   private View.OnClickListener listener=new View.OnClickListener() {
       @Override
       public void onClick(View view) {
          switch (view.getId()){
              case R.id.btn_deal:
                  // 办理任务
                  taskid=taskid==null?"":taskid;
                  new MissionDialog(PerilDeatilActivity.this,tid,taskid).show();
                  break;
              case R.id.btn_reject:
                  //退回事件
                  new RejectDialog(PerilDeatilActivity.this,taskid,mDetail).show();
                  break;
          }
       }
   };

    private void initData() {
        String token= SharedPreferenceTool.getValue(PerilDeatilActivity.this,"token");
        tid=getIntent().getStringExtra("tid");
        type=getIntent().getStringExtra("type");
        // Only type "1" shows the reject button and takes taskid from the intent; any other value
        // leaves both as they were.
        if (type.equals("1")){
            btnReject.setVisibility(View.VISIBLE);
            taskid=getIntent().getStringExtra("taskid");
        }
        HttpTool.getEventDetailByTid(SharedPreferenceTool.getValue(PerilDeatilActivity.this,"USERID"), token, tid, new HttpTool.HttpCallback() {
            @Override
            public void call(int code, String msg) {
                // Code 1 means failure and msg holds the error; any other code is taken as success
                // with msg as a JSON list of EventBean.
                if (code == 1) {
                    Common.showToast(PerilDeatilActivity.this, "获取事件详情失败:" + msg);
                } else {
                    // The parse happens on the callback's thread; the picture lists and the views
                    // are only touched in the runnable posted to the UI thread.
                    mEventData.addAll(JsonHelper.getList(msg,EventBean.class));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mEventData.get(0).YHZPS!=null){
                                // Example: "a.jpg,b.jpg" gives two entries in pics1; a null field
                                // leaves that strip empty.
                                String[] mPicurl=mEventData.get(0).YHZPS.split(",");
                                pics1.addAll(Arrays.asList(mPicurl));
                            }
                            if(mEventData.get(0).ZGZPS!=null){
                                String[] zgPicurl=mEventData.get(0).ZGZPS.split(",");
                                pics2.addAll(Arrays.asList(zgPicurl));
                            }
                            // Called after both picture lists are filled, so one notify per
                            // adapter picks up all pictures.
                            refreshUi();
                        }
                    });
                }
            }
        });
    }
    private void initiBar() {
        ((TextView) findViewById(R.id.head_text)).setText("事件详情");
        ImageButton ibEdit = (ImageButton) findViewById(R.id.head_logo);
        Button btn_title = findViewById(R.id.btn_title);
        btn_title.setVisibility(View.GONE);
        ibEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Copies fields of the first record into the text views; for the start and handling times, the
     * 'T' between date and time becomes a space.
     */
    private void refreshUi() {
        picAdapter1.notifyDataSetChanged();
        picAdapter2.notifyDataSetChanged();
        tvTid.setText(tid);
        tvXhrq.setText(mEventData.get(0).KSSJ.replace("T"," "));
        tvXhry.setText(mEventData.get(0).XHRYXM);
        tvXchd.setText(mEventData.get(0).HDMC);
        tvScsj.setText(mEventData.get(0).UPLOADTIME);
        tvBz.setText(mEventData.get(0).BZ);
        tvSjnr.setText(mEventData.get(0).CP_TEXTS);
        // Stored here so the reject dialog receives this record's HDMC text.
        mDetail=mEventData.get(0).HDMC;
        tvZrbm.setText(mEventData.get(0).ZRBM);
        tvZgbz.setText(mEventData.get(0).ZGBZ);
        Log.d("setVisibility", mEventData.get(0).ZGBZ);
        // The status 未整改 (not rectified) hides the four rows of rectification detail and keeps the
        // submit button; any other status keeps the rows and hides submit.
        if(mEventData.get(0).ZGBZ.equals("未整改")){
            ll_wzg.setVisibility(View.GONE);
            ll_zgry.setVisibility(View.GONE);
            ll_deal_des.setVisibility(View.GONE);
            ll_deal_time.setVisibility(View.GONE);
        }else {
             btnSubmit.setVisibility(View.GONE);
        }
        tvZgry.setText(mEventData.get(0).ZGRY);
        tvZgqk.setText(mEventData.get(0).CZQK);
        // CZSJ can be null while nothing has been handled; the time view then keeps its layout
        // text.
        if(mEventData.get(0).CZSJ!=null){
            tvZgsj.setText(mEventData.get(0).CZSJ.replace("T"," "));
        }
    }
}
