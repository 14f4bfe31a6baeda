/*
 * Handles text or a link shared into the app: it reads the incoming intent, searches for a
 * matching source, lets the user pick a channel for it, and then offers to open that channel.
 * onCreate injects dataManager, reads the shared text and starts the search. The search result
 * decides which UI appears: the channel-picking bottom sheet on success, or the failure panel on
 * error. Every exit path, including pausing, ends in close, so the screen never outlives one
 * share.
 */
package ru.bravilia.twiner.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.data.OriginSource;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.base.BaseActivity;
import ru.bravilia.twiner.ui.base.BaseBottomSheetDialogFragment;
import ru.bravilia.twiner.ui.bottomsheet.SelectChannelForNewSourceFragment;
import ru.bravilia.twiner.ui.bottomsheet.SelectChannelForNewSourceFragmentBuilder;
import ru.bravilia.twiner.ui.bottomsheet.SelectChannelFragment;

import timber.log.Timber;

public class ReceivingDataActivity extends BaseActivity implements BaseBottomSheetDialogFragment.OnCancelListener, SelectChannelFragment.OnCompleteListener
{
    @BindView(R.id.pnl_root)
    ViewGroup mRootPanel;
    @BindView(R.id.pnl_intro)
    ViewGroup mIntroPanel;
    @BindView(R.id.pnl_search_progress)
    ViewGroup mSearchProgressPanel;
    @BindView(R.id.pnl_search_failed)
    ViewGroup mSearchFailedPanel;
    @BindView(R.id.layout_open_channel)
    View mOpenChannelPanel;

    /**
     * Set by the injector in onCreate; it is package-private so the injector in this package can
     * assign it.
     */
    DataManager dataManager;

    /**
     * Set by onComplete and stays null until a channel is picked; openChannel passes it on as is.
     */
    private Channel channel;

    @Override
    protected void setupContentContainer()
    {
        setContentView(R.layout.activity_receiving_data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        App.getComponent(this).inject(this);
        mIntroPanel.setVisibility(View.INVISIBLE);

        String sharedText = getSharedText();
        // Covers null (an unsupported action, or a SEND without text) as well as an empty string;
        // with nothing to search, the screen closes at once.
        if (TextUtils.isEmpty(sharedText))
        {
            finish();
            return;
        }

        // The progress panel appears on subscription and hides in doFinally, which runs after
        // success, error or disposal. observeOn moves both result handlers to the main thread so
        // they can touch views.
        Disposable disposable = dataManager.findSourceByText(sharedText)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(x -> mSearchProgressPanel.setVisibility(View.VISIBLE))
                .doFinally(() -> mSearchProgressPanel.setVisibility(View.INVISIBLE))
                .subscribe(this::showSelectChannelDialog,
                        this::showSearchError);

        addDisposable(disposable);
    }

    private void showSearchError(Throwable e)
    {
        Timber.e(e, "Search for source failed");
        mSearchFailedPanel.setVisibility(View.VISIBLE);
        // After a failure, a tap anywhere on the root closes the screen.
        mRootPanel.setOnClickListener(v -> close());
    }

    private void showSelectChannelDialog(OriginSource newSource)
    {
        SelectChannelForNewSourceFragment createDialog = SelectChannelForNewSourceFragmentBuilder.create(newSource);
        createDialog.show(getSupportFragmentManager(), createDialog.getTag());
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Leaving the screen finishes it, so a half-done share is dropped rather than resumed
        // later.
        close();
    }

    // Text from a VIEW intent's data or a SEND intent's extra text, or null
    private String getSharedText()
    {
        Intent intent = getIntent();
        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action))
        {
            Uri data = intent.getData();
            if (data != null)
                return data.toString();
        }
        else if (Intent.ACTION_SEND.equals(action))
        {
            return intent.getStringExtra(Intent.EXTRA_TEXT);
        }

        return null;
    }

    @Override
    public void onComplete(Channel channel)
    {
        // Keeps the picked channel for openChannel, shows the open-channel panel, and lets a tap
        // on the root dismiss instead.
        this.channel = channel;
        mOpenChannelPanel.setVisibility(View.VISIBLE);
        mRootPanel.setOnClickListener(v -> close());
    }

    @Override
    public void onDialogCancelled(BaseBottomSheetDialogFragment dialog)
    {
        close();
    }

    @OnClick(R.id.pnl_search_failed)
    void close()
    {
        finish();
    }

    @OnClick(R.id.btn_open_channel)
    void openChannel()
    {
        // close follows the navigation call, so this screen is finished rather than left under the
        // channel feed.
        Navigator.openChannelFeed(this, channel);
        close();
    }
}
