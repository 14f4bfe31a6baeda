/*
 * A test screen with two buttons: one forces a crash through Crashlytics, and the other opens a
 * fixed link through Navigator. onCreate injects the fragment's dependencies from the app
 * component before the view is built. The click methods are wired up by TestFragment_ViewBinding.
 */
package ru.bravilia.twiner.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import javax.inject.Inject;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.base.BaseFragment;

public class TestFragment extends BaseFragment{

    @Inject
    DataManager dataManager;

    @BindView(R.id.img_logo)
    ImageView mLogoImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes after super.onCreate and uses getContext, which is available once the
        // fragment is attached.
        App.getComponent(getContext()).inject(this);
    }


    private void openTestLink() {
        Navigator.openUrl(getContext(), "http://test.public.feedapp.example/80qXs2");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_test;
    }

    @OnClick(R.id.btn_1)
    void crash() {
        // Crashlytics' crash() throws on purpose so that crash reporting can be tested.
        Crashlytics.getInstance().crash();
    }

    @OnClick(R.id.btn_2)
    void test() {
        openTestLink();
    }
}
