/*
 * Supplies the application's shared services. Constructing it also starts the logging, crash
 * reporting, image loading and analytics SDKs. The network APIs are Retrofit clients over Gson and
 * RxJava 2, each on its own OkHttp client made from a common builder, and only the main API adds
 * an auth interceptor. Every binding is @ApplicationScope, so each provider runs at most once per
 * component.
 */
package ru.bravilia.twiner.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import dagger.Module;
import dagger.Provides;

import io.fabric.sdk.android.Fabric;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.CrashlyticsTree;
import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.TrackingManager;
import ru.bravilia.twiner.data.OrmLiteHelper;
import ru.bravilia.twiner.manager.AuthManager;
import ru.bravilia.twiner.net.AuthApi;
import ru.bravilia.twiner.net.AuthInterceptor;
import ru.bravilia.twiner.net.MainApi;

import timber.log.Timber;

@Module
public class ApplicationModule {
    private final App app;

    public ApplicationModule(App app) {
        this.app = app;

        // These calls run from the constructor, so all four SDKs start inside App.onCreate, before
        // any injection happens.
        initTimberDebug();
        initCrashlytics();
        initFresco();
        initFlurry();
    }


    private void initCrashlytics() {
        Fabric.with(app, new Crashlytics(), new Answers());

        // Timber sends each message to every planted tree, so from here on messages go both to
        // Logcat and to Crashlytics.
        Timber.plant(new CrashlyticsTree());
    }

    private void initTimberDebug() {
        Timber.plant(new Timber.DebugTree());
    }

    private void initFlurry() {
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(app, "YOUR_FLURRY_API_KEY");
    }

    /**
     * Adds a listener that logs image pipeline request events.
     */
    private void initFresco() {
        Set<RequestListener> listeners = new HashSet<>();
        listeners.add(new RequestLoggingListener());

        ImagePipelineConfig config = ImagePipelineConfig
                .newBuilder(app)
                .setRequestListeners(listeners)
                .build();

        Fresco.initialize(app, config);
    }

    private OkHttpClient.Builder createHttpClientBuilder() {
        // Returns a new builder on each call, so each API gets its own client, and any interceptor
        // a caller adds applies only to that client.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Timber.d(message));
        // BASIC level writes only request lines and response codes to Timber, and so to
        // Crashlytics: no headers or bodies, which carry tokens and private data.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Connect, write and read timeouts are five seconds each, and there is no automatic retry
        // on connection failure, so a failed call reaches the caller quickly.
        return new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);
    }


    @Provides
    @ApplicationScope
    @ApplicationContext
    Context provideApplicationContext() {
        return app;
    }

    @Provides
    @ApplicationScope
    AuthApi provideAuthApi(Gson gson) {
        OkHttpClient client = createHttpClientBuilder()
                .build();

        // The base URL comes from the twiner.api.url system property when it is set, and otherwise
        // from a fixed default; Retrofit requires it to end with a slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("twiner.api.url", "https://api.service.example/v1/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(AuthApi.class);
    }

    @Provides
    @ApplicationScope
    MainApi provideMainApi(AuthManager authManager, Gson gson) {
        // The auth interceptor is added after the logging interceptor, and OkHttp runs application
        // interceptors in the order added. So the logged request is the one from before any change
        // AuthInterceptor makes.
        OkHttpClient client = createHttpClientBuilder()
                .addInterceptor(new AuthInterceptor(authManager))
                .build();

        return new Retrofit.Builder()
                .baseUrl(System.getProperty("twiner.api.url", "https://api.service.example/v1/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(MainApi.class);
    }

    @Provides
    @ApplicationScope
    SharedPreferences provideSharedPreferences() {
        // Uses the preferences file "App", which is separate from the "TrackingManager" file used
        // for install tracking.
        return app.getSharedPreferences("App", Context.MODE_PRIVATE);
    }

    @Provides
    @ApplicationScope
    TrackingManager provideTrackingManager() {
        return new TrackingManager(app);
    }

    @Provides
    @ApplicationScope
    EventBus provideEventBus() {
        return new EventBus();
    }

    @Provides
    @ApplicationScope
    OrmLiteHelper provideDbHelper() {
        // OrmLite hands out a shared helper for the context, and scoping limits this to one
        // getHelper call per component.
        return OpenHelperManager.getHelper(app, OrmLiteHelper.class);
    }

    @Provides
    @ApplicationScope
    Gson provideGson() {
        // Dates are read and written as local date-time text with seconds, no fraction and no
        // zone.
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
    }
}
