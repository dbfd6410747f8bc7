/*
 * greenDAO data-access object mapping CityRecord to table CITY_RECORD, whose code column is unique
 * and whose name, father code, code and pinyin columns are NOT NULL. bindValues writes entity
 * fields into statement slots 1 to 10, and readEntity reads them back from cursor offset+0 to
 * offset+9, in the order of the Properties ordinals and the CREATE TABLE columns. Entities this
 * DAO attaches receive the DaoSession given at construction, which CityRecord then uses to load
 * its districts lazily.
 */
package com.belrario.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY_RECORD".
*/
public class CityRecordDao extends AbstractDao<CityRecord, Long> {

    public static final String TABLENAME = "CITY_RECORD";

    /**
     * Properties of entity CityRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property FatherCode = new Property(2, String.class, "fatherCode", false, "FATHER_CODE");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
        public final static Property Longitude = new Property(5, double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(6, double.class, "latitude", false, "LATITUDE");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AroundCodes = new Property(9, String.class, "aroundCodes", false, "AROUND_CODES");
    }

    /**
     * Null when built with the single-argument constructor; attached entities then get a null
     * session, and their getChildRegions returns null unless a list is set.
     */
    private DaoSession daoSession;


    public CityRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can hand it to each CityRecord.
     */
    public CityRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns a repeated create into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so a null id takes a rowid chosen by
        // SQLite, which may reuse the id of a deleted last row; CODE UNIQUE makes a plain insert
        // of a second row with the same code fail.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"FATHER_CODE\" TEXT NOT NULL ," + // 2: fatherCode
                "\"CODE\" TEXT NOT NULL UNIQUE ," + // 3: code
                "\"PINYIN\" TEXT NOT NULL ," + // 4: pinyin
                "\"LONGITUDE\" REAL," + // 5: longitude
                "\"LATITUDE\" REAL," + // 6: latitude
                "\"CREATE_TIME\" INTEGER," + // 7: createTime
                "\"UPDATE_TIME\" INTEGER," + // 8: updateTime
                "\"AROUND_CODES\" TEXT);"); // 9: aroundCodes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityRecord entity) {
        // Clearing first keeps a previous entity's values out of slots whose field is now null;
        // those slots bind as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        // A null name, fatherCode, code or pinyin is left unbound and so violates its NOT NULL
        // constraint on write.
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String fatherCode = entity.getFatherCode();
        if (fatherCode != null) {
            stmt.bindString(3, fatherCode);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }
        // Primitive fields are always bound, so longitude and latitude are stored as 0.0 when
        // never set.
        stmt.bindDouble(6, entity.getLongitude());
        stmt.bindDouble(7, entity.getLatitude());
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getUpdateTime());
 
        String aroundCodes = entity.getAroundCodes();
        if (aroundCodes != null) {
            stmt.bindString(10, aroundCodes);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String fatherCode = entity.getFatherCode();
        if (fatherCode != null) {
            stmt.bindString(3, fatherCode);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }
        stmt.bindDouble(6, entity.getLongitude());
        stmt.bindDouble(7, entity.getLatitude());
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getUpdateTime());
 
        String aroundCodes = entity.getAroundCodes();
        if (aroundCodes != null) {
            stmt.bindString(10, aroundCodes);
        }
    }

    @Override
    protected final void attachEntity(CityRecord entity) {
        // super runs first; then each attached entity receives the session, so its getChildRegions
        // can query districts by this city's code.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, from column offset+0, the _id position.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CityRecord readEntity(Cursor cursor, int offset) {
        // Text columns go through isNull so NULL maps to null; REAL and INTEGER columns are read
        // directly, so a NULL longitude, latitude or time comes back as 0.
        CityRecord entity = new CityRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fatherCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pinyin
            cursor.getDouble(offset + 5), // longitude
            cursor.getDouble(offset + 6), // latitude
            cursor.getLong(offset + 7), // createTime
            cursor.getLong(offset + 8), // updateTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // aroundCodes
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CityRecord entity, int offset) {
        // Overwrites every field of an existing instance with the row at offset, using the same
        // layout as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFatherCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLongitude(cursor.getDouble(offset + 5));
        entity.setLatitude(cursor.getDouble(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
        entity.setAroundCodes(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CityRecord entity, long rowId) {
        // The rowid SQLite assigned becomes the entity's id, so a city inserted with a null id
        // carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CityRecord entity) {
        // A null entity yields a null key; hasKey has no such check and needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CityRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Enables update calls for CityRecord rows.
        return true;
    }

}
