/*
 * Profile screen showing the signed-in user's avatar and name, or a login prompt and login panel
 * when no user is set, plus login, logout and help actions. updateUser redraws from
 * currentUserManager on view creation and on every event-bus event; the click handlers themselves
 * do not redraw.
 */
package ru.bravilia.twiner.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.User;
import ru.bravilia.twiner.manager.AuthManager;
import ru.bravilia.twiner.manager.CurrentUserManager;
import ru.bravilia.twiner.ui.LoginHelper;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.base.BaseFragment;
import ru.bravilia.twiner.ui.view.AvatarView;
import ru.bravilia.twiner.ui.view.TextView;

public class ProfileFragment extends BaseFragment {

    @BindView(R.id.btn_logout)
    Button mLogoutButton;

    @BindView(R.id.img_avatar)
    AvatarView mAvatarImage;

    @BindView(R.id.txt_name)
    TextView mNameText;

    @BindView(R.id.pnl_login)
    View mLoginPanel;

    EventBus eventBus;

    AuthManager authManager;

    CurrentUserManager currentUserManager;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getComponent(getContext()).inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        updateUser();

        // Any event on the subject triggers a redraw, whatever its type.
        addViewDisposable(eventBus.getEventSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> updateUser()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Matches the request code 1 passed to LoginHelper.showLoginFragment. The login
            // fragment is removed whatever the result code.
            case 1:
                LoginHelper.removeLoginFragment(this);
                break;
        }
    }

    @OnClick(R.id.btn_login_google)
    void loginByGoogle() {
        LoginHelper.showLoginFragment(this, 1);
    }

    @OnClick(R.id.btn_logout)
    void logout() {
        // The view is not updated here; only an event reaching updateUser refreshes it.
        authManager.logout();
    }

    @OnClick(R.id.btn_help)
    void help() {
        Navigator.openHelp(getContext());
    }

    private void updateUser() {
        User user = currentUserManager.getCurrentUser();
        // Both branches set every view, since the same views switch between signed-in and
        // signed-out states.
        if (user != null) {
            mAvatarImage.setImageURI(user.getAvatarUrl());
            mNameText.setText(user.getName());

            mLoginPanel.setVisibility(View.GONE);

            mLogoutButton.setVisibility(View.VISIBLE);
        } else {
            // The cast selects the String overload of setImageURI for the null.
            mAvatarImage.setImageURI((String)null);
            mNameText.setText(R.string.login_prompt);

            mLoginPanel.setVisibility(View.VISIBLE);

            mLogoutButton.setVisibility(View.GONE);
        }
    }
}
