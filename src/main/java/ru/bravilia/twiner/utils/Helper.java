/*
 * Static UI helpers: they measure a view's vertical offset within an ancestor, format times and
 * numbers, map exceptions to user messages and show a Snackbar. Clipboard reads and writes share
 * the "Twiner" label, so text this app copied is ignored when read back.
 */
package ru.bravilia.twiner.utils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.text.format.DateUtils;
import android.view.View;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import ru.bravilia.twiner.R;

public class Helper {
    public static int getOffsetTopWithin(View view, View parent) {
        int offset;
        if (view.getParent() == parent) {
            offset = view.getTop();
        } else {
            // Adds getTop() of each level until reaching the child of parent. For example, a view
            // at top 10 inside a container at top 40 that sits directly in parent gives 50. Parent
            // must be an ancestor, otherwise the walk reaches the root, whose parent is not a
            // View.
            offset = view.getTop() + getOffsetTopWithin((View) view.getParent(), parent);
        }
        return offset;
    }

    public static CharSequence getRelativeTime(long time) {
        return DateUtils.getRelativeTimeSpanString(time);
    }

    public static String formatNumber(int number) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        // Groups by thousands with a space, so 1234567 becomes "1 234 567".
        return new DecimalFormat("#,###", symbols).format(number);
    }

    public static String getClipboardText(Context context) {
        String text;

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (!clipboard.hasPrimaryClip()) {
            text = null;
        } else {
            ClipData primaryClip = clipboard.getPrimaryClip();
            //Ignore text copied by this app itself
            if ("Twiner".equals(primaryClip.getDescription().getLabel())
                    || primaryClip.getItemCount() == 0) {
                text = null;
            } else {
                // Only the first item is read. It may carry a URI or intent instead of text, hence
                // the null check.
                CharSequence itemText = primaryClip.getItemAt(0).getText();
                text = itemText != null ? itemText.toString() : null;
            }
        }

        return text;
    }

    public static String getErrorMessage(Context context, Throwable e) {
        String errorMessage;
        if (e instanceof IOException) {
            errorMessage = context.getString(R.string.error_no_internet);
        } else if (e instanceof ActivityNotFoundException) {
            // A missing activity maps to an empty string rather than null.
            errorMessage = "";
        } else {
            // Other errors fall back to the exception's own message, which may be null.
            errorMessage = e.getMessage();
        }
        return errorMessage;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // This label is what getClipboardText checks to skip the app's own copies.
        ClipData clip = ClipData.newPlainText("Twiner", text);
        clipboard.setPrimaryClip(clip);
    }

    public static void showMessage(View root, int message) {
        Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
        root.requestFocus();
    }
}
