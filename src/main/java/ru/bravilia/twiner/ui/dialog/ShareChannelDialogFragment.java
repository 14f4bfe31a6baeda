package ru.bravilia.twiner.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import io.reactivex.functions.Action;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.ui.base.BaseDialogFragment;
import ru.bravilia.twiner.utils.ArgsHelper;

/**
 * Dialog that turns on direct access for the channel and then reports RESULT_OK to the caller.
 */
public class ShareChannelDialogFragment extends BaseDialogFragment {

    DataManager dataManager;

    private Channel channel;

    public static Bundle createArgs(Channel channel) {
        return ArgsHelper.buildArgs("CHANNEL", channel);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        setTitle(a(R.string.dialog_share_channel_title));
        setMessage(a(R.string.dialog_share_channel_message));
        setConfirmText(a(R.string.dialog_share_channel_confirm));
    }

    @Override
    public void b(final Bundle savedInstanceState) {
        super.b(savedInstanceState);
        App.getComponent(p()).inject(this);
        // Reads the channel that createArgs stored under "CHANNEL"; the argument is required.
        channel = (Channel) ArgsHelper.getArgFromFragment(this, "CHANNEL", true);
    }

    @Override
    protected void confirm() {
        // b is chained onto the completable before execute, and sendResult runs only after
        // setDirectAccess completes.
        execute(
                dataManager.setDirectAccess(channel)
                        .b((Action) this::b),
                () -> sendResult(Activity.RESULT_OK, null)
        );
    }
}
