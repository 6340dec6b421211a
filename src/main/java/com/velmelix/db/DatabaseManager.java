/*
 * Shares one writable SQLiteDatabase by reference count. init must run before getInstance, and
 * each openDatabase must be paired with a closeDatabase. Only the first open and the last close
 * touch the database itself.
 */
package com.velmelix.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
		private AtomicInteger openCount = new AtomicInteger();  
		  
	    private static DatabaseManager instance;  
	    private static SQLiteOpenHelper helper;  
	  
	    private SQLiteDatabase database;  
	  
	    /**
	     * Only the first call stores a helper; later calls, even with a different helper, change
	     * nothing.
	     */
	    public static synchronized void init(SQLiteOpenHelper helper) {  
	        if (instance == null) {  
	            instance = new DatabaseManager();  
	            DatabaseManager.helper = helper;  
	        }  
	    }  
	  
	    public static synchronized DatabaseManager getInstance() {  
	        if (instance == null) {  
	            throw new IllegalStateException(DatabaseManager.class.getSimpleName()  
	                    +" is not initialized, call initializeInstance(..) method first.");  
	        }  
	        return instance;  
	    }  
	  
	  
	  
	    public synchronized SQLiteDatabase openDatabase() {  
	        // Callers that open while the count is above zero get the connection already held.
	        if(openCount.incrementAndGet() == 1) {  
	            // Opening new database  
	            database = helper.getWritableDatabase();  
	        }  
	        return database;  
	    }  
	  
	  
	  
	    public synchronized void closeDatabase() {  
	        // A close that leaves the count above zero keeps the shared connection open for the
	        // others.
	        if(openCount.decrementAndGet() == 0) {  
	            // Closing database  
	            database.close();  
	  
	        }  
	    }  
}
