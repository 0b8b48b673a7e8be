/*
 * Maps Token objects to rows of the SQLite table TOKEN through greenDAO's AbstractDao, keyed by a
 * long id held in the "_id" column. The Properties ordinals, the column order in createTable, the
 * bind indexes in both bindValues overloads and the cursor offsets in readKey and readEntity all
 * follow one order. So each bind index is the ordinal plus one, and each cursor column is the
 * offset plus the ordinal. Writes go from entity to statement through bindValues, and reads go
 * from cursor to entity through readEntity. After an insert, updateKeyAfterInsert copies the new
 * row id back into the entity.
 */
package cn.com.pelveno.administrator.myapplication.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.pelveno.administrator.myapplication.entity.Token;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TokenDao extends AbstractDao<Token, Long> {

    /**
     * Table name used by greenDAO; it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "TOKEN";


    /**
     * Column metadata for queries: each Property gives the ordinal, Java type, field name, whether
     * it is the primary key, and the column name. Adding a column means adding a Property with the
     * next ordinal and updating every bind and read step to match.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property AccessToken = new Property(2, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property VerId = new Property(3, String.class, "verId", false, "VER_ID");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property Password = new Property(5, String.class, "password", false, "PASSWORD");
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
        public final static Property Sign = new Property(7, String.class, "sign", false, "SIGN");
        public final static Property SecuriyCode = new Property(8, String.class, "securiyCode", false, "SECURIY_CODE");
        public final static Property LoginAccount = new Property(9, String.class, "loginAccount", false, "LOGIN_ACCOUNT");
        public final static Property LoginName = new Property(10, String.class, "loginName", false, "LOGIN_NAME");
    }


    /**
     * Variant without a session; the constructor below also passes the session the DAO belongs to.
     */
    public TokenDao(DaoConfig config) {
        super(config);
    }
    
    public TokenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id and TIME are NOT NULL because they map to primitive long fields; all text columns
        // may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TOKEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"ACCESS_TOKEN\" TEXT," + // 2: accessToken
                "\"VER_ID\" TEXT," + // 3: verId
                "\"USER_NAME\" TEXT," + // 4: userName
                "\"PASSWORD\" TEXT," + // 5: password
                "\"TIME\" INTEGER NOT NULL ," + // 6: time
                "\"SIGN\" TEXT," + // 7: sign
                "\"SECURIY_CODE\" TEXT," + // 8: securiyCode
                "\"LOGIN_ACCOUNT\" TEXT," + // 9: loginAccount
                "\"LOGIN_NAME\" TEXT);"); // 10: loginName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: ifExists true gives DROP TABLE IF EXISTS "TOKEN", while false makes the
        // statement fail when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOKEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Token entity) {
        // Statements are reused between rows, so old bindings are cleared first; a null string
        // field is then simply not bound and stays NULL.
        stmt.clearBindings();
        // id is a primitive long, so it is always bound and never left NULL.
        stmt.bindLong(1, entity.getId());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(3, accessToken);
        }
 
        String verId = entity.getVerId();
        if (verId != null) {
            stmt.bindString(4, verId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(6, password);
        }
        // time is primitive too and fills the NOT NULL TIME column at index 7.
        stmt.bindLong(7, entity.getTime());
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(8, sign);
        }
 
        String securiyCode = entity.getSecuriyCode();
        if (securiyCode != null) {
            stmt.bindString(9, securiyCode);
        }
 
        String loginAccount = entity.getLoginAccount();
        if (loginAccount != null) {
            stmt.bindString(10, loginAccount);
        }
 
        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(11, loginName);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android SQLiteStatement; the two
     * must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Token entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(3, accessToken);
        }
 
        String verId = entity.getVerId();
        if (verId != null) {
            stmt.bindString(4, verId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(6, password);
        }
        stmt.bindLong(7, entity.getTime());
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(8, sign);
        }
 
        String securiyCode = entity.getSecuriyCode();
        if (securiyCode != null) {
            stmt.bindString(9, securiyCode);
        }
 
        String loginAccount = entity.getLoginAccount();
        if (loginAccount != null) {
            stmt.bindString(10, loginAccount);
        }
 
        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(11, loginName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor; offset lets that block
        // start after other columns, as in joined queries.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Token readEntity(Cursor cursor, int offset) {
        // Creates a new Token through its full constructor, in column order. Strings are checked
        // with isNull so SQL NULL becomes Java null, while id and time are read straight as longs.
        Token entity = new Token( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accessToken
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // verId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // password
            cursor.getLong(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sign
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // securiyCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // loginAccount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // loginName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Token entity, int offset) {
        // Fills an existing Token in place, using the same column mapping as the constructor call
        // above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccessToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPassword(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
        entity.setSign(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSecuriyCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLoginAccount(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLoginName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Token entity, long rowId) {
        // rowId is SQLite's row id; because _id is declared INTEGER PRIMARY KEY it holds the same
        // value, so storing it gives the entity its database key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Token entity) {
        // A null entity has no key; otherwise the primitive id is boxed into a Long.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Token entity) {
        // Throws UnsupportedOperationException for any entity, so callers must not rely on hasKey
        // for Token.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls for Token rows.
        return true;
    }
    
}
