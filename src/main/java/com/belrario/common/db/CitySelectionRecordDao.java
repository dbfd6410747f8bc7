/*
 * Maps CitySelectionRecord objects to and from the CITY_SELECTION_RECORD SQLite table for
 * greenDAO's AbstractDao, which calls the methods here. createTable and dropTable build or remove
 * the table. The bindValues overloads copy one entity into a prepared insert or update statement,
 * and readKey and the two readEntity forms turn a cursor row back into an entity.
 * updateKeyAfterInsert, getKey and hasKey manage the dbId key. Every method relies on one column
 * order: Property ordinal n is statement parameter n + 1 and cursor column offset + n, and that
 * order must also match the CREATE TABLE column list.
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
 * DAO for table "CITY_SELECTION_RECORD".
*/
public class CitySelectionRecordDao extends AbstractDao<CitySelectionRecord, Long> {

    /**
     * The same name is written literally in the SQL of createTable and dropTable, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "CITY_SELECTION_RECORD";

    /**
     * Properties of entity CitySelectionRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * dbId is the key property (fourth argument true) on column _id; ordinal 0 puts it at
         * statement parameter 1 and cursor column offset + 0.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property FirstName = new Property(2, String.class, "firstName", false, "FIRST_NAME");
        public final static Property FullPinyin = new Property(3, String.class, "fullPinyin", false, "FULL_PINYIN");
        /**
         * id is a separate plain long column named ID, not the key; as a primitive it always holds
         * a number and is bound as one, never as NULL.
         */
        public final static Property Id = new Property(4, long.class, "id", false, "ID");
        public final static Property Lat = new Property(5, double.class, "lat", false, "LAT");
        public final static Property Lng = new Property(6, double.class, "lng", false, "LNG");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property NameSpell = new Property(8, String.class, "nameSpell", false, "NAME_SPELL");
        public final static Property WapNameSpell = new Property(9, String.class, "wapNameSpell", false, "WAP_NAME_SPELL");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property CreateTime = new Property(11, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(12, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public CitySelectionRecordDao(DaoConfig config) {
        super(config);
    }
    
    public CitySelectionRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite uses it as the row id and
        // assigns one when it is bound as NULL; CODE is UNIQUE, so inserting a second record with
        // an existing code fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_SELECTION_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: dbId
                "\"CODE\" TEXT NOT NULL UNIQUE ," + // 1: code
                "\"FIRST_NAME\" TEXT NOT NULL ," + // 2: firstName
                "\"FULL_PINYIN\" TEXT NOT NULL ," + // 3: fullPinyin
                "\"ID\" INTEGER," + // 4: id
                "\"LAT\" REAL," + // 5: lat
                "\"LNG\" REAL," + // 6: lng
                "\"NAME\" TEXT NOT NULL ," + // 7: name
                "\"NAME_SPELL\" TEXT NOT NULL ," + // 8: nameSpell
                "\"WAP_NAME_SPELL\" TEXT NOT NULL ," + // 9: wapNameSpell
                "\"STATUS\" INTEGER," + // 10: status
                "\"CREATE_TIME\" INTEGER," + // 11: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 12: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws; with true it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_SELECTION_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CitySelectionRecord entity) {
        // The statement is reused across entities; clearing it first sets every parameter to NULL,
        // so a null field skipped below is stored as NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        // A null dbId leaves parameter 1 NULL, which lets SQLite pick the row id on insert.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String code = entity.getCode();
        // Skipping a null code stores NULL, which the NOT NULL constraint on CODE rejects; the
        // same holds for firstName, fullPinyin, name, nameSpell and wapNameSpell.
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }
 
        String fullPinyin = entity.getFullPinyin();
        if (fullPinyin != null) {
            stmt.bindString(4, fullPinyin);
        }
        // Primitive fields are bound unconditionally; parameter n carries Property ordinal n - 1,
        // e.g. lat (ordinal 5) goes to parameter 6.
        stmt.bindLong(5, entity.getId());
        stmt.bindDouble(6, entity.getLat());
        stmt.bindDouble(7, entity.getLng());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String nameSpell = entity.getNameSpell();
        if (nameSpell != null) {
            stmt.bindString(9, nameSpell);
        }
 
        String wapNameSpell = entity.getWapNameSpell();
        if (wapNameSpell != null) {
            stmt.bindString(10, wapNameSpell);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CitySelectionRecord entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's own SQLiteStatement;
        // the two must be kept identical, or records written through one path would differ from
        // those written through the other.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }
 
        String fullPinyin = entity.getFullPinyin();
        if (fullPinyin != null) {
            stmt.bindString(4, fullPinyin);
        }
        stmt.bindLong(5, entity.getId());
        stmt.bindDouble(6, entity.getLat());
        stmt.bindDouble(7, entity.getLng());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String nameSpell = entity.getNameSpell();
        if (nameSpell != null) {
            stmt.bindString(9, nameSpell);
        }
 
        String wapNameSpell = entity.getWapNameSpell();
        if (wapNameSpell != null) {
            stmt.bindString(10, wapNameSpell);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; a NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CitySelectionRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity in constructor order; key and string columns get an isNull check so
        // NULL stays null, while primitive columns are read directly. offset lets this table's
        // columns start later in a wider row: with offset 3, code is read from cursor column 4.
        CitySelectionRecord entity = new CitySelectionRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // firstName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fullPinyin
            cursor.getLong(offset + 4), // id
            cursor.getDouble(offset + 5), // lat
            cursor.getDouble(offset + 6), // lng
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nameSpell
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // wapNameSpell
            cursor.getInt(offset + 10), // status
            cursor.getLong(offset + 11), // createTime
            cursor.getLong(offset + 12) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CitySelectionRecord entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same column
        // positions as the constructor-based readEntity; a new column must be added to both.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFullPinyin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.getLong(offset + 4));
        entity.setLat(cursor.getDouble(offset + 5));
        entity.setLng(cursor.getDouble(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNameSpell(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWapNameSpell(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setCreateTime(cursor.getLong(offset + 11));
        entity.setUpdateTime(cursor.getLong(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CitySelectionRecord entity, long rowId) {
        // Called after an insert with SQLite's row id; because _id is the row id, storing it as
        // dbId lets later updates and deletes address the same row.
        entity.setDbId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CitySelectionRecord entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CitySelectionRecord entity) {
        // Any non-null dbId counts as a key, so greenDAO's save then issues an update instead of
        // an insert.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because entities have setters, which updateKeyAfterInsert and the
        // three-argument readEntity write into.
        return true;
    }

}
