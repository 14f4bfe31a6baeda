/*
 * Base bottom-sheet dialog fragment. setupDialog inflates the subclass's getLayoutRes into the
 * dialog, binds views, then calls setupContentView. Fragment args are injected and Icepick state
 * is restored in onCreate(Bundle), and saved in onSaveInstanceState(Bundle). In onDestroyView(), subscriptions are cleared and views
 * unbound. On cancel, a target fragment gets a RESULT_CANCELED result; otherwise an activity
 * implementing OnCancelListener is notified.
 */
package ru.bravilia.twiner.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.FragmentArgs;

import icepick.Icepick;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private Unbinder unbinder;

    /**
     * Created eagerly so that addDisposable never needs a null check.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Inflated with no parent, because the dialog becomes its container.
        final View contentView = View.inflate(getContext(), getLayoutRes(), null);
        dialog.setContentView(contentView);

        // Binding happens before setupContentView, so subclasses can use bound fields there.
        unbinder = ButterKnife.bind(this, contentView);
        setupContentView(dialog, contentView);
    }

    protected abstract void setupContentView(Dialog dialog, View contentView);

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected abstract int getLayoutRes();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentArgs.inject(this);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With a target fragment, the cancel goes to its onActivityResult with getTargetRequestCode(),
        // RESULT_CANCELED and no data; the activity is then not told.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            //noinspection ConstantConditions
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        } else {
            FragmentActivity activity = getActivity();
            // Activities that don't implement OnCancelListener get no notice at all.
            if (activity instanceof OnCancelListener) {
                ((OnCancelListener) activity).onDialogCancelled(this);
            }
        }
    }

    public interface OnCancelListener {
        void onDialogCancelled(BaseBottomSheetDialogFragment fragment);
    }
}
