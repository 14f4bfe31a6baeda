/*
 * Binds the views of VideoDialogFragmentOld's layout to its annotated fields and wires the close
 * button to closeDialog. The constructor looks up each id in the source view through Utils.findRequiredViewAsType and
 * assigns the typed result to the target. unbind nulls every field, detaches the close listener
 * and forgets the target, after which a second call throws.
 */
package ru.bravilia.twiner.ui.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.ui.view.AvatarView;

public class VideoDialogFragmentOld_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind runs; unbind uses null here to detect that the bindings were
     * already cleared.
     */
    private VideoDialogFragmentOld target;

    /**
     * Kept so that unbind can remove the click listener from the close button.
     */
    private View viewCloseButton;

    public VideoDialogFragmentOld_ViewBinding(final VideoDialogFragmentOld target, View source) {
        this.target = target;

        View view;
        target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatarImage'", AvatarView.class);
        target.mHeaderTitleText = Utils.findRequiredViewAsType(source, R.id.txt_header_title, "field 'mHeaderTitleText'", TextView.class);
        target.mHeaderSubTitleText = Utils.findRequiredViewAsType(source, R.id.txt_header_subtitle, "field 'mHeaderSubTitleText'", TextView.class);
        target.mHeaderSubTitlePrefixText = Utils.findRequiredViewAsType(source, R.id.txt_header_subtitle_prefix, "field 'mHeaderSubTitlePrefixText'", TextView.class);
        target.mTextPanel = Utils.findRequiredViewAsType(source, R.id.pnl_text, "field 'mTextPanel'", ViewGroup.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitleText'", TextView.class);
        target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'mDescriptionText'", TextView.class);
        target.mOpenLinkButton = Utils.findRequiredViewAsType(source, R.id.btn_link_open, "field 'mOpenLinkButton'", ImageButton.class);
        target.mCopyLinkButton = Utils.findRequiredViewAsType(source, R.id.btn_link_copy, "field 'mCopyLinkButton'", ImageButton.class);
        target.mShowMenuButton = Utils.findRequiredViewAsType(source, R.id.btn_show_menu, "field 'mShowMenuButton'", ImageButton.class);
        target.mTimeText = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'mTimeText'", TextView.class);
        target.mPlayerPanel = Utils.findRequiredViewAsType(source, R.id.pnl_player, "field 'mPlayerPanel'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'closeDialog'");
        viewCloseButton = view;
        // The listener forwards clicks to closeDialog on the constructor's final target parameter,
        // not on the field, so it still reaches the fragment after unbind nulls the field.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog();
            }
        });
    }

    @Override
    public void unbind() {
        VideoDialogFragmentOld target = this.target;
        // A second call throws, because the first call nulls this.target on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarImage = null;
        target.mHeaderTitleText = null;
        target.mHeaderSubTitleText = null;
        target.mHeaderSubTitlePrefixText = null;
        target.mTextPanel = null;
        target.mTitleText = null;
        target.mDescriptionText = null;
        target.mOpenLinkButton = null;
        target.mCopyLinkButton = null;
        target.mShowMenuButton = null;
        target.mTimeText = null;
        target.mPlayerPanel = null;

        // Removing the listener leaves the button without the anonymous listener that holds a
        // reference to target.
        viewCloseButton.setOnClickListener(null);
        viewCloseButton = null;
    }
}
