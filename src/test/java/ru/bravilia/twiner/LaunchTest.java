/*
 * Checks the first start. LauncherActivity must finish right after starting MainActivity, and that
 * intent builds a main screen with three tabs. The feed's first request is then awaited until an
 * auth token appears in the "App" preferences. The Robolectric log must show the authorize call
 * but never the token text.
 */
package ru.bravilia.twiner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ru.bravilia.twiner.ui.activity.LauncherActivity;
import ru.bravilia.twiner.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestCase {

    @Test
    public void launcherOpensMainScreenWithThreeTabsAndAuthorizesTheDevice() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());

        // The main feed's first call authorizes the device and keeps the token.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("App", Context.MODE_PRIVATE);
        // The token is written asynchronously, so it is polled rather than read once; the next
        // read then supplies the value the log check looks for.
        waitUntil(() -> prefs.getString("AuthManager.AUTH_TOKEN", null) != null);

        // The HTTP log, which also goes to crash reports, holds the calls but not the token
        String token = prefs.getString("AuthManager.AUTH_TOKEN", null);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("/v1/authorize/device")));
        // Any log line holding the stored token would match here and fail the test, whatever tag
        // or level it used.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(token)));
    }
}
