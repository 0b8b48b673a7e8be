/*
 * Caches home menu entries in a local SQLite table named homemenu. `build` creates one shared open
 * helper on first use and returns a new `HomeMenuSQL` accessor on each call. `onCreate` defines
 * six columns: id, name, icon, types, changeId and recommend flag. The accessor inserts one entry
 * per call, clears the whole table, and reads every row into `ServiceTypeDto.ResultBean` objects,
 * reading each column by its position in the CREATE statement.
 */
package cn.com.pelveno.administrator.myapplication.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.com.pelveno.administrator.myapplication.entity.ServiceTypeDto;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuDb extends SQLiteOpenHelper {

    /**
     * Handed to SQLiteOpenHelper as the schema version; a higher value makes the framework call
     * onUpgrade for existing files.
     */
    private static final int VERSION = 1;
    /**
     * Database file name; the table it holds is homemenu.
     */
    private static final String NAME = "home_menument";

    private HomeMenuDb(Context context) {
        super(context, NAME, null, VERSION);
    }



    /**
     * Created lazily by build with the application context and reused by every accessor
     * afterwards.
     */
    private static HomeMenuDb sInstance;

    /**
     * Synchronized so concurrent first calls cannot create two helpers. Every call returns a fresh
     * HomeMenuSQL, but all of them share the one helper.
     */
    public static synchronized HomeMenuSQL build(Context context) {
        if (sInstance == null) {
            sInstance = new HomeMenuDb(context.getApplicationContext());
        }
        return new HomeMenuSQL(sInstance);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String homemenu_table = "CREATE TABLE IF NOT EXISTS " + "homemenu" + " (" +
                "homemenu_id" + " integer " + ", " + "homemenu_name" + " varchar(20),"  +
                "homemenu_icon" + " char " + ", "   + "homemenu_types" + " integer" + ", " + "homemenu_changeId" + " char" + ", "+
                "homemenu_isRecommend" + " integer)";
        // Executed only when the database file is first created; IF NOT EXISTS avoids an error if
        // the table already exists.
        db.execSQL(homemenu_table);
    }




    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static class HomeMenuSQL {
        private final SQLiteDatabase mDatabase;

        public HomeMenuSQL(HomeMenuDb dbHelper) {
            // Opening the writable database can create the file and trigger onCreate, so
            // construction may touch disk on the caller's thread.
            mDatabase = dbHelper.getWritableDatabase();
        }

        public void add(int menuId, String menuName, String menuIcon,int menuTypes,String changeId,int homemenuIsRecommend) {
            ContentValues values = new ContentValues();
            values.put("homemenu_id",menuId);
            values.put("homemenu_name",menuName);
            values.put("homemenu_icon",menuIcon);
            values.put("homemenu_types",menuTypes);
            values.put("homemenu_changeId",changeId);
            values.put("homemenu_isRecommend",homemenuIsRecommend);
            // No column is declared unique, so inserting an existing menuId adds a second row
            // rather than replacing the first.
            mDatabase.insert("homemenu", null, values);
        }

        public void del(){
            // With a null where clause every row is deleted; the log shows how many, 0 when the
            // table was already empty.
            int count = mDatabase.delete("homemenu", null,null);
            Log.d("homemenuSQL", "menu:" + count );
        };

        public List<ServiceTypeDto.ResultBean> get() {
            ServiceTypeDto.ResultBean produceData = null;
            List<ServiceTypeDto.ResultBean> datas = new ArrayList<>();
            // Reads all columns of all rows with no ORDER BY; with no rows the loop never runs and
            // an empty list is returned.
            Cursor cursor = mDatabase.query("homemenu",null,null,null,null,null,null);
            while (cursor.moveToNext()) {
                produceData = new ServiceTypeDto.ResultBean();
                // Positions 0 to 5 match the onCreate column order of id, name, icon, types,
                // changeId and isRecommend; changing that order would misassign these fields.
                produceData.id = cursor.getInt(0);
                produceData.typename = cursor.getString(1);
                produceData.icon = cursor.getString(2);
                produceData.types = cursor.getInt(3);
                produceData.changeId = cursor.getString(4);
                produceData.isRecommend = cursor.getInt(5);
                datas.add(produceData);
            }
            cursor.close();
            return datas;
        }
    }


}
