/*
 * Shows one channel's feed under a collapsing header that holds the channel's title, avatar,
 * cover, owner, follower count and action buttons. The base feed fragment loads data through
 * fetchFeed and loadPage, and both pass through subscribeToFeed, so an empty result swaps in a
 * placeholder chosen by whether the channel has sources. onViewCreated wires the app bar behavior,
 * the collapse-dependent styling and the channel event stream, then calls bindChannel, which runs
 * again whenever an UPDATED event replaces the shared channel field. Sharing a private channel
 * takes a round trip through onActivityResult with request code 1, and the nested Behavior classes
 * tune how the app bar reacts to list scrolling.
 */
package ru.bravilia.twiner.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.FeedItemList;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.adapter.BaseFeedAdapter;
import ru.bravilia.twiner.ui.adapter.ChannelFeedAdapter;
import ru.bravilia.twiner.ui.view.AvatarView;
import ru.bravilia.twiner.ui.view.TextView;
import ru.bravilia.twiner.utils.Helper;
import ru.bravilia.twiner.utils.ShowErrorCompletableSubscriber;

import timber.log.Timber;

public class ChannelFeedFragment extends BaseFeedFragment {

    /**
     * The channel on screen, filled from the fragment arguments by
     * ChannelFeedFragmentBuilder.injectArguments and replaced when an UPDATED event arrives. Every
     * handler below reads it, so it must be non-null before onViewCreated runs.
     */
    Channel channel;

    @BindView(R.id.appbar_layout) AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.toolbar_layout) CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.view_header_border) View mHeaderBorderView;
    @BindView(R.id.txt_title) TextView mTitle;
    @BindView(R.id.img_avatar) AvatarView mAvatarImage;
    @BindView(R.id.img_cover) SimpleDraweeView mCoverImage;

    @BindView(R.id.btn_info) ImageButton mInfoButton;
    @BindView(R.id.btn_follow) Button mFollowButton;
    @BindView(R.id.btn_following) Button mFollowingButton;
    @BindView(R.id.btn_share) ImageButton mShareButton;
    @BindView(R.id.btn_menu) ImageButton mMenuButton;
    @BindView(R.id.pnl_owner) View mOwnerPanel;
    @BindView(R.id.txt_owner) TextView mOwnerText;
    @BindView(R.id.pnl_followers) View mFollowersPanel;
    @BindView(R.id.txt_followers) TextView mFollowersText;

    @Override
    protected Single<FeedItemList> fetchFeed() {
        // Initial load through dataManager's cached channel feed call, routed through
        // subscribeToFeed for empty-feed handling.
        return subscribeToFeed(dataManager.getCachedChannelFeed(channel));
    }

    @Override
    protected Single<FeedItemList> loadPage(String pageToken) {
        // Fetches the page after pageToken. It also goes through subscribeToFeed, so an empty
        // later page triggers the same placeholder check as an empty first load.
        return subscribeToFeed(dataManager.getChannelFeed(channel, pageToken));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_channel_feed;
    }

    @Override
    protected BaseFeedAdapter createAdapter() {
        return new ChannelFeedAdapter(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Raises the app bar above its coordinator siblings so views such as the feed list don't
        // draw over the header.
        mAppBarLayout.bringToFront();

        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        // The behavior stops the header from collapsing or being dragged while the adapter has no
        // items. It keeps this adapter instance, which subscribeToFeed reattaches rather than
        // replaces.
        layoutParams.setBehavior(new AppBarLayoutNoEmptyScrollBehavior(getFeedAdapter()));

        mToolbar.setNavigationIcon(R.drawable.button_back_light);
        // Back pops the top fragment back stack entry.
        mToolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());

        mToolbarLayout.setCollapsedTitleTypeface(
                Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/roboto-medium.ttf"));

        // The expanded title keeps its current typeface family, made bold.
        mToolbarLayout.setExpandedTitleTypeface(Typeface.create(
                mToolbarLayout.getExpandedTitleTypeface(),
                Typeface.BOLD));

        // Switch between the dark and light header styles as the toolbar collapses and expands
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // verticalOffset is 0 when fully expanded and grows more negative while collapsing, so
            // height plus offset is the visible header height. For example, height 600 px, trigger
            // 200 px and offset -450 give 150, which is below 200, so the collapsed style applies.
            boolean isCollapsed = mToolbarLayout.getHeight()
                    + verticalOffset < mToolbarLayout.getScrimVisibleHeightTrigger();

            if (isCollapsed) {
                mFollowButton.setTextColor(
                        ResourcesCompat.getColor(getResources(),
                                R.color.button_stroke_dark_text, null));
                mFollowButton.setBackgroundResource(R.drawable.button_stroke_dark_background);

                mFollowingButton.setTextColor(
                        ResourcesCompat.getColor(getResources(),
                                R.color.button_stroke_dark_text, null));
                mFollowingButton.setBackgroundResource(R.drawable.button_stroke_dark_background);

                mShareButton.setImageResource(R.drawable.button_share_dark);
                mMenuButton.setImageResource(R.drawable.button_menu_dark);

                // The toolbar title appears only in the collapsed state.
                mToolbarLayout.setTitle(channel.getTitle());
                mToolbar.setNavigationIcon(R.drawable.button_back_dark);

                mHeaderBorderView.setBackgroundResource(R.color.colorHeaderBorder);
            } else {
                mFollowButton.setTextColor(
                        ResourcesCompat.getColor(getResources(),
                                R.color.button_stroke_light_text, null));
                mFollowButton.setBackgroundResource(R.drawable.button_stroke_light_background);

                mFollowingButton.setTextColor(
                        ResourcesCompat.getColor(getResources(),
                                R.color.button_stroke_light_text, null));
                mFollowingButton.setBackgroundResource(R.drawable.button_stroke_light_background);

                mShareButton.setImageResource(R.drawable.button_share_light);
                mMenuButton.setImageResource(R.drawable.button_menu_light);

                // The expanded state clears the toolbar title that bindChannel and the collapsed
                // branch set.
                mToolbarLayout.setTitle(null);
                mToolbar.setNavigationIcon(R.drawable.button_back_light);

                mHeaderBorderView.setBackgroundResource(android.R.color.transparent);
            }
        });

        // Tapping the toolbar jumps the feed list back to its first item, with no animation.
        mToolbar.setOnClickListener(v -> mFeedList.getLayoutManager().scrollToPosition(0));

        // Item clicks open the feed of the item's source. Errors from the click stream are only
        // logged.
        addViewDisposable(getFeedAdapter()
                .getFeedItemClicks()
                .subscribe(item -> {
                    Navigator.openSourceFeed(getContext(), item.getSource());
                }, Timber::e));

        // Events are moved to the main thread because both branches touch views or navigate. Event
        // types other than DELETED and UPDATED are ignored.
        addViewDisposable(eventBus.observeChannelEvents(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    switch (event.getType()) {
                        case DELETED:
                            // A deleted channel can't be shown any more, so navigation switches to
                            // the channel tab.
                            Navigator.selectChannelTab(getContext(), channel);
                            break;
                        case UPDATED:
                            // The field is replaced first so that the header styling, the click
                            // handlers and loadFeed's refetch all use the updated channel.
                            channel = event.getChannel();
                            bindChannel(event.getChannel());
                            loadFeed();
                            break;
                    }
                }, Timber::e));

        // First fill of the header from the argument channel.
        bindChannel(channel);
    }

    /**
     * Fills the header from the given channel and applies its visibility rules. The edit menu
     * shows only when canEdit is true, the owner panel only for channels the user doesn't own, and
     * the followers panel only for non-private channels.
     */
    private void bindChannel(Channel channel) {
        mToolbarLayout.setTitle(channel.getTitle());
        mTitle.setText(channel.getTitle());
        mAvatarImage.setImageURI(channel.getAvatar());
        mCoverImage.setImageURI(channel.getCover());

        mMenuButton.setVisibility(channel.canEdit() ? View.VISIBLE : View.GONE);

        if (channel.isOwner()) {
            mOwnerPanel.setVisibility(View.GONE);
        } else {
            mOwnerText.setText(channel.getOwner());
            mOwnerPanel.setVisibility(View.VISIBLE);
        }

        // A followed channel shows only the Following button. Otherwise Follow shows only when
        // isNotOwner is true, so an owner who doesn't follow sees neither button.
        if (channel.isFollowing()) {
            mFollowButton.setVisibility(View.GONE);
            mFollowingButton.setVisibility(View.VISIBLE);
        } else {
            mFollowButton.setVisibility(channel.isNotOwner()
                    ? View.VISIBLE
                    : View.GONE);
            mFollowingButton.setVisibility(View.GONE);
        }

        if (channel.isPrivate()) {
            mFollowersPanel.setVisibility(View.GONE);
        } else {
            // The follower count is formatted by Helper.formatNumber before display.
            mFollowersText.setText(Helper.formatNumber(channel.getFollowers()));
            mFollowersPanel.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_info, R.id.txt_info})
    void onInfoClick() {
        // Both the info icon and the txt_info text land here.
        Navigator.showChannelInfo(getActivity(), channel);
    }

    @OnClick(R.id.btn_follow)
    void onFollowClick() {
        // Failures are reported through ShowErrorCompletableSubscriber. Nothing here changes the
        // buttons; in this class bindChannel runs again only when an UPDATED channel event
        // arrives.
        dataManager
                .subscribeToChannel(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShowErrorCompletableSubscriber(getContext()));
    }

    @OnClick(R.id.btn_following)
    void onFollowingClick() {
        Navigator.showUnfollowChannel(getActivity(), channel);
    }

    @OnClick(R.id.btn_menu)
    void onMenuClick() {
        Navigator.showChannelAccessSettings(getActivity(), channel);
    }

    @OnClick(R.id.btn_share)
    void onShareClick() {
        // Sharing requires login. A logged-out user gets the authorization prompt and nothing else
        // happens.
        if (!authManager.isLoggedIn()) {
            Navigator.showNeedAuthorization(getActivity());
            return;
        }

        if (channel.isPrivate()) {
            // The result arrives in onActivityResult with request code 1
            Navigator.shareChannel(this, channel, 1);
        } else {
            // A public channel fetches and shares its link straight away.
            shareChannel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the private-channel share screen, started with code 1,
        // goes on to fetch and share the link. Cancellations and other codes are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            shareChannel();
        }
    }

    private void shareChannel() {
        // Fetches the channel's share link and hands it to Navigator.shareText. This subscription
        // goes to addLifecycleDisposable rather than the view set used elsewhere.
        addLifecycleDisposable(dataManager
                .getChannelShareLink(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareLink -> Navigator.shareText(getContext(), shareLink), e -> {
                    Navigator.showError(getContext(), e);
                }));
    }

    private Single<FeedItemList> subscribeToFeed(Single<FeedItemList> single) {
        // Adds a side effect to a feed request without changing its result, so non-empty feeds
        // pass through untouched.
        return single.doOnSuccess(feed -> {
            // An empty feed shows a different placeholder depending on whether the channel has sources
            if (feed.isEmpty()) {
                // Sources are fetched only for an empty feed. No sources selects the sources-empty
                // layout; otherwise the plain empty-feed layout is used.
                addViewDisposable(dataManager
                        .getSources(channel)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(sources -> {
                            BaseFeedAdapter adapter = getFeedAdapter();
                            adapter.setEmptyLayoutRes(sources.isEmpty()
                                    ? R.layout.list_channel_feed_sources_empty
                                    : R.layout.list_channel_feed_empty);

                            // Detaching and reattaching the same adapter makes the RecyclerView
                            // discard its current item views and rebuild them, so the newly chosen
                            // empty layout is actually shown.
                            mFeedList.setAdapter(null);
                            mFeedList.setAdapter(adapter);
                        }, e -> Navigator.showError(getContext(), e)));
            }
        });
    }

    /**
     * App bar behavior that refuses nested scrolls and drags while the feed adapter has no items,
     * keeping the header from collapsing over an empty list.
     */
    public static final class AppBarLayoutNoEmptyScrollBehavior extends AppBarLayout.Behavior {
        private final BaseFeedAdapter adapter;

        public AppBarLayoutNoEmptyScrollBehavior(final BaseFeedAdapter adapter) {
            this.adapter = adapter;

            // The app bar may only be dragged or scrolled while the feed has items
            setDragCallback(new DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return AppBarLayoutNoEmptyScrollBehavior.this.adapter.hasItems();
                }
            });
        }

        @Override
        public boolean onStartNestedScroll(final CoordinatorLayout parent,
                                           final AppBarLayout child,
                                           final View directTargetChild,
                                           final View target,
                                           final int nestedScrollAxes) {
            // hasItems is read at the start of each gesture, so scrolling works again once items
            // arrive, without replacing the behavior.
            return adapter.hasItems();
        }
    }

    /**
     * Scrolling-content behavior with a (Context, AttributeSet) constructor, so it can be named
     * from layout XML. Its only change is narrowing requested rectangles.
     */
    public static final class ScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
        public ScrollingViewBehavior(final Context context, final AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onRequestChildRectangleOnScreen(final CoordinatorLayout coordinatorLayout,
                                                       final View child,
                                                       final Rect rectangle,
                                                       final boolean immediate) {
            // Keep the requested rectangle within the parent's right edge
            rectangle.right = Math.min(coordinatorLayout.getRight(), rectangle.right);
            return super.onRequestChildRectangleOnScreen(coordinatorLayout,
                    child,
                    rectangle,
                    immediate);
        }
    }

    /**
     * App bar behavior that logs nested scroll and fling values and otherwise leaves the handling
     * to AppBarLayout.Behavior unchanged.
     */
    public static final class AppBarFlingBehavior extends AppBarLayout.Behavior {
        public AppBarFlingBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                                   AppBarLayout child,
                                   View target,
                                   int dxConsumed,
                                   int dyConsumed,
                                   int dxUnconsumed,
                                   int dyUnconsumed) {
            Timber.d("dyConsumed %d dyUnconsumed %d", dyConsumed, dyUnconsumed);
            super.onNestedScroll(coordinatorLayout,
                    child,
                    target,
                    dxConsumed,
                    dyConsumed,
                    dxUnconsumed,
                    dyUnconsumed);
        }

        @Override
        public boolean onNestedFling(CoordinatorLayout coordinatorLayout,
                                     AppBarLayout child,
                                     View target,
                                     float velocityX,
                                     float velocityY,
                                     boolean consumed) {
            // Logs the fling state of the refresh layout's list
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) target;
            boolean refreshing = swipeRefreshLayout.isRefreshing();
            // This cast and the one above require the fling target to be a SwipeRefreshLayout
            // whose first child is a RecyclerView; any other nesting throws ClassCastException.
            RecyclerView recyclerView = (RecyclerView) swipeRefreshLayout.getChildAt(0);
            recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));

            Timber.d("fling: %b %f %d %d ",
                    refreshing,
                    velocityY,
                    child.getTotalScrollRange(),
                    recyclerView.computeVerticalScrollOffset());
            // The fling itself is still handled by the default behavior.
            return super.onNestedFling(coordinatorLayout,
                    child,
                    target,
                    velocityX,
                    velocityY,
                    consumed);
        }
    }
}
