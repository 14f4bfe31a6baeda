/*
 * Activity that hosts a single content fragment in the activityContent container set up by
 * BaseActivity. After the activity is recreated, it reuses the fragment found under the tag
 * "ContentFragment". Otherwise it creates one through createContentFragment and adds it. The
 * reference is dropped in onDestroy.
 */
package ru.bravilia.twiner.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import ru.bravilia.twiner.R;

public abstract class TemplateActivity<TContent extends Fragment> extends BaseActivity {
    private TContent content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        // The fragment manager restores the fragment after recreation, so creating another here
        // would stack duplicates.
        content = (TContent) fm.findFragmentByTag("ContentFragment");
        if (content == null) {
            content = createContentFragment();
            fm.beginTransaction().replace(R.id.activityContent, content, "ContentFragment").commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy; getContent returns null after this.
        content = null;

        super.onDestroy();
    }

    protected abstract TContent createContentFragment();

    protected TContent getContent() {
        return content;
    }
}
