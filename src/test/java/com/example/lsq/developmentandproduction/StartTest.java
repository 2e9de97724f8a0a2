/*
 * Checks the first launch without a login: with a location fix in 济南市, MainActivity shows the home
 * title and the city, then finishes and hands over to LoginActivity.
 */
package com.example.lsq.developmentandproduction;

import com.example.lsq.developmentandproduction.activity2.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubhost.Host;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestCase {
    @Test
    public void launcherShowsHomeWithCityAndSendsUserWithoutLoginToLogin() {
        Host.locate(36.65, 117.12, "山东省", "济南市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("首页", text(main, R.id.tv_title));
        assertEquals("济南市", text(main, R.id.tv_left));
        Host.await(main::isFinishing);
        Host.next(LoginActivity.class);
    }
}
