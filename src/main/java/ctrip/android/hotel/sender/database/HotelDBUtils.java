package ctrip.android.hotel.sender.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ctrip.android.hotel.model.model.HotelCommentKeywordInformationModel;
import ctrip.android.hotel.sender.database.cache.HotelModuleConfigManager;
import ctrip.base.component.CtripBaseApplication;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 酒店本地数据：点评关键词搜索历史（SQLite），点评特惠提示（随包配置）
 */
public class HotelDBUtils {

    private static final String DB_NAME = "hotel_comment_history.db";
    private static final String TABLE_KEYWORD = "comment_keyword_history";

    private static SQLiteOpenHelper helper;

    private static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(CtripBaseApplication.getInstance(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE_KEYWORD + " (keyword TEXT PRIMARY KEY, count INTEGER, update_time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * 点评关键词搜索历史，最近搜索的在前
     */
    public static ArrayList<HotelCommentKeywordInformationModel> getSearchHistoryOfCommentKeyword() {
        ArrayList<HotelCommentKeywordInformationModel> list = new ArrayList<>();
        Cursor cursor = getDatabase().query(TABLE_KEYWORD, new String[]{"keyword", "count"}, null, null, null, null, "update_time DESC");
        try {
            while (cursor.moveToNext()) {
                HotelCommentKeywordInformationModel model = new HotelCommentKeywordInformationModel();
                model.keyword = cursor.getString(0);
                model.count = cursor.getInt(1);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * A keyword searched again moves to the top with its new count.
     */
    public static void insertSearchHistoryOfCommentKeyword(HotelCommentKeywordInformationModel model) {
        ContentValues values = new ContentValues();
        values.put("keyword", model.keyword);
        values.put("count", model.count);
        values.put("update_time", System.currentTimeMillis());
        getDatabase().insertWithOnConflict(TABLE_KEYWORD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void deleteCommentSearchHistoryByKeyword(String keyword) {
        getDatabase().delete(TABLE_KEYWORD, "keyword = ?", new String[]{keyword});
    }

    public static void clearSearchHistoryOfCommentKeyword() {
        getDatabase().delete(TABLE_KEYWORD, null, null);
    }

    /**
     * The special offer of the id from the settings ("remarkSpecialOffers"): its remark (a JSON text
     * of hints by photo count) when isRemark, else its title; "" for an unknown id.
     */
    public static String getRemarkSpecialOfferByID(int id, boolean isRemark) {
        JSONObject offer = HotelModuleConfigManager.getModuleConfig("remarkSpecialOffers").optJSONObject(String.valueOf(id));
        if (offer == null) {
            return "";
        }
        if (isRemark) {
            JSONObject remark = offer.optJSONObject("remark");
            return remark == null ? "" : remark.toString();
        }
        return offer.optString("title");
    }
}
