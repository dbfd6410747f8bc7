/*
 * Persists HousingContrastRecord objects in HOUSING_CONTRAST_RECORD through greenDAO's
 * AbstractDao. bindValues fills insert and update statements, readKey and readEntity rebuild
 * objects from cursor rows, and updateKeyAfterInsert writes the new row id back into id. The same
 * column order, Property ordinal n = statement parameter n + 1 = cursor offset + n, ties the
 * schema, bindings and reads together. The boolean isAddContrast is stored as 1 or 0 and read back
 * as non-zero.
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
 * DAO for table "HOUSING_CONTRAST_RECORD".
*/
public class HousingContrastRecordDao extends AbstractDao<HousingContrastRecord, Long> {

    public static final String TABLENAME = "HOUSING_CONTRAST_RECORD";

    /**
     * Properties of entity HousingContrastRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateTime = new Property(1, long.class, "createTime", false, "CREATE_TIME");
        public final static Property JsonData = new Property(2, String.class, "jsonData", false, "JSON_DATA");
        public final static Property HouseId = new Property(3, String.class, "houseId", false, "HOUSE_ID");
        /**
         * Declared as boolean.class, but the column is INTEGER; bindValues and readEntity do the
         * conversion.
         */
        public final static Property IsAddContrast = new Property(4, boolean.class, "isAddContrast", false, "IS_ADD_CONTRAST");
        public final static Property HouseType = new Property(5, int.class, "houseType", false, "HOUSE_TYPE");
    }


    public HousingContrastRecordDao(DaoConfig config) {
        super(config);
    }
    
    public HousingContrastRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // JSON_DATA, HOUSE_ID and IS_ADD_CONTRAST are NOT NULL, while CREATE_TIME and HOUSE_TYPE
        // allow NULL even though the entity always supplies numbers for them; AUTOINCREMENT keeps
        // the ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSING_CONTRAST_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREATE_TIME\" INTEGER," + // 1: createTime
                "\"JSON_DATA\" TEXT NOT NULL ," + // 2: jsonData
                "\"HOUSE_ID\" TEXT NOT NULL ," + // 3: houseId
                "\"IS_ADD_CONTRAST\" INTEGER NOT NULL ," + // 4: isAddContrast
                "\"HOUSE_TYPE\" INTEGER);"); // 5: houseType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSING_CONTRAST_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HousingContrastRecord entity) {
        // Resets all parameters, so a null jsonData or houseId becomes NULL, which the NOT NULL
        // constraint on those columns then rejects.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // createTime is a primitive long and is bound as it is, including 0.
        stmt.bindLong(2, entity.getCreateTime());
 
        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(3, jsonData);
        }
 
        String houseId = entity.getHouseId();
        if (houseId != null) {
            stmt.bindString(4, houseId);
        }
        // SQLite has no boolean type: true is bound as 1 and false as 0.
        stmt.bindLong(5, entity.getIsAddContrast() ? 1L: 0L);
        stmt.bindLong(6, entity.getHouseType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HousingContrastRecord entity) {
        // Same bindings for Android's SQLiteStatement; keep both overloads identical.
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
 
        String houseId = entity.getHouseId();
        if (houseId != null) {
            stmt.bindString(4, houseId);
        }
        stmt.bindLong(5, entity.getIsAddContrast() ? 1L: 0L);
        stmt.bindLong(6, entity.getHouseType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HousingContrastRecord readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 5 into the constructor; isAddContrast is true for any
        // non-zero stored value, so both 1 and, for example, 2 read as true.
        HousingContrastRecord entity = new HousingContrastRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jsonData
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // houseId
            cursor.getShort(offset + 4) != 0, // isAddContrast
            cursor.getInt(offset + 5) // houseType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HousingContrastRecord entity, int offset) {
        // In-place counterpart of the constructor-based readEntity; both must read the same
        // positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.getLong(offset + 1));
        entity.setJsonData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHouseId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsAddContrast(cursor.getShort(offset + 4) != 0);
        entity.setHouseType(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HousingContrastRecord entity, long rowId) {
        // After insert the row id becomes id, so later update and delete calls find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HousingContrastRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HousingContrastRecord entity) {
        // A set id makes save update the row instead of inserting a new one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities have setters, so the base class may change them after creation, for example to
        // set id.
        return true;
    }

}
