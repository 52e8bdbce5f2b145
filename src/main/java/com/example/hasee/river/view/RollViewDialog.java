/*
 * Full-screen dialog with no title bar that pages through the given picture list.
 */
package com.example.hasee.river.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.example.hasee.river.R;
import com.example.hasee.river.adapter.RollViewAdapter;

import java.util.ArrayList;

/**
 * 全屏查看图片：用 ViewPager 翻看一组图片
 */
public class RollViewDialog extends Dialog {

    public RollViewDialog(Context context, ArrayList<String> pics) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_roll_view);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The whole list goes to the pager, so every picture can be swiped to, whichever one
        // opened the dialog.
        viewPager.setAdapter(new RollViewAdapter(context, pics));
    }
}
