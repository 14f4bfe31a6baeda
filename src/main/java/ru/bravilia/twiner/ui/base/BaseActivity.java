/*
 * Base activity that builds a FrameLayout container with id activityContent as the content view,
 * and sets up an optional toolbar. It reads the "ARGS" bundle from the launching intent. Rx
 * subscriptions go into a lazily created CompositeDisposable, which is disposed and dropped in
 * onDestroy. Subclasses can hook in before the content is set, or replace the container entirely.
 */
package ru.bravilia.twiner.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import ru.bravilia.twiner.R;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Null until the first subscription and again after onDestroy.
     */
    private CompositeDisposable disposables;

    /**
     * Starts as Bundle.EMPTY, but onCreate overwrites it with the intent's "ARGS" extra.
     */
    private Bundle args = Bundle.EMPTY;

    /**
     * Results are observed on the main thread, and the subscription is recorded so that onDestroy
     * disposes it.
     */
    protected synchronized <T> void subscribeMaybe(Maybe<T> maybe, Consumer<T> onItem, Action onComplete, Consumer<Throwable> onError) {
        Disposable disposable = maybe.observeOn(AndroidSchedulers.mainThread()).subscribe(onItem, onError, onComplete);

        addDisposable(disposable);
    }

    protected synchronized void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }

        disposables.add(disposable);
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (!onExitRequested()) {
            return true;
        }

        // Always reports true; supportFinishAfterTransition() runs only when super.onSupportNavigateUp() returns false.
        if (!super.onSupportNavigateUp()) {
            supportFinishAfterTransition();
        }

        return true;
    }

    /**
     * Asked before Up leaves the screen; returning false keeps the activity open.
     */
    public boolean onExitRequested() {
        return true;
    }

    /**
     * Runs after super.onCreate but before the content container is set.
     */
    protected void onBeforeContent() {
    }

    protected void setupContentContainer() {
        // Other classes place their content fragment into this activityContent container, so an
        // override must keep a view with that id.
        FrameLayout contentContainer = new FrameLayout(this);
        contentContainer.setId(R.id.activityContent);
        setContentView(contentContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBeforeContent();
        setupContentContainer();

        ButterKnife.bind(this);

        args = getIntent().getBundleExtra("ARGS");

        // The default container has no toolbar, so this block runs only when a subclass's content
        // provides activityToolbar.
        Toolbar toolbar = ButterKnife.findById(this, R.id.activityToolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);

            // Moves the toolbar to the end of its parent's child order, so it is drawn over its
            // siblings.
            toolbar.bringToFront();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy, so no callback reaches a destroyed activity.
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }

        super.onDestroy();
    }

    protected SharedPreferences getClassPreferences() {
        // The file name comes from getClass().toString(), so each subclass gets its own
        // preferences file.
        return getSharedPreferences(getClass().toString(), Context.MODE_PRIVATE);
    }
}
