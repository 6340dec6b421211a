/*
 * Creates and migrates the local score store: a studentinfo table of per-student marks and a
 * marksheet table. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored
 * version is below the one passed in. Each onUpgrade branch adds exactly the columns missing
 * between the old and new version, so a migrated table ends with the same columns, in the same
 * order, that onCreate builds.
 */
package com.velmelix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ScoreDatabaseHelper extends SQLiteOpenHelper {

	public ScoreDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}
	public ScoreDatabaseHelper(Context context){
		// Version 6 is what onCreate and every upgrade block target; raising it needs a matching
		// newVersion block in each case and the new columns in onCreate.
		this(context,"score_hand.db",null,6);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except the autoincrement key is text, so scores, items and times are stored
		// as strings; the columns from remark onward are the ones the upgrades add.
		db.execSQL("create table if not exists studentinfo(_id integer primary key autoincrement,e_id text ,es_id text ,room_id text ,student_id text ,rater_id text ,si_score text ,si_item text ,ms_id text ,eu_id text ,si_items text ,image text ,remark text ,student_name text ,student_num text ,create_time text ,uu_id text ,exam_name text ,station_name text ,class_name text ,room_names text ,score_status text ,judges_name text ,dots text ,qu_id text ,qu_code text )");
		// marksheet first appears at version 3, which is why upgrades from 1 and 2 create it.
		db.execSQL("create table if not exists marksheet(_id integer primary key autoincrement,osce_user_name text ,marksheet text ,msk_kind  text ,marksheet_name  text ,group_id text ,create_time text )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("db",oldVersion+"------"+newVersion);
		// Switches on the stored version, and inside each case an exact newVersion match picks one
		// block; a newVersion with no block leaves the schema unchanged. SQLiteOpenHelper runs
		// this in a transaction, so an exception from any statement rolls the whole step back and
		// the stored version stays old.
		switch (oldVersion) {
		case 1:
		  // From 1 to 2 the only change is remark. Rows already in the table get NULL in each
		  // column an upgrade adds.
		  if(newVersion==2){
			  db.execSQL("alter table studentinfo add column remark text");
		  }
		  // Version 3 adds student_name, student_num, create_time and uu_id, and creates
		  // marksheet.
		  if(newVersion==3){
			  db.execSQL("alter table studentinfo add column remark text");
			  db.execSQL("alter table studentinfo add column student_name text");
			  db.execSQL("alter table studentinfo add column student_num text");
			  db.execSQL("alter table studentinfo add column create_time text");
			  db.execSQL("alter table studentinfo add column uu_id text");
			  // if not exists keeps this from failing when the table is already present.
			  db.execSQL("create table if not exists marksheet(_id integer primary key autoincrement,osce_user_name text ,marksheet text ,msk_kind  text ,marksheet_name  text ,group_id text ,create_time text )");
		  }
		  // Version 4 adds exam_name through judges_name on top of the version 3 steps.
		  if(newVersion==4){
			  db.execSQL("alter table studentinfo add column remark text");
			  db.execSQL("alter table studentinfo add column student_name text");
			  db.execSQL("alter table studentinfo add column student_num text");
			  db.execSQL("alter table studentinfo add column create_time text");
			  db.execSQL("alter table studentinfo add column uu_id text");
			  db.execSQL("create table if not exists marksheet(_id integer primary key autoincrement,osce_user_name text ,marksheet text ,msk_kind  text ,marksheet_name  text ,group_id text ,create_time text )");
			  db.execSQL("alter table studentinfo add column exam_name text");
			  db.execSQL("alter table studentinfo add column station_name text");
			  db.execSQL("alter table studentinfo add column class_name text");
			  db.execSQL("alter table studentinfo add column room_names text");
			  db.execSQL("alter table studentinfo add column score_status text");
			  db.execSQL("alter table studentinfo add column judges_name text");
		  }

		  // Version 5 adds dots on top of the version 4 steps.
		  if(newVersion==5){
			  db.execSQL("alter table studentinfo add column remark text");
			  db.execSQL("alter table studentinfo add column student_name text");
			  db.execSQL("alter table studentinfo add column student_num text");
			  db.execSQL("alter table studentinfo add column create_time text");
			  db.execSQL("alter table studentinfo add column uu_id text");
			  db.execSQL("create table if not exists marksheet(_id integer primary key autoincrement,osce_user_name text ,marksheet text ,msk_kind  text ,marksheet_name  text ,group_id text ,create_time text )");
			  db.execSQL("alter table studentinfo add column exam_name text");
			  db.execSQL("alter table studentinfo add column station_name text");
			  db.execSQL("alter table studentinfo add column class_name text");
			  db.execSQL("alter table studentinfo add column room_names text");
			  db.execSQL("alter table studentinfo add column score_status text");
			  db.execSQL("alter table studentinfo add column judges_name text");
			  db.execSQL("alter table studentinfo add column dots text");
		  }
		  // Version 6 adds qu_id and qu_code, making this block the full chain from version 1.
		  if(newVersion==6){
			  db.execSQL("alter table studentinfo add column remark text");
			  db.execSQL("alter table studentinfo add column student_name text");
			  db.execSQL("alter table studentinfo add column student_num text");
			  db.execSQL("alter table studentinfo add column create_time text");
			  db.execSQL("alter table studentinfo add column uu_id text");
			  db.execSQL("create table if not exists marksheet(_id integer primary key autoincrement,osce_user_name text ,marksheet text ,msk_kind  text ,marksheet_name  text ,group_id text ,create_time text )");
			  db.execSQL("alter table studentinfo add column exam_name text");
			  db.execSQL("alter table studentinfo add column station_name text");
			  db.execSQL("alter table studentinfo add column class_name text");
			  db.execSQL("alter table studentinfo add column room_names text");
			  db.execSQL("alter table studentinfo add column score_status text");
			  db.execSQL("alter table studentinfo add column judges_name text");
			  db.execSQL("alter table studentinfo add column dots text");
			  db.execSQL("alter table studentinfo add column qu_id text");
			  db.execSQL("alter table studentinfo add column qu_code text");

		  }
			break;
		// remark already exists at version 2, and adding a column that exists fails, so these
		// blocks start at student_name.
		case 2:

			  if(newVersion==3){
				  db.execSQL("alter table studentinfo add column student_name text");
				  db.execSQL("alter table studentinfo add column student_num text");
				  db.execSQL("alter table studentinfo add column create_time text");
				  db.execSQL("alter table studentinfo add column uu_id text");
				  db.execSQL("create table if not exists marksheet(_id integer primary key autoincrement,osce_user_name text ,marksheet text ,msk_kind  text ,marksheet_name  text ,group_id text ,create_time text )");
			  }
			  if(newVersion==4){
				  db.execSQL("alter table studentinfo add column student_name text");
				  db.execSQL("alter table studentinfo add column student_num text");
				  db.execSQL("alter table studentinfo add column create_time text");
				  db.execSQL("alter table studentinfo add column uu_id text");
				  db.execSQL("create table if not exists marksheet(_id integer primary key autoincrement,osce_user_name text ,marksheet text ,msk_kind  text ,marksheet_name  text ,group_id text ,create_time text )");
				  db.execSQL("alter table studentinfo add column exam_name text");
				  db.execSQL("alter table studentinfo add column station_name text");
				  db.execSQL("alter table studentinfo add column class_name text");
				  db.execSQL("alter table studentinfo add column room_names text");
				  db.execSQL("alter table studentinfo add column score_status text");
				  db.execSQL("alter table studentinfo add column judges_name text");
			  }

			  if(newVersion==5){
				  db.execSQL("alter table studentinfo add column student_name text");
				  db.execSQL("alter table studentinfo add column student_num text");
				  db.execSQL("alter table studentinfo add column create_time text");
				  db.execSQL("alter table studentinfo add column uu_id text");
				  db.execSQL("create table if not exists marksheet(_id integer primary key autoincrement,osce_user_name text ,marksheet text ,msk_kind  text ,marksheet_name  text ,group_id text ,create_time text )");
				  db.execSQL("alter table studentinfo add column exam_name text");
				  db.execSQL("alter table studentinfo add column station_name text");
				  db.execSQL("alter table studentinfo add column class_name text");
				  db.execSQL("alter table studentinfo add column room_names text");
				  db.execSQL("alter table studentinfo add column score_status text");
				  db.execSQL("alter table studentinfo add column judges_name text");
				  db.execSQL("alter table studentinfo add column dots text");
			  }

			  if(newVersion==6){
				  db.execSQL("alter table studentinfo add column student_name text");
				  db.execSQL("alter table studentinfo add column student_num text");
				  db.execSQL("alter table studentinfo add column create_time text");
				  db.execSQL("alter table studentinfo add column uu_id text");
				  db.execSQL("create table if not exists marksheet(_id integer primary key autoincrement,osce_user_name text ,marksheet text ,msk_kind  text ,marksheet_name  text ,group_id text ,create_time text )");
				  db.execSQL("alter table studentinfo add column exam_name text");
				  db.execSQL("alter table studentinfo add column station_name text");
				  db.execSQL("alter table studentinfo add column class_name text");
				  db.execSQL("alter table studentinfo add column room_names text");
				  db.execSQL("alter table studentinfo add column score_status text");
				  db.execSQL("alter table studentinfo add column judges_name text");
				  db.execSQL("alter table studentinfo add column dots text");
				  db.execSQL("alter table studentinfo add column qu_id text");
				  db.execSQL("alter table studentinfo add column qu_code text");
			  }
			  break;
		// Version 3 already has the version 3 columns and marksheet, so these blocks start at
		// exam_name.
		case 3:
			if(newVersion==4){
				  db.execSQL("alter table studentinfo add column exam_name text");
				  db.execSQL("alter table studentinfo add column station_name text");
				  db.execSQL("alter table studentinfo add column class_name text");
				  db.execSQL("alter table studentinfo add column room_names text");
				  db.execSQL("alter table studentinfo add column score_status text");
				  db.execSQL("alter table studentinfo add column judges_name text");
			}

			  if(newVersion==5){
				  db.execSQL("alter table studentinfo add column exam_name text");
				  db.execSQL("alter table studentinfo add column station_name text");
				  db.execSQL("alter table studentinfo add column class_name text");
				  db.execSQL("alter table studentinfo add column room_names text");
				  db.execSQL("alter table studentinfo add column score_status text");
				  db.execSQL("alter table studentinfo add column judges_name text");
				  db.execSQL("alter table studentinfo add column dots text");
			  }

			  if(newVersion==6){
				  db.execSQL("alter table studentinfo add column exam_name text");
				  db.execSQL("alter table studentinfo add column station_name text");
				  db.execSQL("alter table studentinfo add column class_name text");
				  db.execSQL("alter table studentinfo add column room_names text");
				  db.execSQL("alter table studentinfo add column score_status text");
				  db.execSQL("alter table studentinfo add column judges_name text");
				  db.execSQL("alter table studentinfo add column dots text");
				  db.execSQL("alter table studentinfo add column qu_id text");
				  db.execSQL("alter table studentinfo add column qu_code text");
			  }
		break;
		// From 4 only dots remains, plus qu_id and qu_code for version 6.
		case 4:

			  if(newVersion==5){
				  Log.i("version","5");
				  db.execSQL("alter table studentinfo add column dots text");
			  }

			  if(newVersion==6){
				  db.execSQL("alter table studentinfo add column dots text");
				  db.execSQL("alter table studentinfo add column qu_id text");
				  db.execSQL("alter table studentinfo add column qu_code text");
			  }
			  break;
		// From 5 only the last step, qu_id and qu_code, is applied.
		case 5:

			if(newVersion==6){
				Log.i("version","6");
				db.execSQL("alter table studentinfo add column qu_id text");
				db.execSQL("alter table studentinfo add column qu_code text");
			}
			break;
		// Stored versions not listed above get no change.
		default:
			break;
		}
	}
}
