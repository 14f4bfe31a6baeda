/*
 * Base list adapter that turns FeedItem objects into cards with a header, an optional preview
 * image, a title, a relative time and a source icon. SimpleAdapter hands each data item to
 * bindItem. Subclasses can override the
 * holder factory, the click emitter, the menu and the open action. Taps on the avatar or header go
 * into one PublishSubject that callers read through getFeedItemClicks; that stream stays open when the
 * adapter is detached from its RecyclerView.
 */
package ru.bravilia.twiner.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.TrackingManager;
import ru.bravilia.twiner.data.FeedItem;
import ru.bravilia.twiner.ui.MenuHelper;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.view.AvatarView;
import ru.bravilia.twiner.utils.Helper;

abstract public class BaseFeedAdapter extends SimpleAdapter<BaseFeedAdapter.FeedItemViewHolder, FeedItem> {

    /**
     * Hot stream: subscribers see only clicks made after they subscribe.
     */
    private final PublishSubject<FeedItem> itemClickSubject = PublishSubject.create();
    protected TrackingManager trackingManager;

    static class FeedItemViewHolder extends SimpleAdapter.ViewHolder {

        FeedItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feed_item, parent, false));
            ButterKnife.bind(this, itemView);

            // Show the expand button only when the description is cut by its max lines
            mDescriptionText.addOnLayoutChangeListener((v, i, i1, i2, i3, i4, i5, i6, i7) -> itemView.post(() -> {
                if (mDescriptionText.getLineCount() > TextViewCompat.getMaxLines(mDescriptionText))
                    mExpandDescriptionButton.setVisibility(View.VISIBLE);
                else
                    mExpandDescriptionButton.setVisibility(View.GONE);
            }));

            // Lifting the limit means the next layout compares 5 lines against Integer.MAX_VALUE,
            // so the listener above hides the button again.
            mExpandDescriptionButton.setOnClickListener(v -> mDescriptionText.setMaxLines(Integer.MAX_VALUE));
        }

        @BindView(R.id.img_avatar)
        AvatarView mAvatarImage;
        @BindView(R.id.pnl_header)
        ViewGroup mHeaderPanel;
        @BindView(R.id.pnl_preview)
        ViewGroup mPreviewPanel;
        @BindView(R.id.img_preview)
        SimpleDraweeView mPreviewImage;
        @BindView(R.id.pnl_text)
        ViewGroup mTextPanel;
        @BindView(R.id.txt_title)
        TextView mTitleText;
        @BindView(R.id.txt_header_title)
        TextView mHeaderTitleText;
        @BindView(R.id.txt_header_subtitle)
        TextView mHeaderSubTitleText;
        @BindView(R.id.txt_header_subtitle_prefix)
        TextView mHeaderSubTitlePrefixText;
        @BindView(R.id.txt_description)
        TextView mDescriptionText;
        @BindView(R.id.btn_expand_description)
        ImageButton mExpandDescriptionButton;
        @BindView(R.id.btn_link_open)
        ImageButton mOpenLinkButton;
        @BindView(R.id.btn_link_copy)
        ImageButton mCopyLinkButton;
        @BindView(R.id.btn_play)
        ImageButton mPlayButton;
        @BindView(R.id.btn_show_menu)
        ImageButton mShowMenuButton;
        @BindView(R.id.txt_time)
        TextView mTimeText;
    }

    public static int defaultSpanCount = 3;
    private final Context context;

    /**
     * Injection fills trackingManager first. The context is kept for video navigation and for the
     * item menu, which casts it to FragmentActivity.
     */
    public BaseFeedAdapter(Context context) {
        App.getComponent(context).inject(this);
        this.context = context;

        // getItemId returns FeedItem.getStableId, so an item keeps the same id across data changes
        // and RecyclerView can match its rows.
        setHasStableIds(true);
        setBlankLayoutRes(R.layout.list_blank);
    }

    @Override
    public long getStableId(FeedItem item)
    {
        return getFeedItemId(item);
    }

    public long getFeedItemId(FeedItem item) {
        return item.getStableId();
    }

    protected FeedItemViewHolder createFeedItemViewHolder(ViewGroup parent)
    {
        return new FeedItemViewHolder(parent);
    }

    protected void emitItemClick(FeedItemViewHolder holder, FeedItem item)
    {
        itemClickSubject.onNext(item);
    }

    protected void bindItem(FeedItemViewHolder holder, FeedItem item, int position) {
        // Listeners are recreated on every bind because holders are recycled; each new listener
        // captures the item shown now.
        View.OnClickListener openItemClickListener = v -> emitItemClick(holder, item);
        holder.mAvatarImage.setOnClickListener(openItemClickListener);
        holder.mHeaderPanel.setOnClickListener(openItemClickListener);
        holder.mShowMenuButton.setOnClickListener(v -> showItemMenu(holder, item));

        // Each branch sets visibility both ways, since a recycled holder may still carry state
        // from an earlier item.
        if (item.hasPreview()) {
            holder.mPreviewImage.setAspectRatio(item.getAspectRatio());
            holder.mPreviewImage.setImageURI(item.getPreviewUrl());
            holder.mPreviewPanel.setVisibility(View.VISIBLE);
        }
        else
            holder.mPreviewPanel.setVisibility(View.GONE);

        if (item.isVideo()) {
            holder.mPreviewImage.setOnClickListener(v -> openItem(holder, item));
            holder.mPlayButton.setVisibility(View.VISIBLE);
        } else {
            // Clearing the listener stops a recycled preview from opening an earlier item's video.
            holder.mPreviewImage.setOnClickListener(null);
            holder.mPlayButton.setVisibility(View.GONE);
        }


        if (item.hasTitle()) {
            String title = item.getTitle();
            String description = item.getDescription();

            holder.mTitleText.setText(title);
            holder.mDescriptionText.setText(description == null ? null : Html.fromHtml(description));
            // The text panel can stay visible while the title inside it is hidden because the
            // title is empty.
            holder.mTitleText.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
            holder.mTextPanel.setVisibility(View.VISIBLE);
        } else
            holder.mTextPanel.setVisibility(View.GONE);

        // Helper.getRelativeTime receives the item's date as epoch milliseconds.
        holder.mTimeText.setText(Helper.getRelativeTime(item.getDate().getTime()));

        switch (item.getSource().getType()) {
            case YOUTUBE:
                holder.mOpenLinkButton.setImageResource(R.drawable.icon_youtube);
                break;
            case INSTAGRAM:
                holder.mOpenLinkButton.setImageResource(R.drawable.icon_instagram);
                break;
            case WEB:
                holder.mOpenLinkButton.setImageResource(R.drawable.icon_web);
                break;
        }
    }

    public Observable<FeedItem> getFeedItemClicks() {
        return itemClickSubject;
    }

    @Override
    protected FeedItemViewHolder createDataViewHolder(ViewGroup parent) {
        return createFeedItemViewHolder(parent);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The click stream is not completed: ChannelFeedFragment sets the adapter to null and back,
        // and clicks must still reach its subscribers afterwards.
    }

    protected void showItemMenu(FeedItemViewHolder holder, FeedItem item) {
        // Requires the adapter's context to be a FragmentActivity; any other context causes a
        // ClassCastException here.
        MenuHelper.showSourceMenu((FragmentActivity) context, holder.mShowMenuButton, item.getSource());
    }

    protected void openItem(FeedItemViewHolder holder, FeedItem item) {
        Navigator.playVideo(context, item);
    }

}
