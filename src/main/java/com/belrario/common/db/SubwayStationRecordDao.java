/*
 * Maps SubwayStationRecord objects to and from the SUBWAY_STATION_RECORD SQLite table as a
 * greenDAO AbstractDao keyed by dbId. The Properties ordinals, createTable column order,
 * bindValues slots (ordinal plus one) and readEntity cursor offsets must all agree. Besides
 * insert, load and key handling, it answers the stations-of-a-line lookup:
 * _querySubwayRecord_SubwayStations builds one LINE_ID query lazily, caches it in a field, and
 * runs a per-thread copy with the caller's lineId. Unlike the line DAO, it keeps no session
 * reference and does not override attachEntity.
 */
package com.belrario.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SUBWAY_STATION_RECORD".
*/
public class SubwayStationRecordDao extends AbstractDao<SubwayStationRecord, Long> {

    public static final String TABLENAME = "SUBWAY_STATION_RECORD";

    /**
     * Properties of entity SubwayStationRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key in the _id column; ordinal 0 is cursor offset 0 and bind slot 1.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        /**
         * Declared UNIQUE in the table, so two stations with the same id cannot both be inserted.
         */
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        /**
         * NAME is NOT NULL, so a null name leaves slot 3 unbound and the insert fails.
         */
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Latitude = new Property(3, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        /**
         * The column filtered by the lineId query near the end of this class.
         */
        public final static Property LineId = new Property(5, long.class, "lineId", false, "LINE_ID");
        /**
         * An int in Java stored as INTEGER, bound with bindLong and read back with getInt.
         */
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public SubwayStationRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed only to the base class; this DAO stores no copy.
     */
    public SubwayStationRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUBWAY_STATION_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: dbId
                "\"ID\" INTEGER UNIQUE ," + // 1: id
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"LATITUDE\" REAL," + // 3: latitude
                "\"LONGITUDE\" REAL," + // 4: longitude
                "\"LINE_ID\" INTEGER," + // 5: lineId
                "\"STATE\" INTEGER," + // 6: state
                "\"CREATE_TIME\" INTEGER," + // 7: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 8: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBWAY_STATION_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubwayStationRecord entity) {
        // Clears values from an earlier use of the statement, so skipped null slots bind as SQL
        // NULL.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        // A null dbId leaves slot 1 NULL, and SQLite assigns a new row id.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Coordinates are primitives and always bound; unset ones store 0.0.
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindLong(6, entity.getLineId());
        // The int state widens to long for bindLong, e.g. state 2 binds as 2L.
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubwayStationRecord entity) {
        // Same bindings for the Android SQLiteStatement type; change both overloads together.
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
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindLong(6, entity.getLineId());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; the key sits at that index.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubwayStationRecord readEntity(Cursor cursor, int offset) {
        // Argument order follows the nine-argument SubwayStationRecord constructor; only dbId and
        // name are null-checked, since the rest are primitives.
        SubwayStationRecord entity = new SubwayStationRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getDouble(offset + 3), // latitude
            cursor.getDouble(offset + 4), // longitude
            cursor.getLong(offset + 5), // lineId
            cursor.getInt(offset + 6), // state
            cursor.getLong(offset + 7), // createTime
            cursor.getLong(offset + 8) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubwayStationRecord entity, int offset) {
        // Refreshes an existing instance with the same offsets as the readEntity above.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setLineId(cursor.getLong(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SubwayStationRecord entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id from the insert is the key; after this,
        // hasKey returns true.
        entity.setDbId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubwayStationRecord entity) {
        // Returns null for a null entity as well as for one not yet inserted.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubwayStationRecord entity) {
        // Needs a non-null entity; true once dbId is set.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "subwayStations" to-many relationship of SubwayRecord. */
    public List<SubwayStationRecord> _querySubwayRecord_SubwayStations(long lineId) {
        // The lock makes the one-time build run once when several threads call at first; later
        // calls find the field already set.
        synchronized (this) {
            if (subwayRecord_SubwayStationsQuery == null) {
                QueryBuilder<SubwayStationRecord> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, replaced on each call by setParameter
                // below.
                queryBuilder.where(Properties.LineId.eq(null));
                subwayRecord_SubwayStationsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not change the query another thread is running.
        Query<SubwayStationRecord> query = subwayRecord_SubwayStationsQuery.forCurrentThread();
        // With lineId 12 the query selects rows where LINE_ID = 12.
        query.setParameter(0, lineId);
        // Returns every matching station, or an empty list when the line has none.
        return query.list();
    }

    /**
     * Built on the first lookup and reused afterwards; null until then.
     */
    private Query<SubwayStationRecord> subwayRecord_SubwayStationsQuery;

}
