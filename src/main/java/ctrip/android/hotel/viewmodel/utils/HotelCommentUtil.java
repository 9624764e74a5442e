package ctrip.android.hotel.viewmodel.utils;

import java.util.List;

import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;
import ctrip.android.hotel.model.model.HotelModuleConfigSimpleGroupInformationModel;
import ctrip.android.hotel.sender.database.cache.HotelModuleConfigManager;

/**
 * Comment helpers: the image tag groups of the module settings and the category names they hold.
 */
public class HotelCommentUtil {

    /** groupType of the image tag group used when the hotel kind is not known. */
    public static final String ImageTagGroupType_Default = "CommentImageTag";
    /** groupType of the image tag group of hotels. */
    public static final String ImageTagGroupType_Hotel = "CommentImageTagHotel";
    /** groupType of the image tag group of inns. */
    public static final String ImageTagGroupType_Inn = "CommentImageTagInn";

    /**
     * Reads names out of the module settings' comment tag groups. The groups are read once, when
     * the getter is made.
     */
    public static class HotelModuleConfigGetter {

        /**
         * Fetched once in the constructor; a new getter is needed to read the settings again.
         */
        private final List<HotelModuleConfigSimpleGroupInformationModel> groups;

        public HotelModuleConfigGetter() {
            groups = HotelModuleConfigManager.getCommentsTagInfoModel();
        }

        /** The name of an image category id (an item's itemKey), or "" when no group has it. */
        public String retriveImageCategory(int categoryId) {
            // itemKey holds the id as text, so the id is compared in its decimal string form.
            String key = String.valueOf(categoryId);
            // Groups and items are searched in order and the first match wins, so an id repeated
            // in two groups gets the earlier group's name.
            for (HotelModuleConfigSimpleGroupInformationModel group : groups) {
                for (HotelBasicItemSettingModel setting : group.groupItemsList) {
                    if (key.equals(setting.itemKey)) {
                        return setting.itemName;
                    }
                }
            }
            return "";
        }
    }
}
