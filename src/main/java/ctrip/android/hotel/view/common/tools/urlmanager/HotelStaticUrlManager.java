package ctrip.android.hotel.view.common.tools.urlmanager;

import ctrip.android.hotel.sender.database.cache.HotelModuleConfigManager;

import org.json.JSONObject;

/**
 * 静态地址配置（settings 的 staticUrls 部分）
 */
public class HotelStaticUrlManager {
    private static HotelStaticUrlManager instance;

    private final JSONObject urls;

    private HotelStaticUrlManager() {
        urls = HotelModuleConfigManager.getModuleConfig("staticUrls");
    }

    public static synchronized HotelStaticUrlManager getInstance() {
        if (instance == null) {
            instance = new HotelStaticUrlManager();
        }
        return instance;
    }

    /**
     * The address under the key, or "" when the settings have none.
     */
    public String getUrl(String key) {
        return urls.optString(key, "");
    }
}
