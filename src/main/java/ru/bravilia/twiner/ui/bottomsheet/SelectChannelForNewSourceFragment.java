/*
 * Channel picker for adding an origin source. It either creates a new channel from the source or
 * adds the source to a channel the user already owns. The placeholder entry and the commit flow
 * come from SelectChannelFragment.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.app.Dialog;
import android.view.View;

import io.reactivex.Single;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.ChannelFilter;
import ru.bravilia.twiner.data.CustomData;
import ru.bravilia.twiner.data.OriginSource;

public class SelectChannelForNewSourceFragment extends SelectChannelFragment {

    OriginSource originSource;

    @Override
    protected ChannelFilter getChannelFilter() {
        // Every owned channel is offered. Unlike the move variant, no channel is excluded.
        return Channel::isOwner;
    }

    @Override
    protected void setupContentView(final Dialog dialog, View view) {
        super.setupContentView(dialog, view);
        // Prefills the editable title with the origin source's own title.
        mTitleEdit.setText(originSource.getTitle());
        mLogoImage.setImageURI(originSource.getAvatar());
        mHeaderText.setText(R.string.select_channel_header_add_source);
        mCommitButton.setText(R.string.select_channel_button_add_source);
    }

    @Override
    protected Single<Channel> createChannel(Channel channel, String title) {
        // Id 0 is the placeholder entry, so a channel is created from the source. Otherwise the
        // source is added to the chosen channel, and that channel replaces addSource's result, so
        // both branches emit a Channel.
        return channel.getId() == 0
                ? dataManager.createChannel(originSource, new CustomData(title))
                : dataManager.addSource(originSource, channel, new CustomData(title))
                    .map(source -> channel);
    }
}
