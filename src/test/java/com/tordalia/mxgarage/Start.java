/*
 * Resolves this package's launcher activity through the package manager and builds it through its
 * full start-up. It then prints the screen's title, the visible texts of its view tree and the
 * latest toast's text. The print helper walks the tree depth first, in child index order.
 */
package com.tordalia.mxgarage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in Robolectric as Android does, through the manifest's launcher activity, and
 * prints what its first screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null when the manifest declares no launcher for this package,
        // and the next line would then throw a NullPointerException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // The class is loaded by the name the manifest gives it; asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> first = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so the printed
        // views are those of a shown screen; it receives the same launch intent.
        Activity screen = Robolectric.buildActivity(first, launch).setup().get();
        System.out.println("Screen: " + screen.getTitle());
        print(screen.findViewById(android.R.id.content));
        // Prints null when no toast was shown during start-up.
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void print(View view) {
        // isShown is true only when this view and every ancestor are visible. Texts inside hidden
        // groups are therefore skipped, even though the walk still enters those groups.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
