/*
 * Follows sharing an own channel from a signed-out start. The share button first leads through
 * sign-in. While the channel is private, it then leads through a dialog that makes it open by
 * link. After that it goes straight to the system chooser. Results of activities started for a
 * result are handed back by hand through Robolectric's ShadowActivity. A share target registered
 * for text/plain lets the chooser's inner intent be checked, and the shared link is then opened
 * with openLink to show it leads to the same channel.
 */
package ru.bravilia.twiner;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;


import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.dialog.NeedAuthorizationDialogFragment;
import ru.bravilia.twiner.ui.dialog.ShareChannelDialogFragment;
import ru.bravilia.twiner.ui.fragment.ChannelFeedFragment;
import ru.bravilia.twiner.ui.fragment.LoginFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bravilia.twiner.ChannelFeedTest.answer;
import static ru.bravilia.twiner.ChannelFeedTest.header;
import static ru.bravilia.twiner.ChannelFeedTest.openFromChannelsTab;
import static ru.bravilia.twiner.ChannelFeedTest.openLink;
import static ru.bravilia.twiner.ChannelFeedTest.ownChannel;
import static ru.bravilia.twiner.ChannelFeedTest.tap;
import static ru.bravilia.twiner.ChannelFeedTest.text;

public class ChannelShareTest extends AppTestCase {

    @Test
    public void shareSignsInThenOpensThePrivateChannelAndSendsItsLink() {
        Channel channel = ownChannel("Mix", "https://blog.example/");
        MainActivity main = openFromChannelsTab(launchMain(), "Mix");
        ShadowActivity shadow = shadowOf(main);
        // Registers a handler for ACTION_SEND text/plain with the shadow package manager; the
        // chooser's inner intent is expected to name this package.
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "com.example.messenger";
        messenger.activityInfo.name = "com.example.messenger.Share";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);

        // signed out: the dialog leads through sign-in, which reloads the session's screens
        tap(header(main), R.id.btn_share);
        answer(main, NeedAuthorizationDialogFragment.class, true);
        // Two activities are started for a result in turn: first an account pick, answered with an
        // account name, then sign-in, answered with the account extras.
        answerStarted(shadow, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@example.com"));
        answerStarted(shadow, new Intent()
                .putExtra("googleSignInAccount.email", "me@example.com")
                .putExtra("googleSignInAccount.displayName", "Me")
                .putExtra("googleSignInAccount.serverAuthCode", "me@example.com"));
        // Signing in reloads the session's screens: the authorization dialog, the login fragment
        // and the open channel feed all go away, so the channel is opened again.
        waitUntil(() -> fragment(main, NeedAuthorizationDialogFragment.class) == null
                && fragment(main, LoginFragment.class) == null && fragment(main, ChannelFeedFragment.class) == null);

        // private: the share dialog asks to open it by link first; cancelling shares nothing
        openFromChannelsTab(main, "Mix");
        tap(header(main), R.id.btn_share);
        // Cancelling the share dialog must start no activity and keep the channel private.
        answer(main, ShareChannelDialogFragment.class, false);
        waitUntil(() -> fragment(main, ShareChannelDialogFragment.class) == null);
        assertNull(shadow.peekNextStartedActivity());
        assertTrue(dataManager().getChannel(channel.getId()).blockingGet().isPrivate());
        tap(header(main), R.id.btn_share);
        // Confirming makes the channel not private and starts the chooser with the channel's link.
        answer(main, ShareChannelDialogFragment.class, true);
        String link = sharedText(shadow);
        assertFalse(dataManager().getChannel(channel.getId()).blockingGet().isPrivate());

        // now direct: sharing goes straight to the chooser, and the link opens the channel
        tap(header(main), R.id.btn_share);
        // Sharing the now-direct channel again goes straight to the chooser with the same link.
        assertEquals(link, sharedText(shadow));
        // The code is what follows the LINK prefix; opening it builds a new main activity whose
        // feed shows the channel's title.
        MainActivity opened = openLink(link.substring(ChannelFeedTest.LINK.length()));
        assertEquals("Mix", text(header(opened), R.id.txt_title));
    }

    /** Hands back the result of the activity the screen started for one, as the picker or sign-in would. */
    private static void answerStarted(ShadowActivity shadow, Intent data) {
        // Also removes the start from the plain started-activity queue, so a later
        // peekNextStartedActivity check does not see it; then answers RESULT_OK with data to the
        // intent that was started.
        waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        shadow.getNextStartedActivity();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    /** The text the started chooser hands to the share target. */
    private static String sharedText(ShadowActivity shadow) {
        // Takes the next started activity, which must be a chooser, and returns the text of its
        // inner intent after checking that the intent targets the registered package.
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.messenger", target.getPackage());
        return target.getStringExtra(Intent.EXTRA_TEXT);
    }
}
