/*
 * Confirmation dialog that calls DataManager.setDirectAccess for one Channel. The Channel is read
 * from its arguments in onCreate, after injection. On completion the dialog closes and RESULT_OK
 * with null data is sent through sendResult.
 */
package ru.bravilia.twiner.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.ui.base.BaseDialogFragment;
import ru.bravilia.twiner.utils.ArgsHelper;

public class ShareChannelDialogFragment extends BaseDialogFragment {

    DataManager dataManager;

    private Channel channel;

    /**
     * Stores the Channel under the same "CHANNEL" key that onCreate reads back.
     */
    public static Bundle createArgs(Channel channel) {
        return ArgsHelper.buildArgs("CHANNEL", channel);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        setTitleText(getString(R.string.dialog_share_channel_title));
        setMessageText(getString(R.string.dialog_share_channel_message));
        setConfirmText(getString(R.string.dialog_share_channel_confirm));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent(getContext()).inject(this);
        // The cast throws ClassCastException if the "CHANNEL" argument is not a Channel.
        channel = (Channel) ArgsHelper.getArgFromFragment(this, "CHANNEL", true);
    }

    /**
     * Unlike the delete and unfollow dialogs, this goes through the base class's
     * subscribeCompletable and applies no observeOn of its own. The thread dismiss runs on
     * therefore depends on setDirectAccess and subscribeCompletable.
     */
    @Override
    protected void confirm() {
        // dismiss is chained onto the completable before subscribeCompletable, and sendResult runs only after
        // setDirectAccess completes.
        subscribeCompletable(
                dataManager.setDirectAccess(channel)
                        .doOnComplete(this::dismiss),
                () -> sendResult(Activity.RESULT_OK, null)
        );
    }
}
