/*
 * Opens the app's SQLite database file in the shared config directory and hands it out through a
 * single process-wide instance. On first use it creates the directory if needed, opens or creates
 * the file and creates the search-words table. Double-checked locking on the volatile field makes
 * only one thread build the instance.
 */
package com.calsavan.calltaxi.db;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.calsavan.baselibs.tools.TADatabaseTools;
import com.calsavan.baselibs.tools.TSysGlobalData;
import com.calsavan.calltaxi.db.model.TDBMapSearchWords;

import java.io.File;

@SuppressLint("DefaultLocale")
public class TDatabaseTools extends TADatabaseTools{
	
	private static volatile TDatabaseTools tDatabaseHelper = null;
	public static final String DB_NAME = "njty.db";
	public static final String DB_PATH = TSysGlobalData.CONF_PATH + DB_NAME;
	
	private TDatabaseTools() {
		super();
	}
	
	public static TDatabaseTools getInstance() {
		
		if(tDatabaseHelper == null) {
			synchronized(TDatabaseTools.class) {
				if(tDatabaseHelper == null) {
					TDatabaseTools helper = new TDatabaseTools();
					File fileTmp = new File(TSysGlobalData.CONF_PATH);
					if(!fileTmp.exists()) {
						fileTmp.mkdirs();
					}
					helper.db = SQLiteDatabase.openOrCreateDatabase(DB_PATH, null);
					helper.createTables();
					// The field is assigned only after the database is open and tables exist, so
					// other threads never see a half-built helper.
					tDatabaseHelper = helper;
				}
			}
		}
		return tDatabaseHelper;
	}

	private void createTables() {
		createTable(TDBMapSearchWords.class);
	}

}
