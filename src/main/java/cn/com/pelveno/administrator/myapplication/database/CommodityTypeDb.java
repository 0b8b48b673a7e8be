/*
 * Keeps product categories in a local SQLite table named commoditytype. `build` creates one shared
 * open helper on first use, then wraps it in a new `CommodityTypeSQL` accessor on every call.
 * `onCreate` defines three columns: id, name and recommend flag. The accessor inserts single rows,
 * deletes every row at once, and reads all rows back into `CommodityTypeDto.ResultBean` objects by
 * column position.
 */
package cn.com.pelveno.administrator.myapplication.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.com.pelveno.administrator.myapplication.entity.CommodityTypeDto;

import java.util.ArrayList;
import java.util.List;

public class CommodityTypeDb extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on databases
     * created with an older value.
     */
    private static final int VERSION = 1;
    /**
     * Name of the database file; the table inside it is called commoditytype.
     */
    private static final String NAME = "commodity_type";

    /**
     * Set once by build and then shared by every accessor.
     */
    private static CommodityTypeDb sInstance;

    private CommodityTypeDb(Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * Synchronized so two threads cannot each create a helper. The application context keeps the
     * singleton from holding an Activity. Each call returns a new accessor over the same helper.
     */
    public static synchronized CommodityTypeSQL build(Context context) {
        if (sInstance == null) {
            sInstance = new CommodityTypeDb(context.getApplicationContext());
        }
        return new CommodityTypeSQL(sInstance);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //新建商品分类 列表
        String commodity_type_table = "CREATE TABLE IF NOT EXISTS " + "commoditytype" + " (" +
                "commoditytype_id" + " int " + ", " + "commoditytype_name" + " varchar(20)"+","+
                "commoditytype_isRecommend" + " integer )";
        // Runs only when the database file is first created; IF NOT EXISTS makes it harmless if
        // the table is already there.
        db.execSQL(commodity_type_table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static class CommodityTypeSQL {
        private final SQLiteDatabase mDatabase;

        public CommodityTypeSQL(CommodityTypeDb dbHelper) {
            // May open or create the database file and run onCreate, so building an accessor can
            // do disk I/O on the calling thread.
            mDatabase = dbHelper.getWritableDatabase();
        }

        public void add(int commodityTypeId, String commodityTypeName,int commodityIsRecommend) {
            ContentValues values = new ContentValues();
            values.put("commoditytype_id",commodityTypeId);
            values.put("commoditytype_name",commodityTypeName);
            values.put("commoditytype_isRecommend",commodityIsRecommend);
            // The table has no key constraint, so adding the same id twice stores two rows.
            mDatabase.insert("commoditytype", null, values);
        }

        public void del(){
            // A null where clause removes all rows; the logged count is how many were removed, 0
            // on an empty table.
            int count = mDatabase.delete("commoditytype", null,null);
            Log.d("CommodityTypeSQL", "CommodityType:" + count );
        };

        public List<CommodityTypeDto.ResultBean> get(){
            CommodityTypeDto.ResultBean typeData = null;
            List<CommodityTypeDto.ResultBean> datas = new ArrayList<>();
            // Selects all columns with no ordering, so rows come back in SQLite's storage order;
            // an empty table yields an empty list.
            Cursor cursor = mDatabase.query("commoditytype",null,null,null,null,null,null);
            while (cursor.moveToNext()){
                typeData = new CommodityTypeDto.ResultBean();
                // Indexes 0, 1 and 2 follow the column order in onCreate (id, name, isRecommend);
                // reordering those columns would shift these reads.
                typeData.type_id = cursor.getInt(0);
                typeData.name = cursor.getString(1);
                typeData.isRecommend = cursor.getInt(2);
                datas.add(typeData);
            }
            cursor.close();
            return datas;
        }
    }


}
