/*
 * greenDAO data-access object mapping BwzfDyHouseEntity to table BWZF_DY_HOUSE_ENTITY, with an
 * autoincrement Long key and five more columns. Writes go through bindValues, which binds entity
 * fields to statement slots 1 to 6; reads use readEntity or readKey at a cursor offset, where
 * column i sits at offset+i. The Properties ordinals, the CREATE TABLE column order, the bind
 * slots and the cursor offsets must stay in step, because each refers to the same column position.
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
 * DAO for table "BWZF_DY_HOUSE_ENTITY".
*/
public class BwzfDyHouseEntityDao extends AbstractDao<BwzfDyHouseEntity, Long> {

    public static final String TABLENAME = "BWZF_DY_HOUSE_ENTITY";

    /**
     * Properties of entity BwzfDyHouseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position shared with bind slot ordinal+1 and cursor offset
         * offset+ordinal; for example EsfJson is ordinal 4, bound at slot 5 and read at offset+4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property HouseType = new Property(3, String.class, "houseType", false, "HOUSE_TYPE");
        public final static Property EsfJson = new Property(4, String.class, "esfJson", false, "ESF_JSON");
        public final static Property XfJson = new Property(5, String.class, "xfJson", false, "XF_JSON");
    }


    public BwzfDyHouseEntityDao(DaoConfig config) {
        super(config);
    }
    
    public BwzfDyHouseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BWZF_DY_HOUSE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime
                "\"HOUSE_TYPE\" TEXT," + // 3: houseType
                "\"ESF_JSON\" TEXT," + // 4: esfJson
                "\"XF_JSON\" TEXT);"); // 5: xfJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BWZF_DY_HOUSE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BwzfDyHouseEntity entity) {
        // Bindings are cleared first because the statement is reused; a slot left unbound is
        // written as SQL NULL, which is how null fields are stored.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, so on insert SQLite assigns the next autoincrement
            // key.
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // createTime is a primitive and is always bound, matching its NOT NULL column.
        stmt.bindLong(3, entity.getCreateTime());
 
        String houseType = entity.getHouseType();
        if (houseType != null) {
            stmt.bindString(4, houseType);
        }
 
        String esfJson = entity.getEsfJson();
        if (esfJson != null) {
            stmt.bindString(5, esfJson);
        }
 
        String xfJson = entity.getXfJson();
        if (xfJson != null) {
            stmt.bindString(6, xfJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BwzfDyHouseEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getCreateTime());
 
        String houseType = entity.getHouseType();
        if (houseType != null) {
            stmt.bindString(4, houseType);
        }
 
        String esfJson = entity.getEsfJson();
        if (esfJson != null) {
            stmt.bindString(5, esfJson);
        }
 
        String xfJson = entity.getXfJson();
        if (xfJson != null) {
            stmt.bindString(6, xfJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BwzfDyHouseEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so SQL NULL becomes null rather than 0;
        // createTime is read directly because its column is NOT NULL.
        BwzfDyHouseEntity entity = new BwzfDyHouseEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // houseType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // esfJson
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // xfJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BwzfDyHouseEntity entity, int offset) {
        // Refreshes an existing instance in place, using the same column layout as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setHouseType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEsfJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setXfJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BwzfDyHouseEntity entity, long rowId) {
        // After insert the database row id becomes the entity's key, so an entity inserted with a
        // null id has it filled in.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BwzfDyHouseEntity entity) {
        // Returns null for a null entity instead of throwing; hasKey, by contrast, requires a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BwzfDyHouseEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the DAO run update statements for this entity.
        return true;
    }

}
