/*
 * Keeps the signed-in User in memory and, as Gson JSON, in SharedPreferences under a single key,
 * and restores it in the constructor. setCurrentUser updates memory, then storage, then tells the
 * event bus; null means signed out.
 */
package ru.bravilia.twiner.manager;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import javax.inject.Inject;

import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.dagger.ApplicationScope;
import ru.bravilia.twiner.data.User;

@ApplicationScope
public class CurrentUserManager {

    private final SharedPreferences prefs;
    private final Gson gson;
    private final EventBus eventBus;

    private User currentUser;

    @Inject
    CurrentUserManager(SharedPreferences prefs, Gson gson, EventBus eventBus) {
        this.gson = gson;
        this.prefs = prefs;
        this.eventBus = eventBus;

        // A missing key leaves currentUser null, which means signed out.
        String userJson = prefs.getString("CurrentUserManager.USER", null);
        if (userJson != null) {
            currentUser = this.gson.fromJson(userJson, User.class);
        }
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
        // A null user removes the key, so the constructor finds nothing on the next start.
        if (this.currentUser == null) {
            prefs.edit().remove("CurrentUserManager.USER").apply();
        } else {
            prefs.edit().putString("CurrentUserManager.USER", gson.toJson(this.currentUser)).apply();
        }
        // Emitted after storage is updated, on every call, even when the user is null or has not
        // changed.
        eventBus.emitUserChanged(this.currentUser);
    }
}
