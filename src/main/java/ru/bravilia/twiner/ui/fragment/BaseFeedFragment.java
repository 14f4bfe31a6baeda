package ru.bravilia.twiner.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.AccessDeniedException;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.data.FeedItem;
import ru.bravilia.twiner.data.FeedItemList;
import ru.bravilia.twiner.manager.AuthManager;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.adapter.BaseFeedAdapter;
import ru.bravilia.twiner.ui.adapter.RecyclerViewPositionState;
import ru.bravilia.twiner.ui.base.BaseFragment;

import timber.log.Timber;

/**
 * Base for feed screens: paginated loading, pull-to-refresh, an error panel, and saving and
 * restoring the scroll position. Subclasses supply fetchFeed, loadPage and the adapter.
 */
public abstract class BaseFeedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.list_feed)
    RecyclerView mFeedList;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.pnl_error)
    View mErrorPanel;

    EventBus eventBus;
    DataManager dataManager;
    AuthManager authManager;

    private BaseFeedAdapter feedAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerViewPositionState positionState;
    private EndlessRecyclerViewScrollListener scrollListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        layoutManager = new LinearLayoutManager(getContext());
        // Pages are keyed by the guid of the last item, not by page number. With an empty adapter
        // nothing is loaded.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount, final RecyclerView view) {
                Timber.d("page %d, total %d", page, totalItemsCount);

                // Заливаем посты начиная с последнего имеющегося
                final FeedItem feedItem = feedAdapter.getLastItem();
                if (feedItem != null) {
                    subscribeToFeed(loadPage(feedItem.getGuid()).observeOn(AndroidSchedulers.mainThread())
                            .doOnError(t -> loading = false));
                }
            }
        };
        mFeedList.setLayoutManager(layoutManager);
        // The adapter is created in onCreate(), which runs before onCreateView, so it survives view
        // rebuilds.
        mFeedList.setAdapter(feedAdapter);
        mFeedList.addOnScrollListener(scrollListener);
        mRefreshLayout.setOnRefreshListener(this);

        // The saved position is kept until the first fetch succeeds, then applied once in
        // restorePosition.
        if (savedInstanceState != null) {
            positionState = savedInstanceState.getParcelable("POSITION");
        }

        subscribeToFeed(
                fetchFeed().observeOn(AndroidSchedulers.mainThread())
                        .doAfterSuccess(list -> restorePosition())
        );
        return view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent(getContext()).inject(this);

        feedAdapter = createAdapter();

        // Reload events only rebind the adapter and never refetch. The subscription lasts for the
        // fragment's life because it touches only the adapter.
        addLifecycleDisposable(
                eventBus.getReloadSubject()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(event -> feedAdapter.notifyDataSetChanged())
        );
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // A position not yet restored is saved again, so that a second rotation before loading
        // does not lose it.
        if (positionState != null) {
            outState.putParcelable("POSITION", positionState);
        } else if (mFeedList != null) {
            outState.putParcelable("POSITION", new RecyclerViewPositionState(mFeedList));
        }
    }

    @Override
    public void onRefresh() {
        // A null guid asks for the first page; the spinner stops when the load ends, either way.
        subscribeToFeed(loadPage(null).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> mRefreshLayout.setRefreshing(false)));
    }

    protected void handleLoadError(Throwable t, Single<FeedItemList> single) {
        Timber.e(t);
        // Order matters: access denial wins over everything, and once items are shown every error
        // is only a message. The retry panel appears only for network errors on an empty feed.
        if (t instanceof AccessDeniedException) {
            // Если доступ к каналу закрыт
            mFeedList.setVisibility(View.INVISIBLE);
            Navigator.showChannelAccessDenied(getActivity());
        } else if (feedAdapter.hasItems()) { // Если элементы уже загружены
            Navigator.showError(getActivity(), t);
        } else
            // Если нет подключения к интернету, то показываем кнопку "Повторить"
            if (t instanceof IOException) {
                mFeedList.setVisibility(View.INVISIBLE);
                if (mErrorPanel != null) {
                    mErrorPanel
                            .findViewById(R.id.btn_retry)
                            .setOnClickListener(v -> subscribeToFeed(single));
                    mErrorPanel.setVisibility(View.VISIBLE);
                } else {
                    Navigator.showError(getActivity(), t);
                }
            } else {
                Navigator.showError(getActivity(), t);
            }
    }

    protected void showItems(FeedItemList items) {
        mFeedList.setVisibility(View.VISIBLE);
        if (mErrorPanel != null) {
            mErrorPanel.setVisibility(View.INVISIBLE);
        }
        feedAdapter.setItems(items);
    }

    protected abstract Single<FeedItemList> fetchFeed();

    protected void loadFeed() {
        subscribeToFeed(fetchFeed().observeOn(AndroidSchedulers.mainThread()));
    }

    protected abstract Single<FeedItemList> loadPage(String guid);

    protected BaseFeedAdapter getFeedAdapter() {
        return feedAdapter;
    }

    protected abstract BaseFeedAdapter createAdapter();

    private void onLoadStarted() {
    }

    /**
     * Subscriptions die with the view. Each call adds a new one without cancelling earlier loads.
     */
    private void subscribeToFeed(Single<FeedItemList> single) {
        addViewDisposable(
                single.doOnSubscribe(disposable -> onLoadStarted())
                        .subscribe(this::showItems, t -> handleLoadError(t, single))
        );
    }

    private void restorePosition() {
        // Restores only once; clearing the field stops later fetches from jumping the list.
        if (positionState != null) {
            positionState.restorePosition(mFeedList);
            positionState = null;
        }
    }

    /**
     * Triggers onLoadMore when the last visible item comes within visibleThreshold of the end.
     * loading starts true, so no page is requested until the first data arrives.
     */
    public abstract static class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 2;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousItemCount = 0;
        // True if we are still waiting for the last set of data to load.
        boolean loading = true;
        // Sets the starting page index
        private int startingPageIndex = 0;

        private LinearLayoutManager layoutManager;

        public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(final RecyclerView view, final int dx, final int dy) {
            final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            final int totalItemCount = layoutManager.getItemCount();

            // A shrinking count means the list was reset. It rolls the page back to
            // startingPageIndex, which always stays 0, and at zero it waits for new data.
            if (totalItemCount < previousItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }

            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && (totalItemCount > previousItemCount)) {
                loading = false;
                previousItemCount = totalItemCount;
            }

            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (lastVisibleItem + visibleThreshold) > totalItemCount) {
                currentPage++;
                onLoadMore(currentPage, totalItemCount, view);
                loading = true;
            }
        }

        // Defines the process for actually loading more data based on page
        public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    }
}
