/*
 * Stores ZfConditionEntity objects in a three-column SQLite table through greenDAO's AbstractDao,
 * keyed by a Long id. One order, _id then CONDITION_JSON then CONDITION_TYPE, is shared by the
 * Properties ordinals, the createTable columns, the bind indexes (ordinal plus one) and the cursor
 * reads (offset plus ordinal). Every field is nullable, so each is bound only when set and read
 * back as null when its column is NULL. After an insert, updateKeyAfterInsert copies the new row
 * id onto the entity.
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
 * DAO for table "ZF_CONDITION_ENTITY".
*/
public class ZfConditionEntityDao extends AbstractDao<ZfConditionEntity, Long> {

    /**
     * Kept equal to the table name spelled out in createTable and dropTable.
     */
    public static final String TABLENAME = "ZF_CONDITION_ENTITY";

    /**
     * Properties of entity ZfConditionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConditionJson = new Property(1, String.class, "conditionJson", false, "CONDITION_JSON");
        public final static Property ConditionType = new Property(2, String.class, "conditionType", false, "CONDITION_TYPE");
    }


    public ZfConditionEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ZfConditionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is. Both text columns accept NULL
        // and carry no other constraint.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ZF_CONDITION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONDITION_JSON\" TEXT," + // 1: conditionJson
                "\"CONDITION_TYPE\" TEXT);"); // 2: conditionType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZF_CONDITION_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ZfConditionEntity entity) {
        // Clearing resets all three parameters to NULL, so a null conditionType, for example, is
        // stored as NULL rather than a value from an earlier bind.
        stmt.clearBindings();
 
        // Leaving id unbound makes _id NULL on insert, and the AUTOINCREMENT key then receives an
        // id from SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String conditionJson = entity.getConditionJson();
        if (conditionJson != null) {
            stmt.bindString(2, conditionJson);
        }
 
        String conditionType = entity.getConditionType();
        if (conditionType != null) {
            stmt.bindString(3, conditionType);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ZfConditionEntity entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement, and the two must stay
        // identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String conditionJson = entity.getConditionJson();
        if (conditionJson != null) {
            stmt.bindString(2, conditionJson);
        }
 
        String conditionType = entity.getConditionType();
        if (conditionType != null) {
            stmt.bindString(3, conditionType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ZfConditionEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset, offset + 1 and offset + 2 into the constructor in ordinal order,
        // so with offset 0 the JSON comes from column 1.
        ZfConditionEntity entity = new ZfConditionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // conditionJson
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // conditionType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ZfConditionEntity entity, int offset) {
        // Overwrites all three fields of an existing entity, nulls included, so nothing from its
        // previous state remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConditionJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConditionType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ZfConditionEntity entity, long rowId) {
        // Stores the SQLite-assigned row id on the entity and returns it as the new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ZfConditionEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ZfConditionEntity entity) {
        // Requires a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
