/*
 * Binds the views of VideoDialogFragmentOld's layout to its annotated fields and wires the close
 * button to closeDialog. The constructor looks up each id in the source view through Utils.a and
 * assigns the typed result to the target. Method a nulls every field, detaches the close listener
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
     * Non-null from construction until a runs; a uses null here to detect that the bindings were
     * already cleared.
     */
    private VideoDialogFragmentOld target;

    /**
     * Kept so that a can remove the click listener from the close button.
     */
    private View viewCloseButton;

    public VideoDialogFragmentOld_ViewBinding(final VideoDialogFragmentOld target, View source) {
        this.target = target;

        View view;
        target.mAvatarImage = Utils.a(source, R.id.img_avatar, "field 'mAvatarImage'", AvatarView.class);
        target.mHeaderTitleText = Utils.a(source, R.id.txt_header_title, "field 'mHeaderTitleText'", TextView.class);
        target.mHeaderSubTitleText = Utils.a(source, R.id.txt_header_subtitle, "field 'mHeaderSubTitleText'", TextView.class);
        target.mHeaderSubTitlePrefixText = Utils.a(source, R.id.txt_header_subtitle_prefix, "field 'mHeaderSubTitlePrefixText'", TextView.class);
        target.mTextPanel = Utils.a(source, R.id.pnl_text, "field 'mTextPanel'", ViewGroup.class);
        target.mTitleText = Utils.a(source, R.id.txt_title, "field 'mTitleText'", TextView.class);
        target.mDescriptionText = Utils.a(source, R.id.txt_description, "field 'mDescriptionText'", TextView.class);
        target.mOpenLinkButton = Utils.a(source, R.id.btn_link_open, "field 'mOpenLinkButton'", ImageButton.class);
        target.mCopyLinkButton = Utils.a(source, R.id.btn_link_copy, "field 'mCopyLinkButton'", ImageButton.class);
        target.mShowMenuButton = Utils.a(source, R.id.btn_show_menu, "field 'mShowMenuButton'", ImageButton.class);
        target.mTimeText = Utils.a(source, R.id.txt_time, "field 'mTimeText'", TextView.class);
        target.mPlayerPanel = Utils.a(source, R.id.pnl_player, "field 'mPlayerPanel'", ViewGroup.class);
        view = Utils.a(source, R.id.btn_close, "method 'closeDialog'");
        viewCloseButton = view;
        // The listener forwards clicks to closeDialog on the constructor's final target parameter,
        // not on the field, so it still reaches the fragment after a nulls the field.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View v) {
                target.closeDialog();
            }
        });
    }

    @Override
    public void a() {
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
