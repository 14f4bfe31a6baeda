/*
 * Bottom sheet with a single button that opens the feed of a channel and then closes the sheet. In
 * the shown code, channel is set only by OpenChannelFragmentBuilder.injectArguments.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.app.Dialog;
import android.view.View;

import butterknife.OnClick;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.base.BaseBottomSheetDialogFragment;

public class OpenChannelFragment extends BaseBottomSheetDialogFragment {

    Channel channel;

    @Override
    protected int getLayoutRes() {
        return R.layout.snackbar_open_channel;
    }

    /**
     * Nothing to prepare, because the layout alone provides the button.
     */
    @Override
    protected void setupContentView(final Dialog dialog, View view) {
    }

    @OnClick(R.id.btn_open_channel)
    void openChannel() {
        Navigator.openChannelFeed(getContext(), channel);
        dismiss();
    }
}
