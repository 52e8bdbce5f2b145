/*
 * Supplies pages to a rollviewpager image carousel from a list of image path strings. Each page is
 * a new ImageView that fills the pager and center-crops its image, which Glide loads. The page
 * count equals the list's size.
 */
package com.example.hasee.river.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.hasee.river.R;
import com.example.hasee.river.util.Cons;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.ArrayList;

public class RollViewAdapter extends StaticPagerAdapter {
    private Context mContext;
    private ArrayList<String> imgs;

    public RollViewAdapter(Context context,ArrayList<String> data){
        mContext=context;
        imgs=data;
    }
    @Override
    public View getView(ViewGroup parent, final int position) {
        // The view is built from the parent's context, while Glide is tied to the Context passed
        // to the constructor.
        ImageView view=new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Each entry is a path appended to the photo server address; a placeholder shows until
        // loading finishes.
        Glide.with(mContext).load(Cons.IMG_IP+imgs.get(position)).placeholder(R.drawable.pic_loading).into(view);
        return view;
    }

    @Override
    public int getCount() {
        // A null imgs list throws NullPointerException here. An empty list yields no pages.
        return imgs.size();
    }
}
