/*
 * Checks where SplashActivity routes after its two-second wait. It opens LoginActivity when no
 * user name is saved or the saved name is blank, and MycoHomeActivity when the preferences hold a
 * name. Each test may first write the preferences, then builds the splash and advances the main
 * looper's clock by two seconds.
 */
package myco.industries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import myco.industries.utils.GetPrefs;

/** Start and route: the splash opens login or home once its 2 s pass. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent routeAfterTwoSeconds() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Nothing may start before the wait, so a route taken immediately on create would fail
        // here.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(controller.get().isFinishing());
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void nothingSavedOpensLogin() {
        assertEquals(LoginActivity.class.getName(), routeAfterTwoSeconds().getComponent().getClassName());
    }

    private static void saveUser(String name) {
        // commit writes synchronously, so the values are in place before the splash reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(GetPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(GetPrefs.PREFS_USERNAME, name).putString(GetPrefs.PREFS_EMAIL, "asha@example.com")
                .putString(GetPrefs.PREFS_MOBNO, "9876543210").commit();
    }

    @Test
    public void savedUserOpensHome() {
        saveUser("Asha");
        assertEquals(MycoHomeActivity.class.getName(), routeAfterTwoSeconds().getComponent().getClassName());
    }

    @Test
    public void blankNameStillOpensLogin() {
        // A name of two spaces is treated like a missing one.
        saveUser("  ");
        assertEquals(LoginActivity.class.getName(), routeAfterTwoSeconds().getComponent().getClassName());
    }
}
