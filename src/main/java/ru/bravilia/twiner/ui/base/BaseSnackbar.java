/*
 * Base for custom bottom bars: it removes the bar view's padding and binds the subclass's
 * annotated fields from the content view. ContentViewCallback keeps the view it is given, but both
 * of its animation callbacks do nothing.
 */
package ru.bravilia.twiner.ui.base;

import android.support.design.widget.BaseTransientBottomBar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseSnackbar extends BaseTransientBottomBar<BaseSnackbar> {
    protected BaseSnackbar(ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);

        // Padding is zeroed so the custom content can fill the bar edge to edge.
        getView().setPadding(0, 0, 0, 0);
        ButterKnife.bind(this, content);
    }

    public static class ContentViewCallback implements BaseTransientBottomBar.ContentViewCallback {
        private final View view;

        public ContentViewCallback(View view) {
            this.view = view;
        }

        @Override
        public void animateContentIn(int animationDuration, int animationDelay) {
        }

        @Override
        public void animateContentOut(int animationDuration, int animationDelay) {

        }
    }
}
