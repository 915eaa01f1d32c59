/*
 * Stores OpeningHoursTypesModel objects in the OPENING_HOURS_TYPES_MODEL table through greenDAO,
 * with schema helpers, statement binding, cursor reading and key handling. Every column except the
 * generated key is nullable. Each field is therefore bound only when non-null and read back behind
 * an isNull check. The entity's parseAndSave empties this table with deleteAll and refills it with
 * insertInTx, so ids come from SQLite on each refill.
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
 * DAO for table "OPENING_HOURS_TYPES_MODEL".
*/
public class OpeningHoursTypesModelDao extends AbstractDao<OpeningHoursTypesModel, Long> {

    public static final String TABLENAME = "OPENING_HOURS_TYPES_MODEL";

    /**
     * Properties of entity OpeningHoursTypesModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is declared AUTOINCREMENT, so SQLite never reuses an id, even after
         * parseAndSave's deleteAll clears the table. The next insert continues above the highest
         * id handed out before.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Val = new Property(1, String.class, "val", false, "VAL");
        public final static Property Display = new Property(2, String.class, "display", false, "DISPLAY");
        /**
         * Code is the column getTypeByCode filters on, for example with "dine_in". Nothing in this
         * schema makes it unique, so that lookup takes a single match through limit(1).
         */
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
    }


    public OpeningHoursTypesModelDao(DaoConfig config) {
        super(config);
    }
    
    public OpeningHoursTypesModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OPENING_HOURS_TYPES_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VAL\" TEXT," + // 1: val
                "\"DISPLAY\" TEXT," + // 2: display
                "\"CODE\" TEXT);"); // 3: code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPENING_HOURS_TYPES_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OpeningHoursTypesModel entity) {
        // Cleared first so that a null val, display or code leaves its slot NULL, rather than
        // keeping the value bound for an earlier entity when the statement is reused.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(2, val);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(3, display);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OpeningHoursTypesModel entity) {
        // Mirror of the DatabaseStatement overload for a platform SQLiteStatement. Keep both in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(2, val);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(3, display);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OpeningHoursTypesModel readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order id, val, display, code, read from offset to offset+3.
        // A NULL column gives a null field.
        OpeningHoursTypesModel entity = new OpeningHoursTypesModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // val
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // display
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // code
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OpeningHoursTypesModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVal(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplay(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OpeningHoursTypesModel entity, long rowId) {
        // Writes back the id SQLite generated, so each entity inserted by insertInTx carries its
        // new key and hasKey returns true for it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OpeningHoursTypesModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OpeningHoursTypesModel entity) {
        // Requires a non-null entity, unlike getKey, which answers null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
