/*
 * SQLite helper for the whole process. getInstance hands out one shared helper, and
 * openDatabase/closeDatabase reference-count a single writable connection so several users can
 * share it. On a new install, the first getWritableDatabase call runs onCreate, which builds the
 * five tables.
 */
package com.garraro.android.butler.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 旧版的本地库：找房记录、委托记录、订单缓存和经纪人信息
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "jjs_butler.db";
	private static final int DB_VERSION = 1;
	private static DatabaseHelper instance;
	private SQLiteDatabase database;
	private int openCount;

	private DatabaseHelper(Context context) {
		// Uses the application context, so the shared instance does not hold on to the Activity or
		// Service that first asked for it.
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so two threads racing on first use cannot create two helpers.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	/** 打开数据库，与closeDatabase成对调用 */
	public synchronized SQLiteDatabase openDatabase() {
		openCount++;
		// Reopens after a final close, since closeDatabase sets database to null.
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		return database;
	}

	/** 最后一个openDatabase的使用者关闭时才真正关闭 */
	public synchronized void closeDatabase() {
		// Extra closes never push the count below 0.
		if (openCount > 0) {
			openCount--;
		}
		// For example, with two users open the count is 2. The first close leaves 1 and the
		// connection stays open; the second drops it to 0 and closes it.
		if (openCount == 0 && database != null && database.isOpen()) {
			database.close();
			database = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A shared column list: FIND_HOUSE_HISTORY and HOUSE_APPOINTMENT get the same search
		// columns, and the history table also adds houseCount.
		String search = "houseType INTEGER,type INTEGER,district TEXT,area TEXT,districtDesc TEXT,"
				+ "startPrice TEXT,endPrice TEXT,priceDesc TEXT,room INTEGER,brokerCount INTEGER,"
				+ "createTime INTEGER,brokers TEXT";
		db.execSQL("CREATE TABLE IF NOT EXISTS FIND_HOUSE_HISTORY (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ search + ",houseCount INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS HOUSE_APPOINTMENT (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ search + ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_LIST (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "phone TEXT,id TEXT,processId TEXT,lpId TEXT,lpName TEXT,dgId TEXT,dgName TEXT,"
				+ "fhId TEXT,fhName TEXT,buildArea REAL,room INTEGER,hall INTEGER,toilet INTEGER,"
				+ "kitchen INTEGER,totalPrice REAL,status INTEGER,statusName TEXT,orderType INTEGER,"
				+ "orderTypeStr TEXT,orderStatus INTEGER,imageUrl TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_DETAIL (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "id TEXT,name TEXT,cjId TEXT,handleTime TEXT,workerName TEXT,workerTel TEXT,"
				+ "status INTEGER,preparInfo TEXT,estimateDay TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS BROKER_INFO (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "workerId TEXT,workerNo TEXT,headPic TEXT,workerName TEXT,showPhone TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
