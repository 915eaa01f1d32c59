/*
 * Maps DeclineReasonsModel objects to and from the DECLINE_REASONS_MODEL table for greenDAO's
 * AbstractDao, which calls bindValues when writing and readKey or readEntity when reading. The
 * column order in createTable, the Properties ordinals, the bind indices (ordinal plus one) and
 * the cursor offsets must stay in step: id, type, reason_text. DeclineReasonsModel filters rows by
 * Properties.Type and replaces the whole table through deleteAll followed by insertInTx.
 */
package com.galnolix.cocoontemplate.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "DECLINE_REASONS_MODEL".
*/
public class DeclineReasonsModelDao extends AbstractDao<DeclineReasonsModel, Long> {

    public static final String TABLENAME = "DECLINE_REASONS_MODEL";

    /**
     * Properties of entity DeclineReasonsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Reason_text = new Property(2, String.class, "reason_text", false, "REASON_TEXT");
    }


    public DeclineReasonsModelDao(DaoConfig config) {
        super(config);
    }
    
    public DeclineReasonsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table fails with
        // an SQL error; true makes a repeat call do nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DECLINE_REASONS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"REASON_TEXT\" TEXT);"); // 2: reason_text
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DECLINE_REASONS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeclineReasonsModel entity) {
        // Statements are reused across rows, so clearing first makes every field skipped below go
        // in as NULL instead of keeping the previous entity's value; a null id therefore lets
        // SQLite pick the _id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String reason_text = entity.getReason_text();
        if (reason_text != null) {
            stmt.bindString(3, reason_text);
        }
    }

    /**
     * Same binding for a plain Android SQLiteStatement; its index order must match the
     * DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeclineReasonsModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String reason_text = entity.getReason_text();
        if (reason_text != null) {
            stmt.bindString(3, reason_text);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the cursor row; column offset+0 is _id,
        // and a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeclineReasonsModel readEntity(Cursor cursor, int offset) {
        DeclineReasonsModel entity = new DeclineReasonsModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // reason_text
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place from the same columns, so a reload updates an instance
     * already in use instead of creating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, DeclineReasonsModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReason_text(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeclineReasonsModel entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so the rowid itself; writing the rowid back gives an
        // entity inserted with a null id its assigned key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeclineReasonsModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeclineReasonsModel entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
