/*
 * Shows a feed item's video in a dialog, embedding a YouTubePlayerSupportFragment into pnl_player
 * and filling the header, description, time and link buttons from feedItem. onCreate injects
 * feedItem and takes videoId from the "v" query parameter of the item's author URL. onCreateView
 * inflates and binds the layout, adds the player fragment and starts initialization, whose success
 * callback stores youTubePlayer and loads videoId at startMillis. Entering fullscreen launches
 * YouTubeFullscreenPlayerActivityOld with request code 2 and releases the player. The result
 * handler restores wasPlaying and startMillis and initializes again, and dismissal also releases
 * the player.
 */
package ru.bravilia.twiner.ui.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.hannesdorfmann.fragmentargs.FragmentArgs;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.FeedItem;
import ru.bravilia.twiner.data.Source;
import ru.bravilia.twiner.ui.MenuHelper;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.view.AvatarView;
import ru.bravilia.twiner.utils.Helper;

import timber.log.Timber;

public class VideoDialogFragmentOld extends AppCompatDialogFragment
        implements YouTubePlayer.OnFullscreenListener,
        YouTubePlayer.OnInitializedListener,
        YouTubePlayer.PlayerStateChangeListener {
    /**
     * Set by VideoDialogFragmentOldBuilder.injectArguments from the "feedItem" argument. It must
     * be set before onCreate parses its author URL and before populateViews runs, since both dereference
     * it.
     */
    FeedItem feedItem;

    private Unbinder unbinder;

    @BindView(R.id.pnl_player)
    ViewGroup mPlayerPanel;
    @BindView(R.id.img_avatar)
    AvatarView mAvatarImage;
    @BindView(R.id.txt_header_title)
    TextView mHeaderTitleText;
    @BindView(R.id.txt_header_subtitle)
    TextView mHeaderSubTitleText;
    @BindView(R.id.txt_header_subtitle_prefix)
    TextView mHeaderSubTitlePrefixText;

    @BindView(R.id.pnl_text)
    ViewGroup mTextPanel;
    @BindView(R.id.txt_title)
    TextView mTitleText;
    @BindView(R.id.txt_description)
    TextView mDescriptionText;

    @BindView(R.id.btn_link_open)
    ImageButton mOpenLinkButton;
    @BindView(R.id.btn_link_copy)
    ImageButton mCopyLinkButton;
    @BindView(R.id.btn_show_menu)
    ImageButton mShowMenuButton;

    @BindView(R.id.txt_time)
    TextView mTimeText;

    private YouTubePlayerSupportFragment playerFragment;
    private YouTubePlayer youTubePlayer;
    /**
     * Taken from the "v" query parameter in onCreate. It is null when the author URL has no such
     * parameter.
     */
    private String videoId;
    /**
     * Starts true. Only the fullscreen result in onActivityResult overwrites it, and
     * onLoaded reads it after a video loads.
     */
    private boolean wasPlaying = true;
    /**
     * Start offset passed along with videoId when the player loads. It starts at 0 and is replaced
     * by the position returned from the fullscreen activity.
     */
    private int startMillis;

    /**
     * Uses the bound views on every line, so it must run after ButterKnife binding. The open and
     * copy buttons both act on the item's author URL, and the menu button on its source.
     */
    private void populateViews() {
        Source source = feedItem.getSource();

        mAvatarImage.setImageURI(source.getChannel().getAvatar());
        mHeaderTitleText.setText(source.getChannel().getTitle());
        mHeaderSubTitleText.setText(source.getTitle());
        mHeaderSubTitlePrefixText.setText("by");

        mShowMenuButton.setOnClickListener(v ->
                MenuHelper.showSourceMenu((FragmentActivity) getContext(), mShowMenuButton, source));
        mOpenLinkButton.setOnClickListener(v ->
                Navigator.openUrl(getContext(), feedItem.getAuthor()));
        mCopyLinkButton.setOnClickListener(v -> {
            Helper.copyToClipboard(getContext(), feedItem.getAuthor());
            Snackbar.make(v, R.string.toast_link_copied, Snackbar.LENGTH_SHORT).show();
        });
        // The description's visibility depends on hasTitle, not on whether a description is
        // present.
        if (feedItem.hasTitle()) {
            mDescriptionText.setVisibility(View.VISIBLE);
            // On Android N and later the overload with FROM_HTML_MODE_LEGACY is used; older
            // versions get the one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mDescriptionText.setText(
                        Html.fromHtml(feedItem.getDescription(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                mDescriptionText.setText(Html.fromHtml(feedItem.getDescription()));
            }
        } else {
            mDescriptionText.setVisibility(View.GONE);
        }

        mTimeText.setText(Helper.getRelativeTime(feedItem.getDate().getTime()));

        // Source types other than the three listed leave the button with whatever image the layout
        // gives it.
        switch (feedItem.getSource().getType()) {
            case YOUTUBE:
                mOpenLinkButton.setImageResource(R.drawable.icon_youtube);
                break;
            case INSTAGRAM:
                mOpenLinkButton.setImageResource(R.drawable.icon_instagram);
                break;
            case WEB:
                mOpenLinkButton.setImageResource(R.drawable.icon_web);
                break;
        }
    }

    /**
     * Passes null as the state listener and then calls release on the player; any exception is only
     * logged. The finally block clears the field in every case, so initializePlayer's null check
     * lets a later initialization proceed. It is synchronized like onFullscreen, which calls it.
     */
    private synchronized void releasePlayer() {
        if (youTubePlayer != null) {
            try {
                youTubePlayer.setPlayerStateChangeListener(null);
                youTubePlayer.release();
            } catch (Exception e) {
                Timber.e(e, "Error on release YouTubePlayer");
            } finally {
                youTubePlayer = null;
            }
        }
    }

    /**
     * Returns early while a player is held, so repeated calls do nothing until releasePlayer
     * clears the field. Otherwise playerFragment.initialize is called with this fragment passed as the
     * listener.
     */
    private void initializePlayer() {
        if (youTubePlayer != null) {
            return;
        }
        playerFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_player, container, false);

        unbinder = ButterKnife.bind(this, view);

        // A new player fragment is created every time the view is built and is added into
        // pnl_player with no tag.
        playerFragment = YouTubePlayerSupportFragment.newInstance();
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.pnl_player, playerFragment, null)
                .commit();

        // Must follow the assignment of playerFragment above, because initializePlayer calls into
        // it.
        initializePlayer();

        populateViews();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one onFullscreen uses to launch the fullscreen activity. Other
        // codes skip the state restore but still reach initializePlayer.
        if (requestCode == 2) {
            YouTubeFullscreenPlayerActivityOld.PlayerState state =
                    (YouTubeFullscreenPlayerActivityOld.PlayerState) data
                            .getSerializableExtra("PLAYER_STATE");
            wasPlaying = state.playing;
            startMillis = state.position;
        }
        // Entering fullscreen left youTubePlayer null through releasePlayer, so this call passes
        // the null check and initializes again.
        initializePlayer();
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                  YouTubeInitializationResult youTubeInitializationResult) {
        // A dialog is built with request code 1 and shown only when the result's isUserRecoverableError() returns true;
        // otherwise the failure is ignored.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(getActivity(), 1).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                  YouTubePlayer youTubePlayer,
                  boolean wasRestored) {
        // The parameter shadows the field, so this is needed to store it.
        this.youTubePlayer = youTubePlayer;
        youTubePlayer.setPlayerStateChangeListener(this);

        youTubePlayer.setFullscreenControlFlags(8);
        youTubePlayer.setOnFullscreenListener(this);
        // When wasRestored is true the load is skipped. Otherwise videoId is loaded from
        // startMillis; for example, returning from fullscreen with position 42000 and an
        // unrestored player starts loading at 42000.
        if (!wasRestored) {
            youTubePlayer.loadVideo(videoId, startMillis);
        }
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onLoaded(String loadedVideoId) {
        // When wasPlaying is false, for example after the fullscreen activity returned a state
        // with playing false, youTubePlayer.pause is called once this callback arrives.
        if (!wasPlaying) {
            youTubePlayer.pause();
        }
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoEnded() {
    }

    @Override
    public synchronized void onFullscreen(boolean isFullscreen) {
        if (isFullscreen) {
            int current = youTubePlayer.getCurrentTimeMillis();
            // This local shadows the field; the field itself is not changed here.
            boolean wasPlaying = youTubePlayer.isPlaying();
            youTubePlayer.pause();

            Intent intent = YouTubeFullscreenPlayerActivityOld.newIntent(
                    getContext(),
                    feedItem,
                    new YouTubeFullscreenPlayerActivityOld.PlayerState(wasPlaying, current));
            startActivityForResult(intent, 2);

            releasePlayer();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentArgs.inject(this);

        // Reads the author URL's query. For example, a URL whose query is v=abc gives videoId
        // "abc".
        Uri uri = Uri.parse(feedItem.getAuthor());
        videoId = uri.getQueryParameter("v");

        setStyle(STYLE_NORMAL, R.style.VideoDialog);
    }

    @OnClick(R.id.btn_close)
    void closeDialog() {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Unbinds before the superclass call, clearing the bound fields. This relies on onCreateView
        // having set unbinder.
        unbinder.unbind();

        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Releases the player before the superclass handles the dismissal.
        releasePlayer();
        super.onDismiss(dialog);
    }
}
