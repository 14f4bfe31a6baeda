/*
 * Completable observer that does nothing on successful completion and passes any error, with the
 * stored Context, to Navigator.showError.
 */
package ru.bravilia.twiner.utils;

import android.content.Context;

import io.reactivex.observers.DisposableCompletableObserver;

import ru.bravilia.twiner.ui.Navigator;

public class ShowErrorCompletableSubscriber extends DisposableCompletableObserver {
    private Context context;

    public ShowErrorCompletableSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        Navigator.showError(context, e);
    }
}
