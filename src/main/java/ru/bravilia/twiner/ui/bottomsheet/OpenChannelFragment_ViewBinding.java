/*
 * Binds the open-channel button in the fragment's view so that a debounced click calls
 * openChannel. No view is stored on the fragment itself. unbind clears the target and detaches the
 * listener, and it throws if called a second time.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;

public class OpenChannelFragment_ViewBinding implements Unbinder {
    private OpenChannelFragment target;

    /**
     * Held only so unbind can remove the listener from this view.
     */
    private View openChannelView;

    public OpenChannelFragment_ViewBinding(final OpenChannelFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_open_channel, "method 'openChannel'");
        openChannelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openChannel();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        openChannelView.setOnClickListener(null);
        openChannelView = null;
    }
}
