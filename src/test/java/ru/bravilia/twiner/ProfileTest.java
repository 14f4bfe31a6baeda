/*
 * Walks through Google login and logout from the profile tab. A channel is first created on the
 * device. The Google button then leads to two results fed back by hand: the account picker, then
 * the sign-in screen, whose extras carry the account fields. The test waits for the user's name
 * and avatar and for the channel list to combine the device channel with the user's. After logout
 * the list and the DataManager's channels must empty, and help must start HelpActivity.
 */
package ru.bravilia.twiner;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import ru.bravilia.twiner.data.CustomData;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.ui.activity.HelpActivity;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.fragment.ChannelsFragment;
import ru.bravilia.twiner.ui.fragment.LoginFragment;
import ru.bravilia.twiner.ui.fragment.ProfileFragment;
import ru.bravilia.twiner.ui.view.AvatarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestCase {

    private static final String PHOTO = "https://img.example/olga.png";

    @Test
    public void loginWithGoogleShowsUserAndLogoutClearsSessionAndHelpOpens() {
        DataManager dm = dataManager();
        dm.createChannel(dm.findSourceByText("https://garden.example/blog").blockingGet(), new CustomData("Mine"))
                .blockingGet();
        MainActivity main = launchMain();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        waitUntil(() -> fragment(main, ProfileFragment.class) != null);
        View profile = fragment(main, ProfileFragment.class).getView();
        RecyclerView channels = fragment(main, ChannelsFragment.class).getView().findViewById(R.id.list_channels);
        assertSignedOut(profile);

        // Login with Google: account picker, then the sign-in screen, then the server's authorize/google
        profile.findViewById(R.id.btn_login_google).performClick();
        ShadowActivity shadow = shadowOf(main);
        waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The picker's result names the account, and the app must pass that name on as the sign-in
        // screen's accountName extra, which is checked next.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, "olga@example.com")
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        assertEquals("olga@example.com", signIn.getStringExtra("googleSignInOptions.accountName"));
        // These extras are the sign-in account fields the app reads from the result; here the
        // server auth code is the email.
        shadow.receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount.email", "olga@example.com")
                .putExtra("googleSignInAccount.displayName", "Olga Example")
                .putExtra("googleSignInAccount.photoUrl", PHOTO)
                .putExtra("googleSignInAccount.serverAuthCode", "olga@example.com"));
        // Both conditions must hold, the name set and LoginFragment gone, so login has fully
        // finished before the layout checks.
        waitUntil(() -> "Olga Example".equals(((TextView) profile.findViewById(R.id.txt_name)).getText().toString())
                && fragment(main, LoginFragment.class) == null);
        assertEquals(View.GONE, profile.findViewById(R.id.pnl_login).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_logout).getVisibility());
        // The avatar controller's text must include the photo URL, showing that the image request
        // uses the account's photo.
        assertTrue(((AvatarView) profile.findViewById(R.id.img_avatar)).getController().toString().contains(PHOTO));

        // The session's data is reloaded: the device's channel now belongs to the Google user, with hers
        waitUntil(() -> ChannelsTest.rows(channels).equals(Arrays.asList("My channels", "Mine", "Olga's Drafts", "Olga's Picks")));

        // Logout: signed out again, the old session's channels are gone
        profile.findViewById(R.id.btn_logout).performClick();
        // Waiting for an empty adapter first makes sure the logout's reload has run before the
        // layout and the stored channels are checked.
        waitUntil(() -> channels.getAdapter().getItemCount() == 0);
        assertSignedOut(profile);
        assertTrue(dm.getChannels().blockingGet().isEmpty());

        profile.findViewById(R.id.btn_help).performClick();
        waitUntil(() -> true); // runs ButterKnife's posted re-enable of clicks, a static, before the test ends
        assertEquals(HelpActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Signed out means the name shows the login_prompt string, the login panel is visible and
     * logout is hidden. The same check runs at the start and after logout.
     */
    private static void assertSignedOut(View profile) {
        assertEquals(profile.getResources().getString(R.string.login_prompt),
                ((TextView) profile.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.pnl_login).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.btn_logout).getVisibility());
    }
}
