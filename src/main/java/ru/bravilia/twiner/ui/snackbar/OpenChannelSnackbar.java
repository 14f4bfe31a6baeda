/*
 * A snackbar that carries a Channel and, when its open button is tapped, dismisses itself and
 * opens that channel's feed.
 */
package ru.bravilia.twiner.ui.snackbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.base.BaseSnackbar;

public class OpenChannelSnackbar extends BaseSnackbar {

    private final Channel channel;

    private OpenChannelSnackbar(ViewGroup parent, View content, Channel channel) {
        super(parent, content, new ContentViewCallback(content));
        this.channel = channel;
    }

    /**
     * The content takes the parent's layout params but is not attached; the channel is kept only
     * for openChannel.
     */
    public static OpenChannelSnackbar create(ViewGroup parent, Channel channel) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View content = inflater.inflate(R.layout.snackbar_open_channel, parent, false);
        return new OpenChannelSnackbar(parent, content, channel);
    }

    @OnClick(R.id.btn_open_channel)
    void openChannel() {
        // Dismissal comes first, and the context is still read afterwards to start navigation.
        dismiss();
        Navigator.openChannelFeed(getContext(), channel);
    }
}
