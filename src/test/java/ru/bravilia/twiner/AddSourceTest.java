/*
 * Robolectric tests that drive the add-source flows from start to finish, each of which ends in
 * SelectChannelForNewSourceFragment. pick and commitPick operate that picker by tapping a grid
 * cell, optionally typing a title, and pressing commit. Results are then read back as channels and
 * their sources through SourceMenuTest's helpers and the DataManager. Waits go through waitUntil,
 * which idles the main looper while background calls proceed. Tests that replace RxJava's
 * scheduler or error hooks rely on resetStaticState to undo them.
 */
package ru.bravilia.twiner;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.CustomData;
import ru.bravilia.twiner.data.Source;
import ru.bravilia.twiner.ui.activity.LauncherActivity;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.activity.ReceivingDataActivity;
import ru.bravilia.twiner.ui.adapter.BaseFeedAdapter;
import ru.bravilia.twiner.ui.bottomsheet.AddSourceFromUrlFragment;
import ru.bravilia.twiner.ui.bottomsheet.OpenChannelFragment;
import ru.bravilia.twiner.ui.bottomsheet.SelectChannelForNewSourceFragment;
import ru.bravilia.twiner.ui.fragment.ChannelFeedFragment;
import ru.bravilia.twiner.ui.fragment.SourceFeedFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bravilia.twiner.SourceMenuTest.channelNamed;
import static ru.bravilia.twiner.SourceMenuTest.sources;

/** Adding sources and channels: share into the app, the clipboard wizard, twins, and the two unused sheets. */
public class AddSourceTest extends AppTestCase {

    /**
     * findText matches a TextView's whole text, so the waits on these URLs end only when a screen
     * shows one of them exactly as written.
     */
    private static final String SYNTH_URL = "https://www.youtube.com/channel/UCsynthWorkshopExample03";
    private static final String GARDEN_URL = "https://garden.example/blog";

    /** RxJava's scheduler hooks are static: they outlive a test. */
    @Before
    @After
    public void resetStaticState() {
        RxJavaPlugins.reset();
    }

    @Test
    public void sharedTextAddsSourceToNewThenExistingChannelAndOpensIt() {
        // The URL sits among other words, and the test expects the share flow to find a source in
        // it anyway.
        ReceivingDataActivity share = share("Watch this " + SYNTH_URL);
        commitPick(share, 0, "My Synths");
        // 103 is the origin source id that the assertions expect for SYNTH_URL, and 303 is the one
        // for GARDEN_URL; the same pair recurs in the other tests.
        assertEquals(103, sources(channelNamed("My Synths")).get(0).getOriginSourceId());

        share = share(GARDEN_URL);
        commitPick(share, 1, "Garden");
        assertEquals(303, sources(channelNamed("My Synths")).get(1).getOriginSourceId());

        // The open-channel button finishes the share screen and starts MainActivity; that intent
        // is replayed here to check that the new screen shows the channel's feed.
        click(share.findViewById(R.id.btn_open_channel));
        assertTrue(share.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        assertEquals("My Synths", feedTitle(main, ChannelFeedFragment.class));
    }

    @Test
    public void shareOfUnknownTextFailsAndAnEmptyTitleIsRefused() {
        // Text with no recognised source brings up the search-failed panel, and tapping the root
        // panel then closes the share screen.
        ReceivingDataActivity unknown = share("nothing to follow at https://nowhere.example/");
        waitUntil(() -> unknown.findViewById(R.id.pnl_search_failed).isShown());
        click(unknown.findViewById(R.id.pnl_root));
        assertTrue(unknown.isFinishing());

        ReceivingDataActivity share = share(GARDEN_URL);
        // An empty title is typed, and pick returns the still-open dialog so the error text can be
        // looked for in its window.
        Dialog picker = pick(share, 0, "");
        waitUntil(() -> findText(picker.getWindow().getDecorView(), "Enter a title for the source") != null);
        // The picker stays open and no channel is stored, so the refused title created nothing.
        assertNotNull(fragment(share, SelectChannelForNewSourceFragment.class));
        assertTrue(dataManager().loadChannels(false).blockingGet().isEmpty());
    }

    @Test
    public void customDataFallsBackOnMissingValues() {
        // primaryOrDefault falls back both when there is no value and when the value is an empty
        // string. secondaryOrDefault keeps an explicit empty string and falls back only when the
        // value is absent.
        assertEquals("source", new CustomData().primaryOrDefault("source"));
        assertEquals("source", new CustomData("").primaryOrDefault("source"));
        assertEquals("mine", new CustomData("mine").primaryOrDefault("source"));
        assertEquals("avatar", new CustomData("mine").secondaryOrDefault("avatar"));
        assertEquals("", new CustomData("mine", "").secondaryOrDefault("avatar"));
    }

    @Test
    public void clipboardSourceOpensWizardOnceAndAddLeadsToPicker() {
        copy(SYNTH_URL);
        // MainActivity is started from the launcher's next intent, as in launchMain, but the
        // controller is kept so the activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(Robolectric.buildActivity(LauncherActivity.class).setup().get()).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        View content = main.findViewById(R.id.pnl_main_content);
        waitUntil(() -> findText(content, SYNTH_URL) != null);
        click(main.findViewById(R.id.btn_add));
        commitPick(main, 0, "Clipped");
        assertEquals(103, sources(channelNamed("Clipped")).get(0).getOriginSourceId());

        // The same text is not offered again, new text is (lookups run at once, so none is still on its way)
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Moves the main looper's clock forward four seconds, which runs any tasks posted with a
        // delay inside that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The test relies on resume checking the clipboard again; the unchanged text must not
        // bring the suggestion back.
        controller.pause().resume();
        // A condition that always holds idles the main looper once, which flushes the work the
        // resume posted before the assertion.
        waitUntil(() -> true);
        assertNull(findText(content, SYNTH_URL));
        copy(GARDEN_URL);
        controller.pause().resume();
        waitUntil(() -> findText(content, GARDEN_URL) != null);
    }

    @Test
    public void twinItFromMenuAndSourceFeedCopiesSourceIntoOwnChannels() {
        // Opening a public channel link in MainActivity gives a feed with at least one item, and
        // that item's source is twinned below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://test.public.feedapp.example/80qXs2"))).setup().get();
        RecyclerView list = feedList(main, ChannelFeedFragment.class);
        Source source = ((BaseFeedAdapter) list.getAdapter()).getItem(0).getSource();

        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_show_menu));
        // The item menu is a popup window; its list is read through Robolectric's latest popup,
        // and its first row must say Twin it.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Twin it", ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.txt_title)).getText().toString());
        // performItemClick with a null view still fires the item click listener for row 0.
        menu.performItemClick(null, 0, menu.getAdapter().getItemId(0));
        commitPick(main, 0, "Twins");

        // Tapping the item header opens that source's own feed, which must carry the source's
        // title.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pnl_header));
        assertEquals(source.getTitle(), feedTitle(main, SourceFeedFragment.class));
        click(fragment(main, SourceFeedFragment.class).getView().findViewById(R.id.btn_twin_it));
        // This time cell 1 is chosen and the title is left as is. The two twins found in Twins
        // afterwards show that this cell targets the channel made just before.
        commitPick(main, 1, null);

        List<Source> twins = sources(channelNamed("Twins"));
        assertEquals(2, twins.size());
        for (Source twin : twins) {
            assertEquals(source.getOriginSourceId(), twin.getOriginSourceId());
        }
        // Because the title was left untouched, the second twin keeps the source's own title.
        assertEquals(source.getTitle(), twins.get(1).getTitle());
    }

    @Test
    public void addFromUrlSheetLeadsToPickerAndOpenChannelSheetOpensFeed() {
        MainActivity main = launchMain();
        // A sheet closed while its search runs drops the result, which would reach the removed sheet
        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava cannot deliver are collected here, and the list must still be empty
        // at the end.
        RxJavaPlugins.setErrorHandler(errors::add);
        DialogFragment closed = showAddFromUrl(main);
        // Its search is held until the sheet is gone, then let run
        TestScheduler held = new TestScheduler();
        // Only the search started by the next click lands on the held TestScheduler; the handler
        // is cleared straight after, so later io work runs normally.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        closed.getDialog().findViewById(R.id.btn_add).performClick();
        RxJavaPlugins.setIoSchedulerHandler(null);
        // Cancelling the dialog and idling the looper removes the sheet before triggerActions
        // releases the held search.
        closed.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        held.triggerActions();

        DialogFragment sheet = showAddFromUrl(main);
        click(sheet.getDialog().findViewById(R.id.btn_add));
        commitPick(main, 0, "From a link");
        assertEquals(Collections.emptyList(), errors);
        Channel channel = channelNamed("From a link");
        assertEquals(303, sources(channel).get(0).getOriginSourceId());

        // The arguments are set directly rather than through a builder, so the "channel" key must
        // match the one the sheet reads.
        Bundle args = new Bundle();
        args.putSerializable("channel", channel);
        DialogFragment open = new OpenChannelFragment();
        open.setArguments(args);
        open.show(main.getSupportFragmentManager(), "open");
        waitUntil(() -> open.getDialog() != null);
        click(open.getDialog().findViewById(R.id.btn_open_channel));
        assertEquals("From a link", feedTitle(main, ChannelFeedFragment.class));
        // Opening the channel also dismisses the sheet.
        assertNull(fragment(main, OpenChannelFragment.class));
    }

    // ---------------------------------------------------------------- helpers

    private static DialogFragment showAddFromUrl(MainActivity main) {
        Bundle args = new Bundle();
        // "searchUri" is the argument that carries the URL to search; the wait below then checks
        // that the sheet shows that URL.
        args.putString("searchUri", GARDEN_URL);
        DialogFragment sheet = new AddSourceFromUrlFragment();
        sheet.setArguments(args);
        sheet.show(main.getSupportFragmentManager(), "add");
        waitUntil(() -> sheet.getDialog() != null && findText(sheet.getDialog().getWindow().getDecorView(), GARDEN_URL) != null);
        return sheet;
    }

    /**
     * Builds a plain-text ACTION_SEND intent, as a share from another app would send, and runs
     * ReceivingDataActivity through setup with it.
     */
    private static ReceivingDataActivity share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        return Robolectric.buildActivity(ReceivingDataActivity.class, intent).setup().get();
    }

    /**
     * Puts the text on the system clipboard, which the clipboard test expects MainActivity to
     * offer as a suggestion.
     */
    private static void copy(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Waits for the new-source picker, taps cell {@code position}, types the title (null keeps it) and commits. */
    private static Dialog pick(FragmentActivity activity, int position, String title) {
        waitUntil(() -> fragment(activity, SelectChannelForNewSourceFragment.class) != null);
        Dialog dialog = fragment(activity, SelectChannelForNewSourceFragment.class).getDialog();
        RecyclerView grid = dialog.findViewById(R.id.list_my_channels);
        waitUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        click(grid.findViewHolderForAdapterPosition(position).itemView);
        if (title != null) {
            ((EditText) dialog.findViewById(R.id.edit_source_title)).setText(title);
        }
        // The commit button must be visible once a cell is chosen, before it is clicked.
        assertTrue(dialog.findViewById(R.id.btn_commit).isShown());
        click(dialog.findViewById(R.id.btn_commit));
        return dialog;
    }

    private static void commitPick(FragmentActivity activity, int position, String title) {
        pick(activity, position, title);
        // A committed pick dismisses the picker, so callers query channels only after the picker
        // has closed.
        waitUntil(() -> fragment(activity, SelectChannelForNewSourceFragment.class) == null);
    }

    private static RecyclerView feedList(FragmentActivity activity, Class<? extends Fragment> type) {
        // Waits first for the fragment's view, then for the adapter to hold items and bind row 0,
        // so callers can read position 0 straight away.
        waitUntil(() -> fragment(activity, type) != null && fragment(activity, type).getView() != null);
        RecyclerView list = fragment(activity, type).getView().findViewById(R.id.list_feed);
        waitUntil(() -> ((BaseFeedAdapter) list.getAdapter()).hasItems() && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    /** The title in the header of the feed of the given type once it is open. */
    private static String feedTitle(FragmentActivity activity, Class<? extends Fragment> type) {
        waitUntil(() -> fragment(activity, type) != null && fragment(activity, type).getView() != null);
        // txt_title is looked up inside appbar_layout rather than across the whole fragment view.
        return ((TextView) fragment(activity, type).getView().findViewById(R.id.appbar_layout).findViewById(R.id.txt_title)).getText().toString();
    }

}
