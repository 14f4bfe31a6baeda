/*
 * Holds the server access token in memory and in SharedPreferences, and fetches one from the auth
 * API when none is known. getToken returns the cached token, or authorizes by the app instance id
 * and saves the token it receives. signIn exchanges a Google server auth code for a new token,
 * sending the current token as bearer, and then records the signed-in user in CurrentUserManager.
 * loadToken must run after the fields are injected so a saved token is restored on start. logout
 * and clearToken both null the token, and logout also clears the user.
 */
package ru.bravilia.twiner.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.dagger.ApplicationContext;
import ru.bravilia.twiner.dagger.ApplicationScope;
import ru.bravilia.twiner.data.User;
import ru.bravilia.twiner.net.AuthApi;
import ru.bravilia.twiner.net.AuthByDeviceRequest;
import ru.bravilia.twiner.net.AuthByGoogleRequest;

@ApplicationScope
public class AuthManager {

    /**
     * Preferences key for the token; loadToken and saveToken must use the same key.
     */
    private static final String AUTH_TOKEN = "AuthManager.AUTH_TOKEN";

    @Inject
    @ApplicationContext
    Context context;

    @Inject
    SharedPreferences prefs;

    @Inject
    AuthApi api;

    @Inject
    CurrentUserManager currentUserManager;

    /**
     * Cached token; null means none is known, so the next getToken call authorizes by device.
     */
    private String token;

    @Inject
    AuthManager() {
    }

    private Single<String> requestGoogleAuth(String code) {
        AuthByGoogleRequest req = new AuthByGoogleRequest();
        req.deviceId = App.getApp(context).getInstanceId();
        req.grant = code;

        // The current token, usually the device one, authorizes this exchange, and the token
        // returned replaces it.
        return api.authorizeByGoogle("Bearer " + token, req)
                .map(response -> response.accessToken)
                .doOnSuccess(s -> {
                    saveToken(s);
                });
    }

    /**
     * Memory is updated at once; preferences are written asynchronously by apply, and a null token
     * clears the stored value.
     */
    private void saveToken(String token) {
        this.token = token;
        prefs.edit().putString(AUTH_TOKEN, token).apply();
    }

    public Completable signIn(GoogleSignInAccount account) {
        // The User is built before the request, so its name and photo come from the Google account
        // and not from the server reply.
        User user = new User(account.getDisplayName(), account.getPhotoUrl());

        // Runs on the io scheduler; the user is set only after saveToken has run, and
        // toCompletable drops the token value.
        return requestGoogleAuth(account.getServerAuthCode())
                .subscribeOn(Schedulers.io())
                .doOnSuccess(s -> currentUserManager.setCurrentUser(user))
                .toCompletable();
    }

    /**
     * Injection calls this after the fields are set, so prefs is already available.
     */
    @Inject
    void loadToken() {
        this.token = prefs.getString(AUTH_TOKEN, null);
    }

    public synchronized void clearToken() {
        saveToken(null);
    }

    /**
     * The lock covers only choosing or building the Single; the device request itself runs later,
     * when something subscribes.
     */
    public synchronized Single<String> getToken() {
        if (token != null) {
            return Single.just(token);
        }
        AuthByDeviceRequest req = new AuthByDeviceRequest();
        req.deviceId = App.getApp(context).getInstanceId();
        return api.authorizeByDevice(req)
                .map(response -> response.accessToken)
                .doOnSuccess(this::saveToken);
    }

    /**
     * After this, the next getToken authorizes by device again, and CurrentUserManager emits a
     * null user.
     */
    public void logout() {
        saveToken(null);
        currentUserManager.setCurrentUser(null);
    }

    /**
     * Login is judged by the stored user, not by the token, because getToken can obtain a device
     * token without any sign-in.
     */
    public boolean isLoggedIn() {
        return currentUserManager.getCurrentUser() != null;
    }

}
