/*
 * Maps MyProfile objects to rows of the MY_PROFILE table through greenDAO's AbstractDao.
 * bindValues copies the five fields into statement parameters 1 to 5, and readKey and readEntity
 * read them back from a cursor starting at a given offset. After an insert, updateKeyAfterInsert
 * writes SQLite's row id back into the entity. The column order in Properties, createTable,
 * bindValues and readEntity must stay the same: each Property ordinal equals the cursor offset and
 * is one less than the bind index.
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
 * DAO for table "MY_PROFILE".
*/
public class MyProfileDao extends AbstractDao<MyProfile, Long> {

    /**
     * Must match the quoted table name written into the createTable and dropTable SQL strings.
     */
    public static final String TABLENAME = "MY_PROFILE";

    /**
     * Properties of entity MyProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key, stored in the "_id" column; ordinal 0 is its
         * position within the entity's cursor columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property First_name = new Property(1, String.class, "first_name", false, "FIRST_NAME");
        public final static Property Last_name = new Property(2, String.class, "last_name", false, "LAST_NAME");
        public final static Property Phone_number = new Property(3, String.class, "phone_number", false, "PHONE_NUMBER");
        public final static Property Social_id = new Property(4, String.class, "social_id", false, "SOCIAL_ID");
    }


    public MyProfileDao(DaoConfig config) {
        super(config);
    }
    
    public MyProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "MY_PROFILE"
        // (...), so running it against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_PROFILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FIRST_NAME\" TEXT," + // 1: first_name
                "\"LAST_NAME\" TEXT," + // 2: last_name
                "\"PHONE_NUMBER\" TEXT," + // 3: phone_number
                "\"SOCIAL_ID\" TEXT);"); // 4: social_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_PROFILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyProfile entity) {
        // Clearing first means any field skipped below because it is null goes in as SQL NULL, not
        // as a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so inserting it into the INTEGER PRIMARY KEY column lets
        // SQLite assign a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String first_name = entity.getFirst_name();
        if (first_name != null) {
            stmt.bindString(2, first_name);
        }
 
        String last_name = entity.getLast_name();
        if (last_name != null) {
            stmt.bindString(3, last_name);
        }
 
        String phone_number = entity.getPhone_number();
        if (phone_number != null) {
            stmt.bindString(4, phone_number);
        }
 
        String social_id = entity.getSocial_id();
        if (social_id != null) {
            stmt.bindString(5, social_id);
        }
    }

    /**
     * Does the same binding for Android's SQLiteStatement; keep it in step with the
     * DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MyProfile entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String first_name = entity.getFirst_name();
        if (first_name != null) {
            stmt.bindString(2, first_name);
        }
 
        String last_name = entity.getLast_name();
        if (last_name != null) {
            stmt.bindString(3, last_name);
        }
 
        String phone_number = entity.getPhone_number();
        if (phone_number != null) {
            stmt.bindString(4, phone_number);
        }
 
        String social_id = entity.getSocial_id();
        if (social_id != null) {
            stmt.bindString(5, social_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 when the _id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MyProfile readEntity(Cursor cursor, int offset) {
        // Offset is the first column of this entity in the cursor row: with offset 0, id is read
        // from column 0 and social_id from column 4.
        MyProfile entity = new MyProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // first_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // last_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone_number
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // social_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MyProfile entity, int offset) {
        // Overwrites every field of an existing instance in place, with NULL columns becoming null
        // fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirst_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLast_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone_number(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSocial_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MyProfile entity, long rowId) {
        // Stores the new row id so later updates and deletes find the row: a profile inserted with
        // a null id and given row id 7 afterwards returns 7 from getId.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MyProfile entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyProfile entity) {
        // Unlike getKey, this throws on a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls for this entity type.
        return true;
    }
    
}
