/*
 * Reads and writes IMUserRecord objects in the IMUSER_RECORD table for greenDAO's AbstractDao. The
 * schema, the bindValues overloads and the readEntity forms all walk the same thirteen columns in
 * one order: Property ordinal n, statement parameter n + 1, cursor column offset + n. Every field
 * except the key is a String, and the key is a boxed Long, so every binding is skipped for null
 * and every read checks isNull; nulls therefore pass through unchanged in both directions.
 * updateKeyAfterInsert, getKey and hasKey keep the id key in step with the stored row.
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
 * DAO for table "IMUSER_RECORD".
*/
public class IMUserRecordDao extends AbstractDao<IMUserRecord, Long> {

    /**
     * Also written literally inside the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "IMUSER_RECORD";

    /**
     * Properties of entity IMUserRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property on _id, marked by the fourth argument true; all other properties are
         * ordinary columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Maps to the table's only UNIQUE column.
         */
        public final static Property WorkNo = new Property(1, String.class, "workNo", false, "WORK_NO");
        public final static Property WorkId = new Property(2, String.class, "workId", false, "WORK_ID");
        public final static Property BrokerName = new Property(3, String.class, "brokerName", false, "BROKER_NAME");
        public final static Property BrokerDepart = new Property(4, String.class, "brokerDepart", false, "BROKER_DEPART");
        public final static Property BrokerPortrait = new Property(5, String.class, "brokerPortrait", false, "BROKER_PORTRAIT");
        public final static Property BrokerMobile = new Property(6, String.class, "brokerMobile", false, "BROKER_MOBILE");
        public final static Property WorkerMainNum = new Property(7, String.class, "workerMainNum", false, "WORKER_MAIN_NUM");
        public final static Property WorkerExtNum = new Property(8, String.class, "workerExtNum", false, "WORKER_EXT_NUM");
        public final static Property WorkerMainExtNum = new Property(9, String.class, "workerMainExtNum", false, "WORKER_MAIN_EXT_NUM");
        public final static Property TagsNew = new Property(10, String.class, "tagsNew", false, "TAGS_NEW");
        /**
         * Ordinals 11 and 12 hold the two tag fields that IMUserRecord's shorter constructor
         * leaves null; readEntity always uses the full constructor, so stored values are still
         * read.
         */
        public final static Property AgentAllTag = new Property(11, String.class, "agentAllTag", false, "AGENT_ALL_TAG");
        public final static Property AgentEducationTag = new Property(12, String.class, "agentEducationTag", false, "AGENT_EDUCATION_TAG");
    }


    public IMUserRecordDao(DaoConfig config) {
        super(config);
    }
    
    public IMUserRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is, rows included; with false the
        // statement fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY without AUTOINCREMENT is SQLite's row id, so a deleted row's
        // id may be reused; WORK_NO is UNIQUE, so inserting a second record with the same workNo
        // fails with a constraint error, and WORK_ID and BROKER_NAME must be non-null.
        db.execSQL("CREATE TABLE " + constraint + "\"IMUSER_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORK_NO\" TEXT NOT NULL UNIQUE ," + // 1: workNo
                "\"WORK_ID\" TEXT NOT NULL ," + // 2: workId
                "\"BROKER_NAME\" TEXT NOT NULL ," + // 3: brokerName
                "\"BROKER_DEPART\" TEXT," + // 4: brokerDepart
                "\"BROKER_PORTRAIT\" TEXT," + // 5: brokerPortrait
                "\"BROKER_MOBILE\" TEXT," + // 6: brokerMobile
                "\"WORKER_MAIN_NUM\" TEXT," + // 7: workerMainNum
                "\"WORKER_EXT_NUM\" TEXT," + // 8: workerExtNum
                "\"WORKER_MAIN_EXT_NUM\" TEXT," + // 9: workerMainExtNum
                "\"TAGS_NEW\" TEXT," + // 10: tagsNew
                "\"AGENT_ALL_TAG\" TEXT," + // 11: agentAllTag
                "\"AGENT_EDUCATION_TAG\" TEXT);"); // 12: agentEducationTag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // All stored agents are lost; ifExists true turns a missing table into a no-op instead of
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMUSER_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMUserRecord entity) {
        // The statement object is reused, so old parameters are cleared first; any field skipped
        // below as null is then bound as NULL instead of a value from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 NULL on insert lets SQLite choose the row id, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String workNo = entity.getWorkNo();
        // A null workNo is stored as NULL and rejected by NOT NULL; the same applies to workId and
        // brokerName.
        if (workNo != null) {
            stmt.bindString(2, workNo);
        }
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(3, workId);
        }
 
        String brokerName = entity.getBrokerName();
        if (brokerName != null) {
            stmt.bindString(4, brokerName);
        }
 
        // From brokerDepart on, all columns are nullable, so null values are stored as NULL
        // without error.
        String brokerDepart = entity.getBrokerDepart();
        if (brokerDepart != null) {
            stmt.bindString(5, brokerDepart);
        }
 
        String brokerPortrait = entity.getBrokerPortrait();
        if (brokerPortrait != null) {
            stmt.bindString(6, brokerPortrait);
        }
 
        String brokerMobile = entity.getBrokerMobile();
        if (brokerMobile != null) {
            stmt.bindString(7, brokerMobile);
        }
 
        String workerMainNum = entity.getWorkerMainNum();
        if (workerMainNum != null) {
            stmt.bindString(8, workerMainNum);
        }
 
        String workerExtNum = entity.getWorkerExtNum();
        if (workerExtNum != null) {
            stmt.bindString(9, workerExtNum);
        }
 
        String workerMainExtNum = entity.getWorkerMainExtNum();
        if (workerMainExtNum != null) {
            stmt.bindString(10, workerMainExtNum);
        }
 
        String tagsNew = entity.getTagsNew();
        if (tagsNew != null) {
            stmt.bindString(11, tagsNew);
        }
 
        String agentAllTag = entity.getAgentAllTag();
        if (agentAllTag != null) {
            stmt.bindString(12, agentAllTag);
        }
 
        String agentEducationTag = entity.getAgentEducationTag();
        if (agentEducationTag != null) {
            // Parameter 13 is the last column, agentEducationTag at ordinal 12.
            stmt.bindString(13, agentEducationTag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMUserRecord entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; both must list
        // the same parameters in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String workNo = entity.getWorkNo();
        if (workNo != null) {
            stmt.bindString(2, workNo);
        }
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(3, workId);
        }
 
        String brokerName = entity.getBrokerName();
        if (brokerName != null) {
            stmt.bindString(4, brokerName);
        }
 
        String brokerDepart = entity.getBrokerDepart();
        if (brokerDepart != null) {
            stmt.bindString(5, brokerDepart);
        }
 
        String brokerPortrait = entity.getBrokerPortrait();
        if (brokerPortrait != null) {
            stmt.bindString(6, brokerPortrait);
        }
 
        String brokerMobile = entity.getBrokerMobile();
        if (brokerMobile != null) {
            stmt.bindString(7, brokerMobile);
        }
 
        String workerMainNum = entity.getWorkerMainNum();
        if (workerMainNum != null) {
            stmt.bindString(8, workerMainNum);
        }
 
        String workerExtNum = entity.getWorkerExtNum();
        if (workerExtNum != null) {
            stmt.bindString(9, workerExtNum);
        }
 
        String workerMainExtNum = entity.getWorkerMainExtNum();
        if (workerMainExtNum != null) {
            stmt.bindString(10, workerMainExtNum);
        }
 
        String tagsNew = entity.getTagsNew();
        if (tagsNew != null) {
            stmt.bindString(11, tagsNew);
        }
 
        String agentAllTag = entity.getAgentAllTag();
        if (agentAllTag != null) {
            stmt.bindString(12, agentAllTag);
        }
 
        String agentEducationTag = entity.getAgentEducationTag();
        if (agentEducationTag != null) {
            stmt.bindString(13, agentEducationTag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the id can be learned without building the entity; NULL
        // becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public IMUserRecord readEntity(Cursor cursor, int offset) {
        // Passes all thirteen columns to the full constructor; with offset 2, workNo comes from
        // cursor column 3 and agentEducationTag from column 14.
        IMUserRecord entity = new IMUserRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // workNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // workId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brokerName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // brokerDepart
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // brokerPortrait
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // brokerMobile
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // workerMainNum
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // workerExtNum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // workerMainExtNum
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tagsNew
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // agentAllTag
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // agentEducationTag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IMUserRecord entity, int offset) {
        // Fills an existing object instead of creating one, reading the same positions as the
        // method above; a column added to one must be added to both.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWorkNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWorkId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrokerName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBrokerDepart(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBrokerPortrait(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBrokerMobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWorkerMainNum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWorkerExtNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWorkerMainExtNum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTagsNew(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAgentAllTag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAgentEducationTag(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(IMUserRecord entity, long rowId) {
        // Copies the id of the new row into id, so the object now matches its stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(IMUserRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMUserRecord entity) {
        // A non-null id means the record is taken as stored, and save then issues an update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that the object may be modified after creation, as
        // updateKeyAfterInsert and the setter-based readEntity do.
        return true;
    }

}
