/*
 * A snackbar with fixed content and no click handlers. create inflates the access-denied layout
 * against the parent without attaching it, so the parent only supplies layout params and the view
 * goes to the base constructor.
 */
package ru.bravilia.twiner.ui.snackbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.ui.base.BaseSnackbar;

public class ChannelAccessDeniedSnackbar extends BaseSnackbar {

    private ChannelAccessDeniedSnackbar(ViewGroup parent, View content) {
        super(parent, content, new ContentViewCallback(content));
    }

    public static ChannelAccessDeniedSnackbar create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View content = inflater.inflate(R.layout.snackbar_channel_access_denied, parent, false);
        return new ChannelAccessDeniedSnackbar(parent, content);
    }
}
