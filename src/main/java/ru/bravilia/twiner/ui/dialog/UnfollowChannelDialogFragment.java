/*
 * Confirmation dialog that unsubscribes the user from one Channel. onCreate injects dataManager
 * and reads the Channel from its arguments; confirm() calls DataManager.unsubscribeFromChannel and
 * dismisses only after that completes. Title and message are set in onViewCreated.
 */
package ru.bravilia.twiner.ui.dialog;

import android.os.Bundle;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.ui.base.BaseDialogFragment;
import ru.bravilia.twiner.utils.ArgsHelper;
import ru.bravilia.twiner.utils.ShowErrorCompletableSubscriber;

public class UnfollowChannelDialogFragment extends BaseDialogFragment {

    DataManager dataManager;

    private Channel channel;

    /**
     * The "CHANNEL" key has to match the one read in onCreate.
     */
    public static Bundle createArgs(Channel channel) {
        return ArgsHelper.buildArgs("CHANNEL", channel);
    }

    @Override
    public void onViewCreated(final View selfView, final Bundle savedInstanceState) {
        setTitleText(getString(R.string.dialog_unfollow_channel_title));
        // There is no setConfirmText call, so the confirm button keeps whatever label
        // BaseDialogFragment gives it.
        setMessageText(getString(R.string.dialog_unfollow_channel_message));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent(getContext()).inject(this);
        // This runs after inject so dataManager is ready for confirm(); a non-Channel argument
        // under "CHANNEL" fails here with ClassCastException.
        channel = (Channel) ArgsHelper.getArgFromFragment(this, "CHANNEL", true);
    }

    /**
     * The suppression covers the discarded return value of subscribeWith; the subscriber is not
     * kept anywhere.
     */
    @Override
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected void confirm() {
        // Completion is switched to the main thread before dismiss runs; any failure is shown by
        // ShowErrorCompletableSubscriber rather than thrown.
        dataManager.unsubscribeFromChannel(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::dismiss)
                .subscribeWith(new ShowErrorCompletableSubscriber(getContext()));
    }
}
