/*
 * Base class for the Robolectric tests of the app. Before each test it drops the static instances
 * of the two Firebase classes. It then offers static helpers that type into views and click them,
 * run the main looper or move the clock on, search view trees for text that is on screen, and lay
 * out RecyclerView rows. Further helpers read a database node through a listener, report the next
 * started activity, and sign in a chosen user by reflection. Posted work only runs when a helper
 * idles the main looper, so checks that follow a click depend on that order.
 */
package com.tordalia.mxgarage;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

/** Shared set-up and helpers: each test starts with no account and an empty Firebase tree. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs before each subclass test and sets the private static field named instance to null in
     * both classes, so no instance left by an earlier test stays reachable through that field.
     */
    @Before
    public void resetStandIns() throws Exception {
        for (Class<?> type : new Class<?>[]{FirebaseAuth.class, FirebaseDatabase.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Clears static fields (pairs of class and name) as a new process has them. */
    static void clearStatics(Object... classAndName) throws Exception {
        // Walks the arguments two at a time, so they must alternate Class and String; a trailing
        // class with no name throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < classAndName.length; i += 2) {
            Field field = ((Class<?>) classAndName[i]).getDeclaredField((String) classAndName[i + 1]);
            field.setAccessible(true);
            // Field.set cannot put null into a primitive, so a char field gets '\0' instead; a
            // field of any other primitive type would make this throw.
            field.set(null, field.getType() == char.class ? (Object) '\0' : null);
        }
    }

    /** Opens a database the way the app does. */
    static <T extends RoomDatabase> T open(Class<T> type, String name) {
        // allowMainThreadQueries lets tests call DAO methods straight from the test thread, and
        // fallbackToDestructiveMigration rebuilds the file instead of failing when the schema
        // version changes.
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), type, name).allowMainThreadQueries().fallbackToDestructiveMigration().build();
    }

    static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Moves the clock on; the stopwatches repost with no delay, so they run a task at a time. */
    static void tick(long millis) {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        ShadowLooper looper = shadowOf(getMainLooper());
        // Runs only tasks already due at the new time, and at most 20 of them. A task that reposts
        // itself with no delay is always due, so without the cap this loop would never end.
        for (int i = 0; i < 20 && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
            looper.runOneTask();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Depth-first search for a TextView whose text contains the given text. A match that is not
     * shown returns false for its own branch, but its siblings are still searched, so any match
     * that is on screen makes the result true.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    static boolean dialogShows(String text) {
        // Only the most recently created dialog is checked, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    /** Taps a button of the dialog on screen (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idles after the click so work that the button's handler posts to the main looper has run
        // before the test checks results.
        idle();
    }

    /** The row view at position, after laying the list out. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Measures and lays out the list at 1080 by 4000 pixels so the RecyclerView binds rows.
        // Only positions that fit in that height get a view holder; for any other position the
        // lookup returns null and this method throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(Activity activity, int listId) {
        // Counts the adapter's items rather than the laid-out rows, so it needs no layout pass.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The node at path in the Firebase stand-in, as a listener sees it. */
    static DataSnapshot node(String path) {
        final DataSnapshot[] seen = new DataSnapshot[1];
        // The listener is registered and the main looper is idled so that its first onDataChange
        // is delivered; if no callback arrives, the method returns null.
        FirebaseDatabase.getInstance().getReference().child(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                seen[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return seen[0];
    }

    static String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next start, or null once none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Signs in an account with a chosen uid, as only a test may. */
    static void signInAs(String uid, String email) throws Exception {
        // Builds the user through the declared (String, String) constructor, passing uid then
        // email. It then stores that user in the currentUser field of the instance that
        // getInstance returns.
        Constructor<FirebaseUser> user = FirebaseUser.class.getDeclaredConstructor(String.class, String.class);
        user.setAccessible(true);
        Field current = FirebaseAuth.class.getDeclaredField("currentUser");
        current.setAccessible(true);
        current.set(FirebaseAuth.getInstance(), user.newInstance(uid, email));
    }
}
