/*
 * Sends SQLite database files opened through this context to the external directory named by the
 * manager's path constant, and creates that directory and an empty file when they are missing.
 * getDatabasePath and both openOrCreateDatabase overloads go through createDatabasePath. If the
 * file cannot be created, createDatabasePath falls back to the application context's normal
 * database path.
 */
package com.melmeno.cloudmagicpenlocalstrokeinfolibrary;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.db.CloudMagicPenLocalStrokeInfoDBManager;

import java.io.File;
import java.io.IOException;

public class FileDatabaseContext extends ContextWrapper {
	
	public FileDatabaseContext(Context base) {
		super(base);
	}
	
	@Override
	public Context getApplicationContext() {
		return super.getApplicationContext();
	}
	
	@Override
	public File getDatabasePath(String name) {
		
		File file = createDatabasePath(name);
		if(file != null && file.exists()){
			return file;
		}
		// The path is reached when createDatabasePath returned the fallback path and no file
		// exists there yet; the base context gives the same default location.
		return super.getDatabasePath(name);
	}
	
	public File createDatabasePath(String name){
		Log.i("filedatabase", "name---"+name);
		String dir = CloudMagicPenLocalStrokeInfoDBManager.CLOUD_LOCAL_STROKE_DB_PATH;
		String dbFilePath = dir +"/"+ name;
		File dirFile = new File(dir);
		if(!dirFile.exists()){
			// The mkdirs result is ignored; if it fails, createNewFile below throws and the method
			// takes the fallback path.
			dirFile.mkdirs();
		}
		File file = new File(dbFilePath);
		boolean mkResult = false;
		if(!file.exists()){
			try {
				mkResult = file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("filedatabase", e.getMessage());
			}
		}else{
			mkResult = true;
		}
		
		// SQLite opens a zero-length file as a new empty database, so creating the file in advance
		// is harmless. On failure the application context supplies the default path instead of
		// this wrapper, so the call does not come back into getDatabasePath.
		if(mkResult){
			return file;
		}else{
			return getApplicationContext().getDatabasePath(name);
		}
	}
	
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name),
				factory);
	}
	
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		// The mode and error handler are not passed on, so this overload opens the file exactly as
		// the three-argument form does.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name),
				factory);
	}
	
}
