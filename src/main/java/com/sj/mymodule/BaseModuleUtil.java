/*
 * Calls start at once when the activity's CheckBox with id checkbox is ticked, and does nothing
 * otherwise; that view must already be in the layout.
 */
package com.sj.mymodule;

import android.app.Activity;
import android.widget.CheckBox;

/**
 * 登录界面的自动登录：界面上的“自动登录”框勾选时立即开始登录
 */
public class BaseModuleUtil {

    public interface ImpStartLister {
        void start();
    }

    public static void startActivity(Activity activity, ImpStartLister lister) {
        CheckBox checkBox = (CheckBox) activity.findViewById(R.id.checkbox);
        if (checkBox.isChecked()) {
            lister.start();
        }
    }
}
