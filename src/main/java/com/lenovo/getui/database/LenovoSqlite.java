/*
 * Provides one OrmLite helper for the local database, replacing it when the previous one has been
 * closed, and caches one DAO per entity class until close. Creation makes the BrowseBean and
 * StationBean tables; any version change drops both tables and makes them again, so their rows are
 * lost.
 */
package com.lenovo.getui.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's local database: the browse history and the cached station list, one table each.
 */
public class LenovoSqlite extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "lenovo_service.db";
    private static final int DB_VERSION = 1;
    private static LenovoSqlite instance;
    private final Map<Class<?>, Dao<?, Integer>> daos = new HashMap<Class<?>, Dao<?, Integer>>();

    private LenovoSqlite(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized LenovoSqlite getInstance(Context context) {
        // A closed helper is replaced rather than reopened, so a caller that still holds the old
        // one keeps a closed object.
        if (instance == null || !instance.isOpen()) {
            // The application context keeps the helper from pinning the caller's activity.
            instance = new LenovoSqlite(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Because of IfNotExists, a repeated call does no harm; onUpgrade relies on this after
            // it drops the tables.
            TableUtils.createTableIfNotExists(connectionSource, BrowseBean.class);
            TableUtils.createTableIfNotExists(connectionSource, StationBean.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag makes dropTable ignore errors such as a missing table, so the upgrade
            // still reaches onCreate.
            TableUtils.dropTable(connectionSource, BrowseBean.class, true);
            TableUtils.dropTable(connectionSource, StationBean.class, true);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Dao<T, Integer> getDaoInstance(Class<T> clazz) {
        // The unchecked cast holds because each key is stored with a DAO built for that same
        // class.
        Dao<T, Integer> dao = (Dao<T, Integer>) daos.get(clazz);
        if (dao == null) {
            try {
                // If OrmLite cannot map the class, the SQLException is rethrown unchecked and
                // nothing is cached.
                dao = getDao(clazz);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
            daos.put(clazz, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        // Cleared after closing so this object does not hand out DAOs tied to the closed
        // connection.
        daos.clear();
    }
}
