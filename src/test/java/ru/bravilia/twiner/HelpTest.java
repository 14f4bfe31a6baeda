/*
 * Drives the profile tab's help button end to end. The main screen is launched and the third tab
 * selected, and the started intent must target HelpActivity. That intent then builds the help
 * screen, whose WebView must have loaded the help_url string with JavaScript on and be shown.
 * Navigating up must finish it.
 */
package ru.bravilia.twiner;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;


import org.junit.Test;
import org.robolectric.Robolectric;

import ru.bravilia.twiner.ui.activity.HelpActivity;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.fragment.ProfileFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpTest extends AppTestCase {

    @Test
    public void profileHelpOpensHelpPageInWebViewAndUpCloses() {
        MainActivity main = launchMain();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        // The fragment and its view exist only after the tab change is processed, so both are
        // awaited before the button is read.
        waitUntil(() -> fragment(main, ProfileFragment.class) != null && fragment(main, ProfileFragment.class).getView() != null);
        click(fragment(main, ProfileFragment.class).getView().findViewById(R.id.btn_help));

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        WebView web = help.findViewById(R.id.web);
        assertEquals(help.getString(R.string.help_url), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.isShown());

        help.onSupportNavigateUp();
        assertTrue(help.isFinishing());
    }
}
