/*
 * Fills recycleview_item rows from RoutePerson records with name, post, phone, patrol count and
 * last patrol date, each behind a fixed label. updateData swaps the list and rebinds all rows, and
 * a listener set through setOnItemClickListener gets the clicked position.
 */
package com.example.hasee.riverofficeroa.adapter;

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

    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public RecycleAdapter(ArrayList<RoutePerson> data) {
        mData = data;
    }

    /**
     * Swaps the list reference, then redraws every row; a null list shows nothing.
     */
    public void updateData(ArrayList<RoutePerson> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTvName.setText("巡查员:" + mData.get(position).NAME);
        holder.mTvDuty.setText("职务:" + mData.get(position).POST);
        holder.mTvTel.setText("电话:" + mData.get(position).PHONE);
        holder.routeStatistics.setText("巡查次数:" + mData.get(position).TOTALNUM);
        // A null KSSJ shows an empty date. Otherwise each "T" becomes a space, which keeps the
        // length, and the first 11 characters are kept, so KSSJ needs at least 11 characters or
        // substring throws.
        final String lastTime = mData.get(position).KSSJ;
        String lastDate;
        if (null == lastTime) {
            lastDate = "";
        } else
            lastDate = lastTime.replace("T", " ").substring(0, 11);
        holder.mTvLastTime.setText("最后巡查日期:" + lastDate);
        // Attached only if a listener exists when the row is bound, and the position is fixed at
        // bind time.
        if (null != mListener)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(position);
                }
            });
    }

    @Override
    public int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvDuty;
        TextView mTvTel;
        TextView mTvLastTime;
        TextView routeStatistics;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvDuty = (TextView) itemView.findViewById(R.id.tv_duty);
            mTvTel = (TextView) itemView.findViewById(R.id.tv_tel);
            mTvLastTime = (TextView) itemView.findViewById(R.id.tv_last_time);
            routeStatistics = (TextView) itemView.findViewById(R.id.route_statistics);
        }

    }
}
