/*
 * Sends analytics events to both Flurry and Answers, and tags each event with shared install and
 * device properties. The constructor fills static fields from the instance id, the default locale
 * and a private preferences file. It records the install version and install date once, and
 * records an update date whenever the stored version differs from the built-in one. The parameter
 * builders add keys in layers: common, then channel, then source, then feed item. Each log method
 * picks one layer, may add keys, and passes the result to logEvent.
 */
package ru.bravilia.twiner;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.FeedItem;
import ru.bravilia.twiner.data.Source;

public class TrackingManager {
    /**
     * Key/value bag for one event, backed by a HashMap, so a key put twice keeps only its last
     * value.
     */
    private static class Params {
        private Map<String, Object> values;

        public Params() {
            this.values = new HashMap<>();
        }

        /**
         * Flurry takes only strings, so every value goes through String.valueOf: a null becomes
         * the text "null", and a channel id of 7 becomes "7".
         */
        public Map<String, String> toStringMap() {
            Map<String, String> map = new HashMap<>();

            for (Map.Entry<String, Object> entry : values.entrySet()) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }

            return map;
        }

        /**
         * Answers can keep numbers numeric, so Number values go in as numbers and everything else,
         * including null, goes in as its String.valueOf text.
         */
        public void applyTo(CustomEvent event) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Object value = entry.getValue();

                if (value instanceof Number) {
                    event.putCustomAttribute(entry.getKey(), (Number) value);
                } else {
                    event.putCustomAttribute(entry.getKey(), String.valueOf(value));
                }
            }
        }

        public void put(String key, Number value) {
            values.put(key, value);
        }

        public void put(String key, String value) {
            values.put(key, value);
        }
    }

    /**
     * These fields are static, so the most recent constructor call sets values shared by every
     * instance and by the static param builders. Until a TrackingManager is constructed they hold
     * null.
     */
    private static String deviceId;
    private static String language;
    private static String installVersion;
    private static String currentVersion;
    private static String installDate;
    private static String updateDate;

    /**
     * Uses day precision, so install and update dates carry no time of day.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    public TrackingManager(Context context) {
        // The instance id from App, reported as deviceID.
        deviceId = App.getApp(context).getInstanceId();
        language = Locale.getDefault().getDisplayLanguage();

        // The build's own version, compared below with the stored CURRENT_VERSION to detect an
        // update.
        final String CURRENT_VERSION = "2.0.12";
        final String INSTALL_VERSION = "2.0.12";

        SharedPreferences preferences = context.getSharedPreferences("TrackingManager", Context.MODE_PRIVATE);
        // All writes go into this one editor and are saved together by apply() at the end.
        SharedPreferences.Editor editor = preferences.edit();

        final String INSTALL_VERSION_KEY = "INSTALL_VERSION";
        // On the first run only, the install version is stored; later runs read it back, so it
        // stays the version first installed.
        if (!preferences.contains(INSTALL_VERSION_KEY)) {
            installVersion = INSTALL_VERSION;

            editor.putString(INSTALL_VERSION_KEY, installVersion);
        } else {
            installVersion = preferences.getString(INSTALL_VERSION_KEY, "");
        }

        final String INSTALL_DATE_KEY = "INSTALL_DATE";

        // Follows the same once-only rule as the install version, using today's date in dd.MM.yyyy
        // form.
        if (!preferences.contains(INSTALL_DATE_KEY)) {
            installDate = dateFormat.format(new Date(System.currentTimeMillis()));

            editor.putString(INSTALL_DATE_KEY, installDate);
        } else {
            installDate = preferences.getString(INSTALL_DATE_KEY, "");
        }

        final String CURRENT_VERSION_KEY = "CURRENT_VERSION";
        // A missing key is seeded with the built-in version, so on the first run the check below
        // finds no change.
        if (!preferences.contains(CURRENT_VERSION_KEY)) {
            currentVersion = CURRENT_VERSION;

            editor.putString(CURRENT_VERSION_KEY, currentVersion);
        } else {
            currentVersion = preferences.getString(CURRENT_VERSION_KEY, "");
        }

        final String UPDATE_DATE_KEY = "UPDATE_DATE";
        // Example: with "2.0.11" stored and "2.0.12" built in, the stored version becomes "2.0.12"
        // and the update date becomes today. On the first run the versions match and no
        // UPDATE_DATE exists yet, so updateDate becomes an empty string.
        if (!currentVersion.equals(CURRENT_VERSION)) {
            currentVersion = CURRENT_VERSION;
            updateDate = dateFormat.format(new Date(System.currentTimeMillis()));

            editor.putString(CURRENT_VERSION_KEY, currentVersion);
            editor.putString(UPDATE_DATE_KEY, updateDate);
        } else {
            updateDate = preferences.getString(UPDATE_DATE_KEY, "");
        }

        // apply() writes in the background, but the static fields already hold the values, so
        // later events do not wait for the write.
        editor.apply();
    }

    /**
     * Each event goes to two services: Flurry receives every value as a string, and Answers keeps
     * numbers numeric.
     */
    private void logEvent(String event, Params params) {
        FlurryAgent.logEvent(event, params.toStringMap());

        CustomEvent customEvent = new CustomEvent(event);
        params.applyTo(customEvent);
        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * The base layer for every event. Each call builds a new Params from the static fields, so
     * nested builders never share one map.
     */
    private static Params buildCommonParams() {
        Params params = new Params();

        params.put("lang", language);
        params.put("buildType", "release");

        params.put("deviceID", deviceId);
        params.put("currentVersion", currentVersion);
        params.put("startVersion", installVersion);
        params.put("firstInstallDate", installDate);
        params.put("updateDate", updateDate);

        return params;
    }

    /**
     * Starts from the source's own channel, so channelID and channelName describe the channel that
     * the source belongs to.
     */
    private static Params sourceParams(Source source) {
        Params params = channelParams(source.getChannel());

        params.put("sourceID", source.getId());
        params.put("sourceName", source.getTitle());
        params.put("sourceType", source.getType().toString());

        return params;
    }

    private static Params channelParams(Channel channel) {
        Params params = buildCommonParams();

        params.put("channelID", channel.getId());
        params.put("channelName", channel.getTitle());

        return params;
    }

    /**
     * The deepest layer: the common, channel and source keys of the item's source, plus the item
     * guid as itemID.
     */
    private static Params feedItemParams(FeedItem item) {
        Params params = sourceParams(item.getSource());

        params.put("itemID", item.getGuid());

        return params;
    }

    // region Events
    public void logAppStart() {
        // The only event built from the common keys alone.
        logEvent("APP_START_MANUAL", buildCommonParams());
    }

    /**
     * Переход из списка подписок
     * @param channel в какой канал перешли
     */
    public void logSubscriptionChannelOpen(Channel channel) {
        logEvent("SUBCRIPTIONS_CHANNEL_OPEN", channelParams(channel));
    }

    /**
     * Тап по шапке записи
     * @param item Запись
     */
    public void logMainFeedItemHeaderTap(FeedItem item) {
        logEvent("MAIN_FEED_ITEM_HEADER_TAP", feedItemParams(item));
    }

    /**
     * Был создан канал
     * @param source источник, с которого был создан канал
     */
    public void logChannelCreated(Source source) {
        logEvent("APP_CHANNEL_CREATED", sourceParams(source));
    }

    /**
     * Перенос источника в новый канал
     * @param source источник, который переносится
     * @param targetSource источник в целевом канале
     */
    public void logSourceMoveToNew(Source source, Source targetSource) {
        // Both move events use the event name CHANNEL_INFO_SOURCE_MOVE and differ only in
        // moveType. The target channel comes from targetSource, not from source.
        Params params = sourceParams(source);

        params.put("moveType", "toNew");

        params.put("targetChannelID", targetSource.getChannel().getId());
        params.put("targetChannelName", targetSource.getChannel().getTitle());

        logEvent("CHANNEL_INFO_SOURCE_MOVE", params);
    }

    /**
     * Открытие информации о канале
     * @param channel открываемый канал
     */
    public void logChannelInfoOpen(Channel channel) {
        logEvent("CHANNEL_INFO_OPEN", channelParams(channel));
    }

    /**
     * Тап по видео в ленте главного
     * @param item Запись
     */
    public void logMainFeedItemVideoOpen(FeedItem item) {
        logEvent("MAIN_FEED_ITEM_VIDEO_OPEN", feedItemParams(item));
    }

    /**
     * Источник был добавлен
     * @param source добавленный источник
     */
    public void logSourceAdded(Source source) {
        Params params = sourceParams(source);

        // Here the target channel is the source's own channel, so targetChannelID repeats
        // channelID.
        params.put("targetChannelID", source.getChannel().getId());
        params.put("targetChannelName", source.getChannel().getTitle());

        logEvent("APP_SOURCE_ADDED", params);
    }

    /**
     * Перенос источника в существующий канал
     * @param source источник, который переносится
     * @param targetSource источник в целевом канале
     */
    public void logSourceMoveToExisting(Source source, Source targetSource) {
        Params params = sourceParams(source);

        params.put("moveType", "toExisting");

        params.put("targetChannelID", targetSource.getChannel().getId());
        params.put("targetChannelName", targetSource.getChannel().getTitle());

        logEvent("CHANNEL_INFO_SOURCE_MOVE", params);
    }

    /**
     * Открытие редактирования канала
     * @param channel Канал
     */
    public void logChannelInfoEditOpen(Channel channel) {
        logEvent("CHANNEL_INFO_EDIT_OPEN", channelParams(channel));
    }

    /**
     * Тап по кнопкам в шапке записи
     * @param item Запись
     */
    public void logMainFeedItemMenuOpen(FeedItem item) {
        logEvent("MAIN_FEED_ITEM_MENU_OPEN", feedItemParams(item));
    }

    /**
     * Нажатие на кнопку Удалить на экрана редактирования источников
     * @param source удаленный источник
     */
    public void logChannelInfoSourceDelete(Source source) {
        logEvent("CHANNEL_INFO_SOURCE_DELETE", sourceParams(source));
    }

    /**
     * Нажатие на кнопку Сохранить на экрана редактирования источников
     * @param channel Канал
     */
    public void logChannelInfoEditSave(Channel channel) {
        logEvent("CHANNEL_INFO_EDIT_SAVE", channelParams(channel));
    }

    /**
     * Тап по шапке записи
     * @param item Запись
     */
    public void logChannelFeedItemHeaderTap(FeedItem item) {
        logEvent("CHANNEL_FEED_ITEM_HEADER_TAP", feedItemParams(item));
    }

    /**
     * Нажатие на кнопку Удалить канал на экрана редактирования источников
     * @param channel удаленный канал
     */
    public void logChannelInfoChannelDelete(Channel channel) {
        logEvent("CHANNEL_INFO_CHANNEL_DELETE", channelParams(channel));
    }

    /**
     * Тап по видео в ленте канала
     * @param item Запись
     */
    public void logChannelFeedItemVideoOpen(FeedItem item) {
        logEvent("CHANNEL_FEED_ITEM_VIDEO_OPEN", feedItemParams(item));
    }

    /**
     * Тап по кнопкам в шапке записи
     * @param item Запись
     */
    public void logChannelFeedItemMenuOpen(FeedItem item) {
        logEvent("CHANNEL_FEED_ITEM_MENU_OPEN", feedItemParams(item));
    }
    // endregion
}
