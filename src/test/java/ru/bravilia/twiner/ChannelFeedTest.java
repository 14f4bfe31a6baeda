/*
 * Checks the channel feed, opened from a public link or from the Channels tab, against the backend
 * server held by AppTestCase. It covers the header, paging of the list, following, error messages
 * and empty states. It also holds static helpers that ChannelEditTest and ChannelShareTest import:
 * link and openLink build the link intent and the main screen, and ownChannel creates channels
 * through DataManager. tap, tapText, answer, text and shown act on views or read them. text
 * returns null for a hidden view, and tap and tapText each end with a wait so the effect of the
 * click is in place before the next step.
 */
package ru.bravilia.twiner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

import backend.BackendServer;

import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.CustomData;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.bottomsheet.ChannelInfoFragment;
import ru.bravilia.twiner.ui.dialog.UnfollowChannelDialogFragment;
import ru.bravilia.twiner.ui.fragment.ChannelFeedFragment;
import ru.bravilia.twiner.ui.fragment.ChannelsFragment;
import ru.bravilia.twiner.ui.fragment.SourceFeedFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChannelFeedTest extends AppTestCase {

    /**
     * Base of public channel links: openLink appends a code, and ChannelShareTest strips this
     * prefix from a shared link to get its code back.
     */
    static final String LINK = "http://test.public.feedapp.example/";

    @Test
    public void publicLinkOpensChannelFeedThatPagesAndOpensSourceAndInfo() {
        // The linked channel's first page must hold ten items; the next page, loaded later, brings
        // the list to fourteen.
        MainActivity main = openLink("80qXs2");
        View header = header(main);
        assertEquals("Olga's Picks", text(header, R.id.txt_title));
        assertEquals("Olga Example", text(header, R.id.txt_owner));
        assertEquals("0", text(header, R.id.txt_followers));
        assertTrue(uri(header, R.id.img_cover).contains("covers/olga-picks.jpg"));
        assertTrue(uri(header, R.id.img_avatar).contains("avatars/olga-picks.png"));
        RecyclerView list = fragment(main, ChannelFeedFragment.class).getView().findViewById(R.id.list_feed);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);

        // With the server down a page fails and a refresh ends its spinner; the page comes once it is back
        int port = server.getPort();
        server.stop();
        // Scrolling far past the end asks for the next page, which now fails and must show the
        // no-internet message.
        list.scrollBy(0, 100000);
        String offline = main.getString(R.string.error_no_internet);
        waitUntil(() -> findText(main.findViewById(android.R.id.content), offline) != null);
        ChannelFeedFragment feed = fragment(main, ChannelFeedFragment.class);
        SwipeRefreshLayout swipe = feed.getView().findViewById(R.id.swipe_refresh);
        // The spinner is set by hand and onRefresh called directly, as a pull would do; the
        // failing refresh must still turn the spinner off.
        swipe.setRefreshing(true);
        feed.onRefresh();
        waitUntil(() -> !swipe.isRefreshing());
        server = BackendServer.start(port, null);
        // A single scroll to the end may not request the failed page again, so each poll moves
        // away from the end and back until the list holds 10 plus 4 items.
        waitUntil(() -> {
            list.scrollBy(0, -100); // as a user scrolls back to the end
            list.scrollBy(0, 100000);
            return list.getAdapter().getItemCount() == 14;
        });

        // This is not an own channel, so the header has no access menu and the info sheet has no
        // Edit button.
        assertFalse(shown(header, R.id.btn_menu));
        tap(header, R.id.btn_info);
        ChannelInfoFragment info = fragment(main, ChannelInfoFragment.class);
        assertFalse(shown(info.getDialog().findViewById(R.id.pnl_header), R.id.btn_edit));
        info.dismiss();
        // Row 0's view holder exists only once it is laid out, so the list is scrolled to the top
        // and the test waits for the holder.
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        String source = text(item, R.id.txt_header_title);
        // Tapping a post's header panel opens its source feed, whose title must equal the header
        // title read from the row.
        tap(item, R.id.pnl_header);
        waitUntil(() -> fragment(main, SourceFeedFragment.class) != null);
        assertEquals(source, text(fragment(main, SourceFeedFragment.class).getView().findViewById(R.id.appbar_layout), R.id.txt_title));
    }

    @Test
    public void followAndUnfollowChangeHeaderCountAndChannelsTab() {
        MainActivity main = openLink("80qXs2");
        View header = header(main);
        // Following raises the count to 1 and hides the follow button, so text returns null for
        // it.
        tap(header, R.id.btn_follow);
        waitUntil(() -> "1".equals(text(header, R.id.txt_followers)));
        assertNull(text(header, R.id.btn_follow));
        // Back leaves the feed; the followed channel now shows in the Channels tab, and tapping it
        // opens its feed again.
        main.onBackPressed();
        tapText(channelsTab(main), "Olga's Picks");

        View header2 = header(main);
        // Unfollowing needs a confirmation; afterwards the count is 0, Follow shows, Following is
        // hidden, and once the feed is closed the channel leaves the Channels tab.
        tap(header2, R.id.btn_following);
        answer(main, UnfollowChannelDialogFragment.class, true);
        waitUntil(() -> "0".equals(text(header2, R.id.txt_followers)));
        assertEquals("Follow", text(header2, R.id.btn_follow));
        assertNull(text(header2, R.id.btn_following));
        main.onBackPressed();
        waitUntil(() -> findText(channelsTab(main), "Olga's Picks") == null);
    }

    @Test
    public void linkToAPrivateOrUnknownChannelSaysSoAndKeepsTheOpenFeed() {
        // The controller is kept so that later link intents reach the same running activity
        // through newIntent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link("80qXs2")).setup();
        MainActivity main = controller.get();
        waitUntil(() -> fragment(main, ChannelFeedFragment.class) != null);

        controller.newIntent(link("pr1v8t"));
        // The second link's channel must be refused with the access-denied message in the main
        // content.
        waitUntil(() -> findText(main.findViewById(R.id.pnl_main_content), "You don't have access to this channel") != null);
        controller.newIntent(link("n0such"));
        // The third link must show the HTTP 404 message, while the feed opened by the first link
        // stays with its title.
        waitUntil(() -> findText(main.findViewById(android.R.id.content), "HTTP 404 Not Found") != null);
        assertEquals("Olga's Picks", text(header(main), R.id.txt_title));
    }

    @Test
    public void emptyChannelShowsItsLayoutAndPullToRefreshBringsNewPosts() throws Exception {
        // Both channels start from the same source, which the test expects to have no posts;
        // Pantry then loses that source and is left with none.
        ownChannel("Kitchen", "https://quiet.example/");
        Channel channel = ownChannel("Pantry", "https://quiet.example/");
        // Deletes the first source listed for Pantry, its only one, so Pantry shows the no-sources
        // text rather than the no-posts text.
        dataManager().deleteSource(dataManager().getSources(channel).blockingGet().get(0)).blockingAwait();
        MainActivity main = openFromChannelsTab(launchMain(), "Kitchen");
        RecyclerView kitchen = fragment(main, ChannelFeedFragment.class).getView().findViewById(R.id.list_feed);
        waitUntil(() -> findText(kitchen, "No posts in this channel yet.") != null);
        main.onBackPressed();
        waitUntil(() -> fragment(main, ChannelFeedFragment.class) == null);

        openFromChannelsTab(main, "Pantry");
        RecyclerView list = fragment(main, ChannelFeedFragment.class).getView().findViewById(R.id.list_feed);
        waitUntil(() -> findText(list, "This channel has no sources yet.") != null);

        // another device adds a source; pulling the list down brings its posts
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "channels/" + channel.getId() + "/linked").openConnection();
        http.setRequestProperty("Authorization", "Bearer " + RuntimeEnvironment.getApplication()
                .getSharedPreferences("App", Context.MODE_PRIVATE).getString("AuthManager.AUTH_TOKEN", null));
        // With output enabled and a body written, HttpURLConnection sends the request as a POST.
        http.setDoOutput(true);
        http.getOutputStream().write("{\"sourceId\": 102}".getBytes("UTF-8"));
        assertEquals(200, http.getResponseCode());
        // onRefresh reloads the feed, which must then hold the four items of the newly linked
        // source.
        fragment(main, ChannelFeedFragment.class).onRefresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        tap(list.findViewHolderForAdapterPosition(0).itemView, R.id.pnl_header); // clicks outlive the list's reset
        waitUntil(() -> fragment(main, SourceFeedFragment.class) != null);
    }

    // ---------------------------------------------------------------- helpers (ChannelEditTest, ChannelShareTest use them too)

    /** A public link as a browser hands it to the app: the package manager resolves it to the main screen. */
    static Intent link(String code) {
        // Adds the BROWSABLE category as a browser would, and checks that the package manager
        // resolves the link to MainActivity before it is handed on.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + code)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), handler.activityInfo.name);
        return link;
    }

    /** Opens a public link; returns the main screen showing its channel. */
    static MainActivity openLink(String code) {
        // setup starts the activity with the link as its intent; the feed fragment appears only
        // after the channel loads, hence the wait.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link(code)).setup().get();
        waitUntil(() -> fragment(main, ChannelFeedFragment.class) != null);
        return main;
    }

    /** Makes an own channel from catalogue sources (through the app's DataManager). */
    static Channel ownChannel(String title, String... urls) {
        // The first URL creates the channel with the given title, and each further URL is added as
        // a source with empty custom data. Every call blocks, so the channel exists on the server
        // on return. urls must hold at least one element.
        Channel channel = dataManager().createChannel(dataManager().findSourceByText(urls[0]).blockingGet(),
                new CustomData(title)).blockingGet();
        for (int i = 1; i < urls.length; i++) {
            dataManager().addSource(dataManager().findSourceByText(urls[i]).blockingGet(), channel, new CustomData()).blockingGet();
        }
        return channel;
    }

    /** Opens the channel from the Channels tab. */
    static MainActivity openFromChannelsTab(MainActivity main, String title) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1 is selected first because the channel rows are looked for in the ChannelsFragment
        // view.
        tapText(channelsTab(main), title);
        waitUntil(() -> fragment(main, ChannelFeedFragment.class) != null);
        return main;
    }

    /** The open channel feed's header. */
    static View header(MainActivity main) {
        // The app bar layout of the ChannelFeedFragment currently found in main, which holds the
        // title, owner, counts and buttons.
        return fragment(main, ChannelFeedFragment.class).getView().findViewById(R.id.appbar_layout);
    }

    static String uri(View root, int id) {
        // Reads the text form of the drawee's controller; callers only check that it contains an
        // image path.
        return ((SimpleDraweeView) root.findViewById(id)).getController().toString();
    }

    static boolean shown(View root, int id) {
        // isShown is true only when the view and every ancestor are visible and the view is
        // attached to a window.
        return root.findViewById(id).isShown();
    }

    static String text(View root, int id) {
        View view = root.findViewById(id);
        // Returns null for a hidden view, so a test can assert with assertNull that a button is
        // gone; the view must be a TextView for the cast.
        return view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    static void tap(View root, int id) {
        View view = root.findViewById(id);
        // Asserts the view is shown before clicking, so tapping a control a user cannot see fails
        // the test; the always-true wait follows the click so callers see its effect.
        assertTrue(view.isShown());
        view.performClick();
        waitUntil(() -> true);
    }

    static View channelsTab(MainActivity main) {
        // Root view of the ChannelsFragment, where the channel rows and the empty-state text are
        // looked for.
        return fragment(main, ChannelsFragment.class).getView();
    }

    /** Taps the shown text, as the view (or row) that takes the click. */
    static void tapText(View root, String text) {
        // Climbs from the found text to the first ancestor with a click listener, because rows
        // often take the click instead of their TextView; with no such ancestor the climb ends in
        // an exception.
        waitUntil(() -> findText(root, text) != null);
        View view = findText(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        waitUntil(() -> true);
    }

    /** Taps the confirm (or cancel) button of the dialog of that type. */
    static void answer(FragmentActivity activity, Class<? extends DialogFragment> type, boolean confirm) {
        // Waits until a fragment of that type is present, then taps btn_confirm or btn_cancel
        // inside its view.
        waitUntil(() -> fragment(activity, type) != null);
        tap(fragment(activity, type).getView(), confirm ? R.id.btn_confirm : R.id.btn_cancel);
    }
}
