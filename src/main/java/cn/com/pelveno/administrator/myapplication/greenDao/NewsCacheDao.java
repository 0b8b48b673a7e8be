/*
 * greenDAO data-access class that stores NewsCache objects in a 16-column SQLite table.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity's
 * fields into a statement by position, and both readEntity overloads read a cursor row back by the
 * same positions. The column order in createTable, the Properties ordinals, the bind indexes and
 * the cursor offsets must therefore stay aligned. The key is the primitive long id, so it is
 * always present. updateKeyAfterInsert writes the SQLite row id back into it, and hasKey is
 * unsupported.
 */
package cn.com.pelveno.administrator.myapplication.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.NewsCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO that maps NewsCache to the NEWS_CACHE table; the primary key is the article id (the long
 * field Id), stored in the "_id" column.
 */
public class NewsCacheDao extends AbstractDao<NewsCache, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "NEWS_CACHE";


    public static class Properties {
        /**
         * Ordinals follow the column order of createTable, the bind index minus one in
         * bindValues and the cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, long.class, "Id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        /**
         * The boolean is stored as an INTEGER, 1 or 0, and read back as getShort != 0.
         */
        public final static Property Read = new Property(2, boolean.class, "read", false, "READ");
        public final static Property Source = new Property(3, String.class, "source", false, "SOURCE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Readnum = new Property(5, int.class, "readnum", false, "READNUM");
        public final static Property Reviewnum = new Property(6, int.class, "reviewnum", false, "REVIEWNUM");
        public final static Property Crtime = new Property(7, String.class, "crtime", false, "CRTIME");
        public final static Property Zannum = new Property(8, int.class, "zannum", false, "ZANNUM");
        public final static Property Collectnum = new Property(9, int.class, "collectnum", false, "COLLECTNUM");
        public final static Property Ident = new Property(10, String.class, "ident", false, "IDENT");
        public final static Property Playnum = new Property(11, int.class, "playnum", false, "PLAYNUM");
        public final static Property Filename = new Property(12, String.class, "filename", false, "FILENAME");
        public final static Property Filephoto = new Property(13, String.class, "filephoto", false, "FILEPHOTO");
        public final static Property Timer = new Property(14, String.class, "timer", false, "TIMER");
        public final static Property PhotoCache = new Property(15, String.class, "photoCache", false, "PHOTO_CACHE");
    }


    public NewsCacheDao(DaoConfig config) {
        super(config);
    }
    
    public NewsCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields are INTEGER NOT NULL, matching the unconditional binds; String fields
        // are nullable TEXT, matching the skipped binds.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: Id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"READ\" INTEGER NOT NULL ," + // 2: read
                "\"SOURCE\" TEXT," + // 3: source
                "\"TITLE\" TEXT," + // 4: title
                "\"READNUM\" INTEGER NOT NULL ," + // 5: readnum
                "\"REVIEWNUM\" INTEGER NOT NULL ," + // 6: reviewnum
                "\"CRTIME\" TEXT," + // 7: crtime
                "\"ZANNUM\" INTEGER NOT NULL ," + // 8: zannum
                "\"COLLECTNUM\" INTEGER NOT NULL ," + // 9: collectnum
                "\"IDENT\" TEXT," + // 10: ident
                "\"PLAYNUM\" INTEGER NOT NULL ," + // 11: playnum
                "\"FILENAME\" TEXT," + // 12: filename
                "\"FILEPHOTO\" TEXT," + // 13: filephoto
                "\"TIMER\" TEXT," + // 14: timer
                "\"PHOTO_CACHE\" TEXT);"); // 15: photoCache
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsCache entity) {
        // Null strings are skipped rather than bound, so clearing first makes them NULL.
        stmt.clearBindings();
        // The id is a primitive long and is always bound, so an entity whose id is 0 is stored
        // under key 0 rather than given a generated row id.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getType());
        // Example: read true binds 1, false binds 0; readEntity maps any nonzero value back to
        // true.
        stmt.bindLong(3, entity.getRead() ? 1L: 0L);
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(4, source);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        // Counters are primitive ints and always bound; an unset counter is stored as 0, never
        // NULL.
        stmt.bindLong(6, entity.getReadnum());
        stmt.bindLong(7, entity.getReviewnum());
 
        String crtime = entity.getCrtime();
        if (crtime != null) {
            stmt.bindString(8, crtime);
        }
        stmt.bindLong(9, entity.getZannum());
        stmt.bindLong(10, entity.getCollectnum());
 
        String ident = entity.getIdent();
        if (ident != null) {
            stmt.bindString(11, ident);
        }
        stmt.bindLong(12, entity.getPlaynum());
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(13, filename);
        }
 
        String filephoto = entity.getFilephoto();
        if (filephoto != null) {
            stmt.bindString(14, filephoto);
        }
 
        String timer = entity.getTimer();
        if (timer != null) {
            stmt.bindString(15, timer);
        }
 
        String photoCache = entity.getPhotoCache();
        if (photoCache != null) {
            stmt.bindString(16, photoCache);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsCache entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getRead() ? 1L: 0L);
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(4, source);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        stmt.bindLong(6, entity.getReadnum());
        stmt.bindLong(7, entity.getReviewnum());
 
        String crtime = entity.getCrtime();
        if (crtime != null) {
            stmt.bindString(8, crtime);
        }
        stmt.bindLong(9, entity.getZannum());
        stmt.bindLong(10, entity.getCollectnum());
 
        String ident = entity.getIdent();
        if (ident != null) {
            stmt.bindString(11, ident);
        }
        stmt.bindLong(12, entity.getPlaynum());
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(13, filename);
        }
 
        String filephoto = entity.getFilephoto();
        if (filephoto != null) {
            stmt.bindString(14, filephoto);
        }
 
        String timer = entity.getTimer();
        if (timer != null) {
            stmt.bindString(15, timer);
        }
 
        String photoCache = entity.getPhotoCache();
        if (photoCache != null) {
            stmt.bindString(16, photoCache);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read with no null check because the _id column is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewsCache readEntity(Cursor cursor, int offset) {
        // Arguments must follow the NewsCache constructor's parameter order. offset is where this
        // entity's columns begin in the cursor: with offset 3, the id is read from column 3 and
        // photoCache from column 18.
        NewsCache entity = new NewsCache( //
            cursor.getLong(offset + 0), // Id
            cursor.getInt(offset + 1), // type
            cursor.getShort(offset + 2) != 0, // read
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // source
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.getInt(offset + 5), // readnum
            cursor.getInt(offset + 6), // reviewnum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // crtime
            cursor.getInt(offset + 8), // zannum
            cursor.getInt(offset + 9), // collectnum
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ident
            cursor.getInt(offset + 11), // playnum
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // filename
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // filephoto
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // timer
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // photoCache
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewsCache entity, int offset) {
        // Fills an existing instance in place, using the same offsets and NULL handling as the
        // constructor-based readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setRead(cursor.getShort(offset + 2) != 0);
        entity.setSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReadnum(cursor.getInt(offset + 5));
        entity.setReviewnum(cursor.getInt(offset + 6));
        entity.setCrtime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setZannum(cursor.getInt(offset + 8));
        entity.setCollectnum(cursor.getInt(offset + 9));
        entity.setIdent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPlaynum(cursor.getInt(offset + 11));
        entity.setFilename(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFilephoto(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTimer(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPhotoCache(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NewsCache entity, long rowId) {
        // The row id from the insert is copied into the entity; for an INTEGER PRIMARY KEY column
        // it equals the stored _id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NewsCache entity) {
        if(entity != null) {
            // The primitive id is boxed, so a non-null entity always yields a non-null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewsCache entity) {
        // With a primitive key there is no "key not set" state to report, so any call to hasKey on
        // this DAO ends in this exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks NewsCache instances as changeable in place, which the overload that
        // fills an existing entity needs.
        return true;
    }
    
}
