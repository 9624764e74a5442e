package ctrip.android.hotel.sender.database.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ctrip.base.component.CtripBaseApplication;

/**
 * 酒店本地缓存：点过“有用”的点评（SQLite）
 */
public class HotelCacheableDB {

    private static final String DB_NAME = "hotel_comment_cache.db";
    private static final String TABLE_USEFUL = "useful_comment_history";

    private static HotelCacheableDB instance;

    private final SQLiteOpenHelper helper;

    private HotelCacheableDB() {
        helper = new SQLiteOpenHelper(CtripBaseApplication.getInstance(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_USEFUL + " (comment_id INTEGER PRIMARY KEY)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized HotelCacheableDB instance() {
        if (instance == null) {
            instance = new HotelCacheableDB();
        }
        return instance;
    }

    public void addUsefulComment(int commentId) {
        ContentValues values = new ContentValues();
        values.put("comment_id", commentId);
        helper.getWritableDatabase().insertWithOnConflict(TABLE_USEFUL, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeUsefulComment(int commentId) {
        helper.getWritableDatabase().delete(TABLE_USEFUL, "comment_id = ?", new String[]{String.valueOf(commentId)});
    }

    public void clearUsefulCommentHistory() {
        helper.getWritableDatabase().delete(TABLE_USEFUL, null, null);
    }
}
