/*
 * Shows AffairsBean records in a RecyclerView, one affairs_item row per element, with a 1-based
 * row number, four text fields and the upload time. The adapter keeps the caller's list by
 * reference and has no update method, so a caller that changes the list must notify the adapter
 * itself. If a click listener is set before rows are bound, it receives the tapped row's position.
 */
package com.example.hasee.river.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hasee.river.R;
import com.example.hasee.river.bean.AffairsBean;

import java.util.ArrayList;

public class AffairsListAdapter extends RecyclerView.Adapter<AffairsListAdapter.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy, so changes the caller makes show up on the
     * next bind.
     */
    private ArrayList<AffairsBean> mData;

    public AffairsListAdapter(ArrayList<AffairsBean> data){
        mData=data;
    }
    @Override
    public AffairsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.affairs_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AffairsListAdapter.ViewHolder holder, final int position) {
        // The number is computed before it becomes a string, so position 0 shows "1" and position
        // 9 shows "10".
        holder.mTvIndex.setText(position+1+"");
        holder.mTvBz.setText(mData.get(position).TASKBZ);
        holder.mTvRePerson.setText(mData.get(position).FSUSERNAME);
        holder.mTvDes.setText(mData.get(position).CP_TEXTS);
        // Each "T" becomes a space, so a value shaped like yyyy-MM-ddTHH:mm:ss reads yyyy-MM-dd
        // HH:mm:ss. A null UPLOADTIME throws NullPointerException.
        holder.mTvTime.setText(mData.get(position).UPLOADTIME.replace("T"," "));
        holder.mTvRiver.setText(mData.get(position).HDMC);
        // The listener is checked only at bind time, so rows already bound before
        // setOnItemClickListener is called get no click handler until they are bound again.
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
        TextView mTvIndex,mTvTime,mTvBz,mTvDes,mTvRePerson,mTvRiver;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvIndex= itemView.findViewById(R.id.allnowTvXhwater);
            mTvTime=itemView.findViewById(R.id.allitem_tv122);
            mTvBz=itemView.findViewById(R.id.allitem_tv167);
            mTvDes=itemView.findViewById(R.id.allitem_tv166);
            mTvRePerson=itemView.findViewById(R.id.allitem_tv133);
            mTvRiver=itemView.findViewById(R.id.allitem_tv155);
        }
    }

    private EventAdapter.onItemClickListener mListener;
    /**
     * The parameter type is EventAdapter's listener interface, not the one nested below, so
     * callers pass an EventAdapter.onItemClickListener.
     */
    public void setOnItemClickListener(EventAdapter.onItemClickListener listener){
        mListener=listener;
    }
    public interface onItemClickListener{
        void onItemClick(int position);
    }
}
