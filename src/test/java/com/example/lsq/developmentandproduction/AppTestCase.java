package com.example.lsq.developmentandproduction;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.provider.Settings;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import butterknife.internal.DebouncingOnClickListener;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the stand-in server runs in-process and the app's address setting points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.server();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /** A phone number no account of this run has used. */
    protected static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** Registers an account on the server with its SMS code and stores its login as the app does. */
    protected StubServer.Account loggedIn() throws Exception {
        String phone = newPhone();
        post("home/Register/smsSend", "phone", phone);
        post("home/Register/register", "phone", phone, "password", "123456", "qpassword", "123456",
                "code", server.smsCodes.get("smsSend:" + phone), "sbid", "test-device", "xinghao", "test");
        StubServer.Account account = server.byPhone(phone);
        String token = null;
        for (java.util.Map.Entry<String, StubServer.Account> e : server.tokens.entrySet()) {
            if (e.getValue() == account) {
                token = e.getKey();
            }
        }
        SPutils sp = SPutils.getInstance();
        sp.putStringIntoSp(RuntimeEnvironment.getApplication(), sp.KEY_Token, token);
        sp.putStringIntoSp(RuntimeEnvironment.getApplication(), sp.KEY_UserID, account.id);
        return account;
    }

    protected String post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl + path).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** State kept in statics beyond one test: a tap ButterKnife holds back until the next frame, FileProvider's roots (each test has new folders),
     *  the app's one progress dialog (a dialog of the last test's window can't be dismissed in this one's). */
    @Before
    public void freshLibraryState() throws Exception {
        Field tap = DebouncingOnClickListener.class.getDeclaredField("enabled");
        tap.setAccessible(true);
        tap.set(null, true);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field progress = RefreshDialog.class.getDeclaredField("instance");
        progress.setAccessible(true);
        progress.set(null, null);
    }

    /** A user's tap: only an enabled view takes it; then the frame ends (ButterKnife's bound clicks take one tap per frame). */
    protected static void click(View view) {
        assertTrue("disabled: " + view, view.isEnabled());
        view.performClick();
        idle();
    }

    /** A user's tap on a view of the screen, which must be shown. */
    protected static void click(Activity activity, int id) {
        assertTrue("not shown: " + id, activity.findViewById(id).isShown());
        click(activity.findViewById(id));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger dy pixels down (up when negative) over a pull-to-refresh layout. */
    protected static void drag(View layout, int dy) {
        idle();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }
}
