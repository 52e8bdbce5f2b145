package com.example.hasee.river;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: builds the launcher, LoginActivity, in Robolectric and prints what its screen shows.
 * Run with mvn -q test -Dtest=AppLaunch (see README for pointing it at the stand-in server).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void launch() {
        // setup() takes the activity through create, start and resume, so the screen is laid out
        // before it is printed.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth first; a hidden view is skipped together with all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Prints the class name and the text, plus the hint in brackets when one is set.
            System.out.println(view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getHint() == null ? "" : " [" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
