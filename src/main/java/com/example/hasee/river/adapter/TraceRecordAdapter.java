/*
 * Lists TraceBean records as traceview_item rows showing XHRYXM, HDMC and a time line built from
 * KSSJ. updateData swaps in a new list and redraws all rows. An optional listener receives the
 * position of a tapped row.
 */
package com.example.hasee.river.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hasee.river.R;
import com.example.hasee.river.bean.TraceBean;

import java.util.ArrayList;

public class TraceRecordAdapter extends RecyclerView.Adapter<TraceRecordAdapter.ViewHolder> {
    private ArrayList<TraceBean> mData;

    public TraceRecordAdapter(ArrayList<TraceBean> data){
        mData=data;
    }

    /**
     * The list is stored by reference, and notifyDataSetChanged rebinds every visible row.
     */
    public void updateData(ArrayList<TraceBean> data){
        mData=data;
        notifyDataSetChanged();
    }
    @Override
    public TraceRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.traceview_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TraceRecordAdapter.ViewHolder holder, final int position) {
        holder.mTvName.setText(mData.get(position).XHRYXM);
        holder.mTvRiver.setText(mData.get(position).HDMC);
        // Each "T" in KSSJ becomes a space before the "时间:" prefix is added. Unlike
        // RecycleAdapter, there is no null check here, so a null KSSJ throws NullPointerException.
        holder.mTvTime.setText("时间:"+mData.get(position).KSSJ.replace("T"," "));
        // The click handler is attached only if a listener was set before this bind, and it keeps
        // the position current at that bind.
        if (mListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView mTvName,mTvRiver,mTvTime;
        public ViewHolder(View itemView) {
            super(itemView);
            mTvName= itemView.findViewById(R.id.tv_name);
            mTvRiver=itemView.findViewById(R.id.tv_river);
            mTvTime=itemView.findViewById(R.id.tv_time);
        }
    }

    private onItemClickListener mListener;
    public void setOnItemClickListener(onItemClickListener listener){
        mListener=listener;
    }
    public interface onItemClickListener{
        void onItemClick(int position);
    }
}
