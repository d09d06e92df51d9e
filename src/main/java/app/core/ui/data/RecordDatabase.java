package app.core.ui.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存记录数据库，表 save_data
 */
public class RecordDatabase {

	public static RecordDatabase instance;

	public SQLiteOpenHelper helper;

	public static RecordDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new RecordDatabase(context.getApplicationContext());
		}
		return instance;
	}

	public RecordDatabase(Context context) {
		helper = new SQLiteOpenHelper(context, "save_data.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table save_data (id integer primary key autoincrement, patient_id text,"
						+ " name text, age integer, sex integer, time text, thumbnail text, path text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void insert(ImageRecord record) {
		ContentValues values = new ContentValues();
		values.put("patient_id", record.patientId);
		values.put("name", record.name);
		values.put("age", record.age);
		values.put("sex", record.sex);
		values.put("time", record.time);
		values.put("thumbnail", record.thumbnail);
		values.put("path", record.path);
		record.recordId = (int) helper.getWritableDatabase().insert("save_data", null, values);
	}

	public List<ImageRecord> queryAll() {
		List<ImageRecord> list = new ArrayList<ImageRecord>();
		Cursor c = helper.getReadableDatabase().query("save_data", null, null, null, null, null, "id");
		while (c.moveToNext()) {
			ImageRecord r = new ImageRecord();
			r.recordId = c.getInt(c.getColumnIndex("id"));
			r.patientId = c.getString(c.getColumnIndex("patient_id"));
			r.name = c.getString(c.getColumnIndex("name"));
			r.age = c.getInt(c.getColumnIndex("age"));
			r.sex = c.getInt(c.getColumnIndex("sex"));
			r.time = c.getString(c.getColumnIndex("time"));
			r.thumbnail = c.getString(c.getColumnIndex("thumbnail"));
			r.path = c.getString(c.getColumnIndex("path"));
			list.add(r);
		}
		c.close();
		return list;
	}

	public void delete(int recordId) {
		helper.getWritableDatabase().delete("save_data", "id=?", new String[] { String.valueOf(recordId) });
	}
}
