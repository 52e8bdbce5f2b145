/*
 * Feeds PerilBean hazard records into allyinhuandata2 rows. Each row shows the upload time, river,
 * description and a handled or unhandled status over a background colour that alternates by
 * position. updateData swaps in a new list and redraws everything, and item clicks go to the
 * listener set through setOnItemClickListener.
 */
package com.example.hasee.riverofficeroa.adapter;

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

    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public EventAdapter(ArrayList<PerilBean> data) {
        mData = data;
    }

    /**
     * Replaces the list reference itself rather than its contents, then asks the RecyclerView to
     * rebind every row.
     */
    public void updateData(ArrayList<PerilBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.allyinhuandata2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions past the current end of the list are skipped, leaving the holder's old content
        // in place.
        if (position >= mData.size())
            return;
        holder.mTvTime.setText(mData.get(position).UPLOADTIME);
        holder.mTvRiver.setText(mData.get(position).HDMC);
        holder.mTvDes.setText(mData.get(position).CP_TEXTS);
        // Even positions get #FF920E and odd ones #46EBC3, so rows 0, 2 and 4 share one colour and
        // rows 1, 3 and 5 the other.
        holder.bg.setBackgroundColor(Color.parseColor(position % 2 == 0 ? "#FF920E" : "#46EBC3"));
        // ZGBZ "0" shows as unhandled (未处理) and any other value as handled (已处理); a null ZGBZ
        // throws.
        String status = mData.get(position).ZGBZ.equals("0") ? "未处理" : "已处理";
        holder.mTvDeal.setText(status);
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
        TextView mTvTime;
        TextView mTvRiver;
        TextView mTvDes;
        TextView mTvDeal;
        View bg;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTime = (TextView) itemView.findViewById(R.id.allitem_tv122);
            mTvRiver = (TextView) itemView.findViewById(R.id.allitem_tv133);
            mTvDes = (TextView) itemView.findViewById(R.id.allitem_tv166);
            mTvDeal = (TextView) itemView.findViewById(R.id.allitem_tv167);
            bg = itemView.findViewById(R.id.viewBg);
        }

        /**
         * Hides or shows the row by replacing its layout params: hidden rows become GONE with a
         * size of 0 by 0, while visible ones wrap their height and fill the parent's width.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(0, 0);
            if (isVisible) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }
}
