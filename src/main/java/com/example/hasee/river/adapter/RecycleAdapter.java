/*
 * Binds RoutePerson records to recycleview_item rows. Each value is prefixed with a fixed Chinese
 * label: name, post, phone, patrol count and last patrol date. updateData swaps in a new list and
 * refreshes all rows. An optional listener receives the position of a tapped row.
 */
package com.example.hasee.river.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hasee.river.R;
import com.example.hasee.river.bean.RoutePerson;

import java.util.ArrayList;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
    private ArrayList<RoutePerson> mData;

    public RecycleAdapter(ArrayList<RoutePerson> data){
        mData=data;
    }
    public void updateData(ArrayList<RoutePerson> data){
        mData=data;
        // The list is replaced by reference, and every visible row is rebound with the new data.
        notifyDataSetChanged();
    }
    @Override
    public RecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecycleAdapter.ViewHolder holder, final int position) {
        // Concatenating a null field gives text ending in "null" rather than throwing.
        holder.mTvName.setText("巡查员:"+mData.get(position).NAME);
        holder.mTvDuty.setText("职务:"+mData.get(position).POST);
        holder.mTvTel.setText("电话:"+mData.get(position).PHONE);
        holder.routeStatistics.setText("巡查次数:"+mData.get(position).TOTALNUM);
        String time=mData.get(position).KSSJ;
        // A null KSSJ shows an empty date. Otherwise each "T" becomes a space and the first 11
        // characters are kept; for the form yyyy-MM-ddTHH:mm:ss that is "yyyy-MM-dd " with its
        // trailing space. A string shorter than 11 characters throws
        // StringIndexOutOfBoundsException.
        time=time==null?"":time.replace("T"," ").substring(0,11);
        holder.mTvLastTime.setText("最后巡查日期:"+time);
        // The click handler is attached only if a listener exists at bind time, and it captures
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
        TextView mTvName,mTvDuty,mTvTel,routeStatistics,mTvLastTime;
        public ViewHolder(View itemView) {
            super(itemView);
            mTvName= itemView.findViewById(R.id.tv_name);
            mTvDuty=itemView.findViewById(R.id.tv_duty);
            mTvTel=itemView.findViewById(R.id.tv_tel);
            mTvLastTime=itemView.findViewById(R.id.tv_last_time);
            routeStatistics = itemView.findViewById(R.id.route_statistics);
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
