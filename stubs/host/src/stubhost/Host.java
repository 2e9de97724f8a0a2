// Stand-in for the device that hosts the app, with Robolectric as the system: it starts the stand-in
// server and points the app's setting at it, gives the device a location fix and its address, runs the
// main looper while the app waits on the network, and starts the activities the app asks for.
package stubhost;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

public final class Host {
    private static StubServer server;

    private Host() {
    }

    /** The stand-in server (started once per run) with the app's address setting pointed at it. */
    public static StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("app.baseUrl", server.baseUrl);
        // the VM's name as on the device: Retrofit then answers on the main thread, as the screens expect
        System.setProperty("java.vm.name", "Dalvik");
        return server;
    }

    /** The device's last known GPS fix and the address the geocoder gives for it. */
    public static void locate(double latitude, double longitude, String province, String city) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        ShadowLocatedGeocoder.addresses = Collections.singletonList(address);
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the app");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The system's part: creates and shows the activity the app started last, which must be of that class. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
