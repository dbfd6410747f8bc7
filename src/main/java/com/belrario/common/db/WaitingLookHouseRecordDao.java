/*
 * Maps WaitingLookHouseRecord objects to rows of a 22-column SQLite table through greenDAO's
 * AbstractDao, with Long as the key type. One column order runs through the Properties ordinals,
 * createTable, the 1-based bind indexes in both bindValues overloads, and the cursor reads in
 * readKey and both readEntity methods. A field at ordinal n binds at index n + 1 and is read from
 * offset + n. On insert, bindValues fills the statement, and the row id SQLite returns reaches the
 * entity through updateKeyAfterInsert. Nullable fields become SQL NULL when left unbound, while
 * the three int fields are always written and read directly.
 */
package com.belrario.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WAITING_LOOK_HOUSE_RECORD".
*/
public class WaitingLookHouseRecordDao extends AbstractDao<WaitingLookHouseRecord, Long> {

    /**
     * Must match the quoted table name spelled out in createTable and dropTable, since those
     * statements do not use this constant.
     */
    public static final String TABLENAME = "WAITING_LOOK_HOUSE_RECORD";

    /**
     * Properties of entity WaitingLookHouseRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name, and the ordinal is the column's position in the table and in every cursor row this
         * DAO reads. Id is the only one flagged as primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * int.class here, as for FhId and DicId, marks a field that cannot hold null. Its column
         * is NOT NULL, and the bind and read code skips the null checks used for boxed types such
         * as the Integer of Room.
         */
        public final static Property HouseType = new Property(2, int.class, "houseType", false, "HOUSE_TYPE");
        public final static Property FhId = new Property(3, int.class, "fhId", false, "FH_ID");
        public final static Property Room = new Property(4, Integer.class, "room", false, "ROOM");
        public final static Property Hall = new Property(5, Integer.class, "hall", false, "HALL");
        public final static Property AvgPrice = new Property(6, Double.class, "avgPrice", false, "AVG_PRICE");
        public final static Property SalePrice = new Property(7, Double.class, "salePrice", false, "SALE_PRICE");
        public final static Property RentPrice = new Property(8, Double.class, "rentPrice", false, "RENT_PRICE");
        public final static Property BuildArea = new Property(9, Double.class, "buildArea", false, "BUILD_AREA");
        public final static Property Forward = new Property(10, Integer.class, "forward", false, "FORWARD");
        public final static Property Fitment = new Property(11, Integer.class, "fitment", false, "FITMENT");
        public final static Property ForwardString = new Property(12, String.class, "forwardString", false, "FORWARD_STRING");
        public final static Property FitmentString = new Property(13, String.class, "fitmentString", false, "FITMENT_STRING");
        public final static Property Tags = new Property(14, String.class, "tags", false, "TAGS");
        public final static Property ImageUrl = new Property(15, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property LeChoice = new Property(16, Integer.class, "leChoice", false, "LE_CHOICE");
        public final static Property DicId = new Property(17, int.class, "dicId", false, "DIC_ID");
        public final static Property DicName = new Property(18, String.class, "dicName", false, "DIC_NAME");
        public final static Property CityName = new Property(19, String.class, "cityName", false, "CITY_NAME");
        public final static Property HouseStatus = new Property(20, Integer.class, "houseStatus", false, "HOUSE_STATUS");
        /**
         * The Date is kept in an INTEGER column as milliseconds since the epoch, converted by
         * getTime() when binding and by new Date(long) when reading.
         */
        public final static Property CreateTime = new Property(21, java.util.Date.class, "createTime", false, "CREATE_TIME");
    }


    /**
     * Builds the DAO from the table configuration alone, without a DaoSession.
     */
    public WaitingLookHouseRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession on to AbstractDao along with the table configuration.
     */
    public WaitingLookHouseRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table is a no-op;
        // with false, SQLite raises an error instead. The AUTOINCREMENT key lets SQLite assign ids
        // to rows inserted with a NULL _id.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WAITING_LOOK_HOUSE_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"HOUSE_TYPE\" INTEGER NOT NULL ," + // 2: houseType
                "\"FH_ID\" INTEGER NOT NULL ," + // 3: fhId
                "\"ROOM\" INTEGER," + // 4: room
                "\"HALL\" INTEGER," + // 5: hall
                "\"AVG_PRICE\" REAL," + // 6: avgPrice
                "\"SALE_PRICE\" REAL," + // 7: salePrice
                "\"RENT_PRICE\" REAL," + // 8: rentPrice
                "\"BUILD_AREA\" REAL," + // 9: buildArea
                "\"FORWARD\" INTEGER," + // 10: forward
                "\"FITMENT\" INTEGER," + // 11: fitment
                "\"FORWARD_STRING\" TEXT," + // 12: forwardString
                "\"FITMENT_STRING\" TEXT," + // 13: fitmentString
                "\"TAGS\" TEXT," + // 14: tags
                "\"IMAGE_URL\" TEXT," + // 15: imageUrl
                "\"LE_CHOICE\" INTEGER," + // 16: leChoice
                "\"DIC_ID\" INTEGER NOT NULL ," + // 17: dicId
                "\"DIC_NAME\" TEXT," + // 18: dicName
                "\"CITY_NAME\" TEXT," + // 19: cityName
                "\"HOUSE_STATUS\" INTEGER," + // 20: houseStatus
                "\"CREATE_TIME\" INTEGER);"); // 21: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping an absent table is a no-op; without it SQLite
        // reports an error. All rows go with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WAITING_LOOK_HOUSE_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WaitingLookHouseRecord entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below because it is
        // null cannot keep a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, and SQLite then picks the next _id for the
        // AUTOINCREMENT column; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // houseType and fhId are primitive ints, so they are always bound and fill the NOT NULL
        // HOUSE_TYPE and FH_ID columns.
        stmt.bindLong(3, entity.getHouseType());
        stmt.bindLong(4, entity.getFhId());
 
        // Boxed Integer values are unboxed and widened to long for bindLong. For example, room 3
        // binds as 3L at index 5, which is ordinal 4 plus one.
        Integer room = entity.getRoom();
        if (room != null) {
            stmt.bindLong(5, room);
        }
 
        Integer hall = entity.getHall();
        if (hall != null) {
            stmt.bindLong(6, hall);
        }
 
        // Double fields go through bindDouble into REAL columns, and a null price or area leaves
        // its parameter NULL rather than 0.0.
        Double avgPrice = entity.getAvgPrice();
        if (avgPrice != null) {
            stmt.bindDouble(7, avgPrice);
        }
 
        Double salePrice = entity.getSalePrice();
        if (salePrice != null) {
            stmt.bindDouble(8, salePrice);
        }
 
        Double rentPrice = entity.getRentPrice();
        if (rentPrice != null) {
            stmt.bindDouble(9, rentPrice);
        }
 
        Double buildArea = entity.getBuildArea();
        if (buildArea != null) {
            stmt.bindDouble(10, buildArea);
        }
 
        Integer forward = entity.getForward();
        if (forward != null) {
            stmt.bindLong(11, forward);
        }
 
        Integer fitment = entity.getFitment();
        if (fitment != null) {
            stmt.bindLong(12, fitment);
        }
 
        String forwardString = entity.getForwardString();
        if (forwardString != null) {
            stmt.bindString(13, forwardString);
        }
 
        String fitmentString = entity.getFitmentString();
        if (fitmentString != null) {
            stmt.bindString(14, fitmentString);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(15, tags);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(16, imageUrl);
        }
 
        Integer leChoice = entity.getLeChoice();
        if (leChoice != null) {
            stmt.bindLong(17, leChoice);
        }
        // dicId is primitive too and always fills the NOT NULL DIC_ID column at index 18, between
        // the nullable leChoice and dicName.
        stmt.bindLong(18, entity.getDicId());
 
        String dicName = entity.getDicName();
        if (dicName != null) {
            stmt.bindString(19, dicName);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(20, cityName);
        }
 
        Integer houseStatus = entity.getHouseStatus();
        if (houseStatus != null) {
            stmt.bindLong(21, houseStatus);
        }
 
        // createTime is stored as its getTime() milliseconds at index 22, the last parameter, and
        // readEntity turns the same long back into a Date.
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(22, createTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WaitingLookHouseRecord entity) {
        // Makes the same bindings as the DatabaseStatement overload, applied to a raw Android
        // SQLiteStatement, so any change to columns or their order must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getHouseType());
        stmt.bindLong(4, entity.getFhId());
 
        Integer room = entity.getRoom();
        if (room != null) {
            stmt.bindLong(5, room);
        }
 
        Integer hall = entity.getHall();
        if (hall != null) {
            stmt.bindLong(6, hall);
        }
 
        Double avgPrice = entity.getAvgPrice();
        if (avgPrice != null) {
            stmt.bindDouble(7, avgPrice);
        }
 
        Double salePrice = entity.getSalePrice();
        if (salePrice != null) {
            stmt.bindDouble(8, salePrice);
        }
 
        Double rentPrice = entity.getRentPrice();
        if (rentPrice != null) {
            stmt.bindDouble(9, rentPrice);
        }
 
        Double buildArea = entity.getBuildArea();
        if (buildArea != null) {
            stmt.bindDouble(10, buildArea);
        }
 
        Integer forward = entity.getForward();
        if (forward != null) {
            stmt.bindLong(11, forward);
        }
 
        Integer fitment = entity.getFitment();
        if (fitment != null) {
            stmt.bindLong(12, fitment);
        }
 
        String forwardString = entity.getForwardString();
        if (forwardString != null) {
            stmt.bindString(13, forwardString);
        }
 
        String fitmentString = entity.getFitmentString();
        if (fitmentString != null) {
            stmt.bindString(14, fitmentString);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(15, tags);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(16, imageUrl);
        }
 
        Integer leChoice = entity.getLeChoice();
        if (leChoice != null) {
            stmt.bindLong(17, leChoice);
        }
        stmt.bindLong(18, entity.getDicId());
 
        String dicName = entity.getDicName();
        if (dicName != null) {
            stmt.bindString(19, dicName);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(20, cityName);
        }
 
        Integer houseStatus = entity.getHouseStatus();
        if (houseStatus != null) {
            stmt.bindLong(21, houseStatus);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(22, createTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, which is where this entity's columns
        // start in the cursor row; with offset 5 the key is column 5. Returns null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WaitingLookHouseRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 22 consecutive columns starting at offset, passing constructor
        // arguments in ordinal order, so with offset 0 createTime comes from column 21. Nullable
        // columns are checked with isNull and come back as null, while the three NOT NULL int
        // columns are read directly.
        WaitingLookHouseRecord entity = new WaitingLookHouseRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getInt(offset + 2), // houseType
            cursor.getInt(offset + 3), // fhId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // room
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // hall
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // avgPrice
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // salePrice
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // rentPrice
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // buildArea
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // forward
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // fitment
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // forwardString
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fitmentString
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tags
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // imageUrl
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // leChoice
            cursor.getInt(offset + 17), // dicId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // dicName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // cityName
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // houseStatus
            cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WaitingLookHouseRecord entity, int offset) {
        // Refills an existing instance in place instead of creating one. It overwrites every
        // field, setting null where the column is NULL, so no old value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHouseType(cursor.getInt(offset + 2));
        entity.setFhId(cursor.getInt(offset + 3));
        entity.setRoom(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setHall(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAvgPrice(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setSalePrice(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setRentPrice(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setBuildArea(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setForward(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setFitment(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setForwardString(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFitmentString(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTags(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setImageUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLeChoice(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setDicId(cursor.getInt(offset + 17));
        entity.setDicName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCityName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHouseStatus(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        // A NULL CREATE_TIME becomes a null Date; otherwise the stored milliseconds are wrapped in
        // a new Date.
        entity.setCreateTime(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WaitingLookHouseRecord entity, long rowId) {
        // Receives the row id SQLite assigned to an insert, so an entity inserted with a null id
        // carries its new key afterwards; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WaitingLookHouseRecord entity) {
        // Returns null for a null entity, and also for a non-null entity that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WaitingLookHouseRecord entity) {
        // Dereferences entity directly, so it must not be null. False means the entity has not
        // received an id yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares to AbstractDao that this entity's fields can be changed after
        // construction, which the setters used by updateKeyAfterInsert and the in-place readEntity
        // rely on.
        return true;
    }
    
}
