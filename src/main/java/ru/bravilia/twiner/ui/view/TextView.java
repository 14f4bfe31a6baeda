/*
 * A TextView that reads android:fontFamily itself and, when the value names a file in
 * assets/fonts, loads that file as the typeface. Before Lollipop, a request for sans-serif-medium
 * uses a bundled Roboto Medium file. The view also ignores scrollTo while over-scroll is set to
 * never.
 */
package ru.bravilia.twiner.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        this(context, null);
    }

    public TextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontAttributes(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyFontAttributes(attrs, defStyleAttr, defStyleRes);
    }

    private static Set<String> availableFonts;

    private void applyFontAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Skipped in the layout editor and below API 16, which has no fontFamily attribute.
        if (!isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.fontFamily}, defStyleAttr, defStyleRes);
            // A nonzero count means the attribute was set in XML or a style; the index is 0
            // because only one attribute was requested.
            if (typedArray.getIndexCount() > 0) {
                setFontFamily(typedArray.getString(0));
            }
            typedArray.recycle();
        }
    }

    private void setFontFamily(String fontFamily) {
        AssetManager assets = getContext().getAssets();
        if ("sans-serif-medium".equals(fontFamily) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setTypeface(Typeface.createFromAsset(assets, "fonts/roboto-medium.ttf"));
        } else {
            // The asset list is read once and shared by all instances. If listing fails, the set
            // stays empty and non-null, so no asset font is applied from then on.
            if(availableFonts == null) {
                availableFonts = new HashSet<>();
                try {
                    Collections.addAll(availableFonts, assets.list("fonts"));
                } catch (IOException ignored) { }
            }
            // Matching is by exact file name: roboto-light.ttf loads fonts/roboto-light.ttf, while
            // a name with no such file leaves the current typeface in place.
            if(availableFonts.contains(fontFamily))
                setTypeface(Typeface.createFromAsset(assets, "fonts/" + fontFamily));
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        if(getOverScrollMode() != OVER_SCROLL_NEVER) // Ignore scrolling while over-scroll is disabled
            super.scrollTo(x, y);
    }
}
