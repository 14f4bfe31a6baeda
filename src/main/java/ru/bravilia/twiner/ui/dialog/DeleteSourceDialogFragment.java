/*
 * Confirmation dialog that deletes one Source. onCreate injects dataManager and reads the Source
 * from the arguments built by createArgs, and confirm() runs the delete and closes the dialog once
 * it completes. The title and message come from the getTitle and getMessage overrides, not from
 * setter calls in onViewCreated as in the channel dialogs.
 */
package ru.bravilia.twiner.ui.dialog;

import android.os.Bundle;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.data.Source;
import ru.bravilia.twiner.ui.base.BaseDialogFragment;
import ru.bravilia.twiner.utils.ArgsHelper;
import ru.bravilia.twiner.utils.ShowErrorCompletableSubscriber;

public class DeleteSourceDialogFragment extends BaseDialogFragment {

    DataManager dataManager;

    private Source source;

    /**
     * "SOURCE" must stay equal to the key read back in onCreate.
     */
    public static Bundle createArgs(Source source) {
        return ArgsHelper.buildArgs("SOURCE", source);
    }

    @Override
    protected String getMessage() {
        return getString(R.string.dialog_message_delete_source);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.dialog_title_delete_source);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent(getContext()).inject(this);
        // This runs after inject, so dataManager is set before confirm() can be reached; the cast
        // throws ClassCastException if the stored argument is not a Source.
        source = (Source) ArgsHelper.getArgFromFragment(this, "SOURCE", true);
    }

    /**
     * Errors go to a ShowErrorCompletableSubscriber built on getActivity(), while the channel
     * dialogs pass getContext(); because dismiss hangs on completion only, a failed delete leaves
     * the dialog open.
     */
    @Override
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected void confirm() {
        // The main-thread scheduler makes dismiss run on the UI thread once the delete completes.
        dataManager.deleteSource(source)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::dismiss)
                .subscribeWith(new ShowErrorCompletableSubscriber(getActivity()));
    }
}
