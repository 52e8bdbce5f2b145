/*
 * Stand-in for the PanterDialog library, which no registry here serves: a dialog with a coloured
 * header title, a message and a positive button that closes it, built in code. Only the members
 * the app calls.
 */
package com.eminayar.panter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PanterDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mMessage;
    private final Button mPositive;

    public PanterDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(18);
        mTitle.setPadding(32, 32, 32, 32);
        root.addView(mTitle);
        mMessage = new TextView(context);
        mMessage.setPadding(32, 32, 32, 32);
        root.addView(mMessage);
        mPositive = new Button(context);
        mPositive.setVisibility(View.GONE);
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(mPositive);
        setContentView(root);
    }

    public PanterDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public PanterDialog setHeaderBackground(int drawableRes) {
        mTitle.setBackgroundResource(drawableRes);
        return this;
    }

    public PanterDialog setPositive(String text) {
        mPositive.setText(text);
        mPositive.setVisibility(View.VISIBLE);
        return this;
    }

    public PanterDialog setMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    public PanterDialog isCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }
}
