/*
 * Hosts the channel editing form inside a TemplateActivity, reading the Channel from the "CHANNEL"
 * extra and handing it to the content fragment. The Save button forwards to the fragment's save.
 * The fragment calls updateSaveButton, so the button is enabled only while the fragment reports
 * changes. While changes are pending, back presses and exit requests show a confirmation dialog
 * instead of leaving. Confirming that dialog finishes the activity without saving.
 */
package ru.bravilia.twiner.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.base.BaseDialogFragment;
import ru.bravilia.twiner.ui.base.TemplateActivity;
import ru.bravilia.twiner.ui.fragment.ChannelEditFragment;
import ru.bravilia.twiner.ui.fragment.ChannelEditFragmentBuilder;
import ru.bravilia.twiner.utils.ArgsHelper;

public class ChannelEditActivity extends TemplateActivity<ChannelEditFragment> implements ChannelEditFragment.DataChangeListener {

    /**
     * Null until onBeforeContent runs; createFragment builds its fragment from whatever value is
     * set by then.
     */
    private Channel channel;
    @BindView(R.id.btn_save) Button mSaveButton;

    public static Intent createIntent(Context context, Channel channel) {
        return new Intent(context, ChannelEditActivity.class).putExtra("CHANNEL", channel);
    }

    protected ChannelEditFragment createFragment() {
        return ChannelEditFragmentBuilder.create(channel);
    }

    @Override
    protected void onBeforeContent() {
        channel = ArgsHelper.getArgFromActivity(this, "CHANNEL", true);
    }

    @Override
    protected void setupContentContainer() {
        setContentView(R.layout.activity_channel_edit);
    }

    @OnClick(R.id.btn_save)
    void saveData() {
        getContent().save();
    }

    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            showExitConfirmation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returning false after showing the dialog tells the caller not to exit; with no pending
     * changes the base class decides.
     */
    @Override
    public boolean onExitRequested() {
        if (hasUnsavedChanges()) {
            showExitConfirmation();
            return false;
        }
        return super.onExitRequested();
    }

    private boolean hasUnsavedChanges() {
        return getContent().hasChanges();
    }

    private void showExitConfirmation() {
        Navigator.showDialog(this, ExitConfirmationDialogFragment.class, null);
    }

    /**
     * Shown by showExitConfirmation. onConfirm finishes the host activity directly, which bypasses
     * onBackPressed and leaves the edits unsaved.
     */
    public static class ExitConfirmationDialogFragment extends BaseDialogFragment {

        @Override
        protected void onConfirm() {
            getActivity().finish();
        }

        @Override
        protected String getTitle() {
            return getString(R.string.dialog_title_unsaved_changes);
        }

        @Override
        protected String getMessage() {
            return getString(R.string.dialog_message_unsaved_changes);
        }
    }

    /**
     * Fragment callback that re-reads hasChanges on every call rather than toggling, so the button
     * state always matches the fragment's current answer.
     */
    @Override
    public void updateSaveButton() {
        mSaveButton.setEnabled(hasUnsavedChanges());
    }

    @Override
    protected ChannelEditFragment createContentFragment() {
        return createFragment();
    }
}
