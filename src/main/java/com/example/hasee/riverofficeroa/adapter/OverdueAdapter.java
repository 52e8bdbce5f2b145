/*
 * Lists OverdueBean entries in overdue_item rows, showing the user name, the first seven
 * characters of jztime and cqday. The adapter keeps a Context so its Handler can show a toast when
 * it receives message 0.
 */
package com.example.hasee.riverofficeroa.adapter;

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
import com.example.hasee.riverofficeroa.util.Common;

import java.util.ArrayList;

public class OverdueAdapter extends RecyclerView.Adapter<OverdueAdapter.ViewHolder> {
    private ArrayList<OverdueBean> mData;

    private Context mContext;

    private EventAdapter.onItemClickListener mListener;

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public OverdueAdapter(ArrayList<OverdueBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.overdue_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv1.setText(mData.get(position).fsusername);
        // jztime must have at least seven characters, or substring throws.
        holder.tv2.setText(mData.get(position).jztime.substring(0, 7));
        holder.tv3.setText(mData.get(position).cqday);
    }

    @Override
    public int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    public void setOnItemClickListener(EventAdapter.onItemClickListener listener) {
        mListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;

        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv2);
            tv2 = (TextView) itemView.findViewById(R.id.tv4);
            tv3 = (TextView) itemView.findViewById(R.id.tv5);
        }

    }

    /**
     * Built with no Looper argument, this Handler binds to the thread that constructs the adapter,
     * and that thread must have a Looper; lint's leak warning for this inner Handler is
     * suppressed.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 0 is handled, showing "已提醒" through mContext; other codes do
            // nothing beyond the base class.
            if (msg.what == 0) {
                Common.showToast(mContext, "已提醒");
            }
        }
    };
}
