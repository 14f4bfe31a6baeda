/*
 * Shows a feed item with a player that follows screen orientation. It reads the FeedItem from the
 * "FEED_ITEM" extra, fills the header, text and time views, and adds a YouTube or ExoPlayer
 * fragment into pnl_player under the tag "PLAYER". In landscape it hides the app bar and every
 * content child except the player panel, and stretches the scroll view and player to match the
 * parent. Any other orientation restores them along with the fixed player height. Orientation is
 * applied once in onCreate and again whenever onConfigurationChanged is delivered.
 */
package ru.bravilia.twiner.ui.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.FeedItem;
import ru.bravilia.twiner.data.Source;
import ru.bravilia.twiner.data.SourceType;
import ru.bravilia.twiner.ui.view.AvatarView;
import ru.bravilia.twiner.utils.Helper;

import timber.log.Timber;

public class VideoPlayerActivity extends FragmentActivity {
    /**
     * Read from the Intent in onCreate. populateViews and addPlayerFragment both dereference it,
     * so it must be set before they run.
     */
    private FeedItem feedItem;

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.scroll_content)
    NestedScrollView mScrollView;
    @BindView(R.id.pnl_content)
    LinearLayout mContentPanel;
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
    @BindView(R.id.btn_expand_description)
    ImageButton mExpandDescriptionButton;

    @BindView(R.id.btn_link_open)
    ImageButton mOpenLinkButton;
    @BindView(R.id.btn_link_copy)
    ImageButton mCopyLinkButton;

    @BindView(R.id.txt_time)
    TextView mTimeText;

    /**
     * Height restored to the player panel by exitFullscreen.
     */
    @BindDimen(R.dimen.player_panel_height)
    int mPlayerPanelHeight;

    /**
     * Puts the FeedItem as a Serializable extra under "FEED_ITEM", the key onCreate reads back.
     */
    public static Intent createIntent(Context context, FeedItem feedItem) {
        return new Intent(context, VideoPlayerActivity.class)
                .putExtra("FEED_ITEM", feedItem);
    }

    @OnClick(R.id.btn_close)
    void close() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back press goes through close, so both paths end the activity the same way.
        close();
    }

    private void handleOrientation(int orientation) {
        // Any orientation other than landscape, including portrait and undefined, takes the
        // exitFullscreen path.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Timber.d("onConfigurationChanged");
        handleOrientation(newConfig.orientation);
    }

    private void exitFullscreen() {
        // Sets the reverse flag pair of enterFullscreen, so after either method only one of
        // FULLSCREEN and FORCE_NOT_FULLSCREEN is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Makes every child visible again, undoing the GONE that enterFullscreen sets on all
        // children but the player panel.
        for (int i = 0; i < mContentPanel.getChildCount(); i ++) {
            mContentPanel.getChildAt(i).setVisibility(View.VISIBLE);
        }
        mAppBarLayout.setVisibility(View.VISIBLE);

        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) mScrollView.getLayoutParams();
        // Passes a new ScrollingViewBehavior to setBehavior, replacing the null that enterFullscreen passes.
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The existing LayoutParams objects are edited in place rather than replaced.
        ViewGroup.LayoutParams playerLayoutParams = mPlayerPanel.getLayoutParams();
        playerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playerLayoutParams.height = mPlayerPanelHeight;
    }

    private void enterFullscreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        for (int i = 0; i < mContentPanel.getChildCount(); i ++) {
            View child = mContentPanel.getChildAt(i);
            // The player panel is skipped by identity, so it alone stays visible while its
            // siblings become GONE.
            if (child == mPlayerPanel) {
                continue;
            }
            child.setVisibility(View.GONE);
        }
        mAppBarLayout.setVisibility(View.GONE);

        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) mScrollView.getLayoutParams();
        // Passes null to setBehavior, where exitFullscreen passes a ScrollingViewBehavior.
        layoutParams.setBehavior(null);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        ViewGroup.LayoutParams playerLayoutParams = mPlayerPanel.getLayoutParams();
        playerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void addPlayerFragment() {
        // A fragment is added only when the lookup by the "PLAYER" tag returns null. That tag is
        // the same one used in the add below.
        if (getSupportFragmentManager().findFragmentByTag("PLAYER") == null) {
            Fragment fragment;
            // YOUTUBE sources use YouTubePlayerFragmentBuilder. Every other type, including
            // INSTAGRAM and WEB, gets ExoPlayerFragment with the same item URI.
            if (feedItem.getSource().getType() == SourceType.YOUTUBE) {
                fragment = YouTubePlayerFragmentBuilder.create(feedItem.getUri());
            } else {
                fragment = ExoPlayerFragmentBuilder.newInstance(feedItem.getUri());
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.pnl_player, fragment, "PLAYER")
                    .commit();
        }
    }

    private void populateViews() {
        // Raises the app bar above its siblings in the coordinator's drawing order.
        mAppBarLayout.bringToFront();

        Source source = feedItem.getSource();

        mAvatarImage.setImageURI(source.getChannel().getAvatar());
        mHeaderTitleText.setText(source.getChannel().getTitle());
        mHeaderSubTitleText.setText(source.getTitle());
        mHeaderSubTitlePrefixText.setText("by");

        // hasTitle decides whether the whole text panel shows. Within the panel the title line is
        // hidden when the title is null or empty, as TextUtils.isEmpty reports.
        if (feedItem.hasTitle()) {
            String title = feedItem.getTitle();
            String description = feedItem.getDescription();
            mTitleText.setText(title);
            mTitleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            mDescriptionText.setText(description == null ? null : Html.fromHtml(description));

            mTextPanel.setVisibility(View.VISIBLE);
        } else {
            mTextPanel.setVisibility(View.GONE);
        }

        mTimeText.setText(Helper.getRelativeTime(feedItem.getDate().getTime()));

        // Source types not listed keep the icon the layout gives the button.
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

        // Show the expand button only while the description is cut off
        mTextPanel.addOnLayoutChangeListener(
                (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        view.post(() -> {
                            // Runs posted after the layout change. It compares the description's
                            // line count with what TextViewCompat.getMaxLines returns for it; for example, 7
                            // against 3 shows the button, and 3 against 3 hides it.
                            if (mDescriptionText.getLineCount() > TextViewCompat.getMaxLines(mDescriptionText)) {
                                mExpandDescriptionButton.setVisibility(View.VISIBLE);
                            } else {
                                mExpandDescriptionButton.setVisibility(View.GONE);
                            }
                        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);
        // Binding must come before populateViews, since the view fields stay null until this call.
        ButterKnife.bind(this);

        feedItem = (FeedItem) getIntent().getSerializableExtra("FEED_ITEM");

        populateViews();
        addPlayerFragment();

        // Applies the starting orientation here, because onConfigurationChanged only reports later
        // changes.
        handleOrientation(getResources().getConfiguration().orientation);
    }
}
