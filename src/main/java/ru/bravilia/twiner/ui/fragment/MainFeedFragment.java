/*
 * Main feed screen that adds an intro panel and channel navigation by overriding the fetchFeed,
 * loadPage, createAdapter, showItems and handleLoadError hooks of BaseFeedFragment. Both fetches
 * go straight to dataManager. showItems and handleLoadError choose between the feed list and the
 * intro panel from the item count and whether channels are cached.
 */
package ru.bravilia.twiner.ui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.FeedItemList;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.ScrollToTopFeature;
import ru.bravilia.twiner.ui.adapter.BaseFeedAdapter;
import ru.bravilia.twiner.ui.adapter.MainFeedAdapter;

import timber.log.Timber;

public class MainFeedFragment extends BaseFeedFragment implements ScrollToTopFeature {

    @BindView(R.id.pnl_intro)
    View mIntroPanel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        addViewDisposable(getFeedAdapter().getFeedItemClicks()
                .subscribe(feedItem -> {
                    // Tapping a feed item opens the feed of the channel it came from, not the item
                    // itself.
                    Navigator.openChannelFeed(getContext(), feedItem.getSource().getChannel());
                }, Timber::e));

        // A channel event reloads the feed on the main thread; errors are only logged.
        addViewDisposable(eventBus.getChannelSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> loadFeed(), Timber::e));
    }

    @Override
    public void scrollToTop() {
        // Stops an ongoing fling so it does not carry the list away from position 0 again.
        mFeedList.stopScroll();
        mFeedList.getLayoutManager().scrollToPosition(0);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_feed;
    }

    @Override
    protected Single<FeedItemList> fetchFeed() {
        return subscribeToFeed(dataManager.getFeed());
    }

    @Override
    protected Single<FeedItemList> loadPage(String pageToken) {
        return subscribeToFeed(dataManager.getFeedPage(pageToken));
    }

    @Override
    protected BaseFeedAdapter createAdapter() {
        return new MainFeedAdapter(getContext());
    }

    @Override
    protected void showItems(FeedItemList feedItems) {
        super.showItems(feedItems);

        // The intro shows only for an empty feed with no cached channels. An empty feed with
        // cached channels still shows the empty list.
        boolean isIntroVisible = feedItems.isEmpty() && !dataManager.hasCachedChannels();
        mIntroPanel.setVisibility(isIntroVisible ? View.VISIBLE : View.INVISIBLE);
        mFeedList.setVisibility(isIntroVisible ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void handleLoadError(Throwable e, Single<FeedItemList> feedSingle) {
        // With cached channels, the base error handling applies. Without them, the intro replaces
        // the list and the error is shown directly.
        if (dataManager.hasCachedChannels()) {
            mIntroPanel.setVisibility(View.INVISIBLE);
            super.handleLoadError(e, feedSingle);
        } else {
            mFeedList.setVisibility(View.INVISIBLE);
            mIntroPanel.setVisibility(View.VISIBLE);
            Navigator.showError(getActivity(), e);
        }
    }

    private Single<FeedItemList> subscribeToFeed(Single<FeedItemList> feedSingle) {
        // the request is passed through unchanged
        return feedSingle;
    }
}
