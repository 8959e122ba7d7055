package com.Lorrabex.Photo.Editor.DiwaliPhotoEditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens the screen that the manifest names as launcher, under Robolectric, and prints
 * the texts on it. Run by the README's start command, not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher comes from the manifest rather than being named here, so changing the
        // launcher needs no change in this file.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the screen the same intent a home-screen start would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Opened " + launcher.getSimpleName() + " of " + context.getString(R.string.app_name) + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown needs this view and all its ancestors to be visible, so texts on hidden parts
        // are not printed.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth first, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
