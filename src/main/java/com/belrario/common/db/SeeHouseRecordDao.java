/*
 * Maps SeeHouseRecord objects to rows of SEE_HOUSE_RECORD for greenDAO's AbstractDao, which calls
 * these methods during insert, update, load and query. The four columns are _id, CREATE_TIME,
 * JSON_DATA and HOUSE_TYPE. Their order must agree across the Properties ordinals, the CREATE
 * TABLE text, the 1-based bind indexes and the cursor offsets. Only CREATE_TIME is NOT NULL; the
 * id, JSON text and house type may be null, held in the entity as a null Long, String or Integer.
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
 * DAO for table "SEE_HOUSE_RECORD".
*/
public class SeeHouseRecordDao extends AbstractDao<SeeHouseRecord, Long> {

    public static final String TABLENAME = "SEE_HOUSE_RECORD";

    /**
     * Properties of entity SeeHouseRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the single primary key. As INTEGER PRIMARY KEY it aliases SQLite's rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateTime = new Property(1, long.class, "createTime", false, "CREATE_TIME");
        public final static Property JsonData = new Property(2, String.class, "jsonData", false, "JSON_DATA");
        public final static Property HouseType = new Property(3, Integer.class, "houseType", false, "HOUSE_TYPE");
    }


    public SeeHouseRecordDao(DaoConfig config) {
        super(config);
    }
    
    public SeeHouseRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // When ifNotExists is true, this does nothing if the table is already present. CREATE_TIME
        // is the only column declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEE_HOUSE_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 1: createTime
                "\"JSON_DATA\" TEXT," + // 2: jsonData
                "\"HOUSE_TYPE\" INTEGER);"); // 3: houseType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEE_HOUSE_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SeeHouseRecord entity) {
        // Clears bindings left by the previous entity, so that fields skipped below are inserted
        // as NULL rather than as stale values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite picks the next rowid. A non-null id that is
            // already stored makes a plain insert fail on the primary key.
            stmt.bindLong(1, id);
        }
        // createTime is a primitive and is always bound, so the NOT NULL column never receives
        // NULL from here.
        stmt.bindLong(2, entity.getCreateTime());
 
        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(3, jsonData);
        }
 
        Integer houseType = entity.getHouseType();
        if (houseType != null) {
            // The Integer is widened and bound with bindLong. A null houseType stays NULL and is
            // read back as null at offset + 3.
            stmt.bindLong(4, houseType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SeeHouseRecord entity) {
        // Same binding as the DatabaseStatement overload, but for the Android SQLiteStatement
        // path. The two overloads must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCreateTime());
 
        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(3, jsonData);
        }
 
        Integer houseType = entity.getHouseType();
        if (houseType != null) {
            stmt.bindLong(4, houseType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0, giving null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SeeHouseRecord readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the three-argument readEntity, so the
        // column mapping is kept in one place.
        SeeHouseRecord entity = new SeeHouseRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SeeHouseRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.getLong(offset + 1));
        entity.setJsonData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The isNull check keeps a NULL house type distinct from 0, which getInt alone would not.
        entity.setHouseType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SeeHouseRecord entity, long rowId) {
        // Because _id aliases the rowid, rowId equals the id the caller supplied, or the one
        // SQLite assigned. For example, inserting id 1024 yields rowId 1024.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SeeHouseRecord entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SeeHouseRecord entity) {
        // entity must not be null here. A false result means the record carries no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base class that these entities are mutable through their setters.
        return true;
    }

}
