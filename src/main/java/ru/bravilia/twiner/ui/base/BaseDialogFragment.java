/*
 * Generic message dialog with a title, a message and confirm and cancel buttons. Subclasses supply
 * the texts through getTitle and getMessage and react through onConfirm. Results reach a target
 * fragment through its onActivityResult. Completables subscribed here deliver on the main thread
 * and show errors through Navigator. They are disposed when the dialog is dismissed, while the
 * views are unbound in onDestroyView().
 */
package ru.bravilia.twiner.ui.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.FragmentArgs;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.ui.Navigator;

public class BaseDialogFragment extends AppCompatDialogFragment {
    /**
     * Filled by BaseDialogFragment_ViewBinding; these fields are null after unbind.
     */
    @BindView(R.id.txt_title)
    TextView mTitleText;

    @BindView(R.id.txt_message)
    TextView mMessageText;

    @BindView(R.id.btn_confirm)
    Button mConfirmButton;

    @BindView(R.id.btn_cancel)
    Button mCancelButton;

    private CompositeDisposable disposables;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every subclass shares this one layout, so it must contain all four bound ids.
        View view = inflater.inflate(R.layout.dialog_message, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Runs right after binding, so a null title or message hides its view from the start.
        setTitleText(getTitle());
        setMessageText(getMessage());
        return view;
    }

    protected void sendResult(int resultCode, Intent intent) {
        Fragment targetFragment = getTargetFragment();
        // Dialogs without a target fragment send no result at all.
        if (targetFragment != null) {
            //noinspection ConstantConditions
            targetFragment.onActivityResult(getTargetRequestCode(), resultCode, intent);
        }
    }

    protected void subscribeCompletable(Completable completable, Action onComplete) {
        Disposable disposable = completable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onComplete, throwable -> {
                    // Failures are shown to the user instead of being thrown.
                    Navigator.showError(getContext(), throwable);
                });

        addDisposable(disposable);
    }

    protected synchronized void addDisposable(Disposable disposable) {
        // Created on first use and left null if nothing ever subscribes.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }

        disposables.add(disposable);
    }

    /**
     * The null default hides the message view.
     */
    protected String getMessage() {
        return null;
    }

    protected void onConfirm() {
    }

    protected String getTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentArgs.inject(this);
    }

    protected void setTitleText(String title) {
        // TextUtils.isEmpty is true for both null and "", and either hides the view.
        if (TextUtils.isEmpty(title)) {
            mTitleText.setVisibility(View.GONE);
        } else {
            mTitleText.setVisibility(View.VISIBLE);
            mTitleText.setText(title);
        }
    }

    protected void setMessageText(String message) {
        if (TextUtils.isEmpty(message)) {
            mMessageText.setVisibility(View.GONE);
        } else {
            mMessageText.setVisibility(View.VISIBLE);
            mMessageText.setText(message);
        }
    }

    @OnClick(R.id.btn_cancel)
    protected void cancel() {
        // Cancelling the dialog leads to onCancel, which sends RESULT_CANCELED.
        getDialog().cancel();
    }

    @OnClick(R.id.btn_confirm)
    protected void confirm() {
        // The subclass hook runs before the dismiss() call.
        onConfirm();
        dismiss();
    }

    protected void setConfirmText(String text) {
        mConfirmButton.setText(text);
    }

    @Override
    public void onDestroyView() {
        // Only the views are unbound here; subscriptions live until onDismiss.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The result is sent before super.onCancel runs.
        sendResult(Activity.RESULT_CANCELED, null);

        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Null when nothing was subscribed.
        if (disposables != null) {
            disposables.clear();
        }

        super.onDismiss(dialog);
    }
}
