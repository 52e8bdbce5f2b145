/*
 * Modal progress dialog with no title bar that shows the given message; it cannot be cancelled, so
 * the code that shows it must also dismiss it.
 */
package com.example.hasee.river.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.example.hasee.river.R;

/**
 * 加载中对话框：转圈和提示文字，不能取消
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading)).setText(msg);
        setCancelable(false);
    }
}
