/*
 * Tests the per-source popup menu, reached from a feed row's menu button or from the source feed's
 * own menu button. It covers moving a source into another own channel or into a newly made one,
 * deleting it after a confirm dialog, and the single "Twin it" entry for a followed channel's
 * source. Menu entries are read from and clicked in the popup window Robolectric saw last, and
 * pickChannel then drives the channel picker sheet. Outcomes are checked against the server's data
 * through sources(), not against what the screens show.
 */
package ru.bravilia.twiner;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.Source;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.adapter.BaseFeedAdapter;
import ru.bravilia.twiner.ui.bottomsheet.SelectChannelForMoveSourceFragment;
import ru.bravilia.twiner.ui.dialog.DeleteSourceDialogFragment;
import ru.bravilia.twiner.ui.fragment.MainFeedFragment;
import ru.bravilia.twiner.ui.fragment.SourceFeedFragment;
import ru.bravilia.twiner.ui.Navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bravilia.twiner.SourceFeedTest.addSource;
import static ru.bravilia.twiner.SourceFeedTest.feedList;
import static ru.bravilia.twiner.SourceFeedTest.ownChannel;
import static ru.bravilia.twiner.SourceFeedTest.text;

public class SourceMenuTest extends AppTestCase {

    @Test
    public void moveFromFeedItemMenuPutsSourceIntoAnotherOwnChannel() {
        Channel garden = ownChannel(303, "Garden");
        // Synths is made second and holds the newest post, so its source is at row 0 of the main
        // feed.
        Channel synths = ownChannel(103, "Synths");
        MainActivity main = launchMain();

        RecyclerView list = feedList(main, MainFeedFragment.class);
        openItemMenu(list, 0); // newest post: Synths
        // A source in an own channel offers exactly these two entries, in this order.
        assertEquals(java.util.Arrays.asList("Move to another channel", "Delete source"), menuItems());
        chooseMenuItem("Move to another channel");

        pickChannel(main, 2, 1, "Synths"); // the new-channel cell and Garden, not Synths itself
        // Garden now holds two sources: its own 303 at index 0 and the moved 103 at index 1.
        assertEquals(103, sources(garden).get(1).getOriginSourceId());
        // The move leaves the source's old channel with no sources.
        assertTrue(sources(synths).isEmpty());
    }

    @Test
    public void detachIntoNewChannelAndDeleteAfterConfirmingFromSourceFeedMenu() {
        Channel garden = ownChannel(303, "Garden");
        Source synth = addSource(103, garden, "Synth Workshop");
        // Garden starts with three sources: 303, 103 and 301.
        Source blog = addSource(301, garden, "Dev Blog");
        MainActivity main = launchMain();
        RecyclerView list = feedList(main, MainFeedFragment.class);

        // Move into the new-channel cell: the source leaves Garden for a new channel named as typed
        openSourceMenu(main, synth);
        chooseMenuItem("Move to another channel");
        // One cell only: Garden is the sole own channel and is the source's own, so just the
        // new-channel cell at position 0 is offered.
        pickChannel(main, 1, 0, "Solo");
        Channel solo = channelNamed("Solo");
        assertEquals(103, sources(solo).get(0).getOriginSourceId());
        // The typed title names both the new channel and the moved source.
        assertEquals("Solo", sources(solo).get(0).getTitle());
        // Three minus the moved one.
        assertEquals(2, sources(garden).size());
        // Leaves the source feed that openSourceMenu opened.
        main.onBackPressed();

        // Delete: cancelling keeps the source; confirming removes it and closes its feed
        openSourceMenu(main, blog);
        chooseMenuItem("Delete source");
        DeleteSourceDialogFragment dialog = fragment(main, DeleteSourceDialogFragment.class);
        assertEquals("Remove this source from the channel?", text(dialog.getView(), R.id.txt_message));
        click(dialog.getView().findViewById(R.id.btn_cancel));
        assertEquals(null, fragment(main, DeleteSourceDialogFragment.class));
        // Cancelling dismisses the dialog and leaves Garden at its 2 sources.
        assertEquals(2, sources(garden).size());

        // The source feed stays open after a cancel, so its menu button is used again.
        click(fragment(main, SourceFeedFragment.class).getView().findViewById(R.id.btn_show_menu));
        chooseMenuItem("Delete source");
        click(fragment(main, DeleteSourceDialogFragment.class).getView().findViewById(R.id.btn_confirm));
        waitUntil(() -> fragment(main, SourceFeedFragment.class) == null);
        assertEquals(303, sources(garden).get(0).getOriginSourceId());
        // Only 303, the source Garden was made from, remains.
        assertEquals(1, sources(garden).size());
        // the main feed drops the source's posts: Solo's newest, then Garden's
        waitUntil(() -> titles(list).indexOf("Sowing tomatoes indoors") == 1 && !titles(list).contains("Release notes 2.4"));
    }

    @Test
    public void menuOfAFollowedChannelsSourceOffersOnlyTwinIt() {
        // Channel 501 is followed, not owned, so the menu of its post at row 0 offers a single
        // entry.
        dataManager().subscribeToChannel(dataManager().getChannel(501).blockingGet()).blockingAwait();
        MainActivity main = launchMain();
        openItemMenu(feedList(main, MainFeedFragment.class), 0);
        assertEquals(java.util.Collections.singletonList("Twin it"), menuItems());
    }

    // ---------------------------------------------------------------- helpers

    static void openSourceMenu(MainActivity main, Source source) {
        Navigator.openSourceFeed(main, source);
        // The menu button is not in a row, so it is searched for from the list's grandparent, the
        // screen around the list.
        click(((View) feedList(main, SourceFeedFragment.class).getParent().getParent()).findViewById(R.id.btn_show_menu));
    }

    /** The titles of the posts a feed list holds, top to bottom. */
    static List<String> titles(RecyclerView list) {
        BaseFeedAdapter adapter = (BaseFeedAdapter) list.getAdapter();
        List<String> titles = new ArrayList<>();
        // The loop yields nothing when hasItems() is false, whatever getItemCount() reports at
        // that moment.
        for (int i = 0; adapter.hasItems() && i < adapter.getItemCount(); i++) {
            titles.add(adapter.getItem(i).getTitle());
        }
        return titles;
    }

    static Channel channelNamed(String title) {
        for (Channel c : dataManager().loadChannels(false).blockingGet()) {
            // The first channel with that exact title wins; none at all fails the test.
            if (title.equals(c.getTitle())) return c;
        }
        throw new AssertionError("no channel " + title);
    }

    static void openItemMenu(RecyclerView list, int position) {
        // The row must be bound before its menu button can be found.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_show_menu));
    }

    /** The titles of the popup menu now showing. */
    static List<String> menuItems() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails at once when the last popup has been dismissed, so a stale menu is never read.
        assertTrue(popup.isShowing());
        ListView menu = (ListView) popup.getContentView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each row is inflated from the adapter with no view to reuse, rather than read from
            // on-screen children, so every entry is listed whether or not it is laid out.
            titles.add(text(menu.getAdapter().getView(i, null, menu), R.id.txt_title));
        }
        return titles;
    }

    static void chooseMenuItem(String title) {
        // The title must be one of menuItems(); otherwise indexOf gives -1, which goes on to the
        // adapter unchecked.
        int i = menuItems().indexOf(title);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The listener gets a row view, the position and the adapter's id, the same values a tap
        // hands it.
        menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, menu.getAdapter().getItemId(i));
        // The condition always holds; the call is made only for the main-looper work it runs, as
        // in UnopenedScreensTest.
        waitUntil(() -> true);
    }

    static void pickChannel(MainActivity main, int cells, int position, String title) {
        waitUntil(() -> fragment(main, SelectChannelForMoveSourceFragment.class) != null);
        Dialog dialog = fragment(main, SelectChannelForMoveSourceFragment.class).getDialog();
        RecyclerView grid = dialog.findViewById(R.id.list_my_channels);
        waitUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        // The count includes the new-channel cell. In the tests, 2 means that cell plus Garden,
        // and 1 means that cell alone.
        assertEquals(cells, grid.getAdapter().getItemCount());
        click(grid.findViewHolderForAdapterPosition(position).itemView);
        ((EditText) dialog.findViewById(R.id.edit_source_title)).setText(title);
        // The typed title is set before committing, so it applies to whichever cell was picked.
        click(dialog.findViewById(R.id.btn_commit));
        // Returns only after the sheet has closed, so the caller can check the server's data at
        // once.
        waitUntil(() -> fragment(main, SelectChannelForMoveSourceFragment.class) == null);
    }

    /** The channel's sources as the server now holds them (the channel cache is reloaded first). */
    static List<Source> sources(Channel channel) {
        dataManager().loadChannels(false).blockingGet();
        return dataManager().getSources(channel).blockingGet();
    }
}
