/*
 * Exercises the main feed against the test server. It waits for the empty intro, follows channel
 * 501 so the feed reloads, checks the first page of ten and the top card, and taps a preview to
 * start the player. A channel is then posted straight to the server and pull to refresh is fired.
 * The test scrolls until eighteen posts are loaded and checks that guids are unique and dates
 * never rise. Finally a tapped header must open that channel's feed.
 */
package ru.bravilia.twiner;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.data.FeedItem;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.adapter.BaseFeedAdapter;
import ru.bravilia.twiner.ui.fragment.ChannelFeedFragment;
import ru.bravilia.twiner.ui.player.VideoPlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bravilia.twiner.SourceFeedTest.text;

public class MainFeedTest extends AppTestCase {

    @Test
    public void feedShowsFollowedPostsRefreshesPagesAndOpensVideoAndChannel() throws Exception {
        MainActivity main = launchMain();
        View intro = main.findViewById(R.id.pnl_intro);
        // The intro must be visible before the subscription, so the later INVISIBLE check shows
        // that loaded items replaced it.
        waitUntil(() -> intro.getVisibility() == View.VISIBLE);

        // Following a channel elsewhere in the app reloads the feed: its first page, newest first
        DataManager dm = dataManager();
        dm.subscribeToChannel(dm.getChannel(501).blockingGet()).blockingAwait();
        RecyclerView list = main.findViewById(R.id.list_feed);
        BaseFeedAdapter adapter = (BaseFeedAdapter) list.getAdapter();
        waitUntil(() -> adapter.hasItems() && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(10, adapter.getItemCount());
        assertEquals(View.INVISIBLE, intro.getVisibility());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Olga's Picks", text(first, R.id.txt_header_title));
        assertEquals("Kitchen Basics", text(first, R.id.txt_header_subtitle));
        assertEquals("Knife skills in ten minutes", text(first, R.id.txt_title));
        assertEquals("Knife skills in ten minutes — a new video from Kitchen Basics.", text(first, R.id.txt_description).trim());
        assertEquals(View.VISIBLE, first.findViewById(R.id.pnl_preview).getVisibility());
        assertFalse(text(first, R.id.txt_time).isEmpty());

        // A video item's preview opens the player
        first.findViewById(R.id.img_preview).performClick();
        assertEquals(VideoPlayerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A channel created on the server (another device) shows after pull to refresh
        serverCall("POST", "channels/linked", "{\"sourceId\":102,\"name\":\"Runs\"}");
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener. It is read by
        // reflection so onRefresh runs directly, as the pull gesture would trigger it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> "Downhill technique".equals(((FeedItem) adapter.getItem(1)).getTitle()));

        // Older pages load as the end nears, until the server has none: 14 + 4 posts in all
        waitUntil(() -> {
            // Each poll scrolls to the current last item, bringing the list near its end so the
            // next page can load; polling stops once all 18 are in.
            list.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getItemCount() == 18;
        });
        list.scrollToPosition(17);
        // An always-true condition only lets pending work from the last scroll run, so the count
        // check that follows would catch a page arriving past 18.
        waitUntil(() -> true);
        assertEquals(18, adapter.getItemCount());
        Set<String> guids = new HashSet<>();
        for (int i = 0; i < 18; i++) {
            FeedItem item = (FeedItem) adapter.getItem(i);
            // Set.add returns false for a repeat, so a guid loaded on two pages fails here. The
            // date check lets each item equal but never exceed the one above it.
            assertTrue(guids.add(item.getGuid()));
            assertTrue(i == 0 || !item.getDate().after(((FeedItem) adapter.getItem(i - 1)).getDate()));
        }

        // An item's header opens its channel's feed
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pnl_header).performClick();
        waitUntil(() -> fragment(main, ChannelFeedFragment.class) != null);
        // The channel feed goes on the back stack under "channel-" plus the channel's id, 501 for
        // the followed channel.
        assertEquals("channel-501", fragment(main, ChannelFeedFragment.class).getFragmentManager()
                .getBackStackEntryAt(0).getName());
    }

    // ---------------------------------------------------------------- helpers

    /** Calls the server directly with the app's token, as another device of the same user would. */
    static void serverCall(String method, String path, String json) throws Exception {
        // The token is the one the app stored, so the request acts as the same user as the app.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("App", Context.MODE_PRIVATE)
                .getString("AuthManager.AUTH_TOKEN", null);
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("Content-Type", "application/json");
        // setDoOutput must come before getOutputStream. The body is written as UTF-8 and the
        // stream closed before the response code is read, and that read is what completes the
        // request.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }
}
