/*
 * Shows the feed of one Source, with a header giving its title, channel and avatar, and a list
 * that the parent feed class fills through fetchFeed and loadPage. The source comes from the
 * fragment arguments through SourceFeedFragmentBuilder and must be set before onViewCreated runs.
 * onViewCreated wires the toolbar, subscribes to channel and source events on the event bus, and
 * then fills the header. A channel update reloads the feed, and deletion of the channel or the
 * source moves to the source tab. The buttons either look up the origin source to start twinning
 * or open the source menu.
 */
package ru.bravilia.twiner.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hannesdorfmann.fragmentargs.annotation.Arg;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.FeedItemList;
import ru.bravilia.twiner.data.Source;
import ru.bravilia.twiner.ui.MenuHelper;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.adapter.BaseFeedAdapter;
import ru.bravilia.twiner.ui.adapter.SourceFeedAdapter;
import ru.bravilia.twiner.ui.view.AvatarView;

import timber.log.Timber;

public class SourceFeedFragment extends BaseFeedFragment {

    @BindView(R.id.txt_title)
    TextView mTitleText;
    @BindView(R.id.txt_subtitle)
    TextView mSubTitleText;
    @BindView(R.id.txt_subtitle_prefix)
    TextView mSubTitlePrefixText;
    @BindView(R.id.img_avatar)
    AvatarView mAvatarImage;
    @BindView(R.id.btn_twin_it)
    Button mTwinItButton;
    @BindView(R.id.btn_show_menu)
    ImageButton mShowMenuButton;
    @BindView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;


    @Arg
    Source source;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Raises the app bar in its parent's drawing order, so overlapping siblings such as the
        // feed list are drawn beneath it.
        mAppBarLayout.bringToFront();
        mToolbar.setNavigationIcon(R.drawable.button_back_dark);
        // Back navigation pops the fragment back stack rather than finishing the activity.
        mToolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());
        // Tapping the toolbar jumps the list straight to the first item, with no smooth scrolling.
        mToolbar.setOnClickListener(v -> mFeedList.getLayoutManager().scrollToPosition(0));
        // Both subscriptions go through addViewDisposable and are delivered on the main thread,
        // since the handlers touch views.
        addViewDisposable(eventBus
            .observeChannelEvents(source.getChannel())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(event -> {
                // Only UPDATED and DELETED are handled, and any other event type passes through
                // the switch with no effect.
                switch (event.getType()) {
                    case UPDATED:
                        loadFeed();
                        break;
                    case DELETED:
                        // A deleted channel leads to the same source-tab navigation as a deleted
                        // source below.
                        Navigator.selectSourceTab(getContext(), source);
                        break;
                }
            }, Timber::e));

        addViewDisposable(eventBus
            .observeSourceEvents(source)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(type -> {
                // Only DELETED is acted on, so a change to the source itself does not rebind the
                // header.
                switch (type) {
                    case DELETED:
                        Navigator.selectSourceTab(getContext(), source);
                        break;
                }
            }, Timber::e));



        // The header is filled once, from the argument value, after the subscriptions are set up.
        bindSource(source);
    }

    private void bindSource(Source source) {
        mTitleText.setText(source.getTitle());
        mSubTitleText.setText(source.getChannel().getTitle());
        // The prefix is a fixed literal shown before the channel title.
        mSubTitlePrefixText.setText("in");
        mAvatarImage.setImageURI(source.getAvatar());
        // The twin button and the menu button are mutually exclusive: sources the user can edit
        // show only the menu, others only the twin button.
        mTwinItButton.setVisibility(source.canEdit() ? View.GONE : View.VISIBLE);
        mShowMenuButton.setVisibility(source.canEdit() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected Single<FeedItemList> fetchFeed() {
        // fetchFeed is the first load and takes no token, while loadPage fetches the page named by
        // pageToken.
        return dataManager.getFeedItemsForSource(source);
    }

    @Override
    protected Single<FeedItemList> loadPage(String pageToken) {
        return dataManager.getSourceFeed(source, pageToken);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_source_feed;
    }

    @Override
    protected BaseFeedAdapter createAdapter() {
        return new SourceFeedAdapter(getContext());
    }


    @OnClick(R.id.btn_twin_it)
    void onTwinItClick() {
        // Twinning starts from the origin source, not this one: it is fetched first, then channel
        // selection opens on the main thread, and a failure shows an error instead.
        addViewDisposable(dataManager.getOriginSource(source)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(originSource -> Navigator.showSelectChannelForNewSource(getContext(), originSource),
                e -> Navigator.showError(getContext(), e)));
    }

    @OnClick(R.id.btn_show_menu)
    void onMenuClick(View v) {
        // The clicked view is passed on so the menu can be anchored to it.
        MenuHelper.showSourceMenu(getActivity(), v, source);
    }
}
