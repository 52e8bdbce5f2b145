/*
 * Builds a new full-size, centre-cropped ImageView for each page and has Glide load it from
 * Cons.IMG_IP followed by that page's path, showing pic_loading until the image arrives. The page
 * count is the size of the path list, which must not be null.
 */
package com.example.hasee.riverofficeroa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.hasee.river.R;
import com.example.hasee.riverofficeroa.util.Cons;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.ArrayList;

/**
 * Static image pager that loads each path relative to the photo server address.
 */
public class RollViewAdapter extends StaticPagerAdapter {
    private Context mContext;
    private ArrayList<String> imgs;

    public RollViewAdapter(Context context, ArrayList<String> paths) {
        mContext = context;
        imgs = paths;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The path is appended directly to Cons.IMG_IP with no separator added, so any needed
        // slash must already be in one of the two.
        Glide.with(mContext).load(Cons.IMG_IP + imgs.get(position)).placeholder(R.drawable.pic_loading).into(view);
        return view;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

}
