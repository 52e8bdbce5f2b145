package com.example.hasee.riverofficeroa.util;

import android.content.Context;
import android.widget.Toast;

public class Common {
    public static void showToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
}
