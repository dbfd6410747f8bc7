/*
 * Maps HouseDontaiXFRecord objects to rows of the HOUSE_DONTAI_XFRECORD table and back, with id as
 * the Long primary key. Properties, the CREATE TABLE statement, bindValues and readEntity all use
 * one field order, id first and cjCount last, so cursor offsets run 0 to 12 while statement
 * parameters run 1 to 13. On insert the base DAO binds an entity through bindValues, runs the
 * statement and passes the new row id to updateKeyAfterInsert. On load it reads the key with
 * readKey and the row with readEntity. createTable must have run on the database before any of
 * these calls.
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
 * DAO for table "HOUSE_DONTAI_XFRECORD".
*/
public class HouseDontaiXFRecordDao extends AbstractDao<HouseDontaiXFRecord, Long> {

    /**
     * DaoConfig reads this constant to build the statements the base DAO runs, so it must equal
     * the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "HOUSE_DONTAI_XFRECORD";

    /**
     * Properties of entity HouseDontaiXFRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal equals the cursor offset readEntity uses, so XfJson, with ordinal 9, is read
         * from offset + 9. Only Id is flagged as the key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HouseId = new Property(1, String.class, "houseId", false, "HOUSE_ID");
        public final static Property HouseType = new Property(2, int.class, "houseType", false, "HOUSE_TYPE");
        public final static Property Source = new Property(3, int.class, "source", false, "SOURCE");
        public final static Property PushType = new Property(4, int.class, "pushType", false, "PUSH_TYPE");
        public final static Property PushTime= new Property(5, long.class, "pushTime", false, "PUSH_TIME");
        public final static Property OpenDate = new Property(6, long.class, "openDate", false, "OPEN_DATE");
        public final static Property UserId = new Property(7, String.class, "userId", false, "USER_ID");
        public final static Property ProjectId = new Property(8, String.class, "projectId", false, "PROJECT_ID");
        public final static Property XfJson = new Property(9, String.class, "xfJson", false, "XF_JSON");
        public final static Property PriceTag = new Property(10, int.class, "priceTag", false, "PRICE_TAG");
        public final static Property DifferPrice = new Property(11, double.class, "differPrice", false, "DIFFER_PRICE");
        public final static Property CjCount = new Property(12, int.class, "cjCount", false, "CJ_COUNT");
    };


    /**
     * Builds a DAO not tied to any session; DaoSession uses the two-argument form below.
     */
    public HouseDontaiXFRecordDao(DaoConfig config) {
        super(config);
    }
    
    public HouseDontaiXFRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "HOUSE_DONTAI_XFRECORD" (...), which does nothing if the table already exists. With
        // false it fails on an existing table. _id uses AUTOINCREMENT, so an insert with no bound
        // id gets a new key.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_DONTAI_XFRECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HOUSE_ID\" TEXT," +  // 1: houseId
                "\"HOUSE_TYPE\" INTEGER NOT NULL ," + // 2: houseType
                "\"SOURCE\" INTEGER NOT NULL ," +  // 3: source
                "\"PUSH_TYPE\" INTEGER NOT NULL ," + // 4: pushType
                "\"PUSH_TIME\" INTEGER NOT NULL ," + // 5: pushTime
                "\"OPEN_DATE\" INTEGER NOT NULL ," + // 6: openDate
                "\"USER_ID\" TEXT," + // 7: userId
                "\"PROJECT_ID\" TEXT," + //8: projectId
                "\"XF_JSON\" TEXT," + // 9: xfJson
                "\"PRICE_TAG\" INTEGER NOT NULL ," +   //10: priceTag
                "\"DIFFER_PRICE\" REAL NOT NULL ," +  //11:differPrice
                "\"CJ_COUNT\" INTEGER NOT NULL );"); // 12: cjCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails; with true the call does nothing
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_DONTAI_XFRECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseDontaiXFRecord entity) {
        // The statement may be reused, and a null id or null string field is skipped below.
        // Without this clearing, that parameter would keep the value bound for the previous entity
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the key; an id that is already
        // set is written as it is.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String houseId = entity.getHouseId();
        if (houseId != null) {
            stmt.bindString(2, houseId);
        }
        // Primitive fields are always bound since they cannot be null, matching their NOT NULL
        // columns. Parameters are one-based, one above the property ordinal, so houseType, with
        // ordinal 2, goes to parameter 3.
        stmt.bindLong(3, entity.getHouseType());
        stmt.bindLong(4, entity.getSource());
        stmt.bindLong(5, entity.getPushType());
        stmt.bindLong(6, entity.getPushTime());
        stmt.bindLong(7, entity.getOpenDate());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(9, projectId);
        }
        String xfJson = entity.getXfJson();
        if (xfJson != null) {
            stmt.bindString(10, xfJson);
        }
        stmt.bindLong(11, entity.getPriceTag());
        // DIFFER_PRICE is the only REAL column, so differPrice alone is bound as a double.
        stmt.bindDouble(12, entity.getDifferPrice());
        stmt.bindLong(13, entity.getCjCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseDontaiXFRecord entity) {
        // Makes the same bindings as the DatabaseStatement version above, for a raw Android
        // statement. A change to one version must be repeated in the other, or the two paths would
        // store different values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String houseId = entity.getHouseId();
        if (houseId != null) {
            stmt.bindString(2, houseId);
        }
        stmt.bindLong(3, entity.getHouseType());
        stmt.bindLong(4, entity.getSource());
        stmt.bindLong(5, entity.getPushType());
        stmt.bindLong(6, entity.getPushTime());
        stmt.bindLong(7, entity.getOpenDate());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(9, projectId);
        }
        String xfJson = entity.getXfJson();
        if (xfJson != null) {
            stmt.bindString(10, xfJson);
        }
        stmt.bindLong(11, entity.getPriceTag());
        stmt.bindDouble(12, entity.getDifferPrice());
        stmt.bindLong(13, entity.getCjCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of the entity's range, so with offset 3 the id comes
        // from column 3, and SQL NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /**
     * @inheritdoc
     */
    @Override
    public HouseDontaiXFRecord readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull so that SQL NULL becomes Java null, while
        // primitive columns are read directly. With offset 0, houseType comes from column 2 and
        // cjCount from column 12, the last of the thirteen columns this entity spans.
        HouseDontaiXFRecord entity = new HouseDontaiXFRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // houseId
            cursor.getInt(offset + 2), // houseType
            cursor.getInt(offset + 3), // source
            cursor.getInt(offset + 4), // pushType
            cursor.getLong(offset + 5), // pushTime
            cursor.getLong(offset + 6), // openDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // projectId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // xfJson
            cursor.getInt(offset + 10), //priceTag
            cursor.getDouble(offset + 11), //differPrice
            cursor.getInt(offset + 12) //cjCount
        );
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, HouseDontaiXFRecord entity, int offset) {
        // Fills an existing entity instead of creating one, and sets all thirteen fields so
        // nothing from its former state remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHouseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHouseType(cursor.getInt(offset + 2));
        entity.setSource(cursor.getInt(offset + 3));
        entity.setPushType(cursor.getInt(offset + 4));
        entity.setPushTime(cursor.getLong(offset + 5));
        entity.setOpenDate(cursor.getLong(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProjectId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setXfJson(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPriceTag(cursor.getInt(offset + 10));
        entity.setDifferPrice(cursor.getDouble(offset + 11));
        entity.setCjCount(cursor.getInt(offset + 12));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HouseDontaiXFRecord entity, long rowId) {
        // The base DAO calls this after an insert with the database's row id; for an INTEGER
        // PRIMARY KEY column that row id is the _id value. An entity inserted with id null and
        // given row 5 therefore ends up with getId() returning 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HouseDontaiXFRecord entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HouseDontaiXFRecord entity) {
        // Expects a non-null entity; false means the record has no id yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing rows of this table by key.
        return true;
    }

}
