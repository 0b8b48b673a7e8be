/*
 * Keeps a list of channels, each an id and a name, in a local SQLite table named channel. build
 * hands out a new ChannelSQL around one shared helper, which it recreates only when the
 * application context changes. Each ChannelSQL opens the writable database in its constructor, and
 * that first open runs onCreate to make the table. add inserts one row, del removes every row, and
 * get reads all rows back as Channel.Arr objects.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理数据的储存
 */
public class ChannelManagementlDb extends SQLiteOpenHelper {
    private static final String NAME = "channel_management";

    /**
     * Schema version; onUpgrade runs only when this number is raised above the one stored on the
     * device.
     */
    private static final int VERSION = 1;

    private ChannelManagementlDb(Context context) {
        super(context, NAME, null, VERSION);
    }

    private static ChannelManagementlDb sInstance;
    private static Context sAppContext;

    /**
     * All calls from one application share one helper, so the writable database is opened once, on
     * the calling thread, creating the table on first use.
     */
    public static synchronized ChannelSQL build(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sAppContext != app) {
            sAppContext = app;
            sInstance = new ChannelManagementlDb(app);
        }
        return new ChannelSQL(sInstance);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint, so adding the same channel_id twice stores two
        // rows and get returns both.
        db.execSQL("CREATE TABLE IF NOT EXISTS channel (channel_id integer , channel_name varchar(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static class ChannelSQL {
        private final SQLiteDatabase mDatabase;

        public ChannelSQL(ChannelManagementlDb db) {
            mDatabase = db.getWritableDatabase();

        }

        //插入数据
        public void add(long channel_id, String channel_name) {
            ContentValues values = new ContentValues();
            values.put("channel_id", channel_id);
            values.put("channel_name", channel_name);

            mDatabase.insert("channel", null, values);
        }

        //删除所有数据
        public void del() {
            int deletedRows = mDatabase.delete("channel", null, null);
            Log.d("ChannelSQL", "channel:" + deletedRows);
        }

        //取出所有数据
        public List<Channel.Arr> get() {
            List<Channel.Arr> list = new ArrayList<>();

            // Null columns select every column in table order, which is why get reads channel_id
            // at index 0 and channel_name at index 1.
            Cursor cursor = mDatabase.query("channel", null, null, null, null, null, null);
            Channel.Arr channel;
            while (cursor.moveToNext()) {
                channel = new Channel.Arr();

                channel.Id = cursor.getLong(0);
                // The channel name is stored in the type field.
                channel.type = cursor.getString(1);

                list.add(channel);
            }

            cursor.close();

            return list;
        }
    }
}
