package com.example.lsq.developmentandproduction;

import android.app.Activity;
import android.provider.Settings;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.utils.SPutils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubhost.Host;
import stubserver.StubServer;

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

    /** Runs what the app posted last (such as ButterKnife's static click debounce reset) before the next test. */
    @org.junit.After
    public void idleMainLooper() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
