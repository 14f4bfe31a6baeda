/*
 * Bottom sheet showing a channel passed as argument: its avatar, title, description, an edit
 * button when the channel can be edited, and a list of its sources loaded from dataManager.
 * setupContentView attaches the adapter, binds the channel and subscribes to channel events from
 * eventBus. An update replaces the channel field and rebinds, and a deletion closes the sheet.
 * Clicking a source opens its feed and closes the sheet, and every subscription goes through
 * addDisposable.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;

import javax.inject.Inject;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.data.Source;
import ru.bravilia.twiner.data.SourceList;
import ru.bravilia.twiner.data.SourceType;
import ru.bravilia.twiner.ui.MenuHelper;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.adapter.BaseSourceListAdapter;
import ru.bravilia.twiner.ui.adapter.BaseSourceSection;
import ru.bravilia.twiner.ui.base.BaseBottomSheetDialogFragment;
import ru.bravilia.twiner.ui.view.AvatarView;

import timber.log.Timber;

public class ChannelInfoFragment extends BaseBottomSheetDialogFragment {

    @Inject DataManager dataManager;
    @Inject EventBus eventBus;

    @BindView(R.id.pnl_header) ViewGroup mHeaderPanel;
    @BindView(R.id.scroll_content) NestedScrollView mScrollContent;
    @BindView(R.id.pnl_empty_sources) View mEmptySourcesPanel;
    @BindView(R.id.img_avatar) SimpleDraweeView mLogoImage;
    @BindView(R.id.txt_title) TextView mTitleText;
    @BindView(R.id.txt_about) TextView mAboutText;
    @BindView(R.id.list_sources) RecyclerView mSourcesList;
    @BindView(R.id.btn_edit) Button mEditButton;

    @Arg Channel channel;

    /**
     * Created once per fragment; setupContentView attaches it to the list.
     */
    private final SourceListAdapter sourceAdapter = new SourceListAdapter();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_channel_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getComponent(getContext()).inject(this);
    }

    /**
     * Fills the header from the given channel and starts a new source load. Each call adds another
     * subscription, and the list shows whichever load delivers last.
     */
    private void bindChannel(Channel channel) {
        mLogoImage.setImageURI(channel.getAvatar());
        mTitleText.setText(channel.getTitle());
        mAboutText.setText(channel.getDescription());
        mEditButton.setVisibility(channel.canEdit() ? View.VISIBLE : View.GONE);

        // The received list is sorted in place, titled sources by case-insensitive title: titles
        // null, "beta" and "Alpha" end up as null, "Alpha", "beta". A load error goes to
        // Navigator.showError and leaves the list as it was.
        addDisposable(dataManager.getSources(channel).observeOn(AndroidSchedulers.mainThread()).subscribe(
                sources -> {
                    // sources without a title come first
                    Collections.sort(sources, (source, other) ->
                            source.getTitle() == null ? other.getTitle() == null ? 0 : -1 :
                                    other.getTitle() == null ? 1 :
                                    source.getTitle().compareToIgnoreCase(other.getTitle()));
                    sourceAdapter.setSources(sources);
                    mEmptySourcesPanel.setVisibility(sources.isEmpty() ? View.VISIBLE : View.GONE);
                },
                throwable -> Navigator.showError(getContext(), throwable)
                )
        );
    }
    @Override
    protected void setupContentView(Dialog dialog, View view) {
        // Moves the header to the end of its parent's child order so that it draws above its
        // siblings, including the scroll content.
        mHeaderPanel.bringToFront();

        // dismissAllowingStateLoss closes the sheet even after the state has been saved, where
        // dismiss would throw.
        addDisposable(sourceAdapter.getSourceClicks().subscribe(source -> {
            Navigator.openSourceFeed(getContext(), source);
            dismissAllowingStateLoss();
        }));

        // Nested scrolling is off so the list does not scroll on its own and the NestedScrollView
        // around it scrolls all of the content.
        mSourcesList.setNestedScrollingEnabled(false);
        mSourcesList.setLayoutManager(new LinearLayoutManager(getContext()));
        mSourcesList.setAdapter(sourceAdapter);

        bindChannel(channel);
        // Events are observed for the channel given at setup; an UPDATED event does not change
        // which channel is observed.
        addDisposable(eventBus.observeChannelEvents(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelEvent -> {
                    switch (channelEvent.getType()) {
                        case UPDATED:
                            channel = channelEvent.getChannel();
                            bindChannel(channelEvent.getChannel());
                            break;
                        case DELETED:
                            dismissAllowingStateLoss();
                            break;
                    }
                }, Timber::e));

        // Each time the dialog is shown, the content scrolls back to the top.
        dialog.setOnShowListener(dialogInterface ->
                mScrollContent.setScrollY(0));
    }

    @OnClick(R.id.btn_edit)
    void editChannel() {
        // Passes the channel as last bound: the argument, or the one from the latest UPDATED event.
        Navigator.openChannelEdit(getContext(), channel);
    }

    /**
     * One section per source type, whose rows use list_channel_source_item and ItemViewHolder.
     */
    private class SourceSection extends BaseSourceSection<ItemViewHolder> {
        SourceSection(SourceType type, SourceList sourceList) {
            super(R.layout.list_channel_source_item, type, sourceList);
        }

        @Override
        protected ChannelInfoFragment.ItemViewHolder createItemViewHolder(View itemView) {
            return new ChannelInfoFragment.ItemViewHolder(itemView);
        }

        @Override
        protected void bindItem(ChannelInfoFragment.ItemViewHolder holder, Source source) {
            holder.mTitleText.setText(source.getTitle());
            holder.mAvatarImage.setImageURI(source.getAvatar());
            // The listener is replaced on every bind, so a recycled row opens the menu for the
            // source it now shows.
            holder.mShowMenuButton.setOnClickListener(view ->
                    MenuHelper.showSourceMenu(getActivity(), view, source));
            // The menu button is hidden for sources whose canEdit() is false.
            holder.mShowMenuButton.setVisibility(source.canEdit() ? View.VISIBLE : View.GONE);
        }
    }

    private class SourceListAdapter extends BaseSourceListAdapter<SourceSection> {

        /**
         * Each requested section is a new SourceSection for that type and list.
         */
        @Override
        protected SourceSection createSection(SourceType type, SourceList sourceList) {
            return new SourceSection(type, sourceList);
        }
    }

    /**
     * These fields are filled by ChannelInfoFragment$ItemViewHolder_ViewBinding and cleared by its
     * unbind.
     */
    static class ItemViewHolder extends BaseSourceSection.ItemViewHolder {
        @BindView(R.id.img_avatar) AvatarView mAvatarImage;
        @BindView(R.id.txt_title) TextView mTitleText;
        @BindView(R.id.btn_show_menu) ImageButton mShowMenuButton;


        ItemViewHolder(View view) {
            super(view);
        }
    }
}
