/*
 * Maps CuisineTypeModel objects to the CUISINE_TYPE_MODEL table for the greenDAO base class.
 * Positions follow the Properties ordinals: id at 0, name at 1 and slug at 2, bound at parameters
 * 1 to 3 and read from offset + 0 to offset + 2. CuisineTypeModel.parseAndSave replaces all rows
 * through deleteAll and insertInTx, and the CuisineTypeModel.getCuisineTypes load reads them back
 * through readEntity. Each read builds a separate object, which is why CuisineTypeModel compares
 * instances by id.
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
 * DAO for table "CUISINE_TYPE_MODEL".
*/
public class CuisineTypeModelDao extends AbstractDao<CuisineTypeModel, Long> {

    public static final String TABLENAME = "CUISINE_TYPE_MODEL";

    /**
     * Properties of entity CuisineTypeModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Ordinal 2 puts slug at bind parameter 3 and cursor offset + 2.
         */
        public final static Property Slug = new Property(2, String.class, "slug", false, "SLUG");
    }


    public CuisineTypeModelDao(DaoConfig config) {
        super(config);
    }
    
    public CuisineTypeModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so the cuisine id bound on insert
        // becomes the rowid, and CuisineTypeModel equality by id matches the stored key.
        db.execSQL("CREATE TABLE " + constraint + "\"CUISINE_TYPE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SLUG\" TEXT);"); // 2: slug
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUISINE_TYPE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CuisineTypeModel entity) {
        // The statement is reused across rows, so bindings are cleared; a cuisine with a null slug
        // would otherwise get the previous cuisine's slug.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String slug = entity.getSlug();
        if (slug != null) {
            stmt.bindString(3, slug);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CuisineTypeModel entity) {
        // Binds the same way as the DatabaseStatement overload; the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String slug = entity.getSlug();
        if (slug != null) {
            stmt.bindString(3, slug);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CuisineTypeModel readEntity(Cursor cursor, int offset) {
        // Each call returns a fresh object, so two loads of one cuisine are equal only through
        // CuisineTypeModel.equals, which compares ids.
        CuisineTypeModel entity = new CuisineTypeModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // slug
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CuisineTypeModel entity, int offset) {
        // Overwrites every field, including a null id, so nothing from the entity's earlier state
        // is kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSlug(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CuisineTypeModel entity, long rowId) {
        // Gives a cuisine inserted with a null id the rowid SQLite assigned; before this, its
        // equals always returns false.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CuisineTypeModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CuisineTypeModel entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets rows be updated in place by key, not only inserted and deleted.
        return true;
    }
    
}
