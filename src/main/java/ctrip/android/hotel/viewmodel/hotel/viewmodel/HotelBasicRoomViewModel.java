/*
 * View model wrapping a Serializable pair of room id and room name, which start as 0 and an empty
 * string.
 */
package ctrip.android.hotel.viewmodel.hotel.viewmodel;

import ctrip.business.ViewModel;

import java.io.Serializable;

/**
 * 酒店的基础房型（点评列表按房型 id 或名称找到它，点击时带到房型详情）
 */
public class HotelBasicRoomViewModel extends ViewModel {
    public RoomBasicInfo roomBasicInfo = new RoomBasicInfo();

    public static class RoomBasicInfo implements Serializable {
        public int roomID = 0;
        public String roomName = "";
    }
}
