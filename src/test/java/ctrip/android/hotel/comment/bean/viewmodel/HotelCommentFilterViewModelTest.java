/*
 * Builds a filter model from three stat groups of types 1, 3 and 4, then selects one travel type,
 * one room and one float filter. It removes chips one at a time with reduceFilter and checks that
 * each removal clears only the selection the chip matches. A chip that matches no selection, such
 * as the 有图 tab, changes nothing. The count of selected tabs falls from 3 to 0 as the chips are
 * removed.
 */
package ctrip.android.hotel.comment.bean.viewmodel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;
import ctrip.android.hotel.model.model.HotelCommentStatGroupItemModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Removing an empty-state chip: reduceFilter clears the one choice the chip stands for. */
public class HotelCommentFilterViewModelTest {

    /**
     * One stat group of the given type with a single item whose key and name are both the given
     * name.
     */
    private static HotelCommentStatGroupItemModel group(int type, String name) {
        HotelCommentStatGroupItemModel group = new HotelCommentStatGroupItemModel();
        group.type = type;
        HotelBasicItemSettingModel item = new HotelBasicItemSettingModel();
        item.itemKey = name;
        item.itemName = name;
        group.itemsList.add(item);
        return group;
    }

    @Test
    public void reduceFilterClearsOnlyTheChipsOwnChoice() {
        HotelCommentFilterViewModel model = new HotelCommentFilterViewModel();
        model.updateFilterTabList(new ArrayList<HotelCommentStatGroupItemModel>(Arrays.asList(
                group(1, "家庭亲子"), group(3, "家庭房"), group(4, "早餐丰富"))));
        // The travel types and rooms start with the "全部" placeholder; the chips have none.
        model.selectTravelType = model.travelTypeList.get(1);
        model.selectRoom = model.roomInfoList.get(1);
        model.selectFloatFilter = model.filterItemList.get(0);
        // One selection each for travel type, room and float filter makes three.
        assertEquals(3, model.getSelectTabsCount());

        HotelBasicItemSettingModel tabChip = new HotelBasicItemSettingModel();
        tabChip.itemName = "有图";
        tabChip.itemCode = "5";
        model.reduceFilter(tabChip);
        // The 有图 chip matches none of the three selections, so all three chips remain.
        assertEquals(3, model.getAllSelectTab().size());

        // The chips come in travel type, room, float order, so index 1 is the room chip.
        model.reduceFilter(model.getAllSelectTab().get(1));
        assertNull(model.selectRoom);
        assertEquals("家庭亲子", model.selectTravelType.itemName);
        assertEquals("早餐丰富", model.selectFloatFilter.itemName);

        HotelBasicItemSettingModel chip = model.selectFloatFilter;
        // Passing the selected item itself clears the travel type, while the float choice stays
        // the very same object.
        model.reduceFilter(model.selectTravelType);
        assertNull(model.selectTravelType);
        assertSame(chip, model.selectFloatFilter);
        model.reduceFilter(chip);
        // Removing the last chip leaves no selection at all.
        assertEquals(0, model.getSelectTabsCount());
    }
}
