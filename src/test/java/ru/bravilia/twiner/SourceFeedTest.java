/*
 * Drives the source feed screen under Robolectric against data made through dataManager(). The
 * first test reaches the feed by tapping item headers in the main feed and then the channel feed,
 * checks the app bar, loads a second page by scrolling and refreshes by pulling. The second test
 * covers an empty source, a reload once the channel changes, and the feed closing when its channel
 * is deleted. The static helpers below are imported by SourceMenuTest and UnopenedScreensTest as
 * well. Each test sets its page size through the backend.pageSize system property, and the @After
 * method clears it.
 */
package ru.bravilia.twiner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;



import org.junit.After;
import org.junit.Test;


import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.CustomData;
import ru.bravilia.twiner.data.OriginSource;
import ru.bravilia.twiner.data.Source;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.adapter.BaseFeedAdapter;
import ru.bravilia.twiner.ui.fragment.ChannelFeedFragment;
import ru.bravilia.twiner.ui.fragment.MainFeedFragment;
import ru.bravilia.twiner.ui.fragment.SourceFeedFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class SourceFeedTest extends AppTestCase {

    /**
     * System properties are JVM-wide, so without this the small page size one test sets would
     * carry into every test run after it in the same JVM.
     */
    @After
    public void defaultPageSize() {
        System.clearProperty("backend.pageSize");
    }

    @Test
    public void sourceFeedOpensFromItemHeadersWithHeaderPagesRefreshAndReload() {
        Channel garden = ownChannel(303, "Garden");
        addSource(103, garden, "Synth Workshop");
        // Set before launching, so the very first page holds 4 items. The count rising from 4 to 6
        // below shows this source has six posts: the second page holds the last two.
        System.setProperty("backend.pageSize", "4");
        MainActivity main = launchMain();

        // Position 0 is the newest item. Its header opens the Garden channel feed, and there the
        // header at position 0 opens the source whose title is asserted below.
        tapHeader(feedList(main, MainFeedFragment.class), 0);
        tapHeader(feedList(main, ChannelFeedFragment.class), 0);
        SourceFeedFragment feed = fragment(main, SourceFeedFragment.class);
        assertNotNull(feed);
        View view = feed.getView().findViewById(R.id.appbar_layout);
        assertEquals("Synth Workshop", text(view, R.id.txt_title));
        assertEquals("in", text(view, R.id.txt_subtitle_prefix));
        assertEquals("Garden", text(view, R.id.txt_subtitle));
        RecyclerView list = feedList(main, SourceFeedFragment.class);
        // Scrolling to position 3, the last of the 4 rows shown, makes the feed ask for the next
        // page: 4 + 2 = 6 rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        list.scrollToPosition(3);
        waitUntil(() -> list.getAdapter().getItemCount() == 6);

        // pull to refresh: the first page comes again, merged into what is shown, and the spinner stops
        SwipeRefreshLayout swipe = feed.getView().findViewById(R.id.swipe_refresh);
        // setRefreshing(true) only shows the spinner and does not notify the listener, so the
        // listener is called directly after it.
        swipe.setRefreshing(true);
        SourceFeedTest.<SwipeRefreshLayout.OnRefreshListener>field(swipe, "mListener").onRefresh(); // what the pull ends in
        waitUntil(() -> !swipe.isRefreshing());
        // Still 6 rather than 4, so the shown rows were not replaced. Not 10 either, so the four
        // refreshed items were not appended as duplicates.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void emptySourceShowsItsLayoutChannelChangeReloadsAndChannelDeletionClosesTheFeed() {
        Channel garden = ownChannel(303, "Garden");
        Source quiet = addSource(304, garden, "Quiet");
        // ownChannel created Garden from origin 303, so the channel's link to 303 is the source
        // that Garden was built on.
        Source gardenSource = linkOf(garden, 303);
        // Two per page, so the Garden source feed first shows 2 rows and the direct fetch below
        // can bring in the next 2.
        System.setProperty("backend.pageSize", "2");
        MainActivity main = launchMain();
        // Called only to wait until the main feed has a view before navigating from it.
        feedList(main, MainFeedFragment.class);

        Navigator.openSourceFeed(main, quiet);
        RecyclerView list = feedList(main, SourceFeedFragment.class);
        // An empty source shows a single TextView child instead of post rows.
        waitUntil(() -> list.getChildCount() == 1 && list.getChildAt(0) instanceof TextView);
        assertEquals("This source has no posts yet.", ((TextView) list.getChildAt(0)).getText().toString());
        main.onBackPressed();

        // another load of the same source fills the cache; a change of the channel shows it here
        Navigator.openSourceFeed(main, gardenSource);
        RecyclerView posts = feedList(main, SourceFeedFragment.class);
        waitUntil(() -> posts.getAdapter().getItemCount() == 2);
        // The guid of the second and last shown item is the pointer, so this fetches the next
        // page, outside the UI.
        dataManager().getSourceFeed(gardenSource, ((BaseFeedAdapter) posts.getAdapter()).getItem(1).getGuid()).blockingGet();
        dataManager().updateChannel(garden, new CustomData("My Garden")).blockingGet();
        // 2 rows on screen plus the 2 fetched above make 4, once the channel update reaches the
        // screen.
        waitUntil(() -> posts.getAdapter().getItemCount() == 4);

        dataManager().deleteChannel(garden).blockingAwait();
        // The deleted channel's source feed leaves the fragment manager.
        waitUntil(() -> fragment(main, SourceFeedFragment.class) == null);
    }

    // ---------------------------------------------------------------- helpers (used by the other job8 tests too)

    @SuppressWarnings("unchecked")
    static <T> T field(Object target, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses. The
            // target must therefore be an instance of exactly the class that declares the field,
            // as SwipeRefreshLayout does for mListener.
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(target);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become test failures, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    static Channel ownChannel(long originId, String title) {
        // The origin is found by its URL, then a new channel with that one source is created.
        // blockingGet makes each helper finish before it returns.
        return dataManager().createChannel(origin(originId), new CustomData(title)).blockingGet();
    }

    static Source addSource(long originId, Channel channel, String title) {
        return dataManager().addSource(origin(originId), channel, new CustomData(title)).blockingGet();
    }

    private static OriginSource origin(long originId) {
        // The origin is looked up by passing its URL as text, so originUrl must give, for every id
        // used here, a URL this lookup recognises.
        return dataManager().findSourceByText(originUrl(originId)).blockingGet();
    }

    static Source linkOf(Channel channel, long originId) {
        for (Source source : dataManager().getSources(channel).blockingGet()) {
            // The first link to that origin wins. A channel without one fails the test below.
            if (source.getOriginSourceId() == originId) return source;
        }
        throw new AssertionError("no source " + originId);
    }

    /** A URL of the catalogue's origin source (from-shared-text finds it). */
    static String originUrl(long originId) {
        // Any id not listed falls through to the last URL. For example, 304, used for the "Quiet"
        // source, gets it.
        return originId == 101 ? "https://www.youtube.com/channel/UCkitchenBasicsExample01"
                : originId == 103 ? "https://www.youtube.com/channel/UCsynthWorkshopExample03"
                : originId == 201 ? "https://www.instagram.com/alpine.trails/"
                : originId == 301 ? "https://blog.example/"
                : originId == 303 ? "https://garden.example/blog" : "https://quiet.example/";
    }

    static RecyclerView feedList(FragmentActivity activity, Class<? extends Fragment> type) {
        // Both checks are needed: a fragment is attached before its view exists, and findViewById
        // needs the view.
        waitUntil(() -> fragment(activity, type) != null && fragment(activity, type).getView() != null);
        return fragment(activity, type).getView().findViewById(R.id.list_feed);
    }

    static void tapHeader(RecyclerView list, int position) {
        // A view holder exists only once the row at that position is bound and laid out, and the
        // header panel must be in it before it can be clicked.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.pnl_header) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.pnl_header));
    }

    static String text(View root, int id) {
        // The id must name a TextView; any other view fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
