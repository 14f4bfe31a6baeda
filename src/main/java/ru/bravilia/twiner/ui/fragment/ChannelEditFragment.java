package ru.bravilia.twiner.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hannesdorfmann.fragmentargs.annotation.Arg;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.TrackingManager;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.CustomData;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.base.BaseFragment;
import ru.bravilia.twiner.ui.view.AvatarView;
import ru.bravilia.twiner.utils.Helper;

import timber.log.Timber;

/**
 * Edits the title of one channel. The host activity owns the Save button and must implement
 * DataChangeListener; every change of the title asks it to update that button. The channel can
 * also be deleted from here, and the host finishes once the channel is deleted.
 */
public class ChannelEditFragment extends BaseFragment {

    @BindView(R.id.img_avatar) AvatarView mAvatarImage;
    @BindView(R.id.edit_channel_title) EditText mTitleEdit;

    DataManager dataManager;
    TrackingManager trackingManager;
    EventBus eventBus;

    @Arg Channel channel;

    /**
     * Implemented by the host activity, which enables its Save button from hasChanges.
     */
    public interface DataChangeListener {
        void updateSaveButton();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_channel_edit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent(getContext()).inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mAvatarImage.setImageURI(channel.getAvatar());
        mTitleEdit.setText(channel.getTitle());

        mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyDataChanged();
            }
        });
        // Run once by hand so Save starts disabled while the title is unchanged.
        notifyDataChanged();

        // A deleted channel can no longer be edited, so the screen closes.
        addViewDisposable(eventBus.observeChannelEvents(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.getType() == EventBus.ChannelEventType.DELETED) {
                        getActivity().finish();
                    }
                }, Timber::e));
    }

    /**
     * True when the trimmed title differs from the channel's; false while there is no view.
     */
    public boolean hasChanges() {
        if (mTitleEdit == null) {
            return false;
        }
        return !TextUtils.equals(getTitle(), channel.getTitle());
    }

    /**
     * Saves the new title and finishes the host on success. The avatar is kept, since CustomData's
     * secondary stays null; DataManager announces the updated channel on the event bus.
     */
    public void save() {
        if (!hasChanges()) {
            return;
        }

        String title = getTitle();
        // An empty title shows a message on the edit field and sends no request.
        if (TextUtils.isEmpty(title)) {
            Helper.showMessage(mTitleEdit, R.string.error_empty_channel_title);
            return;
        }

        trackingManager.logChannelInfoEditSave(channel);
        addLifecycleDisposable(dataManager.updateChannel(channel, new CustomData(title))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updated -> getActivity().finish(),
                        e -> Navigator.showError(getContext(), e)));
    }

    @OnClick(R.id.btn_delete)
    void deleteChannel() {
        Navigator.showDeleteChannel(getActivity(), channel);
    }

    private String getTitle() {
        return mTitleEdit.getText().toString().trim();
    }

    private void notifyDataChanged() {
        ((DataChangeListener) getActivity()).updateSaveButton();
    }
}
