/*
 * Shows PlanStatistics records as exceed_item rows with PLANNUM, SJNUM, AD_RANK and a remind
 * button. Tapping the button reads the stored token, USERID and NAME from shared preferences and
 * calls HttpTool.taskRemind for that row's USERID and NAME. A reply whose Info is "成功" posts the
 * button to the Handler, which shows a toast, relabels the button and disables it. Control runs
 * from bind to click, then to the HTTP callback, then to the Handler on the adapter's thread.
 */
package com.example.hasee.river.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.hasee.river.R;
import com.example.hasee.river.bean.PlanStatistics;
import com.example.hasee.river.util.Common;
import com.example.hasee.river.util.HttpTool;
import com.example.hasee.river.util.SharedPreferenceTool;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.ViewHolder> {
    private ArrayList<PlanStatistics> mData;
    private Context mContext;

    /**
     * The Context is used for preference reads and toasts, so it must stay valid while reminders
     * can still complete.
     */
    public StatisticsAdapter(ArrayList<PlanStatistics> data, Context context){
        mData=data;
        mContext=context;
    }
    @Override
    public StatisticsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.exceed_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StatisticsAdapter.ViewHolder holder, final int position) {
        holder.tv1.setText(mData.get(position).PLANNUM);
        holder.tv2.setText(mData.get(position).SJNUM);
        holder.tv3.setText(mData.get(position).AD_RANK);
        // A recycled holder may come from a reminded row, so the button starts afresh.
        holder.btn.setText("提醒");
        holder.btn.setEnabled(true);
        // Each bind replaces the button's listener. The row is looked up with mData.get(position)
        // at click time, using the position captured at bind.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored values are read again on every click, so a later change to them takes
                // effect without rebinding.
                String token= SharedPreferenceTool.getValue(mContext,"token");
                String userid=SharedPreferenceTool.getValue(mContext,"USERID");
                String name=SharedPreferenceTool.getValue(mContext,"NAME");
                // The current user's id is passed as both the first and third argument, followed
                // by its name. The tapped row's USERID and NAME come next.
                HttpTool.taskRemind(userid, token, userid, name, mData.get(position).USERID, mData.get(position).NAME, "1", new HttpTool.HttpCallback() {
                    @Override
                    public void call(int state, String resultStr) {
                        // State 1 shows "获取失败:" followed by the result text. Any other state is
                        // parsed as JSON.
                        if(state==1){
                            Common.showToast(mContext,"获取失败:"+resultStr);
                        }else{
                            try {
                                JSONObject jsonObject=new JSONObject(resultStr);
                                String Info=jsonObject.getString("Info");
                                // Only an Info value exactly equal to "成功" changes the button. If
                                // Info is missing, getString throws JSONException, which is only
                                // printed, and the button stays enabled.
                                if(Info.equals("成功")) {
                                    // Message.obtain() leaves what at 0, which is the value
                                    // handleMessage checks. The holder's button is carried in obj.
                                    Message message = Message.obtain();
                                    message.obj = holder.btn;
                                    handler.sendMessage(message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv1,tv2,tv3;
        Button btn;
        public ViewHolder(View itemView) {
            super(itemView);
            tv1= itemView.findViewById(R.id.tv11);
            tv2=itemView.findViewById(R.id.tv22);
            tv3=itemView.findViewById(R.id.tv33);
            btn=itemView.findViewById(R.id.btn_remind);
        }
    }

    private EventAdapter.onItemClickListener mListener;
    public void setOnItemClickListener(EventAdapter.onItemClickListener listener){
        mListener=listener;
    }
    public interface onItemClickListener{
        void onItemClick(int position);
    }

    /**
     * This no-argument Handler runs handleMessage on the Looper of the thread that built the
     * adapter. The HTTP callback's sendMessage routes the button change there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                Common.showToast(mContext,"已提醒");
                // Disabling the button stops repeat reminders for this bind; a rebind sets a new
                // click listener, re-enables it and resets its text.
                Button btn= (Button) msg.obj;
                btn.setText("已提醒");
                btn.setEnabled(false);
            }
        }
    };
}
