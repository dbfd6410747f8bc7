/*
 * Opens the app's greenDAO database at the schema version fixed in DaoMaster and migrates older
 * on-device databases in place with hand-written SQL instead of dropping them. When the stored
 * version is lower, onUpgrade runs a chain of independent version checks in ascending order, so
 * each step newer than the stored version runs once per upgrade. Later steps alter tables that
 * earlier steps create, so the order of the blocks must be kept.
 */
package com.belrario.common.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库对外提供统一的升级接口
 * <p>
 * 注：数据库的升级不能删掉原有数据
 */
public class DBHelper extends DaoMaster.OpenHelper {


    /**
     * Database file name kept as a shared constant; the constructor here takes the name as a
     * parameter and does not read it.
     */
    public final static String DBNAME = "jjsHouse";

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    /**
     * Passes no version; the DaoMaster.OpenHelper constructor fixes it to SCHEMA_VERSION, so the
     * platform calls onCreate for a new file and onUpgrade when the stored version is lower.
     */
    public DBHelper(Context context, String name) {
        super(context, name);
    }


    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Each step has its own strict less-than test, not else-if, so steps accumulate: from
        // version 1010, for example, the tests for 1011 through 1018 all pass and those eight
        // blocks run top to bottom, while the steps up to 1010 are skipped.
        if (oldVersion < 1001) {
            StringBuilder sb = new StringBuilder();
            // IF NOT EXISTS keeps the statement from failing when the table is already present.
            sb.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"WAITING_LOOK_HOUSE_RECORD\" (\"_id\" INTEGER PRIMARY KEY ,\"TITLE\" TEXT,\"HOUSE_TYPE\" INTEGER NOT NULL ,\"FH_ID\" INTEGER NOT NULL ,\"ROOM\" INTEGER,\"HALL\" INTEGER,\"AVG_PRICE\" REAL,\"SALE_PRICE\" REAL,\"RENT_PRICE\" REAL,\"BUILD_AREA\" REAL,\"FORWARD\" INTEGER,\"FITMENT\" INTEGER,\"FORWARD_STRING\" TEXT,\"FITMENT_STRING\" TEXT,\"TAGS\" TEXT,\"IMAGE_URL\" TEXT,\"DIC_ID\" INTEGER NOT NULL ,\"DIC_NAME\" TEXT,\"CITY_NAME\" TEXT,\"HOUSE_STATUS\" INTEGER,\"CREATE_TIME\" INTEGER);");
            String createTable = sb.toString();
            db.execSQL(createTable);
        }

        if (oldVersion < 1003) {
            // 删除原来两个表没用
            String deletetable = "DROP TABLE IF EXISTS \"CHAT_USER\"";
            // IF EXISTS makes each drop a no-op when the table was never created.
            db.execSQL(deletetable);
            deletetable = "DROP TABLE IF EXISTS \"CHAT_USER_TABLE\"";
            db.execSQL(deletetable);

            StringBuilder sb = new StringBuilder();
            // WORK_NO is UNIQUE, so inserting a second row with the same value fails the
            // constraint.
            sb.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"IMUSER_RECORD\" (\"_id\" INTEGER PRIMARY KEY ,\"WORK_NO\" TEXT NOT NULL UNIQUE ,\"WORK_ID\" TEXT NOT NULL ,\"BROKER_NAME\" TEXT NOT NULL ,\"BROKER_PORTRAIT\" TEXT,\"BROKER_MOBILE\" TEXT);");
            String createTable = sb.toString();
            db.execSQL(createTable);
        }

        if (oldVersion < 1004) {
            // IMUSER_RECORD comes from the 1003 step above, so this must stay after it; SQLite
            // rejects adding a column that already exists, so each ALTER here and below relies on
            // its version guard to run only once.
            String upgradeTable = "alter table IMUSER_RECORD add WORKER_MAIN_NUM  text ;";
            db.execSQL(upgradeTable);
            upgradeTable = "alter table IMUSER_RECORD add WORKER_EXT_NUM  text ;";
            db.execSQL(upgradeTable);
        }

        if (oldVersion < 1006) {
            // Removes every row of SEE_HOUSE_RECORD but keeps the table and its columns.
            String deletetable = "delete from  SEE_HOUSE_RECORD";
            db.execSQL(deletetable);
        }

        if (oldVersion < 1007) {
            // Adds a column to the table created by the 1001 step, so that step must precede this
            // one.
            String upgradeTable = "alter table WAITING_LOOK_HOUSE_RECORD add LE_CHOICE  INTEGER ;";
            db.execSQL(upgradeTable);

            StringBuilder sb = new StringBuilder();
            // CITY_RECORD, AREA_RECORD and PLACE_RECORD share one column layout, each with a
            // UNIQUE CODE and a FATHER_CODE column.
            sb.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"CITY_RECORD\" (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT NOT NULL ,\"FATHER_CODE\" TEXT NOT NULL ,\"CODE\" TEXT NOT NULL UNIQUE ,\"PINYIN\" TEXT NOT NULL,\"LONGITUDE\" REAL,\"LATITUDE\" REAL,\"CREATE_TIME\" INTEGER,\"UPDATE_TIME\" INTEGER);");
            String createTable = sb.toString();
            db.execSQL(createTable);

            sb = new StringBuilder();
            sb.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"AREA_RECORD\" (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT NOT NULL ,\"FATHER_CODE\" TEXT NOT NULL ,\"CODE\" TEXT NOT NULL UNIQUE,\"PINYIN\" TEXT NOT NULL,\"LONGITUDE\" REAL,\"LATITUDE\" REAL,\"CREATE_TIME\" INTEGER,\"UPDATE_TIME\" INTEGER);");
            createTable = sb.toString();
            db.execSQL(createTable);

            sb = new StringBuilder();
            sb.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"PLACE_RECORD\" (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT NOT NULL ,\"FATHER_CODE\" TEXT NOT NULL ,\"CODE\" TEXT NOT NULL UNIQUE,\"PINYIN\" TEXT NOT NULL,\"LONGITUDE\" REAL,\"LATITUDE\" REAL,\"CREATE_TIME\" INTEGER,\"UPDATE_TIME\" INTEGER);");
            createTable = sb.toString();
            db.execSQL(createTable);

            sb = new StringBuilder();
            sb.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"CITY_SELECTION_RECORD\" (\"_id\" INTEGER PRIMARY KEY ,\"CODE\" TEXT NOT NULL UNIQUE,\"FIRST_NAME\" TEXT NOT NULL ,\"FULL_PINYIN\" TEXT NOT NULL ,\"ID\" INTEGER,\"LAT\" REAL,\"LNG\" REAL,\"NAME\" TEXT NOT NULL,\"NAME_SPELL\" TEXT NOT NULL,\"WAP_NAME_SPELL\" TEXT NOT NULL,\"STATUS\" INTEGER,\"CREATE_TIME\" INTEGER,\"UPDATE_TIME\" INTEGER);");
            createTable = sb.toString();
            db.execSQL(createTable);

            sb = new StringBuilder();
            // ID is UNIQUE but nullable; SQLite treats NULLs as distinct, so several rows may lack
            // an ID.
            sb.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"SUBWAY_RECORD\" (\"_id\" INTEGER PRIMARY KEY ,\"ID\" INTEGER UNIQUE ,\"NAME\" TEXT NOT NULL,\"CITY_CODE\" TEXT NOT NULL,\"CREATE_TIME\" INTEGER,\"UPDATE_TIME\" INTEGER);");
            createTable = sb.toString();
            db.execSQL(createTable);

            sb = new StringBuilder();
            sb.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"SUBWAY_STATION_RECORD\" (\"_id\" INTEGER PRIMARY KEY ,\"ID\" INTEGER UNIQUE,\"NAME\" TEXT NOT NULL,\"LATITUDE\" REAL,\"LONGITUDE\" REAL,\"LINE_ID\" INTEGER,\"STATE\" INTEGER,\"CREATE_TIME\" INTEGER,\"UPDATE_TIME\" INTEGER);");
            createTable = sb.toString();
            db.execSQL(createTable);
        }

        if (oldVersion < 1008) {
            StringBuilder sb = new StringBuilder();
            // AUTOINCREMENT makes SQLite never reuse the _id of a deleted row, unlike the plain
            // INTEGER PRIMARY KEY tables above.
            sb.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"HOUSING_CONTRAST_RECORD\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"CREATE_TIME\" INTEGER,\"JSON_DATA\" TEXT NOT NULL ,\"HOUSE_ID\" TEXT NOT NULL ,\"IS_ADD_CONTRAST\" INTEGER NOT NULL ,\"HOUSE_TYPE\" INTEGER);");
            String createTable = sb.toString();
            db.execSQL(createTable);
        }

        if (oldVersion < 1009) {
            String upgradeTable = "alter table SUBWAY_RECORD add ALIAS  TEXT ;";
            db.execSQL(upgradeTable);
            upgradeTable = "alter table SUBWAY_RECORD add BAIDU_ALIAS  TEXT ;";
            db.execSQL(upgradeTable);
        }

        if (oldVersion < 1010) {
            String upgradeTable = "alter table IMUSER_RECORD add BROKER_DEPART  text ;";
            db.execSQL(upgradeTable);
        }

        if (oldVersion < 1011) {
            // Targets CITY_RECORD from the 1007 step, which must therefore stay earlier in this
            // method.
            String upgradeTable = "alter table CITY_RECORD add AROUND_CODES  text ;";
            db.execSQL(upgradeTable);
        }

        if (oldVersion < 1012) {
            String upgradeTable = "alter table IMUSER_RECORD add WORKER_MAIN_EXT_NUM  text ;";
            db.execSQL(upgradeTable);
        }

        if (oldVersion < 1013) {
            String upgradeTable = "alter table IMUSER_RECORD add TAGS_NEW  text ;";
            db.execSQL(upgradeTable);
        }
        if (oldVersion < 1014) {
            String upgradeTable = "alter table IMUSER_RECORD add AGENT_ALL_TAG  text ;";
            db.execSQL(upgradeTable);
            upgradeTable = "alter table IMUSER_RECORD add AGENT_EDUCATION_TAG  text ;";
            db.execSQL(upgradeTable);
        }

        if (oldVersion < 1015) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"HOUSE_DONTAI_XFRECORD\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"PUSH_TIME\" INTEGER,\"OPEN_DATE\" INTEGER,\"XF_JSON\" TEXT NOT NULL ,\"HOUSE_ID\" TEXT NOT NULL ,\"PROJECT_ID\" TEXT NOT NULL ,\"USER_ID\" TEXT NOT NULL ,\"PUSH_TYPE\" INTEGER NOT NULL ,\"SOURCE\" INTEGER,\"PRICE_TAG\" INTEGER,\"CJ_COUNT\" INTEGER,\"DIFFER_PRICE\" REAL,\"HOUSE_TYPE\" INTEGER);");
            String createTable = sb.toString();
            db.execSQL(createTable);
        }

        if (oldVersion < 1016) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"BWZF_DY_HOUSE_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT,\"CREATE_TIME\" INTEGER NOT NULL ,\"HOUSE_TYPE\" TEXT,\"ESF_JSON\" TEXT,\"XF_JSON\" TEXT);");
            String createTable = sb.toString();
            db.execSQL(createTable);
        }
        if (oldVersion < 1017) {
            StringBuilder sb = new StringBuilder();
            // The concatenated pieces form a single CREATE TABLE statement.
            sb.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"HOUSE_DONTAI_XQRECORD\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"HOUSE_TYPE\" INTEGER NOT NULL ,\"PUSH_TYPE\" INTEGER NOT NULL ,\"PUSH_TIME\" INTEGER NOT NULL ,\"DATA\" TEXT,\"UU_ID\" TEXT," +
                    "\"COM_ID\" TEXT,\"COM_NAME\" TEXT);");
            String createTable = sb.toString();
            db.execSQL(createTable);
        }
        // Last step; its threshold equals SCHEMA_VERSION, so a new step needs the next version as
        // its guard and a matching raise of that constant, or databases already at 1018 never run
        // it.
        if (oldVersion < 1018) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"ZF_CONDITION_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"CONDITION_JSON\" TEXT,\"CONDITION_TYPE\" TEXT);");
            String createTable = sb.toString();
            db.execSQL(createTable);
        }
    }


}
