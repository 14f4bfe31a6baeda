/*
 * Opens the local SQLite database through OrmLite, with tables for Channel and Source. Any schema
 * version change drops both tables and recreates them, so stored data is lost on upgrade.
 */
package ru.bravilia.twiner.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ru.bravilia.twiner.R;

import timber.log.Timber;

public class OrmLiteHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Both create and drop loop over this array, so a new persisted model must be added here.
     */
    private static final Class<?>[] MODEL_CLASSES = {Channel.class, Source.class};

    public OrmLiteHelper(Context context) {
        // The 4 is the schema version; raising it triggers onUpgrade. The raw resource holds
        // precomputed OrmLite table configuration.
        super(context, "twiner", null, 4, R.raw.ormlite_config);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> modelClass : MODEL_CLASSES) {
                TableUtils.createTable(connectionSource, modelClass);
            }
        } catch (SQLException e) {
            Timber.e(e, "Can't create database '%s'", "twiner");
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> modelClass : MODEL_CLASSES) {
                // The true argument ignores errors, so a table that does not exist yet does not
                // stop the rebuild.
                TableUtils.dropTable(connectionSource, modelClass, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
