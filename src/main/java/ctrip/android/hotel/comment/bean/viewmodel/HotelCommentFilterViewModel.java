/*
 * Tracks comment filter choices and turns them into request parameters. updateFilterTabList fills
 * the option lists from server stat groups. It also stamps each item with its group type as
 * itemCode, which reduceFilter later reads to clear the matching selection. The four single-choice
 * selections share type keys 1 to 4: travel type, guest impression, room and float filter. The
 * counting, isSelect and request-building methods treat the 全部 item as no selection. Travel-time
 * selections form a separate multi-choice list that is sent as month keys.
 */
package ctrip.android.hotel.comment.bean.viewmodel;

import android.support.v4.util.SparseArrayCompat;

import ctrip.android.basebusiness.sotp.models.BasicItemSettingModel;
import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;
import ctrip.android.hotel.model.model.HotelCommentStatGroupItemModel;
import ctrip.business.ViewModel;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HotelCommentFilterViewModel extends ViewModel {
    /**
     * Values for commentOrderType; the field starts at 0, the hot ordering.
     */
    public static final int COMMENTORDERTTYPEHOT = 0;
    public static final int COMMENTORDERTTYPETIME = 1;
    public HotelBasicItemSettingModel selectCommentOrderType = null;
    public HotelBasicItemSettingModel selectFloatFilter = null;
    public HotelBasicItemSettingModel selectGuestImpression = null;
    public HotelBasicItemSettingModel selectRoom = null;
    public HotelBasicItemSettingModel selectTravelType = null;
    public ArrayList<HotelBasicItemSettingModel> selectTravelTime = new ArrayList();
    public int commentOrderType = 0;
    public List<HotelBasicItemSettingModel> travelTypeList = new ArrayList();
    public List<HotelBasicItemSettingModel> guestImpressionList = new ArrayList();
    public List<HotelBasicItemSettingModel> roomInfoList = new ArrayList();
    public List<HotelBasicItemSettingModel> filterItemList = new ArrayList();

    /**
     * Maps each single-choice group type (1 travel type, 2 guest impression, 3 room, 4 float
     * filter) to its current selection. Null selections are still stored, so size() is always 4
     * and callers must skip nulls themselves.
     */
    private SparseArrayCompat<HotelBasicItemSettingModel> getSelectTabsSparseArray() {
        SparseArrayCompat sparseArrayCompat = new SparseArrayCompat();
        sparseArrayCompat.put(1, this.selectTravelType);
        sparseArrayCompat.put(2, this.selectGuestImpression);
        sparseArrayCompat.put(3, this.selectRoom);
        sparseArrayCompat.put(4, this.selectFloatFilter);
        return sparseArrayCompat;
    }

    /**
     * Clears the selection whose type matches the item's itemCode, as stamped by
     * updateFilterTabList; e.g. itemCode "3" clears selectRoom. Any code other than 1 to 4 changes
     * nothing, and last must not be null.
     */
    public void reduceFilter(HotelBasicItemSettingModel last) {
        int type = StringUtil.toInt(last.itemCode, -1);
        switch (type) {
            case 1:
                this.selectTravelType = null;
                return;
            case 2:
                this.selectGuestImpression = null;
                return;
            case 3:
                this.selectRoom = null;
                return;
            case 4:
                this.selectFloatFilter = null;
                return;
            default:
                return;
        }
    }

    /**
     * Counts group selections that are set and are not the 全部 item. For example, travel type 全部,
     * room set and the rest null gives 1. Travel-time selections are not counted.
     */
    public int getSelectTabsCount() {
        SparseArrayCompat<HotelBasicItemSettingModel> sparseArray = getSelectTabsSparseArray();
        int count = sparseArray.size();
        int totalCount = 0;
        for (int i = 0; i < count; i++) {
            HotelBasicItemSettingModel setting = sparseArray.valueAt(i);
            if (!(setting == null || "全部".equals(setting.itemName))) {
                totalCount++;
            }
        }
        return totalCount;
    }

    /**
     * Each group's itemsList is changed in place, and for types 1 and 3 it is also kept as this
     * model's list. So each call puts one more 全部 item at index 0 of the type 1, 2 and 3 lists.
     */
    public void updateFilterTabList(List<HotelCommentStatGroupItemModel> refreshedStatGroupItems) {
        for (HotelCommentStatGroupItemModel refreshedStatGroupItem : refreshedStatGroupItems) {
            // Built once per group so each list gets its own placeholder, whose itemCode is set to
            // that group's type below.
            HotelBasicItemSettingModel model = new HotelBasicItemSettingModel();
            model.itemKey = "全部";
            model.itemName = "全部";
            switch (refreshedStatGroupItem.type) {
                case 1:
                    refreshedStatGroupItem.itemsList.add(0, model);
                    this.travelTypeList = refreshedStatGroupItem.itemsList;
                    break;
                case 2:
                    refreshedStatGroupItem.itemsList.add(0, model);
                    break;
                case 3:
                    // Taken before the insert, but it is the same list object, so the stored list
                    // also gains the 全部 item.
                    this.roomInfoList = refreshedStatGroupItem.itemsList;
                    refreshedStatGroupItem.itemsList.add(0, model);
                    // Room items use their display name as itemKey, which createRequestQueryList
                    // sends as the query value; the 全部 item already has matching key and name.
                    for (HotelBasicItemSettingModel item : refreshedStatGroupItem.itemsList) {
                        item.itemKey = item.itemName;
                    }
                    break;
                case 4:
                    this.filterItemList = refreshedStatGroupItem.itemsList;
                    break;
            }
            // Runs for every group type, including unknown ones, and also stamps the inserted 全部
            // item, so reduceFilter can map any item back to its selection field.
            for (HotelBasicItemSettingModel item : refreshedStatGroupItem.itemsList) {
                item.itemCode = String.valueOf(refreshedStatGroupItem.type);
            }
        }
    }

    /**
     * Drops only these two option lists; the current selections and the other lists are kept.
     */
    public void resetSelectTabs() {
        this.roomInfoList = null;
        this.travelTypeList = null;
    }

    /**
     * True only when a travel type is chosen and it is not the 全部 item; the next two methods apply
     * the same rule to their own fields.
     */
    public boolean isSelectTravelType() {
        return (this.selectTravelType == null || "全部".equals(this.selectTravelType.itemName)) ? false : true;
    }

    public boolean isSelectGuestImpression() {
        return (this.selectGuestImpression == null || "全部".equals(this.selectGuestImpression.itemName)) ? false : true;
    }

    public boolean isSelectRoom() {
        return (this.selectRoom == null || "全部".equals(this.selectRoom.itemName)) ? false : true;
    }

    /**
     * Gathers active selections in the order travel type, guest impression, room, float filter.
     * The float filter is included whenever it is non-null.
     */
    public ArrayList<HotelBasicItemSettingModel> getAllSelectTab() {
        ArrayList<HotelBasicItemSettingModel> selectModel = new ArrayList();
        if (isSelectTravelType()) {
            selectModel.add(this.selectTravelType);
        }
        if (isSelectGuestImpression()) {
            selectModel.add(this.selectGuestImpression);
        }
        if (isSelectRoom()) {
            selectModel.add(this.selectRoom);
        }
        if (this.selectFloatFilter != null) {
            selectModel.add(this.selectFloatFilter);
        }
        return selectModel;
    }

    /**
     * Builds one query per active group selection, with the group type as itemType and the item's
     * itemKey as itemValue. Types come out in ascending order, 1 to 4. For example, if only a room
     * named King from updateFilterTabList is selected, the result is a single query of type 3 with
     * value King.
     */
    public ArrayList<BasicItemSettingModel> createRequestQueryList() {
        ArrayList<BasicItemSettingModel> queryList = new ArrayList();
        SparseArrayCompat<HotelBasicItemSettingModel> sparseArray = getSelectTabsSparseArray();
        int count = sparseArray.size();
        for (int i = 0; i < count; i++) {
            int type = sparseArray.keyAt(i);
            HotelBasicItemSettingModel setting = sparseArray.get(type);
            if (!(setting == null || "全部".equals(setting.itemName))) {
                BasicItemSettingModel query = new BasicItemSettingModel();
                query.itemType = type;
                query.itemValue = setting.itemKey;
                queryList.add(query);
            }
        }
        return queryList;
    }

    /**
     * Returns the itemKey of each travel-time selection, skipping null entries and the 全部 item. A
     * null or empty selection list gives an empty result, never null.
     */
    public ArrayList<String> createRequestMonthFilterList() {
        ArrayList<String> monthfilter = new ArrayList();
        if (!(this.selectTravelTime == null || this.selectTravelTime.size() == 0)) {
            for (HotelBasicItemSettingModel setting : this.selectTravelTime) {
                if (!(setting == null || "全部".equals(setting.itemName))) {
                    monthfilter.add(setting.itemKey);
                }
            }
        }
        return monthfilter;
    }
}
