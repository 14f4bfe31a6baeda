/*
 * Bottom sheet with two radio buttons, private and public, for a channel given as argument. The
 * buttons start from channel.isPrivate(). Checking one button while the other is still checked
 * unchecks the other and sends setPrivateAccess or setDirectAccess through dataManager. Both
 * buttons are then disabled, and the sheet dismisses itself when the change completes.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.hannesdorfmann.fragmentargs.annotation.Arg;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.ui.base.BaseBottomSheetDialogFragment;
import ru.bravilia.twiner.utils.ShowErrorCompletableSubscriber;

public class ChannelAccessSettingsFragment extends BaseBottomSheetDialogFragment {

    @Inject DataManager dataManager;

    @BindView(R.id.rb_private) RadioButton mPrivateRadioButton;
    @BindView(R.id.rb_public) RadioButton mPublicRadioButton;

    @Arg Channel channel;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_channel_access_settings;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getComponent(getContext()).inject(this);
    }

    @Override
    protected void setupContentView(Dialog dialog, View view) {
        boolean isPrivate = channel.isPrivate();
        mPrivateRadioButton.setChecked(isPrivate);
        mPublicRadioButton.setChecked(!isPrivate);
    }

    @OnCheckedChanged(R.id.rb_private)
    void onPrivateChecked(boolean checked) {
        // Trace: private is tapped while public is checked, so public is unchecked, which calls
        // onPublicChecked(false) and does nothing, and setPrivateAccess is sent once. Checking
        // private while public is already unchecked sends nothing.
        if (checked && mPublicRadioButton.isChecked()) {
            mPublicRadioButton.setChecked(false);
            applyAccessChange(dataManager.setPrivateAccess(channel));
        }
    }

    @OnClick(R.id.pnl_private)
    void onPrivateClick() {
        // Checking an already checked button fires no change listener, so tapping the panel of the
        // current choice sends no request.
        mPrivateRadioButton.setChecked(true);
    }

    @OnCheckedChanged(R.id.rb_public)
    void onPublicChecked(boolean checked) {
        if (checked && mPrivateRadioButton.isChecked()) {
            mPrivateRadioButton.setChecked(false);
            applyAccessChange(dataManager.setDirectAccess(channel));
        }
    }

    @OnClick(R.id.pnl_public)
    void onPublicClick() {
        mPublicRadioButton.setChecked(true);
    }

    private void applyAccessChange(Completable completable) {
        // The buttons are disabled before subscribing so a second change cannot start while this
        // one runs.
        mPrivateRadioButton.setEnabled(false);
        mPublicRadioButton.setEnabled(false);

        // doOnComplete dismisses on the main thread, errors go to ShowErrorCompletableSubscriber,
        // and addDisposable registers the subscription.
        addDisposable(completable.observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(this::dismiss)
            .subscribeWith(new ShowErrorCompletableSubscriber(getContext())));
    }
}
