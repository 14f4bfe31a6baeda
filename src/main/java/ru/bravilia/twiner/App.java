/*
 * Holds the application-wide dependency graph. onCreate builds it from an ApplicationModule bound
 * to this instance and then injects this object's own fields. The static helpers let any Context
 * reach that same graph.
 */
package ru.bravilia.twiner;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.iid.InstanceID;

import javax.inject.Inject;

import ru.bravilia.twiner.dagger.ApplicationComponent;
import ru.bravilia.twiner.dagger.ApplicationModule;
import ru.bravilia.twiner.dagger.DaggerApplicationComponent;
import ru.bravilia.twiner.manager.AuthManager;

public class App extends MultiDexApplication {
    private ApplicationComponent component;
    public static ApplicationComponent getComponent(Context context) {
        return getApp(context).getComponent();
    }

    public static App getApp(Context context) {
        // Casts the application context, so this throws ClassCastException if the running
        // application is not an App.
        return (App) context.getApplicationContext();
    }

    public ApplicationComponent getComponent() {
        return component;
    }

    @Inject
    AuthManager authManager;

    public String getInstanceId() {
        return InstanceID.getInstance(this).getId();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        component = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        // Runs only after the graph is built and fills authManager, so code that reads that field
        // before this point sees null.
        component.inject(this);
    }
}
