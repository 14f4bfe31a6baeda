/*
 * Exercises the channel info sheet, the edit screen and the access sheet of an own channel under
 * Robolectric. Each test checks both what the screens show and what the app's DataManager returns
 * afterwards. Each test first builds an own channel with ownChannel, a helper imported from
 * ChannelFeedTest, and opens it from the Channels tab. It then taps the header and sheets and
 * answers the confirmation dialogs. The local helpers openInfo and openEdit reach the info sheet
 * and the edit activity. openEdit reuses an info sheet that is already showing, so the same sheet
 * can be checked after an edit.
 */
package ru.bravilia.twiner;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.HttpException;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.ui.activity.ChannelEditActivity;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.bottomsheet.ChannelAccessSettingsFragment;
import ru.bravilia.twiner.ui.bottomsheet.ChannelInfoFragment;
import ru.bravilia.twiner.ui.dialog.DeleteChannelDialogFragment;
import ru.bravilia.twiner.ui.fragment.ChannelFeedFragment;
import ru.bravilia.twiner.ui.fragment.SourceFeedFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bravilia.twiner.ChannelFeedTest.answer;
import static ru.bravilia.twiner.ChannelFeedTest.channelsTab;
import static ru.bravilia.twiner.ChannelFeedTest.header;
import static ru.bravilia.twiner.ChannelFeedTest.openFromChannelsTab;
import static ru.bravilia.twiner.ChannelFeedTest.ownChannel;
import static ru.bravilia.twiner.ChannelFeedTest.shown;
import static ru.bravilia.twiner.ChannelFeedTest.tap;
import static ru.bravilia.twiner.ChannelFeedTest.tapText;
import static ru.bravilia.twiner.ChannelFeedTest.text;

public class ChannelEditTest extends AppTestCase {

    /**
     * Catalogue URL that ownChannel resolves through findSourceByText; every test here passes it
     * first, so it is the source the channel is created with.
     */
    static final String YOUTUBE = "https://www.youtube.com/channel/UCkitchenBasicsExample01";

    @Test
    public void infoSheetGroupsSourcesByTypeAndOpensASource() {
        // Three sources of different types; the sheet lists a type header row above each source's
        // title, so three sources give six text rows.
        ownChannel("Mix", YOUTUBE, "https://www.instagram.com/alpine.trails/", "https://blog.example/");
        MainActivity main = openFromChannelsTab(launchMain(), "Mix");
        Dialog sheet = openInfo(main);
        assertEquals("Mix", text(sheet.findViewById(R.id.pnl_header), R.id.txt_title));
        RecyclerView list = sheet.findViewById(R.id.list_sources);
        // Waits for all six shown texts before comparing their order; texts skips hidden
        // TextViews, so rows not yet bound or hidden don't count.
        waitUntil(() -> texts(list).size() == 6);
        assertEquals(Arrays.asList("Web", "Example Dev Blog", "Instagram", "alpine.trails", "YouTube", "Mix"), texts(list));

        // Tapping a source title must close the info sheet and open that source's feed, whose app
        // bar title is checked against the tapped text.
        tapText(list, "alpine.trails");
        waitUntil(() -> fragment(main, ChannelInfoFragment.class) == null && fragment(main, SourceFeedFragment.class) != null);
        assertEquals("alpine.trails", text(fragment(main, SourceFeedFragment.class).getView().findViewById(R.id.appbar_layout), R.id.txt_title));
    }

    @Test
    public void editSavesOnlyAChangeRenamesEverywhereAndAsksBeforeDiscarding() {
        Channel channel = ownChannel("Mix", YOUTUBE);
        MainActivity main = openFromChannelsTab(launchMain(), "Mix");
        ChannelEditActivity edit = openEdit(main);
        View save = edit.findViewById(R.id.btn_save);
        EditText title = edit.findViewById(R.id.edit_channel_title);
        assertEquals("Mix", title.getText().toString());
        // Save starts disabled while the title matches the stored one, and the test expects a
        // trailing space alone not to count as a change.
        assertFalse(save.isEnabled());
        title.setText("Mix ");
        assertFalse(save.isEnabled());
        // performClick fires the listener whatever the enabled state, so this checks that a blank
        // title raises the empty-name error and keeps the screen open.
        title.setText("  ");
        save.performClick();
        waitUntil(() -> findText(edit.getWindow().getDecorView(), "Channel name can't be empty") != null);
        assertFalse(edit.isFinishing());

        title.setText("Kitchen");
        assertTrue(save.isEnabled());
        // Back with an unsaved change raises the exit confirmation; cancelling it keeps the edit
        // screen, so Save can still be clicked.
        edit.onBackPressed();
        answer(edit, ChannelEditActivity.ExitConfirmationDialogFragment.class, false);
        assertFalse(edit.isFinishing());
        // After saving, the new title must reach the stored channel, the feed header, the info
        // sheet still open behind the edit screen and the Channels tab row.
        save.performClick();
        waitUntil(edit::isFinishing);
        assertEquals("Kitchen", dataManager().getChannel(channel.getId()).blockingGet().getTitle());
        assertEquals("Kitchen", text(header(main), R.id.txt_title));
        assertEquals("Kitchen", text(fragment(main, ChannelInfoFragment.class).getDialog().findViewById(R.id.pnl_header), R.id.txt_title));
        waitUntil(() -> findText(channelsTab(main), "Kitchen") != null);

        // leaving (Up) with a change and confirming drops it; leaving unchanged just closes
        ChannelEditActivity again = openEdit(main);
        assertEquals("Kitchen", ((EditText) again.findViewById(R.id.edit_channel_title)).getText().toString());
        ((EditText) again.findViewById(R.id.edit_channel_title)).setText("Other");
        // Up behaves like Back here: confirming the dialog finishes the screen without saving, so
        // the stored title stays the previous one.
        again.onSupportNavigateUp();
        answer(again, ChannelEditActivity.ExitConfirmationDialogFragment.class, true);
        assertTrue(again.isFinishing());
        assertEquals("Kitchen", dataManager().getChannel(channel.getId()).blockingGet().getTitle());
        // With nothing changed, Back finishes at once and no dialog is answered.
        ChannelEditActivity unchanged = openEdit(main);
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());
    }

    @Test
    public void deleteAsksThenDeletesTheChannelAndClosesItsScreens() {
        Channel channel = ownChannel("Mix", YOUTUBE);
        // Built through its controller so the main activity can be paused and stopped while the
        // edit screen is in front, then resumed after the deletion.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = openFromChannelsTab(controller.get(), "Mix");
        ChannelEditActivity edit = openEdit(main);
        // The main screen is in the background when the channel is deleted, and it must still
        // close the channel's feed and info sheet once resumed.
        controller.pause().stop();
        tap(edit.getWindow().getDecorView(), R.id.btn_delete);
        answer(edit, DeleteChannelDialogFragment.class, true);
        waitUntil(edit::isFinishing);
        controller.start().resume();
        waitUntil(() -> fragment(main, ChannelFeedFragment.class) == null && fragment(main, ChannelInfoFragment.class) == null);
        waitUntil(() -> findText(channelsTab(main), "You have no channels yet. Add a source to create one.") != null);
        // The channel is gone on the server: fetching it by id must fail with HTTP 404 within five
        // seconds.
        dataManager().getChannel(channel.getId()).test().awaitDone(5, TimeUnit.SECONDS)
                .assertError(e -> ((HttpException) e).code() == 404);
    }

    @Test
    public void accessSheetSwitchesOwnChannelBetweenPrivateAndDirect() {
        Channel channel = ownChannel("Mix", YOUTUBE);
        MainActivity main = openFromChannelsTab(launchMain(), "Mix");
        View header = header(main);
        // A private own channel shows no followers count, no owner and no follow button in its
        // header.
        assertFalse(shown(header, R.id.pnl_followers));
        assertFalse(shown(header, R.id.pnl_owner));
        assertFalse(shown(header, R.id.btn_follow));

        // The menu button opens the access sheet with the private option checked; picking the
        // public panel closes the sheet and stores the channel as not private.
        tap(header, R.id.btn_menu);
        Dialog sheet = fragment(main, ChannelAccessSettingsFragment.class).getDialog();
        assertTrue(((RadioButton) sheet.findViewById(R.id.rb_private)).isChecked());
        tap(sheet.findViewById(R.id.pnl_public), R.id.pnl_public);
        waitUntil(() -> fragment(main, ChannelAccessSettingsFragment.class) == null);
        assertFalse(dataManager().getChannel(channel.getId()).blockingGet().isPrivate());
        // Once not private, the header shows a followers count starting at 0; switching back to
        // private hides the count again.
        waitUntil(() -> "0".equals(text(header, R.id.txt_followers)));

        tap(header, R.id.btn_menu);
        tap(fragment(main, ChannelAccessSettingsFragment.class).getDialog().findViewById(R.id.pnl_private), R.id.pnl_private);
        waitUntil(() -> fragment(main, ChannelAccessSettingsFragment.class) == null);
        assertTrue(dataManager().getChannel(channel.getId()).blockingGet().isPrivate());
        waitUntil(() -> !shown(header, R.id.pnl_followers));
    }

    // ---------------------------------------------------------------- helpers

    private static Dialog openInfo(MainActivity main) {
        // Taps the header's info button and returns the dialog of the ChannelInfoFragment it
        // opens; the lookup relies on tap waiting after its click.
        tap(header(main), R.id.btn_info);
        return fragment(main, ChannelInfoFragment.class).getDialog();
    }

    /** Opens the edit screen from the channel info sheet's Edit button. */
    private static ChannelEditActivity openEdit(MainActivity main) {
        // Reuses the info sheet when it is still open, as it is after a save; otherwise it opens
        // the sheet first through the header.
        Dialog sheet = fragment(main, ChannelInfoFragment.class) == null ? openInfo(main)
                : fragment(main, ChannelInfoFragment.class).getDialog();
        tap(sheet.findViewById(R.id.pnl_header), R.id.btn_edit);
        // The Edit tap only records an intent on main's shadow; the edit activity is built from
        // that intent and set up by hand, which takes it through create, start and resume.
        return Robolectric.buildActivity(ChannelEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Collects, depth first in child order, the text of every shown TextView under view; a hidden
     * TextView adds nothing, but its shown descendants are still visited.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
