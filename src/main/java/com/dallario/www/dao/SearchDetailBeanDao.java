/*
 * Maps SearchDetailBean objects to rows of SEARCH_DETAIL_BEAN, a table of an auto-increment _id
 * and a CONTENT text column. The static methods build the create and drop SQL. The bindValues pair
 * writes an entity into an insert or update statement. The readKey and readEntity methods turn
 * cursor columns back into entities. updateKeyAfterInsert copies the new row id back into the
 * entity.
 */
package com.dallario.www.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.dallario.www.enitry.SearchDetailBean;

/**
 * DAO for table "SEARCH_DETAIL_BEAN".
 */
public class SearchDetailBeanDao extends AbstractDao<SearchDetailBean, Long> {

    public static final String TABLENAME = "SEARCH_DETAIL_BEAN";

    /**
     * Properties of entity SearchDetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals set the column order. Ordinal n is bound at position n + 1 and read at
         * cursor offset + n, so Id is bind 1 and offset + 0, and Content is bind 2 and offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }


    public SearchDetailBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns rising ids and does not
        // reuse an id after its row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_DETAIL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT);"); // 1: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_DETAIL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchDetailBean entity) {
        // Statements are reused, and a null field is skipped rather than bound. Clearing first
        // makes a skipped column bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    /**
     * The same binding for the Android SQLiteStatement path. Both overloads must stay in step with
     * the column order above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchDetailBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. A NULL _id gives null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchDetailBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the two columns. For example, with offset 0, a row (5, "shoes")
        // gives id 5 and content "shoes", and a NULL content stays null.
        SearchDetailBean entity = new SearchDetailBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchDetailBean entity, int offset) {
        // Fills an existing entity in place instead of allocating one, using the same offsets and
        // null handling as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(SearchDetailBean entity, long rowId) {
        // After an insert, a SearchDetailBean created with a null id carries the rowid SQLite
        // generated.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchDetailBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchDetailBean entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
