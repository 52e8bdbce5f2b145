/*
 * Binds a list of AffairsBean rows into affairs_item views, showing a one-based index, task note,
 * sender, description, upload time and river name. A listener set through setOnItemClickListener
 * is attached at bind time and receives the row's position.
 */
package com.example.hasee.riverofficeroa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hasee.river.R;
import com.example.hasee.river.bean.AffairsBean;

import java.util.ArrayList;

public class AffairsListAdapter extends RecyclerView.Adapter<AffairsListAdapter.ViewHolder> {
    private ArrayList<AffairsBean> mData;

    /**
     * Typed with EventAdapter's listener interface, so callers pass an
     * EventAdapter.onItemClickListener.
     */
    private EventAdapter.onItemClickListener mListener;

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public AffairsListAdapter(ArrayList<AffairsBean> data) {
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.affairs_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Position 0 shows as "1".
        holder.mTvIndex.setText((position + 1) + "");
        holder.mTvBz.setText(mData.get(position).TASKBZ);
        holder.mTvRePerson.setText(mData.get(position).FSUSERNAME);
        holder.mTvDes.setText(mData.get(position).CP_TEXTS);
        // Each "T" in UPLOADTIME becomes a space, so a value with a T between date and time reads
        // as two parts; a null UPLOADTIME throws.
        holder.mTvTime.setText(mData.get(position).UPLOADTIME.replace("T", " "));
        holder.mTvRiver.setText(mData.get(position).HDMC);
        // Attached only if a listener was set before this row is bound, and it reports the
        // position captured at bind time; without a listener the view keeps any click listener
        // from an earlier bind.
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
        // A null list counts as empty, so no row is bound.
        return null == mData ? 0 : mData.size();
    }

    public void setOnItemClickListener(EventAdapter.onItemClickListener listener) {
        mListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvRiver;
        TextView mTvRePerson;
        TextView mTvTime;
        TextView mTvBz;
        TextView mTvIndex;
        TextView mTvDes;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvIndex = (TextView) itemView.findViewById(R.id.allnowTvXhwater);
            mTvTime = (TextView) itemView.findViewById(R.id.allitem_tv122);
            mTvBz = (TextView) itemView.findViewById(R.id.allitem_tv167);
            mTvDes = (TextView) itemView.findViewById(R.id.allitem_tv166);
            mTvRePerson = (TextView) itemView.findViewById(R.id.allitem_tv133);
            mTvRiver = (TextView) itemView.findViewById(R.id.allitem_tv155);
        }

    }
}
