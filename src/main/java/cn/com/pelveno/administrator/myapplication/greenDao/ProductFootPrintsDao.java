/*
 * greenDAO data-access class that stores ProductFootPrints in a nine-column SQLite table. Its key
 * is a nullable Long id: a null id is left unbound on insert, so SQLite assigns it, and
 * updateKeyAfterInsert copies it back into the entity. pId and time are primitive longs stored NOT
 * NULL, and the six String fields are nullable TEXT. The two bindValues overloads and the two
 * readEntity overloads address columns by position. Those positions must match createTable and the
 * Properties ordinals.
 */
package cn.com.pelveno.administrator.myapplication.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.pelveno.administrator.myapplication.entity.ProductFootPrints;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO that maps ProductFootPrints to the PRODUCT_FOOT_PRINTS table; the primary key is the
 * nullable Long id, stored in the "_id" column.
 */
public class ProductFootPrintsDao extends AbstractDao<ProductFootPrints, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PRODUCT_FOOT_PRINTS";


    public static class Properties {
        /**
         * Ordinals follow the column order of createTable, the bind index minus one in
         * bindValues and the cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * userId is nullable TEXT, so a row can have no user.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * pId and time are primitive longs, so they always hold a value and map to NOT NULL
         * columns.
         */
        public final static Property PId = new Property(2, long.class, "pId", false, "P_ID");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property City = new Property(4, String.class, "city", false, "CITY");
        public final static Property Photo = new Property(5, String.class, "photo", false, "PHOTO");
        public final static Property Price = new Property(6, String.class, "price", false, "PRICE");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Year = new Property(8, String.class, "year", false, "YEAR");
    }


    public ProductFootPrintsDao(DaoConfig config) {
        super(config);
    }
    
    public ProductFootPrintsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_FOOT_PRINTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"P_ID\" INTEGER NOT NULL ," + // 2: pId
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"CITY\" TEXT," + // 4: city
                "\"PHOTO\" TEXT," + // 5: photo
                "\"PRICE\" TEXT," + // 6: price
                "\"TITLE\" TEXT," + // 7: title
                "\"YEAR\" TEXT);"); // 8: year
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_FOOT_PRINTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductFootPrints entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL.
        stmt.clearBindings();
 
        // A null id stays unbound, which makes SQLite choose the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // pId and time are always bound; an unset value is stored as 0, never NULL.
        stmt.bindLong(3, entity.getPId());
        stmt.bindLong(4, entity.getTime());
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(6, photo);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(7, price);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductFootPrints entity) {
        // Same binding as the DatabaseStatement overload, for a plain SQLiteStatement; a column
        // change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getPId());
        stmt.bindLong(4, entity.getTime());
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(6, photo);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(7, price);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is a boxed Long, so a NULL column is read as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProductFootPrints readEntity(Cursor cursor, int offset) {
        // Arguments must follow the ProductFootPrints constructor's parameter order. offset shifts
        // every column: with offset 2, the id is read from column 2 and year from column 10.
        ProductFootPrints entity = new ProductFootPrints( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // pId
            cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // city
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // photo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // year
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductFootPrints entity, int offset) {
        // Fills an existing instance in place, with the same offsets and NULL handling as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPId(cursor.getLong(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhoto(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYear(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ProductFootPrints entity, long rowId) {
        // Example: a footprint inserted with a null id that SQLite stores as row 12 has its id set
        // to 12 here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProductFootPrints entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductFootPrints entity) {
        // A null id gives false. The entity itself must be non-null, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks ProductFootPrints instances as changeable in place, as the overload
        // that fills an existing entity needs.
        return true;
    }
    
}
