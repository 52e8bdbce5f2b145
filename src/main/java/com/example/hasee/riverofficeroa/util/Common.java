package com.example.hasee.riverofficeroa.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Common {
    public static void showToast(final Context context, final String str) {
        // Network callbacks call this off the main thread, where no toast can be made
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, str);
                }
            });
            return;
        }
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
}
