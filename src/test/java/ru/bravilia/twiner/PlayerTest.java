/*
 * Covers the video screens reached from the feed. Each test sets up channels and sources through
 * the SourceFeedTest helpers, launches the main screen and takes items from its feed list. play
 * taps a preview, checks that the started intent targets VideoPlayerActivity and builds that
 * screen from it. The first two tests check which player fragment is tagged "PLAYER" for an item,
 * the header texts, landscape layout and closing. The others drive the older screen, dialog and
 * fullscreen activity, which hand playback state to each other through intents and results.
 */
package ru.bravilia.twiner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.youtube.player.YouTubePlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.FeedItem;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.adapter.BaseFeedAdapter;
import ru.bravilia.twiner.ui.fragment.MainFeedFragment;
import ru.bravilia.twiner.ui.player.ExoPlayerFragment;
import ru.bravilia.twiner.ui.player.VideoDialogFragmentOld;
import ru.bravilia.twiner.ui.player.VideoPlayerActivity;
import ru.bravilia.twiner.ui.player.YouTubeFullscreenPlayerActivityOld;
import ru.bravilia.twiner.ui.player.YouTubeFullscreenPlayerActivityOld.PlayerState;
import ru.bravilia.twiner.ui.player.YouTubePlayerActivityOld;
import ru.bravilia.twiner.ui.player.YouTubePlayerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bravilia.twiner.SourceFeedTest.addSource;
import static ru.bravilia.twiner.SourceFeedTest.feedList;
import static ru.bravilia.twiner.SourceFeedTest.field;
import static ru.bravilia.twiner.SourceFeedTest.ownChannel;
import static ru.bravilia.twiner.SourceFeedTest.text;

public class PlayerTest extends AppTestCase {

    @Test
    public void videoItemPlaysInPlayerScreenWithItsHeaderAndCloseReturns() {
        // Source 101 joins the user's own channel 303 under the custom name "Kitchen". The player
        // header must show the channel name as its title and that custom name as its subtitle.
        Channel garden = ownChannel(303, "Garden");
        addSource(101, garden, "Kitchen");
        MainActivity main = launchMain();
        RecyclerView list = feedList(main, MainFeedFragment.class);

        VideoPlayerActivity player = play(main, list, 0).get(); // Knife skills, a YouTube video
        View screen = player.getWindow().getDecorView();
        assertEquals("Garden", text(screen, R.id.txt_header_title));
        assertEquals("by", text(screen, R.id.txt_header_subtitle_prefix));
        assertEquals("Kitchen", text(screen, R.id.txt_header_subtitle));
        assertEquals("Knife skills in ten minutes", text(screen, R.id.txt_title));
        assertEquals("Knife skills in ten minutes — a new video from Kitchen Basics.", text(screen, R.id.txt_description).trim());
        // The time text is compared with the list row's, so the list and the player must format an
        // item's date the same way.
        assertEquals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txt_time),
                text(screen, R.id.txt_time));
        Fragment fragment = player.getSupportFragmentManager().findFragmentByTag("PLAYER");
        assertTrue(fragment instanceof YouTubePlayerFragment);
        // Playback starts asynchronously, so the fragment's player field is polled until it is set
        // and playing. Only then is the video id read from that player.
        waitUntil(() -> playing(fragment, "player"));
        assertEquals("kitch1010xx", field(field(fragment, "player"), "videoId"));

        click(player.findViewById(R.id.btn_close));
        assertTrue(player.isFinishing());
    }

    @Test
    public void otherVideosPlayInExoPlayerImagesOpenNothingAndLandscapeShowsOnlyThePlayer() {
        Channel garden = ownChannel(303, "Garden");
        addSource(201, garden, "Alps");
        MainActivity main = launchMain();
        RecyclerView list = feedList(main, MainFeedFragment.class);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Position 0 for this source is an image item. Its preview click must start nothing, so no
        // started activity is queued.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_preview).performClick(); // an image
        assertNull(shadowOf(main).getNextStartedActivity());

        ActivityController<VideoPlayerActivity> controller = play(main, list, 2); // Crossing the glacier, Instagram
        VideoPlayerActivity player = controller.get();
        Fragment fragment = player.getSupportFragmentManager().findFragmentByTag("PLAYER");
        assertTrue(fragment instanceof ExoPlayerFragment);
        assertTrue(fragment.getView() instanceof SimpleExoPlayerView);
        SimpleExoPlayer exo = field(fragment, "player");
        assertTrue(exo.getPlayWhenReady());
        // The media source's uri shows that the ExoPlayer was prepared with the item's own video
        // file and set to play when ready.
        assertEquals("https://video.example/instagram/Balpi20102.mp4", field(field(exo, "mediaSource"), "uri").toString());

        // Adding the land qualifier changes the resource configuration, and configurationChange
        // delivers it to the running activity. After that the app bar and text panel are gone and
        // only the player panel remains shown.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(View.GONE, player.findViewById(R.id.appbar_layout).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.pnl_text).getVisibility());
        assertTrue(player.findViewById(R.id.pnl_player).isShown());

        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void oldPlayerScreensShowAFeedItemOnTheYouTubeStandIn() {
        ownChannel(101, "Kitchen");
        MainActivity main = launchMain();
        RecyclerView list = feedList(main, MainFeedFragment.class);
        waitUntil(() -> ((BaseFeedAdapter) list.getAdapter()).hasItems());
        // The item is taken from the loaded adapter so the old screens receive a complete
        // FeedItem. The screen gets it as the "FEED_ITEM" extra and the dialog as the serializable
        // "feedItem" argument.
        FeedItem item = ((BaseFeedAdapter) list.getAdapter()).getItem(0); // Knife skills

        // the old player screen: header, title, description, time; the player plays; close ends it
        ActivityController<YouTubePlayerActivityOld> controller = Robolectric.buildActivity(YouTubePlayerActivityOld.class,
                new Intent().putExtra("FEED_ITEM", item)).setup();
        YouTubePlayerActivityOld old = controller.get();
        View screen = old.getWindow().getDecorView();
        assertEquals("Kitchen", text(screen, R.id.txt_header_title));
        assertEquals("Knife skills in ten minutes", text(screen, R.id.txt_title));
        assertEquals("Knife skills in ten minutes — a new video from Kitchen Basics.", text(screen, R.id.txt_description).trim());
        waitUntil(() -> playing(old, "player"));
        assertEquals("kitch1010xx", field(field(old, "player"), "videoId"));
        // rotating keeps the screen; landscape shows only the player, portrait brings the rest back
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // assertSame shows that rotation kept the same activity instance instead of the controller
        // handing back a recreated one.
        assertSame(old, controller.get());
        assertEquals(View.GONE, old.findViewById(R.id.appbar_layout).getVisibility());
        assertEquals(View.GONE, old.findViewById(R.id.pnl_text).getVisibility());
        assertTrue(old.findViewById(R.id.youtube_player).isShown());
        // Switching back to portrait must bring back the text panel that landscape hid.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertTrue(old.findViewById(R.id.pnl_text).isShown());
        click(old.findViewById(R.id.btn_close));
        assertTrue(old.isFinishing());

        // the old dialog: its player's fullscreen button opens the fullscreen screen, whose result
        // brings playback back to the dialog
        VideoDialogFragmentOld dialog = new VideoDialogFragmentOld();
        Bundle args = new Bundle();
        args.putSerializable("feedItem", item);
        dialog.setArguments(args);
        dialog.show(main.getSupportFragmentManager(), "video");
        waitUntil(() -> playing(dialog, "youTubePlayer"));
        assertEquals("Kitchen", text(dialog.getView(), R.id.txt_header_title));
        assertTrue(text(dialog.getView(), R.id.txt_description).startsWith("Knife skills in ten minutes — a new"));
        SourceFeedTest.<YouTubePlayer>field(dialog, "youTubePlayer").setFullscreen(true);
        // Going fullscreen must clear the dialog's player field and start the fullscreen screen
        // for a result, carrying the video id as VIDEO_ID.
        assertNull(field(dialog, "youTubePlayer"));
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals("kitch1010xx", intent.getStringExtra("VIDEO_ID"));

        Activity fullscreen = Robolectric.buildActivity(YouTubeFullscreenPlayerActivityOld.class, intent).setup().get();
        waitUntil(() -> true);
        fullscreen.onBackPressed();
        assertTrue(fullscreen.isFinishing());
        // The two activities are built separately, so receiveResult hands the fullscreen result to
        // main by hand. That result must reach the dialog, which then gets a new playing player.
        shadowOf(main).receiveResult(intent, shadowOf(fullscreen).getResultCode(), shadowOf(fullscreen).getResultIntent());
        waitUntil(() -> playing(dialog, "youTubePlayer"));
        click(dialog.getView().findViewById(R.id.btn_close));
        // Closing must remove the dialog from the fragment manager under its "video" tag.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("video"));
    }

    @Test
    public void fullscreenScreenKeepsPausedStateAndPositionAndEndsWhenFullscreenEnds() {
        ownChannel(101, "Kitchen");
        // The item comes straight from the DataManager feed, with no screen, since the fullscreen
        // activity needs only an item and a state.
        FeedItem item = dataManager().getFeed().blockingGet().get(0);

        // PlayerState(false, 42000) is a paused state at position 42000. Back must return
        // RESULT_OK with that same state in the "PLAYER_STATE" extra.
        YouTubeFullscreenPlayerActivityOld paused = fullscreen(item, new PlayerState(false, 42000));
        paused.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(paused).getResultCode());
        PlayerState state = (PlayerState) shadowOf(paused).getResultIntent().getSerializableExtra("PLAYER_STATE");
        assertFalse(state.playing);
        assertEquals(42000, state.position);

        YouTubeFullscreenPlayerActivityOld playing = fullscreen(item, new PlayerState(true, 1000));
        // Ending fullscreen from the player itself, rather than with back, must also finish the
        // screen and report the still-playing state at 1000.
        SourceFeedTest.<YouTubePlayer>field(playing, "player").setFullscreen(false);
        assertTrue(playing.isFinishing());
        state = (PlayerState) shadowOf(playing).getResultIntent().getSerializableExtra("PLAYER_STATE");
        assertTrue(state.playing);
        assertEquals(1000, state.position);
    }

    // ---------------------------------------------------------------- helpers

    private static boolean playing(Object owner, String field) {
        // The field stays null until the player is created, so the null check lets waitUntil poll
        // safely before playback is set up.
        YouTubePlayer player = field(owner, field);
        return player != null && player.isPlaying();
    }

    private static YouTubeFullscreenPlayerActivityOld fullscreen(FeedItem item, PlayerState state) {
        YouTubeFullscreenPlayerActivityOld activity = Robolectric.buildActivity(YouTubeFullscreenPlayerActivityOld.class,
                YouTubeFullscreenPlayerActivityOld.newIntent(RuntimeEnvironment.getApplication(), item, state)).setup().get();
        // The activity is returned only once its player field is set, so callers can use the
        // player at once.
        waitUntil(() -> field(activity, "player") != null);
        return activity;
    }

    /** Taps the preview of the feed item at position and opens the screen that tap starts. */
    static ActivityController<VideoPlayerActivity> play(Activity host, RecyclerView list, int position) {
        // Scrolling first gives the row at position a view holder; for an off-screen row
        // findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_preview));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // setup brings the screen to resumed, and the extra waitUntil lets pending work run before
        // the controller is returned.
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        waitUntil(() -> true);
        return player;
    }
}
