/*
 * Bottom sheet that takes a text argument, searches for a matching source and hands the found
 * source to a channel picker. Pressing the add button subscribes to dataManager.findSourceByText.
 * Subscribing swaps the intro panel for a progress panel. Success dismisses this sheet and opens
 * SelectChannelForNewSourceFragment, and failure swaps the progress panel for the failure panel. A
 * channel delivered through onActivityResult is stored in mChannel, which Icepick keeps across
 * recreation.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hannesdorfmann.fragmentargs.annotation.Arg;

import icepick.State;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.data.OriginSource;
import ru.bravilia.twiner.ui.base.BaseBottomSheetDialogFragment;

public class AddSourceFromUrlFragment extends BaseBottomSheetDialogFragment {

    @Inject DataManager dataManager;

    @BindView(R.id.pnl_intro) ViewGroup mIntroPanel;
    @BindView(R.id.pnl_search_progress) ViewGroup mSearchProgressPanel;
    @BindView(R.id.pnl_search_failed) ViewGroup mSearchFailedPanel;
    @BindView(R.id.txt_search_url) TextView mSearchUrlText;

    /**
     * Saved and restored through Icepick. A channel picked before the fragment is recreated makes
     * setupContentView close the sheet instead of showing the intro again.
     */
    @State Channel mChannel;
    /**
     * Required argument, copied from the arguments Bundle by
     * AddSourceFromUrlFragmentBuilder.injectArguments; it is shown in the intro panel and passed
     * unchanged to the search.
     */
    @Arg String searchUri;

    @Override
    protected int getLayoutRes() {
        return R.layout.snackbar_add_source_wizard;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills dataManager, which addUrl needs to run the search.
        App.getComponent(getContext()).inject(this);
    }

    private void showIntroPanel() {
        mIntroPanel.setVisibility(View.VISIBLE);
        mSearchUrlText.setText(searchUri);
    }

    private void returnChannel() {
        dismiss();
    }

    /**
     * The intro panel was already hidden by showSearchProgress, so only the progress panel has to
     * go.
     */
    private void showSearchFailed() {
        mSearchProgressPanel.setVisibility(View.GONE);
        mSearchFailedPanel.setVisibility(View.VISIBLE);
    }

    private void showSearchProgress() {
        mIntroPanel.setVisibility(View.GONE);
        mSearchProgressPanel.setVisibility(View.VISIBLE);
    }

    /**
     * This sheet is dismissed first, then the channel picker is shown with the unsaved source
     * under its class name as tag.
     */
    private void openChannelSelection(OriginSource unsavedSource) {
        dismiss();
        SelectChannelForNewSourceFragment sheet = SelectChannelForNewSourceFragmentBuilder.create(unsavedSource);
        sheet.show(getFragmentManager(), sheet.getClass().getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // result of the channel selection
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The channel arrives as a Serializable extra under the key CHANNEL.
                    mChannel = (Channel)data.getSerializableExtra("CHANNEL");
                    returnChannel();
                } else {
                    // Any other result code, including a cancel, closes this sheet without a
                    // channel.
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void setupContentView(Dialog dialog, View view) {
        if (mChannel != null) {
            returnChannel();
        } else {
            // A fresh sheet, or one recreated before a channel came back, shows the intro with the
            // search text.
            showIntroPanel();
        }
    }

    @OnClick(R.id.btn_add)
    void addUrl() {
        // addDisposable registers the subscription, and observeOn moves both outcomes to the main
        // thread because both change views. doOnSubscribe shows progress as soon as the click
        // subscribes, before any result arrives.
        addDisposable(dataManager.findSourceByText(searchUri).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showSearchProgress())
                .subscribe(
                        this::openChannelSelection,
                        throwable -> showSearchFailed()
        ));
    }
}
