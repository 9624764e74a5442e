package ctrip.android.hotel.sender.database.cache;

import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;
import ctrip.android.hotel.model.model.HotelModuleConfigSimpleGroupInformationModel;
import ctrip.base.component.CtripBaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店模块配置：读取随包发布的 assets/hotel_comment_settings.json
 */
public class HotelModuleConfigManager {

    public static final String SETTINGS_FILE = "hotel_comment_settings.json";

    private static JSONObject settings;

    /**
     * The whole settings file, read once.
     */
    private static synchronized JSONObject getSettings() {
        if (settings == null) {
            try (InputStream in = CtripBaseApplication.getInstance().getAssets().open(SETTINGS_FILE)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                settings = new JSONObject(new String(out.toByteArray(), "UTF-8"));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("unreadable settings " + SETTINGS_FILE, e);
            }
        }
        return settings;
    }

    /**
     * One section of the settings (for example "staticUrls" or "commentEncourage"); empty when absent.
     */
    public static JSONObject getModuleConfig(String section) {
        JSONObject config = getSettings().optJSONObject(section);
        return config == null ? new JSONObject() : config;
    }

    /**
     * 点评标签分组（图片标签），每组的 itemKey 为分类 id，itemName 为名称
     */
    public static List<HotelModuleConfigSimpleGroupInformationModel> getCommentsTagInfoModel() {
        List<HotelModuleConfigSimpleGroupInformationModel> groups = new ArrayList<>();
        JSONArray groupArray = getSettings().optJSONArray("commentTagGroups");
        if (groupArray == null) {
            return groups;
        }
        for (int i = 0; i < groupArray.length(); i++) {
            JSONObject groupJson = groupArray.optJSONObject(i);
            HotelModuleConfigSimpleGroupInformationModel group = new HotelModuleConfigSimpleGroupInformationModel();
            group.groupType = groupJson.optString("groupType");
            JSONArray items = groupJson.optJSONArray("groupItemsList");
            for (int j = 0; items != null && j < items.length(); j++) {
                JSONObject itemJson = items.optJSONObject(j);
                HotelBasicItemSettingModel item = new HotelBasicItemSettingModel();
                item.itemKey = itemJson.optString("itemKey");
                item.itemName = itemJson.optString("itemName");
                group.groupItemsList.add(item);
            }
            groups.add(group);
        }
        return groups;
    }
}
