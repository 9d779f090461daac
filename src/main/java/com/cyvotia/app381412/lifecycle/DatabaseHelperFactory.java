/*
 * Factory given to the helper manager. Each time getHelper is called it builds a DatabaseHelper
 * from the module's dbName and dbVersion, so the module must assign those fields before a helper
 * is requested.
 */
package com.cyvotia.app381412.lifecycle;

import android.content.Context;

import com.cyvotia.app381412.storage.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements SqliteOpenHelperFactory {
	private DatabaseModule module;
	
	DatabaseHelperFactory(DatabaseModule module) {
		this.module = module;
	}
	
	@Override
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		return new DatabaseHelper(context, module.dbName, module.dbVersion);
	}
}
