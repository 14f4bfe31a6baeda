/*
 * Abstract bottom sheet where the user picks one of their channels, or a leading "new channel"
 * entry, and edits a title before committing. setupContentView builds a three-column grid, loads
 * channels from DataManager through the subclass filter, and tracks the tapped position.
 * Subclasses set the texts and supply the Single that performs the change. The commit panel is
 * kept at the bottom of the visible screen by updateCommitPanel, on each layout pass and sheet
 * slide. On success, an activity implementing OnCompleteListener is notified; otherwise an
 * open-channel sheet is shown. The sheet then closes.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.ChannelFilter;
import ru.bravilia.twiner.data.ChannelList;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.adapter.SimpleAdapter;
import ru.bravilia.twiner.ui.base.BaseBottomSheetDialogFragment;
import ru.bravilia.twiner.utils.Helper;

import timber.log.Timber;

public abstract class SelectChannelFragment extends BaseBottomSheetDialogFragment {

    /**
     * Injected in onCreate and used both to load channels and by the subclasses' createChannel.
     */
    @Inject protected DataManager dataManager;

    @BindView(R.id.list_my_channels) RecyclerView mChannelsList;
    @BindView(R.id.img_avatar) SimpleDraweeView mLogoImage;
    @BindView(R.id.edit_source_title) EditText mTitleEdit;
    @BindView(R.id.txt_select_channel_header) TextView mHeaderText;
    @BindView(R.id.pnl_commit) ViewGroup mCommitPanel;
    @BindView(R.id.btn_commit) Button mCommitButton;

    /**
     * Created in setupContentView; updateCommitPanel and onCommit read its selection.
     */
    private ChannelsAdapter channelsAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_select_channel;
    }

    @Override
    protected void setupContentView(final Dialog dialog, View view) {
        channelsAdapter = new ChannelsAdapter();
        // Ids come from getItemId, which returns the channel id, so the placeholder entry has id
        // 0.
        channelsAdapter.setHasStableIds(true);

        addDisposable(channelsAdapter.getItemClicks()
                .subscribe((Consumer<SimpleAdapter.ItemClickEvent<Channel>>) event -> {
                    // Position -1 means no selection. Any real position shows the commit panel.
                    channelsAdapter.setSelectedPosition(event.position);
                    mCommitPanel.setVisibility(event.position != -1 ? View.VISIBLE : View.INVISIBLE);
                    // Raises the list's bottom margin by the panel height so the panel does not
                    // cover the last row.
                    if (mCommitPanel.getVisibility() == View.VISIBLE) {
                        ((LinearLayout.LayoutParams)mChannelsList.getLayoutParams()).bottomMargin = mCommitPanel.getHeight();
                    }
                }, (Consumer<Throwable>) Timber::e)
        );

        // Three channel cells per row.
        mChannelsList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mChannelsList.setAdapter(channelsAdapter);

        // The bottom sheet behavior belongs to the container around the content view, so that
        // parent is used both for the callbacks and for position math.
        View parent = (View) view.getParent();
        setupBottomSheet(parent);

        // Re-positions the panel on every layout pass, for example when the window's visible area
        // changes while the title is being edited.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateCommitPanel(parent));

        addDisposable(dataManager.getChannels()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ChannelList list) -> {
                            List<Channel> channels = new ArrayList<>();
                            // The placeholder always comes first, and other code recognizes it by
                            // getChannelId() == 0. The filtered channels follow it.
                            channels.add(new Channel()); // adding fictive channel for adding new one
                            channels.addAll(list.filter(getChannelFilter()));
                            channelsAdapter.setItems(channels);
                        },
                        error -> Navigator.showError(getContext(), error)));
    }

    protected abstract ChannelFilter getChannelFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent(getContext()).inject(this);
    }

    private void setupBottomSheet(View parent) {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                updateCommitPanel(bottomSheet);
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging the sheet fully down cancels the dialog instead of leaving it open with
                // nothing visible.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    getDialog().cancel();
                }
            }
        });
    }

    private void updateCommitPanel(View bottomSheet) {
        Rect displayFrame = new Rect();
        bottomSheet.getRootView().getWindowVisibleDisplayFrame(displayFrame);
        // Margin that puts the panel's bottom edge at the bottom of the visible frame. Example:
        // frame top 0 and bottom 1920, panel height 200, sheet top 600 gives 1920 - 200 - 600 =
        // 1120, so the panel spans screen y 1720 to 1920.
        int topMargin = displayFrame.bottom - displayFrame.top - mCommitPanel.getHeight() - bottomSheet.getTop();
        RelativeLayout.LayoutParams commitPanelLayoutParams = (RelativeLayout.LayoutParams) mCommitPanel.getLayoutParams();
        // Layout is requested only on a real change. This method runs on every global layout pass,
        // so an unconditional requestLayout would start another pass every time. A hidden panel
        // returns early after being moved.
        if (commitPanelLayoutParams.topMargin != topMargin) {
            commitPanelLayoutParams.topMargin = topMargin;
            mCommitPanel.requestLayout();
            if (mCommitPanel.getVisibility() != View.VISIBLE) return;
        }

        // With a selection, the panel is shown only while its top stays below the list's top.
        // Example: sheet top 1500 gives margin 220; with the list top at 400, the panel is hidden.
        if (channelsAdapter.getSelectedPosition() != -1) {
            mCommitPanel.setVisibility(commitPanelLayoutParams.topMargin > mChannelsList.getTop() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @OnClick(R.id.btn_commit)
    void onCommit() {
        // Without a selected item the click does nothing.
        Channel channel = (Channel) channelsAdapter.getSelectedItem();
        if (channel != null) {
            String title = mTitleEdit.getText().toString();
            // An empty title shows a message and submits nothing.
            if (TextUtils.isEmpty(title)) {
                Helper.showMessage(mTitleEdit, R.string.error_empty_source_title);
            } else {
                addDisposable(createChannel(channel, title)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onChannelChosen,
                            e -> Navigator.showError(getActivity(), e))
                );
            }
        }
    }

    protected abstract Single<Channel> createChannel(Channel channel, String title);

    private void onChannelChosen(Channel channel) {
        FragmentActivity activity = getActivity();
        // A host activity that implements the listener takes over. Any other activity gets the
        // open-channel sheet.
        if (activity instanceof OnCompleteListener) {
            ((OnCompleteListener) activity).onComplete(channel);
        } else {
            Navigator.showOpenChannel(getActivity(), channel);
        }

        dismiss();
    }

    /**
     * Implemented by a host activity that wants the chosen or created channel instead of the
     * default open-channel sheet.
     */
    public interface OnCompleteListener {
        void onComplete(Channel channel);
    }

    class ChannelsAdapter extends SimpleAdapter {

        @Override
        public long getItemId(int position) {
            Channel channel = (Channel)getItem(position);
            return channel.getId();
        }

        @Override
        protected SimpleAdapter.ViewHolder createDataViewHolder(ViewGroup parent) {
            return createViewHolder(parent);
        }

        protected ViewHolder createViewHolder(ViewGroup parent) {
            return new ViewHolder(parent);
        }

        @Override
        protected void bindItem(SimpleAdapter.ViewHolder holder, Object item, int position) {
            bindChannel((ViewHolder)holder, (Channel) item, position);
        }

        protected void bindChannel(ViewHolder holder, Channel channel, int position) {
            // The placeholder cell shows the new-channel text in place of the avatar and title.
            if (channel.getId() == 0) {
                holder.mNewChannelText.setVisibility(View.VISIBLE);
                holder.mChannelInfoPanel.setVisibility(View.INVISIBLE);
            } else {
                holder.mChannelInfoPanel.setVisibility(View.VISIBLE);
                holder.mNewChannelText.setVisibility(View.INVISIBLE);

                holder.mLogo.setImageURI(channel.getAvatar());
                holder.mTitle.setText(channel.getTitle());
            }

            // Selection styling is applied only once something is selected. The selected cell is
            // opaque and shows the selector; the others are dimmed to 0.6 alpha.
            if (getSelectedPosition() != -1) {
                boolean checked = isSelected(position);
                holder.mSelector.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                holder.itemView.setAlpha(checked ? 1f : 0.6f);
            }
        }

        class ViewHolder extends SimpleAdapter.ViewHolder {

            @BindView(R.id.img_avatar) SimpleDraweeView mLogo;
            @BindView(R.id.text_title) TextView mTitle;
            @BindView(R.id.text_new_channel) TextView mNewChannelText;
            @BindView(R.id.pnl_channel_info) ViewGroup mChannelInfoPanel;
            @BindView(R.id.view_selector) View mSelector;

            /**
             * Inflates without attaching to the parent, because the RecyclerView adds the item
             * view itself.
             */
            ViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_select_channel, parent, false)
                );
                // Fills the cell's fields from the inflated item view.
                ButterKnife.bind(this, itemView);
            }

        }
    }
}
