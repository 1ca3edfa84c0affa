/*
 * Thin subclass of the generated DaoMaster open helper that hands the context, database name and
 * optional cursor factory straight to it; the manager builds it with a FileDatabaseContext.
 */
package com.melmeno.cloudmagicpenlocalstrokeinfolibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.model.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class CloudLocalStrokeDBOpenHelper extends DaoMaster.OpenHelper {
	public CloudLocalStrokeDBOpenHelper(Context context, String name) {
		super(context, name);
	}
	
	public CloudLocalStrokeDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}
	
	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {
		// It has no migration steps of its own and only delegates to the parent's upgrade
		// handling.
		super.onUpgrade(db, oldVersion, newVersion);
	}
}
