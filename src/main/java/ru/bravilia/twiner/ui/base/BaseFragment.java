/*
 * Base fragment that inflates getLayoutRes and binds views, or creates no view when that returns
 * -1. Fragment args are injected and Icepick state restored in onCreate(Bundle), and state is saved in
 * onSaveInstanceState(Bundle). Subscriptions go into one of two composites. View-tied ones are cleared in onDestroyView()
 * together with unbinding. Those tied to the fragment itself are cleared in onDestroy().
 */
package ru.bravilia.twiner.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.FragmentArgs;

import icepick.Icepick;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    /**
     * For subscriptions that touch views; cleared in onDestroyView().
     */
    private CompositeDisposable viewDisposables = new CompositeDisposable();
    /**
     * For subscriptions that outlive the views; cleared only in onDestroy().
     */
    private CompositeDisposable lifecycleDisposables = new CompositeDisposable();

    @Override
    public void onDestroy() {
        lifecycleDisposables.clear();

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int layoutRes = getLayoutRes();
        if (layoutRes == -1) {
            // No view is created and unbinder stays null, which is why onDestroyView() checks it.
            return null;
        }

        View root = inflater.inflate(layoutRes, container, false);
        unbinder = ButterKnife.bind(this, root);

        return root;
    }

    protected void addViewDisposable(Disposable disposable) {
        viewDisposables.add(disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentArgs.inject(this);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    protected void addLifecycleDisposable(Disposable disposable) {
        lifecycleDisposables.add(disposable);
    }

    protected int getLayoutRes() {
        return -1;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onDestroyView() {
        viewDisposables.clear();
        // Null when getLayoutRes returned -1.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
