/*
 * Passes each toast request straight through to the river package's Common.showToast.
 */
package com.example.hasee.riverofficeroa.util;

import android.content.Context;

public class Common {
    public static void showToast(Context context, String str) {
        com.example.hasee.river.util.Common.showToast(context, str);
    }
}
