/*
 * Opens the app from LauncherActivity as a user would under Robolectric, follows the activity it
 * starts, and prints that screen's visible texts, tab counts and tab page fragments. It then saves
 * a 720x1280 PNG of the screen under target/screenshots. Native graphics mode makes drawing into a
 * bitmap produce real pixels. The xhdpi qualifiers scale 360x640 dp by 2 to exactly those 720x1280
 * pixels.
 */
package ru.bravilia.twiner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import ru.bravilia.twiner.ui.activity.LauncherActivity;

import static org.robolectric.Shadows.shadowOf;

/** Launched by Start: opens the app as a user would and shows what its main screen holds. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen extends AppTestCase {

    @Test
    public void start() throws Exception {
        // The base URL of the backend set up by the test case, printed so a run shows which port
        // it got.
        System.out.println("server stand-in: " + server.getBaseUrl());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Robolectric records the launcher's startActivity call instead of running it, so the next
        // screen is built here from that recorded intent, its class resolved by name.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        ActivityController<?> main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        long end = System.currentTimeMillis() + 3000;
        // At least three seconds of wall-clock time pass, with whatever waitUntil runs meanwhile,
        // before the screen is read.
        waitUntil(() -> System.currentTimeMillis() > end);
        View decor = main.get().getWindow().getDecorView();
        System.out.println("screen: " + main.get().getClass().getSimpleName());
        printTexts(decor);
        // Tab pages are two levels deep: each top-level fragment's child fragments are the pages.
        for (Fragment page : ((FragmentActivity) main.get()).getSupportFragmentManager().getFragments()) {
            for (Fragment content : page.getChildFragmentManager().getFragments()) {
                System.out.println("  tab page: " + content.getClass().getSimpleName());
            }
        }
        File png = new File("target/screenshots/main.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        // The decor view is measured and laid out at exactly the screenshot size before drawing,
        // so it does not draw at whatever size the test window gave it.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // For PNG the quality argument is ignored, since the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TabLayout) {
            System.out.println("  [" + ((TabLayout) view).getTabCount() + " tabs]");
        }
        // Empty TextViews are not printed, so only texts the screen actually shows appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
