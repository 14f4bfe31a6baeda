/*
 * A snackbar that offers to add a source found from a given text, switching its content between
 * intro, progress and failure panels. The static create inflates the layout and hands it to the
 * private constructor, which injects DataManager and shows the text. Tapping add runs the search:
 * a found source leads to channel selection, a network error to an error screen, and any other
 * error keeps the snackbar open on the failure panel.
 */
package ru.bravilia.twiner.ui.snackbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

import javax.inject.Inject;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.base.BaseSnackbar;

public class AddSourceWizardSnackbar extends BaseSnackbar {

    @Inject
    DataManager dataManager;

    @BindView(R.id.txt_search_url)
    TextView mSearchUrlText;

    @BindView(R.id.pnl_intro)
    ViewGroup mIntroPanel;

    @BindView(R.id.pnl_search_progress)
    ViewGroup mSearchProgressPanel;

    @BindView(R.id.pnl_search_failed)
    ViewGroup mSearchFailedPanel;

    private final String searchUrl;

    /**
     * Injection has to happen here because findSource is the only user of dataManager;
     * mSearchUrlText must already hold its bound view at this point or setText throws.
     */
    private AddSourceWizardSnackbar(ViewGroup parent, View content, String searchUrl) {
        super(parent, content, new ContentViewCallback(content));
        App.getComponent(getContext()).inject(this);
        this.searchUrl = searchUrl;
        this.mSearchUrlText.setText(searchUrl);
    }

    public static AddSourceWizardSnackbar create(ViewGroup parent, String searchUrl) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View content = inflater.inflate(R.layout.snackbar_add_source_wizard, parent, false);
        return new AddSourceWizardSnackbar(parent, content, searchUrl);
    }

    private void showProgress() {
        mIntroPanel.setVisibility(View.GONE);
        mSearchProgressPanel.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_add)
    void findSource() {
        // The progress panel replaces the intro at subscription, and doFinally hides it on
        // success, error or disposal. After a non-network failure, that leaves only the failure
        // panel visible.
        dataManager.findSourceByText(searchUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(e -> showProgress())
                .doFinally(() -> mSearchProgressPanel.setVisibility(View.GONE))
                .subscribe(source -> {
                    dismiss();
                    Navigator.showSelectChannelForNewSource(getContext(), source);
                }, throwable -> {
                    if(throwable instanceof IOException) {  // Network error
                        dismiss();
                        Navigator.showError(getContext(), throwable);
                    }
                    else
                        mSearchFailedPanel.setVisibility(View.VISIBLE);
                });
    }

}
