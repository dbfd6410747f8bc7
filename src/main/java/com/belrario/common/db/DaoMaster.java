/*
 * Declares the greenDAO schema: a fixed version number, the set of fourteen entity DAOs, and
 * helpers that create or drop all their tables. The constructor registers each DAO class so that
 * sessions built from this master hand out DAOs over the same database, and the nested OpenHelper
 * ties database opening to the schema version and builds every table on first creation.
 */
package com.belrario.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Version handed to the open helper; raising it makes the platform call onUpgrade on databases
     * stored at a lower version.
     */
    public static final int SCHEMA_VERSION = 1018;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS to each statement, so existing tables are left alone
        // instead of causing an error.
        AreaRecordDao.createTable(db, ifNotExists);
        BwzfDyHouseEntityDao.createTable(db, ifNotExists);
        CityRecordDao.createTable(db, ifNotExists);
        CitySelectionRecordDao.createTable(db, ifNotExists);
        HouseDontaiXFRecordDao.createTable(db, ifNotExists);
        HouseDontaiXQRecordDao.createTable(db, ifNotExists);
        HousingContrastRecordDao.createTable(db, ifNotExists);
        IMUserRecordDao.createTable(db, ifNotExists);
        PlaceRecordDao.createTable(db, ifNotExists);
        SeeHouseRecordDao.createTable(db, ifNotExists);
        SubwayRecordDao.createTable(db, ifNotExists);
        SubwayStationRecordDao.createTable(db, ifNotExists);
        WaitingLookHouseRecordDao.createTable(db, ifNotExists);
        ZfConditionEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists true lets the drops succeed when some tables are missing.
        AreaRecordDao.dropTable(db, ifExists);
        BwzfDyHouseEntityDao.dropTable(db, ifExists);
        CityRecordDao.dropTable(db, ifExists);
        CitySelectionRecordDao.dropTable(db, ifExists);
        HouseDontaiXFRecordDao.dropTable(db, ifExists);
        HouseDontaiXQRecordDao.dropTable(db, ifExists);
        HousingContrastRecordDao.dropTable(db, ifExists);
        IMUserRecordDao.dropTable(db, ifExists);
        PlaceRecordDao.dropTable(db, ifExists);
        SeeHouseRecordDao.dropTable(db, ifExists);
        SubwayRecordDao.dropTable(db, ifExists);
        SubwayStationRecordDao.dropTable(db, ifExists);
        WaitingLookHouseRecordDao.dropTable(db, ifExists);
        ZfConditionEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * Both constructors pin the version to SCHEMA_VERSION, so every subclass opens at the same
     * version.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false omits IF NOT EXISTS because onCreate only runs for a database with no schema
            // yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table and its rows are discarded whatever the two versions are, then recreated
            // empty at the current schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, which is where onCreate or the dropping
        // onUpgrade runs.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface and defers to the
        // constructor below.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds that DAO's configuration to daoConfigMap, the map every session
        // below is built from.
        registerDaoClass(AreaRecordDao.class);
        registerDaoClass(BwzfDyHouseEntityDao.class);
        registerDaoClass(CityRecordDao.class);
        registerDaoClass(CitySelectionRecordDao.class);
        registerDaoClass(HouseDontaiXFRecordDao.class);
        registerDaoClass(HouseDontaiXQRecordDao.class);
        registerDaoClass(HousingContrastRecordDao.class);
        registerDaoClass(IMUserRecordDao.class);
        registerDaoClass(PlaceRecordDao.class);
        registerDaoClass(SeeHouseRecordDao.class);
        registerDaoClass(SubwayRecordDao.class);
        registerDaoClass(SubwayStationRecordDao.class);
        registerDaoClass(WaitingLookHouseRecordDao.class);
        registerDaoClass(ZfConditionEntityDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so repeated loads of one row in this
        // session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to skip
        // that cache.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
