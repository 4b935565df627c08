package com.zenbero.android.mconnectv3.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zenbero.android.mconnectv3.manager.model.LanguageDetail;
import com.zenbero.android.mconnectv3.manager.model.LanguageResource;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.ServiceItemViewModel;

import java.sql.SQLException;

/**
 * ORMLite database: the languages and their string files, kept across logins, and the service
 * item cache, which clear() empties at every login.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String TAG = DatabaseHelper.class.getSimpleName();
	private static final String DATABASE_NAME = "mconnectv3_orm.db";
	private static final int DATABASE_VERSION = 1;
	private static final Class<?>[] TABLES = { LanguageDetail.class, LanguageResource.class, ServiceItemViewModel.class };

	private static DatabaseHelper instance;

	private RuntimeExceptionDao<LanguageDetail, String> languageModelDao;
	private RuntimeExceptionDao<LanguageResource, Integer> languageResourceDao;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTable(connectionSource, table);
			}
		} catch (SQLException e) {
			Log.e(TAG, "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	// The tables hold only downloaded data, so an upgrade rebuilds them.
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			Log.e(TAG, "Can't drop tables", e);
			throw new RuntimeException(e);
		}
		onCreate(database, connectionSource);
	}

	public synchronized RuntimeExceptionDao<LanguageDetail, String> getLanguageModelDao() {
		if (languageModelDao == null) {
			languageModelDao = getRuntimeExceptionDao(LanguageDetail.class);
		}
		return languageModelDao;
	}

	public synchronized RuntimeExceptionDao<LanguageResource, Integer> getLanguageResourceDao() {
		if (languageResourceDao == null) {
			languageResourceDao = getRuntimeExceptionDao(LanguageResource.class);
		}
		return languageResourceDao;
	}

	/**
	 * Empties the per-login cache (service items). Languages and their strings are loaded on the
	 * configuration screen and are kept.
	 */
	public void clear() {
		clear(ServiceItemViewModel.class);
	}

	public void clear(Class<?> table) {
		try {
			TableUtils.clearTable(getConnectionSource(), table);
		} catch (SQLException e) {
			Log.e(TAG, "Can't clear " + table.getSimpleName(), e);
		}
	}

	/**
	 * The locale tag stored for a three-letter language code, or null when the code is unknown.
	 */
	public String getIosCodeFromCode(String code) {
		LanguageDetail detail = getLanguageModelDao().queryForId(code);
		return detail == null ? null : detail.getIosValue();
	}
}
