/*
 * Maps SubwayRecord objects to and from the SUBWAY_RECORD SQLite table as a greenDAO AbstractDao
 * keyed by the nullable dbId. Each column has one position that must agree in four places: the
 * Properties ordinals, the column order in createTable, the 1-based slots in both bindValues
 * methods (ordinal plus one), and the cursor offsets in readEntity. On insert, the base DAO binds
 * the entity through bindValues and then calls updateKeyAfterInsert to copy the new row id back
 * into dbId. On load it uses readKey and readEntity, and attachEntity hands the DAO session to
 * each attached entity.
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
 * DAO for table "SUBWAY_RECORD".
*/
public class SubwayRecordDao extends AbstractDao<SubwayRecord, Long> {

    /**
     * Must match the table name quoted in the createTable and dropTable SQL below.
     */
    public static final String TABLENAME = "SUBWAY_RECORD";

    /**
     * Properties of entity SubwayRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary-key property (fourth argument true) stored in the _id column; ordinal 0 means
         * cursor offset 0 and bind slot 1.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        /**
         * A primitive long in Java but declared UNIQUE in the table, so two records with the same
         * id cannot both be inserted.
         */
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        /**
         * NAME and CITY_CODE are NOT NULL in the table, so an entity whose name or cityCode is
         * null fails on insert because its slot stays unbound.
         */
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property CityCode = new Property(3, String.class, "cityCode", false, "CITY_CODE");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Alias = new Property(6, String.class, "alias", false, "ALIAS");
        public final static Property BaiduAlias = new Property(7, String.class, "baiduAlias", false, "BAIDU_ALIAS");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes that null to entities.
     */
    private DaoSession daoSession;


    public SubwayRecordDao(DaoConfig config) {
        super(config);
    }
    
    public SubwayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so the plain form fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUBWAY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: dbId
                "\"ID\" INTEGER UNIQUE ," + // 1: id
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"CITY_CODE\" TEXT NOT NULL ," + // 3: cityCode
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"UPDATE_TIME\" INTEGER," + // 5: updateTime
                "\"ALIAS\" TEXT," + // 6: alias
                "\"BAIDU_ALIAS\" TEXT);"); // 7: baiduAlias
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBWAY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubwayRecord entity) {
        // Clears values left from an earlier use of the statement, so a field skipped below
        // because it is null binds as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        // Leaving slot 1 NULL when dbId is null lets SQLite pick a fresh row id for the INTEGER
        // PRIMARY KEY column.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(4, cityCode);
        }
        // Primitive timestamps are always bound; an entity that never set them stores 0.
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getUpdateTime());
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(7, alias);
        }
 
        String baiduAlias = entity.getBaiduAlias();
        if (baiduAlias != null) {
            stmt.bindString(8, baiduAlias);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubwayRecord entity) {
        // Same bindings as the DatabaseStatement overload but for the Android SQLiteStatement
        // type; keep the two in step when columns change.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(4, cityCode);
        }
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getUpdateTime());
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(7, alias);
        }
 
        String baiduAlias = entity.getBaiduAlias();
        if (baiduAlias != null) {
            stmt.bindString(8, baiduAlias);
        }
    }

    @Override
    protected final void attachEntity(SubwayRecord entity) {
        super.attachEntity(entity);
        // Runs after the base attach so the entity receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; with offset 3 the key is read
        // from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubwayRecord readEntity(Cursor cursor, int offset) {
        // Argument order follows the SubwayRecord constructor; nullable columns are checked with
        // isNull first, while the primitive id and timestamps are read directly.
        SubwayRecord entity = new SubwayRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cityCode
            cursor.getLong(offset + 4), // createTime
            cursor.getLong(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // alias
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // baiduAlias
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubwayRecord entity, int offset) {
        // Refreshes an existing instance in place with the same offsets as the constructor-based
        // readEntity above.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCityCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
        entity.setAlias(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBaiduAlias(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SubwayRecord entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the SQLite row id returned by the insert is the
        // key itself; storing it makes hasKey true from now on.
        entity.setDbId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubwayRecord entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubwayRecord entity) {
        // Requires a non-null entity; true only once dbId has been set, by the caller or by
        // updateKeyAfterInsert.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks SubwayRecord entities as updatable for the base DAO.
        return true;
    }

}
