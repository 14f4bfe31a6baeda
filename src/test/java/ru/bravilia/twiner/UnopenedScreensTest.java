/*
 * Puts fragments straight into MainActivity's content area, since no screen opens them, and drives
 * them there. The auth fragment goes through a cancelled and then a successful Google sign-in, a
 * check that channel 501 is owned afterwards, sign-out and its help button. The test fragment goes
 * through its crash button and its link button, whose intent must resolve back to MainActivity and
 * open a channel feed. Sign-in results are fed back through the activity-for-result intent that
 * Robolectric recorded.
 */
package ru.bravilia.twiner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.ui.activity.HelpActivity;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.fragment.AuthFragment;
import ru.bravilia.twiner.ui.fragment.ChannelFeedFragment;
import ru.bravilia.twiner.ui.fragment.TestFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static ru.bravilia.twiner.SourceFeedTest.text;

/** Screens that nothing in the app opens today, shown directly in the main screen. */
public class UnopenedScreensTest extends AppTestCase {

    @Test
    public void authFragmentSignsInWithGoogleAndOutAgain() {
        MainActivity main = launchMain();
        View auth = show(main, new AuthFragment());
        assertEquals("Sign in to sync your channels", text(auth, R.id.txt_name));
        assertFalse(auth.findViewById(R.id.btn_logout).isShown());

        // a cancelled sign-in only says so
        click(auth.findViewById(R.id.btn_login_google));
        // The sign-in intent is recorded rather than run; receiveResult hands back a result as
        // though the sign-in screen had finished. A cancel with no data must leave the signed-out
        // text in place.
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        waitUntil(() -> shown(main.getWindow().getDecorView(), "Can't auth to google"));
        assertEquals("Sign in to sync your channels", text(auth, R.id.txt_name));

        click(auth.findViewById(R.id.btn_login_google));
        signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        // The account is passed as extras under these keys; the auth code handed on is the same
        // string as the email.
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount.email", "olga@example.com")
                .putExtra("googleSignInAccount.displayName", "Olga Example")
                .putExtra("googleSignInAccount.serverAuthCode", "olga@example.com"));
        waitUntil(() -> "Olga Example".equals(text(auth, R.id.txt_name)));
        assertFalse(auth.findViewById(R.id.pnl_login).isShown());
        boolean ownsPicks = false;
        for (Channel channel : dataManager().loadChannels(false).blockingGet()) {
            // The |= keeps the flag set once any channel matches, so the order of the channels
            // does not matter.
            ownsPicks |= channel.getId() == 501 && channel.isOwner();
        }
        // Signing in makes channel 501 one the user owns.
        assertTrue(ownsPicks);

        click(auth.findViewById(R.id.btn_logout));
        waitUntil(() -> "Sign in to sync your channels".equals(text(auth, R.id.txt_name)));
        assertTrue(auth.findViewById(R.id.btn_login_google).isShown());

        click(auth.findViewById(R.id.btn_help));
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void testFragmentCrashesThroughCrashlyticsAndOpensThePublicLink() {
        MainActivity main = launchMain();
        View test = show(main, new TestFragment());
        try {
            test.findViewById(R.id.btn_1).performClick();
            // fail throws an AssertionError, which is not a RuntimeException, so the catch below
            // cannot swallow it.
            fail("no crash");
        } catch (RuntimeException e) {
            assertEquals("Crash forced through Crashlytics.crash()", e.getMessage());
        }
        waitUntil(() -> true); // the click debouncer takes clicks again once the main looper runs

        click(test.findViewById(R.id.btn_2));
        Intent link = shadowOf(main).getNextStartedActivity();
        // Resolving through the package manager checks that MainActivity is the activity declared
        // to handle this link.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), handler.activityInfo.name);
        // A new MainActivity started with the link must open the linked channel's feed.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        waitUntil(() -> fragment(opened, ChannelFeedFragment.class) != null);
        assertEquals("Olga's Picks", text(ChannelFeedTest.header(opened), R.id.txt_title));
    }

    static boolean shown(View root, String text) {
        // Searches depth-first. A matching TextView gives its isShown(), so a hidden match returns
        // false for that branch and the search goes on through its siblings. contentEquals
        // compares the text's characters, so styled text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.isShown();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shown(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static View show(MainActivity main, Fragment fragment) {
        // commitNow adds the fragment at once, on top of the activity's content, instead of
        // queuing the transaction.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitUntil(() -> fragment.getView() != null);
        return fragment.getView();
    }
}
