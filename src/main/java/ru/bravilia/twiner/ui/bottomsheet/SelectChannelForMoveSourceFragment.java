/*
 * Channel picker that moves an existing source either into another channel the user owns or into a
 * new channel, reusing the selection flow of SelectChannelFragment.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.app.Dialog;
import android.view.View;

import io.reactivex.Single;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.ChannelFilter;
import ru.bravilia.twiner.data.CustomData;
import ru.bravilia.twiner.data.Source;

public class SelectChannelForMoveSourceFragment extends SelectChannelFragment {

    Source source;

    @Override
    protected ChannelFilter getChannelFilter() {
        // Offers only owned channels and leaves out the channel the source already belongs to.
        return item -> item.isOwner() && item.getId() != source.getChannel().getId();
    }

    @Override
    protected void setupContentView(final Dialog dialog, View view) {
        super.setupContentView(dialog, view);
        // Prefills the title field with the source's current title.
        mTitleEdit.setText(source.getTitle());
        mLogoImage.setImageURI(source.getAvatar());
        mHeaderText.setText(R.string.select_channel_header_move_source);
        mCommitButton.setText(R.string.select_channel_button_move_source);
    }

    @Override
    protected Single<Channel> createChannel(Channel channel, String title) {
        // Id 0 marks the placeholder "new channel" entry, so the source is detached into a new
        // channel. Otherwise it is moved, and the chosen channel is emitted. The map applies only
        // to the moveSourceToChannel branch.
        return channel.getId() == 0
                ? dataManager.detachSource(source, new CustomData(title))
                : dataManager.moveSourceToChannel(source, channel, new CustomData(title))
                .map(source -> channel);
    }
}
