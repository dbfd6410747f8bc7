/*
 * Stores HouseDontaiXQRecord objects in the HOUSE_DONTAI_XQRECORD table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, and the two bindValues overloads copy
 * an entity into a statement. readKey and readEntity copy a cursor row back, and
 * updateKeyAfterInsert writes the new row id into id. Property ordinal n, statement parameter n +
 * 1 and cursor column offset + n all refer to the same column, so a new field must be added at the
 * same position everywhere.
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
 * DAO for table "HOUSE_DONTAI_XQRECORD".
*/
public class HouseDontaiXQRecordDao extends AbstractDao<HouseDontaiXQRecord, Long> {

    public static final String TABLENAME = "HOUSE_DONTAI_XQRECORD";

    /**
     * Properties of entity HouseDontaiXQRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HouseType = new Property(1, int.class, "houseType", false, "HOUSE_TYPE");
        public final static Property PushType = new Property(2, int.class, "pushType", false, "PUSH_TYPE");
        public final static Property PushTime = new Property(3, long.class, "pushTime", false, "PUSH_TIME");
        /**
         * Held and stored as plain text; nothing in this DAO parses or checks it.
         */
        public final static Property Data = new Property(4, String.class, "data", false, "DATA");
        public final static Property UuId = new Property(5, String.class, "uuId", false, "UU_ID");
        public final static Property ComId = new Property(6, String.class, "comId", false, "COM_ID");
        public final static Property ComName = new Property(7, String.class, "comName", false, "COM_NAME");
    }


    public HouseDontaiXQRecordDao(DaoConfig config) {
        super(config);
    }
    
    public HouseDontaiXQRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes the statement fail if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse the ids of deleted records; the two type columns
        // and PUSH_TIME are NOT NULL, which the always-bound primitive fields satisfy.
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_DONTAI_XQRECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HOUSE_TYPE\" INTEGER NOT NULL ," + // 1: houseType
                "\"PUSH_TYPE\" INTEGER NOT NULL ," + // 2: pushType
                "\"PUSH_TIME\" INTEGER NOT NULL ," + // 3: pushTime
                "\"DATA\" TEXT," + // 4: data
                "\"UU_ID\" TEXT," + // 5: uuId
                "\"COM_ID\" TEXT," + // 6: comId
                "\"COM_NAME\" TEXT);"); // 7: comName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and all its rows; ifExists decides whether a missing table is an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_DONTAI_XQRECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseDontaiXQRecord entity) {
        // Clears values left from the previous use of this reused statement, so each null string
        // skipped below is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The primitive ints and the long are bound without checks; e.g. pushType is ordinal 2 and
        // goes to parameter 3.
        stmt.bindLong(2, entity.getHouseType());
        stmt.bindLong(3, entity.getPushType());
        stmt.bindLong(4, entity.getPushTime());
 
        String data = entity.getData();
        // The four text columns are nullable, so a null string here is stored without error.
        if (data != null) {
            stmt.bindString(5, data);
        }
 
        String uuId = entity.getUuId();
        if (uuId != null) {
            stmt.bindString(6, uuId);
        }
 
        String comId = entity.getComId();
        if (comId != null) {
            stmt.bindString(7, comId);
        }
 
        String comName = entity.getComName();
        if (comName != null) {
            stmt.bindString(8, comName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseDontaiXQRecord entity) {
        // Duplicate of the DatabaseStatement overload for Android's SQLiteStatement; any change to
        // one binding must be mirrored in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHouseType());
        stmt.bindLong(3, entity.getPushType());
        stmt.bindLong(4, entity.getPushTime());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(5, data);
        }
 
        String uuId = entity.getUuId();
        if (uuId != null) {
            stmt.bindString(6, uuId);
        }
 
        String comId = entity.getComId();
        if (comId != null) {
            stmt.bindString(7, comId);
        }
 
        String comName = entity.getComName();
        if (comName != null) {
            stmt.bindString(8, comName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HouseDontaiXQRecord readEntity(Cursor cursor, int offset) {
        // Argument order follows the entity constructor, which matches the column order: houseType
        // from offset + 1, pushType from offset + 2, pushTime from offset + 3, then the four
        // strings.
        HouseDontaiXQRecord entity = new HouseDontaiXQRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // houseType
            cursor.getInt(offset + 2), // pushType
            cursor.getLong(offset + 3), // pushTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // data
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uuId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // comId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // comName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HouseDontaiXQRecord entity, int offset) {
        // Refreshes an existing object in place from the row, using the same offsets as the
        // constructor-based form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHouseType(cursor.getInt(offset + 1));
        entity.setPushType(cursor.getInt(offset + 2));
        entity.setPushTime(cursor.getLong(offset + 3));
        entity.setData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUuId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setComId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setComName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HouseDontaiXQRecord entity, long rowId) {
        // rowId is the id of the inserted row; storing it makes hasKey true for this object
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HouseDontaiXQRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HouseDontaiXQRecord entity) {
        // A non-null id marks the object as stored, so save updates it instead of inserting it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities are mutable, and both the key write-back and the in-place readEntity depend on
        // that.
        return true;
    }

}
