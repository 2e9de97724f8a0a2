/*
 * Helpers for the account tests, built on AppTestCase. They start the login screen through
 * Robolectric, type into and read views, answer the latest AlertDialog_My, read values the app
 * stored through SPutils, and wait for the next started activity. Everything runs on Robolectric's
 * main looper, and stored reads use the same preferences file the app writes.
 */
package com.example.lsq.developmentandproduction;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.utils.SPutils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the account tests (login, register, third-party login, settings). */
public abstract class AccountTestCase extends AppTestCase {

    protected static LoginActivity loginScreen() {
        // setup() drives the activity through create, start and resume, so its views exist and are
        // laid out when it is returned.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns false when the view is absent rather than throwing. A view that is not a TextView
     * throws ClassCastException.
     */
    protected static boolean shows(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        return view != null && text.equals(((TextView) view).getText().toString());
    }

    /** Checks the open AlertDialog_My's message and presses its yes button. */
    protected static void confirm(String message) {
        // This is the latest dialog shown anywhere in the test. The assertion fails if that dialog
        // is already closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_yes).performClick();
    }

    protected static String stored(String key) {
        return SPutils.getInstance().getStringFromSp(RuntimeEnvironment.getApplication(), key);
    }

    protected static String token() {
        return stored(SPutils.getInstance().KEY_Token);
    }

    /** Waits until the app starts an activity (after a request), then shows it. */
    protected static <T extends Activity> T awaitNext(Class<T> type) {
        // The condition only peeks at the started intent without taking it, so Host.next still
        // finds that intent afterwards.
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Host.next(type);
    }
}
