// Stands in for the hotel comment service's data store: hotels, comments, orders, drafts, Q&A and points kept in memory, seeded from hotel_comment_seed.json.
package ctrip.business.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ctrip.business.login.CtripLoginManager;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class HotelCommentStore {
    static final String SEED = "/hotel_comment_seed.json";

    final JSONObject seed;
    final JSONArray comments;
    final JSONArray drafts = new JSONArray();
    int nextId;

    HotelCommentStore() {
        seed = JSON.parseObject(readSeed());
        comments = seed.getJSONArray("comments");
        for (int i = 0; i < comments.size(); i++) {
            nextId = Math.max(nextId, comments.getJSONObject(i).getIntValue("id"));
        }
    }

    private static String readSeed() {
        try (InputStream in = HotelCommentStore.class.getResourceAsStream(SEED)) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException("seed " + SEED + " unreadable", e);
        }
    }

    JSONObject hotel(int hotelId) throws HotelCommentServer.Failure {
        JSONObject hotel = find(seed.getJSONArray("hotels"), "id", hotelId);
        if (hotel == null) {
            throw new HotelCommentServer.Failure("酒店不存在: " + hotelId);
        }
        return hotel;
    }

    JSONObject comment(int commentId) {
        return find(comments, "id", commentId);
    }

    List<JSONObject> commentsOf(int hotelId) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < comments.size(); i++) {
            JSONObject c = comments.getJSONObject(i);
            if (c.getIntValue("hotelId") == hotelId) {
                list.add(c);
            }
        }
        return list;
    }

    String roomName(JSONObject hotel, int roomId) {
        JSONObject room = find(hotel.getJSONArray("rooms"), "id", roomId);
        return room == null ? "" : room.getString("name");
    }

    String travelTypeName(String key) {
        JSONArray types = seed.getJSONArray("travelTypes");
        for (int i = 0; i < types.size(); i++) {
            if (types.getJSONObject(i).getString("key").equals(key)) {
                return types.getJSONObject(i).getString("name");
            }
        }
        return "";
    }

    /** In the seed's comment tags {key, name}: the other field of the tag whose field has this value; the value when none has. */
    String tag(String field, String value, String other) {
        JSONArray tags = seed.getJSONArray("tags");
        for (int i = 0; i < tags.size(); i++) {
            if (tags.getJSONObject(i).getString(field).equals(value)) {
                return tags.getJSONObject(i).getString(other);
            }
        }
        return value;
    }

    /** The signed-in member, or null. */
    JSONObject user() {
        if (!CtripLoginManager.isMemberLogin() || CtripLoginManager.getUserModel() == null) {
            return null;
        }
        return userById(CtripLoginManager.getUserModel().userID);
    }

    JSONObject userById(String uid) {
        JSONArray users = seed.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("uid").equals(uid)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    String uid() {
        JSONObject user = user();
        return user == null ? null : user.getString("uid");
    }

    JSONObject order(long orderId) throws HotelCommentServer.Failure {
        JSONObject user = user();
        if (user != null) {
            JSONArray orders = user.getJSONArray("orders");
            for (int i = 0; i < orders.size(); i++) {
                if (orders.getJSONObject(i).getLongValue("orderId") == orderId) {
                    return orders.getJSONObject(i);
                }
            }
        }
        throw new HotelCommentServer.Failure("订单不存在: " + orderId);
    }

    List<JSONObject> awaitingOrders() {
        List<JSONObject> list = new ArrayList<>();
        JSONObject user = user();
        if (user != null) {
            JSONArray orders = user.getJSONArray("orders");
            for (int i = 0; i < orders.size(); i++) {
                if (orders.getJSONObject(i).getBooleanValue("awaitingComment")) {
                    list.add(orders.getJSONObject(i));
                }
            }
        }
        return list;
    }

    static JSONObject find(JSONArray array, String key, long value) {
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (array.getJSONObject(i).getLongValue(key) == value) {
                    return array.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** Average of the four scores. */
    static double score(JSONObject c) {
        return (c.getDoubleValue("ratPoint") + c.getDoubleValue("raAtPoint") + c.getDoubleValue("servicePoint") + c.getDoubleValue("faclPoint")) / 4;
    }

    /** A comment recommends the hotel when its average score is 3.5 or more. */
    static boolean recommended(JSONObject c) {
        return score(c) >= 3.5;
    }

    static boolean hasPhotos(JSONObject c) {
        JSONArray images = c.getJSONArray("images");
        return images != null && !images.isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    static String point(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** Level text of an average score. */
    static String level(double average) {
        double score = Double.parseDouble(point(average));
        return score >= 4.7 ? "超棒" : score >= 4.5 ? "很好" : score >= 4.0 ? "好" : score >= 3.0 ? "一般" : score > 0 ? "较差" : "";
    }
}
