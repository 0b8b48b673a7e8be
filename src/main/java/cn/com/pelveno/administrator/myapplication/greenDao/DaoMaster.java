/*
 * Defines the greenDAO schema for five entity tables at schema version 5 and builds sessions over
 * it. The constructor registers each DAO class, which fills the inherited daoConfigMap. Each
 * newSession call hands that map to a DaoSession. OpenHelper creates every table on first open,
 * and DevOpenHelper handles a version change by dropping all tables and creating them again,
 * discarding stored rows.
 */
package cn.com.pelveno.administrator.myapplication.greenDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes an existing database run onUpgrade; under DevOpenHelper, going
     * from 5 to 6 empties all five tables.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Any new DAO must be added here, in dropAllTables and in the constructor's registrations,
        // or its table or config will be missing.
        ProducHistoryDao.createTable(db, ifNotExists);
        ProductFootPrintsDao.createTable(db, ifNotExists);
        TokenDao.createTable(db, ifNotExists);
        NewsCacheDao.createTable(db, ifNotExists);
        SearchHositoryDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ProducHistoryDao.dropTable(db, ifExists);
        ProductFootPrintsDao.dropTable(db, ifExists);
        TokenDao.dropTable(db, ifExists);
        NewsCacheDao.dropTable(db, ifExists);
        SearchHositoryDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because no onUpgrade is provided; a subclass must supply the upgrade path.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only on a database that has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passes true so tables that are already missing do not fail the drop; onCreate then
            // rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each call opens a writable database through a new DevOpenHelper and returns a Session-scoped
     * session.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    /**
     * Registration puts a DaoConfig for each class into daoConfigMap. DaoSession reads each one
     * with get(...).clone(), so a class missing here makes that call fail on null.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ProducHistoryDao.class);
        registerDaoClass(ProductFootPrintsDao.class);
        registerDaoClass(TokenDao.class);
        registerDaoClass(NewsCacheDao.class);
        registerDaoClass(SearchHositoryDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The no-argument form uses the Session identity scope, so repeated loads of one key in a
        // session can return the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
