/*
 * Shows a feed item's YouTube video in an embedded player above a header and a text panel, and
 * switches to a player-only layout in landscape. onCreate binds the views, reads the FeedItem from
 * the intent, starts player initialization and fills the header, link buttons, title, description
 * and time from the item. onConfigurationChanged hides or restores every non-player view, the app
 * bar and the scroll behavior as orientation changes. The player loads the video whose id is the
 * 'v' query parameter of the item's getAuthor() URL. Closing and back both finish through the
 * activity's exit transition.
 */
package ru.bravilia.twiner.ui.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.TextViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.FeedItem;
import ru.bravilia.twiner.data.Source;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.view.AvatarView;
import ru.bravilia.twiner.utils.Helper;

import timber.log.Timber;

public class YouTubePlayerActivityOld extends YouTubeBaseActivity implements YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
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
    @BindView(R.id.btn_expand_description)
    ImageButton mExpandDescriptionButton;
    @BindView(R.id.txt_title)
    TextView mTitleText;
    @BindView(R.id.txt_description)
    TextView mDescriptionText;
    @BindView(R.id.btn_link_open)
    ImageButton mOpenLinkButton;
    @BindView(R.id.btn_link_copy)
    ImageButton mCopyLinkButton;
    @BindView(R.id.txt_time)
    TextView mTimeText;
    @BindView(R.id.pnl_content)
    LinearLayout mContentPanel;
    @BindView(R.id.scroll_content)
    NestedScrollView mScrollView;
    @BindView(R.id.youtube_player)
    YouTubePlayerView mYouTubePlayerView;

    /**
     * Read once in onCreate; populateContent and onInitializationSuccess both dereference it, so
     * the intent must carry a FEED_ITEM.
     */
    private FeedItem feedItem;
    private YouTubePlayer player;
    private boolean inLandscape;

    @Override
    public void onFullscreen(boolean fullscreen) {
    }

    /**
     * The platform calls this only for configuration changes the activity is declared to handle,
     * so the player survives and the layout is rearranged in place.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        inLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Any orientation other than landscape, including an undefined one, restores the normal
        // layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreenLayout();
        } else {
            exitFullscreenLayout();
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        // Binding must come before populateContent, which uses the bound views.
        ButterKnife.bind(this);

        feedItem = (FeedItem) getIntent().getSerializableExtra("FEED_ITEM");

        // Initialization completes asynchronously and the video loads later in
        // onInitializationSuccess, so the content can be filled in right away.
        initPlayer();
        populateContent();

        Timber.d("create");
    }

    private void initPlayer() {
        mYouTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    private void populateContent() {
        // Raises the app bar to the top of the coordinator layout's drawing order so siblings do
        // not cover it.
        mAppBarLayout.bringToFront();

        Source source = feedItem.getSource();
        // The header shows the channel's avatar and title, with the source title as a subtitle
        // after the prefix 'by'.
        mAvatarImage.setImageURI(source.getChannel().getAvatar());
        mHeaderTitleText.setText(source.getChannel().getTitle());
        mHeaderSubTitleText.setText(source.getTitle());
        mHeaderSubTitlePrefixText.setText("by");

        // Both link buttons act on the getAuthor() value, which this class treats as the item's
        // URL.
        mOpenLinkButton.setOnClickListener(view -> Navigator.openUrl(this, feedItem.getAuthor()));
        mCopyLinkButton.setOnClickListener(view -> {
            Helper.copyToClipboard(this, feedItem.getAuthor());

            Snackbar.make(view, R.string.toast_link_copied, Snackbar.LENGTH_SHORT).show();
        });

        // Items without a title hide the whole text panel, so title and description are only
        // filled in on this branch.
        if (feedItem.hasTitle()) {
            String title = feedItem.getTitle();
            String description = feedItem.getDescription();
            mTitleText.setText(title);
            mTitleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            // From API 24 the fromHtml overload that takes a mode is used; older devices only have
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mDescriptionText.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
            } else {
                mDescriptionText.setText(Html.fromHtml(description));
            }
            // The description starts collapsed to three lines; the layout listener below decides
            // whether the expand button is needed.
            mDescriptionText.setMaxLines(3);
            mDescriptionText.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
            // Expanding works one way only: the limit is lifted to Integer.MAX_VALUE and the
            // button is hidden, with no way back to three lines.
            mExpandDescriptionButton.setOnClickListener(v -> {
                mDescriptionText.setMaxLines(Integer.MAX_VALUE);
                mExpandDescriptionButton.setVisibility(View.GONE);
            });
            mTextPanel.setVisibility(View.VISIBLE);
        } else {
            mTextPanel.setVisibility(View.GONE);
        }
        // getDate() must be non-null; the relative time is computed from its epoch milliseconds.
        mTimeText.setText(Helper.getRelativeTime(feedItem.getDate().getTime()));

        // Source types not listed here keep the icon the layout gives the button.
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

        // The check is posted after each layout pass so it runs once line counts reflect the new
        // width. Example: a description wrapping to 5 lines with the limit at 3 shows the button;
        // after expanding, 5 is not above Integer.MAX_VALUE, so the button stays hidden.
        mTextPanel.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                v.post(() -> {
                    if (mDescriptionText.getLineCount() > TextViewCompat.getMaxLines(mDescriptionText)) {
                        mExpandDescriptionButton.setVisibility(View.VISIBLE);
                    } else {
                        mExpandDescriptionButton.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * Reverses enterFullscreenLayout: shows the status bar again, makes every content child
     * visible and restores the app bar and its scrolling behavior. It also gives the player
     * wrap-content height.
     */
    private void exitFullscreenLayout() {

        // FLAG_FORCE_NOT_FULLSCREEN is added and FLAG_FULLSCREEN cleared, so the window keeps the
        // status bar whatever the theme asks for.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        for (int i = 0; i < mContentPanel.getChildCount(); i++) {
            View child = mContentPanel.getChildAt(i);
            child.setVisibility(View.VISIBLE);
        }

        mAppBarLayout.setVisibility(View.VISIBLE);

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mScrollView.getLayoutParams();
        // ScrollingViewBehavior lays the scroll view out below the app bar and links their
        // scrolling, which the player-only layout drops.
        lp.setBehavior(new AppBarLayout.ScrollingViewBehavior());

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The existing layout params objects are changed in place rather than replaced.
        ViewGroup.LayoutParams playerLp = mYouTubePlayerView.getLayoutParams();
        playerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playerLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Puts the player at the top of its parent's drawing order so the other children do not
        // cover it.
        mYouTubePlayerView.bringToFront();
    }

    /**
     * Hides every direct child of the content panel except the player, removes the app bar and
     * stretches the scroll view and the player to fill the parent; no window fullscreen flags are
     * set here.
     */
    private void enterFullscreenLayout() {
        for (int i = 0; i < mContentPanel.getChildCount(); i++) {
            View child = mContentPanel.getChildAt(i);
            // Only the player view itself is kept, compared by identity against each direct child.
            if (child == mYouTubePlayerView) {
                continue;
            }
            child.setVisibility(View.GONE);
        }

        mAppBarLayout.setVisibility(View.GONE);

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mScrollView.getLayoutParams();
        // Removing the behavior stops the scroll view from being offset below the now hidden app
        // bar.
        lp.setBehavior(null);

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        ViewGroup.LayoutParams playerLp = mYouTubePlayerView.getLayoutParams();
        playerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playerLp.height = ViewGroup.LayoutParams.MATCH_PARENT;

    }

    @OnClick(R.id.btn_close)
    void close() {
        // Finishes after running the activity's exit transition, if one is set; back press takes
        // the same path.
        finishAfterTransition();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        // Each flag is added to the player's existing set instead of replacing it.
        player.addFullscreenControlFlag(8);
        player.addFullscreenControlFlag(2);
        player.setOnFullscreenListener(this);

        if (!wasRestored) {
            // A restored player keeps its own video, so the id is parsed and loaded only on a
            // fresh initialization.
            final String videoId = Uri.parse(feedItem.getAuthor()).getQueryParameter("v");
            player.loadVideo(videoId);
        }

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Request code 1 routes the dialog's result back to onActivityResult.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, 1).show();
        }
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Initialization is retried for request code 1 whatever the result code is.
        if (requestCode == 1)
            initPlayer();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onLoaded(String loadedVideoId) {

    }

    @Override
    public void onVideoEnded() {

    }

    @Override
    public void onBackPressed() {
        close();
    }
}
