package com.cyvotia.app381412.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app381412.error.AppStateException;
import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.script.SqliteScriptExecutor;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * An implementation of the {@code OrmLiteSqliteOpenHelper} class. It uses {@code db_create} and {@code db_update}
 * scripts to prepare the database.
 *
 */
public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/** Holds the application {@link Context}. */
	private Context context;

	/** Holds a caption of the database being helped.
	 * 
	 * @see OrmLiteSqliteOpenHelper
	 */
	private String databaseName;

	/**
	 * Constructs an instance of {@code DatabaseHelper}.
	 * 
	 * @param context An application {@code Context}.
	 * @param databaseName A name of the database.
	 * @param databaseVersion A version of the database.
	 */
	public DatabaseHelper(Context context, String databaseName, int databaseVersion) {
		super(context, databaseName, null, databaseVersion);

		this.context = context;
		this.databaseName = databaseName;
	}

	/**
	 * Runs the create script on a fresh database. A script failure is reported and not rethrown,
	 * so creation still completes.
	 */
	@Override
	public final void onCreate(SQLiteDatabase database, ConnectionSource source) {
		LoggerModule.getLogger().debug("CyvoTiaOrmLiteSqliteOpenHelper creating DB "+databaseName); 

		SqliteScriptExecutor executor = new SqliteScriptExecutor(database, "db_create.xml");
		try {
			executor.loadAndExecute(context);
		} catch(AppStateException ase) {
			ErrorReporter.report(ase);
		}

		// With oldVersion 1 and newVersion 0 the version check in onUpgrade fails, so this call
		// only logs.
		onUpgrade(database, source, 1, 0);
	}

	/**
	 * The whole update script runs once whenever the version grows, whatever the gap; an equal or
	 * lower version runs nothing.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
		LoggerModule.getLogger().debug("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");

		if(newVersion>oldVersion) {
			SqliteScriptExecutor executor = new SqliteScriptExecutor(database, "db_update.xml");
			try {
				executor.loadAndExecute(context);
			} catch(AppStateException ase) {
				ErrorReporter.report(ase);
			}
		}
	}
}
