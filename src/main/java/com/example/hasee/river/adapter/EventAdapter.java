/*
 * Displays PerilBean records as allyinhuandata2 rows showing UPLOADTIME, HDMC and CP_TEXTS, a
 * status label from ZGBZ, and a background color that alternates by position. updateData replaces
 * the list and redraws every row. An optional listener receives the position of a tapped row.
 * Several other adapters in this package take this class's nested interface as their
 * click-listener type.
 */
package com.example.hasee.river.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hasee.river.R;
import com.example.hasee.river.bean.PerilBean;

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
    private ArrayList<PerilBean> mData;

    public EventAdapter(ArrayList<PerilBean> data){
        mData=data;
    }

    /**
     * The new list is stored by reference. notifyDataSetChanged makes the RecyclerView ask for the
     * count again and rebind every visible row.
     */
    public void updateData(ArrayList<PerilBean> data){
        mData=data;
        notifyDataSetChanged();
    }
    @Override
    public EventAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.allyinhuandata2,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventAdapter.ViewHolder holder, final int position) {
        // This guard returns early for a position past the end of the list, which leaves the
        // holder showing whatever it held from its last bind.
        if(position>=mData.size()){
           return;
        }

        holder.mTvTime.setText(mData.get(position).UPLOADTIME);
        holder.mTvRiver.setText(mData.get(position).HDMC);
        holder.mTvDes.setText(mData.get(position).CP_TEXTS);

        String color;
        // Even positions (0, 2, 4…) get the first color and odd positions get the second, so
        // neighboring rows always differ.
        if(position%2==0){
            color="#FF920E";
        }else{
            color="#46EBC3";
        }

        holder.bg.setBackgroundColor(Color.parseColor(color));

        String deal;
        // ZGBZ equal to "0" gives the "未处理" label, and any other value gives "已处理". A null ZGBZ
        // throws NullPointerException, because equals is called on it.
        if(mData.get(position).ZGBZ.equals("0")){
            deal="未处理";

        }else{
            deal="已处理";
        }
        holder.mTvDeal.setText(deal);

        // The listener is attached only if it was set before this bind. The captured position is
        // the one current at bind time.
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
        TextView mTvTime,mTvRiver,mTvDes,mTvDeal;
        View bg;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTime= itemView.findViewById(R.id.allitem_tv122);
            mTvRiver=itemView.findViewById(R.id.allitem_tv133);
            mTvDes=itemView.findViewById(R.id.allitem_tv166);
            mTvDeal=itemView.findViewById(R.id.allitem_tv167);
            bg=itemView.findViewById(R.id.viewBg);
        }

        // Shows the item normally, or hides it and collapses its size to zero
        public void setVisibility(boolean b){
            // Both branches replace the params from inflation with fresh
            // RecyclerView.LayoutParams, so any margins set in the layout are not kept.
            RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(0, 0);
            if(b){
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            }else{
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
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
