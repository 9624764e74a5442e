package ctrip.android.hotel.sender;

import java.util.HashMap;

/**
 * 服务号与响应类的对应表
 */
public class HotelServiceConfigProfile {
    private static HotelServiceConfigProfile instance;

    private final HashMap<String, Class<?>> serviceResponses = new HashMap<>();

    private HotelServiceConfigProfile() {
    }

    public static synchronized HotelServiceConfigProfile getInstance() {
        if (instance == null) {
            instance = new HotelServiceConfigProfile();
        }
        return instance;
    }

    public void registerServiceResponse(String serviceCode, Class<?> responseClass) {
        serviceResponses.put(serviceCode, responseClass);
    }
}
