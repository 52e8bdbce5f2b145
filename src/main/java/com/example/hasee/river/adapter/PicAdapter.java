/*
 * Fills a RecyclerView with one square thumbnail per stored path. Each row is a plain ImageView
 * built in code, and Glide loads the server prefix plus the path into it. A tap hands the row
 * position to the listener set from outside. The path list is held as given, and a null list shows
 * no rows.
 */
package com.example.hasee.river.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.hasee.river.R;
import com.example.hasee.river.util.Cons;

import java.util.ArrayList;

/**
 * Adapter showing one photo per path, loaded from the photo server; a tap reports the position.
 */
public class PicAdapter extends RecyclerView.Adapter<PicAdapter.ViewHolder> {
    private ArrayList<String> mData;
    private Context mContext;

    public PicAdapter(ArrayList<String> data, Context context){
        mData=data;
        mContext=context;
    }
    @Override
    public PicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view=new ImageView(parent.getContext());
        // 100 dp in pixels: a density of 2.0 gives a 200 by 200 pixel cell, while the padding of 4
        // is raw pixels.
        int size=(int)(100*parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size,size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(4,4,4,4);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PicAdapter.ViewHolder holder, final int position) {
        Glide.with(mContext).load(Cons.IMG_IP+mData.get(position)).placeholder(R.drawable.pic_loading).into((ImageView) holder.itemView);
        // The click handler is attached only if a listener is already set, so set it before the
        // rows bind.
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
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private EventAdapter.onItemClickListener mListener;
    public void setOnItemClickListener(EventAdapter.onItemClickListener listener){
        mListener=listener;
    }
}
