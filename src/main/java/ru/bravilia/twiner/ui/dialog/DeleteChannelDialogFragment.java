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

/**
 * Confirmation dialog that deletes the channel passed in its arguments under the "CHANNEL" key.
 */
public class DeleteChannelDialogFragment extends BaseDialogFragment {

    DataManager dataManager;

    private Channel channel;

    /**
     * The key must match the one read back in onCreate(), or the channel will not be found.
     */
    public static Bundle createArgs(Channel channel) {
        return ArgsHelper.buildArgs("CHANNEL", channel);
    }

    @Override
    public void onViewCreated(final View selfView, final Bundle savedInstanceState) {
        setTitleText(getString(R.string.dialog_title_delete_channel));
        setMessageText(getString(R.string.dialog_message_delete_channel));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent(getContext()).inject(this);
        // The true flag marks the argument as required; the dialog only works with the channel
        // from createArgs.
        channel = (Channel) ArgsHelper.getArgFromFragment(this, "CHANNEL", true);
    }

    @Override
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected void confirm() {
        // Completion is observed on the main thread so that dismiss runs on the UI thread; errors go to
        // ShowErrorCompletableSubscriber.
        dataManager.deleteChannel(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::dismiss)
                .subscribeWith(new ShowErrorCompletableSubscriber(getContext()));
    }
}
