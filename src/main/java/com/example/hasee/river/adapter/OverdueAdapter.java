/*
 * Lists OverdueBean records as overdue_item rows. Each row shows fsusername, the first seven
 * characters of jztime, and cqday. Binding only sets these three texts and attaches no click
 * handler. The Context passed to the constructor is used by the Handler's toast.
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
import android.widget.TextView;

import com.example.hasee.river.R;
import com.example.hasee.river.bean.OverdueBean;
import com.example.hasee.river.util.Common;

import java.util.ArrayList;

public class OverdueAdapter extends RecyclerView.Adapter<OverdueAdapter.ViewHolder> {
    private ArrayList<OverdueBean> mData;
    private Context mContext;

    public OverdueAdapter(ArrayList<OverdueBean> data, Context context){
        mData=data;
        mContext=context;
    }
    @Override
    public OverdueAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.overdue_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OverdueAdapter.ViewHolder holder, final int position) {
        holder.tv1.setText(mData.get(position).fsusername);
        // substring(0,7) keeps characters 0 to 6 of jztime. A value shorter than seven characters
        // throws StringIndexOutOfBoundsException, and a null value throws NullPointerException.
        holder.tv2.setText(mData.get(position).jztime.substring(0,7));
        holder.tv3.setText(mData.get(position).cqday);

    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv1,tv2,tv3;
        public ViewHolder(View itemView) {
            super(itemView);
            tv1= itemView.findViewById(R.id.tv2);
            tv2=itemView.findViewById(R.id.tv4);
            tv3=itemView.findViewById(R.id.tv5);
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
     * A Handler built without a Looper argument attaches to the Looper of the thread that
     * constructs the adapter, so handleMessage runs on that thread. A message whose what is 0
     * shows the "已提醒" toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                Common.showToast(mContext,"已提醒");

            }
        }
    };
}
