/*
 * Shows the user's channels in two titled sections, owned ones first and followed ones second,
 * shows an empty panel when there are none, and opens a channel's feed on tap. Channels are
 * fetched in onCreate, on each reload or channel event, and on pull-to-refresh. Every result
 * passes through LoadChannelListObserver into the adapter, which rebuilds its sections. The
 * adapter outlives the views, so its data observer is registered in onViewCreated and removed in
 * onDestroyView; notifyDataSetChanged then reaches updateEmptyState.
 */
package ru.bravilia.twiner.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.subjects.PublishSubject;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.TrackingManager;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.ChannelList;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.ScrollToTopFeature;
import ru.bravilia.twiner.ui.adapter.BaseViewHolder;
import ru.bravilia.twiner.ui.base.BaseFragment;
import ru.bravilia.twiner.ui.view.AvatarView;
import ru.bravilia.twiner.utils.Helper;

public class ChannelsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ScrollToTopFeature {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.scroll_content)
    NestedScrollView mScrollContent;

    @BindView(R.id.pnl_empty_channels)
    View mEmptyChannelsPanel;

    @BindView(R.id.list_channels)
    RecyclerView mChannelList;

    DataManager dataManager;

    EventBus eventBus;

    TrackingManager trackingManager;

    private ChannelListAdapter channelAdapter;

    /**
     * Reacts only to full data-set changes, which is what setChannels sends. Finer-grained notify
     * calls would not refresh the empty state.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_channels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent(getContext()).inject(this);

        // Created here rather than with the view, so loaded channels survive view recreation and
        // can arrive before any view exists.
        channelAdapter = new ChannelListAdapter(getContext());

        // Reload and channel events both trigger a full reload. The subscription lives with the
        // fragment, not the view.
        addLifecycleDisposable(Observable.merge(eventBus.getReloadSubject(), eventBus.getChannelSubject())
                .subscribe(event -> loadChannels()));
        loadChannels();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mChannelList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Turns off the list's own nested scrolling; scrollToTop moves mScrollContent, not the
        // list.
        mChannelList.setNestedScrollingEnabled(false);
        mChannelList.setAdapter(channelAdapter);
        // Registered after setAdapter. Data loaded before this point raised no callback here, so
        // the explicit updateEmptyState call below catches up.
        channelAdapter.registerAdapterDataObserver(dataObserver);

        updateEmptyState();

        // The click subscription is tied to the view, and each tap is logged before the feed
        // opens.
        addViewDisposable(channelAdapter.channelClicks().subscribe(channel -> {
            trackingManager.logSubscriptionChannelOpen(channel);

            Navigator.openChannelFeed(getContext(), channel);
        }));
    }

    @Override
    public void onDestroyView() {
        // Unregistered so that later notifyDataSetChanged calls from the surviving adapter do not
        // touch views of the destroyed layout.
        channelAdapter.unregisterAdapterDataObserver(dataObserver);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Refresh results go through the same observer as loadChannels, so both paths rebuild the
        // sections the same way.
        addViewDisposable(dataManager.loadChannels(false)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Runs on success, error or disposal, so the refresh spinner stops in each
                    // case. An error is also shown here before the observer's onError runs.
                    mSwipeRefreshLayout.setRefreshing(false);
                })
                .doOnError(e -> {
                    Navigator.showError(getActivity(), e);
                })
                .subscribeWith(new LoadChannelListObserver()));
    }

    @Override
    public void scrollToTop() {
        mScrollContent.stopNestedScroll();
        // Ends a nested scroll in progress, then jumps to the top without animation.
        mScrollContent.setScrollY(0);
    }

    private void loadChannels() {
        // Kept for the fragment's lifetime because the first call happens in onCreate, before a
        // view exists. Results only touch the adapter.
        addLifecycleDisposable(dataManager.getChannels()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> Navigator.showError(getActivity(), e))
                .subscribeWith(new LoadChannelListObserver()));
    }

    private void updateEmptyState() {
        // The item count includes section headers, so any section makes this true. With no
        // sections, as before the first load or with no owned or followed channels, the empty
        // panel is shown.
        boolean hasChannels = channelAdapter.hasChannels();
        mEmptyChannelsPanel.setVisibility(hasChannels ? View.GONE : View.VISIBLE);
        mChannelList.setVisibility(hasChannels ? View.VISIBLE : View.GONE);
    }

    private class LoadChannelListObserver extends DisposableSingleObserver<ChannelList> {
        @Override
        public void onSuccess(ChannelList channels) {
            channelAdapter.setChannels(channels);
        }

        @Override
        public void onError(Throwable e) {
            channelAdapter.showError(e);
        }
    }

    /**
     * Sections are rebuilt from scratch on each load. All sections push their row clicks into one
     * subject, which the fragment reads through channelClicks().
     */
    private static class ChannelListAdapter extends SectionedRecyclerViewAdapter {

        private final Context context;

        /**
         * A publish subject, so taps emitted while nobody is subscribed are dropped.
         */
        private final PublishSubject<Channel> channelClicks = PublishSubject.create();

        public ChannelListAdapter(Context context) {
            this.context = context;
        }

        public void setChannels(ChannelList channels) {
            // Old sections must go first, or each load would append duplicate sections.
            removeAllSections();

            // A channel may pass both filters and then appears in both sections. Example: one
            // owned channel and two followed ones give a "my" section with one row and a following
            // section with two, 5 items counting both headers.
            ChannelList myChannels = channels.filter(Channel::isOwner);
            if (!myChannels.isEmpty()) {
                ChannelListSection section = new ChannelListSection(
                        context.getString(R.string.header_channels_my), myChannels);
                // The observer must be set before a row can be tapped, since the row click handler
                // calls it directly.
                section.setClickObserver(channelClicks);
                addSection(section);
            }

            ChannelList followingChannels = channels.filter(Channel::isFollowing);
            if (!followingChannels.isEmpty()) {
                ChannelListSection section = new ChannelListSection(
                        context.getString(R.string.header_channels_following), followingChannels);
                section.setClickObserver(channelClicks);
                addSection(section);
            }

            notifyDataSetChanged();
        }

        public void showError(Throwable e) {
            // errors are ignored here
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            channelClicks.onComplete();
        }

        public Observable<Channel> channelClicks() {
            return channelClicks;
        }

        public boolean hasChannels() {
            return getItemCount() > 0;
        }
    }

    /**
     * One titled block of channel rows: a header bound from title and one row per channel, with
     * row taps sent to clickObserver.
     */
    public static class ChannelListSection extends StatelessSection {

        private final String title;
        private final ChannelList channels = new ChannelList();

        private Observer<Channel> clickObserver;

        public ChannelListSection(String title, ChannelList channels) {
            super(new SectionParameters.Builder(R.layout.list_channel_item)
                    .headerResourceId(R.layout.list_channel_header)
                    .build());

            this.title = title;
            this.channels.addAll(channels);
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            headerViewHolder.mTitleText.setText(title);
        }

        public void setClickObserver(Observer<Channel> clickObserver) {
            this.clickObserver = clickObserver;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ChannelItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChannelItemViewHolder itemHolder = (ChannelItemViewHolder) holder;

            Channel channel = channels.get(position);
            // Set on every bind because holders are recycled between channels. The lambda captures
            // this row's channel.
            itemHolder.itemView.setOnClickListener(v -> clickObserver.onNext(channel));
            itemHolder.mTitleText.setText(channel.getTitle());
            itemHolder.mAvatarImage.setImageURI(channel.getAvatar());
            itemHolder.mCoverImage.setImageURI(channel.getCover());

            // Both branches set visibility explicitly, because a recycled holder keeps whatever
            // the previous channel left. Owned channels hide the owner line.
            if (channel.isOwner()) {
                itemHolder.mOwnerPanel.setVisibility(View.GONE);
            } else {
                itemHolder.mOwnerText.setText(channel.getOwner());
                itemHolder.mOwnerPanel.setVisibility(View.VISIBLE);
            }

            // Private channels hide the follower count; others show it formatted by
            // Helper.formatNumber.
            if (channel.isPrivate()) {
                itemHolder.mFollowersPanel.setVisibility(View.GONE);
            } else {
                itemHolder.mFollowersText.setText(Helper.formatNumber(channel.getFollowers()));
                itemHolder.mFollowersPanel.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getContentItemsTotal() {
            return channels.size();
        }
    }

    /**
     * Fields stay package-private so the binding class can assign them.
     */
    static class ChannelItemViewHolder extends BaseViewHolder {

        @BindView(R.id.img_avatar)
        AvatarView mAvatarImage;

        @BindView(R.id.img_cover)
        SimpleDraweeView mCoverImage;

        @BindView(R.id.txt_title)
        TextView mTitleText;

        @BindView(R.id.pnl_owner)
        View mOwnerPanel;

        @BindView(R.id.txt_owner)
        TextView mOwnerText;

        @BindView(R.id.pnl_followers)
        View mFollowersPanel;

        @BindView(R.id.txt_followers)
        TextView mFollowersText;

        ChannelItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class HeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.txt_title)
        TextView mTitleText;

        HeaderViewHolder(View headerView) {
            super(headerView);
        }
    }
}
