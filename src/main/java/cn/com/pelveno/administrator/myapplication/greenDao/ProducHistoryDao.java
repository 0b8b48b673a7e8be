/*
 * greenDAO data-access class for ProducHistory, whose only column is a nullable Long id used as
 * the INTEGER PRIMARY KEY. When the id is null, bindValues leaves it unbound so SQLite picks the
 * row id. updateKeyAfterInsert then stores that row id in the entity, and hasKey reports whether
 * an id is set.
 */
package cn.com.pelveno.administrator.myapplication.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.pelveno.administrator.myapplication.entity.ProducHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO that maps ProducHistory to the PRODUC_HISTORY table; the primary key is the nullable Long
 * id, stored in the "_id" column.
 */
public class ProducHistoryDao extends AbstractDao<ProducHistory, Long> {

    public static final String TABLENAME = "PRODUC_HISTORY";


    public static class Properties {
        /**
         * The only property; ordinal 0 is column 0 in createTable, bind index 1 and cursor offset
         * 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public ProducHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public ProducHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No NOT NULL on _id, so an insert with the key left unbound lets SQLite generate it.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUC_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUC_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProducHistory entity) {
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProducHistory entity) {
        // Same as the DatabaseStatement overload, for a plain SQLiteStatement; keep the two in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is a boxed Long, so a NULL column is read as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProducHistory readEntity(Cursor cursor, int offset) {
        ProducHistory entity = new ProducHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProducHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ProducHistory entity, long rowId) {
        // Example: inserting an entity with a null id for which SQLite returns row id 5 leaves the
        // entity's id at 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProducHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProducHistory entity) {
        // Unlike getKey, this does not guard against a null entity; a null id gives false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
