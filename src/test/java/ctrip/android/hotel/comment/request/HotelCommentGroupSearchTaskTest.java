/*
 * Tests HotelCommentGroupSearchTask on its own, without sending anything. buildRequest turns a
 * list cache bean's filter type, order type and chosen filter items into the request's
 * operationType, controlBitMap, orderBy, stat queries and months. onSenderSuccess, fed a
 * hand-built response, reads its counts (type 1 total, 2 recommended, 3 not recommended) into the
 * bean's goodCount, badCount and goodRateText.
 */
package ctrip.android.hotel.comment.request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.basebusiness.sotp.models.BasicItemSettingModel;
import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean.CommentFilterTypeEnum;
import ctrip.android.hotel.comment.model.HotelCommentGroupSearchRequest;
import ctrip.android.hotel.comment.model.HotelCommentGroupSearchResponse;
import ctrip.android.hotel.model.model.CommentItemSettingModel;
import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;

import static org.junit.Assert.assertEquals;

/** The list request's filter flags (fillSearchRequest) and the recommend rate the list's first page gives. */
@RunWith(RobolectricTestRunner.class)
public class HotelCommentGroupSearchTaskTest {

    /**
     * Builds a filter item from a key and a display name.
     */
    private static HotelBasicItemSettingModel item(String key, String name) {
        HotelBasicItemSettingModel item = new HotelBasicItemSettingModel();
        item.itemKey = key;
        item.itemName = name;
        return item;
    }

    @Test
    public void eachFilterSetsItsOwnFlagsAndTheChosenItemsBecomeQueries() {
        // filter -> operationType, controlBitMap bits beyond the task's own 0x4006, orderBy
        Object[][] cases = {
                {CommentFilterTypeEnum.ALL, 0, 0, 0, 2},
                {CommentFilterTypeEnum.Recommend, 0, 1, 0, 2},
                {CommentFilterTypeEnum.NotRecommended, 0, 2, 0, 2},
                {CommentFilterTypeEnum.HasImage, 0, 0, 1, 2},
                {CommentFilterTypeEnum.Latest, 1, 0, 0, 1},
                {CommentFilterTypeEnum.SameKindPeople, 0, 0, 8, 2},
        };
        // A fresh bean per case, so one filter's flags can't leak into the next; e.g. HasImage
        // gives 0x4006 | 1 = 0x4007 and SameKindPeople 0x4006 | 8 = 0x400E.
        for (Object[] c : cases) {
            HotelCommentListCacheBean bean = new HotelCommentListCacheBean();
            bean.filterType = (CommentFilterTypeEnum) c[0];
            // commentOrderType 1, as in the Latest case, switches orderBy from 2 to 1.
            bean.filterViewModel.commentOrderType = (Integer) c[1];
            HotelCommentGroupSearchRequest request = (HotelCommentGroupSearchRequest) new HotelCommentGroupSearchTask(bean).buildRequest();
            assertEquals(c[0] + " operationType", c[2], request.searchInfoModel.operationType);
            assertEquals(c[0] + " controlBitMap", 0x4006 | (Integer) c[3], request.searchInfoModel.controlBitMap);
            assertEquals(c[0] + " orderBy", c[4], request.sortingInfoModel.orderBy);
        }

        // One bean with every selector filled, to see which selections become queries.
        HotelCommentListCacheBean bean = new HotelCommentListCacheBean();
        bean.filterViewModel.selectTravelType = item("20", "家庭亲子");
        bean.filterViewModel.selectRoom = item("全部", "全部");
        bean.filterViewModel.selectFloatFilter = item("早餐丰富", "早餐丰富");
        bean.filterViewModel.selectTravelTime.add(item("202608", "8月"));
        HotelCommentGroupSearchRequest request = (HotelCommentGroupSearchRequest) new HotelCommentGroupSearchTask(bean).buildRequest();
        // The "全部" room is no choice; the others go as (type, key).
        StringBuilder queries = new StringBuilder();
        for (BasicItemSettingModel query : request.searchInfoModel.hotelCommentStatQueryList) {
            queries.append(query.itemType).append('=').append(query.itemValue).append(' ');
        }
        // The travel type goes out as type 1 with key 20 and the float filter as type 4; the
        // travel time goes to month instead of the query list.
        assertEquals("1=20 4=早餐丰富 ", queries.toString());
        assertEquals("[202608]", request.searchInfoModel.month.toString());
    }

    /**
     * Passes a hand-made first-page response through onSenderSuccess on the caller's bean, so
     * state from an earlier call on the same bean is kept, and returns the rate text.
     */
    private static String rateAfterFirstPage(HotelCommentListCacheBean bean, int good, int bad) {
        HotelCommentGroupSearchTask task = new HotelCommentGroupSearchTask(bean);
        HotelCommentGroupSearchResponse response = new HotelCommentGroupSearchResponse();
        // With good 2 and bad 1 the list is {1,3}, {2,2}, {3,1}.
        int[][] numbers = {{1, good + bad}, {2, good}, {3, bad}};
        for (int[] n : numbers) {
            CommentItemSettingModel model = new CommentItemSettingModel();
            model.itemType = n[0];
            model.itemValue = String.valueOf(n[1]);
            response.configSettingInfoModel.numberList.add(model);
        }
        task.onSenderSuccess(task.buildRequest(), response);
        return bean.goodRateText;
    }

    @Test
    public void recommendRateIsTruncatedZeroWithoutCommentsAndKeptWhileFiltering() {
        HotelCommentListCacheBean bean = new HotelCommentListCacheBean();
        // 2 of 3 is 66.67%, shown as 66% because the fraction is cut, not rounded.
        assertEquals("66%", rateAfterFirstPage(bean, 2, 1));
        assertEquals(2, bean.goodCount);
        assertEquals(1, bean.badCount);
        // A filtered reload narrows the counts; the hotel's rate stays.
        assertEquals("66%", rateAfterFirstPage(bean, 1, 0));
        // The second call's counts, 1 good of 1, would make 100%, yet only goodCount changes.
        assertEquals(1, bean.goodCount);
        // A zero total gives "0%".
        assertEquals("0%", rateAfterFirstPage(new HotelCommentListCacheBean(), 0, 0));
        // 5 of 5 gives the full "100%".
        assertEquals("100%", rateAfterFirstPage(new HotelCommentListCacheBean(), 5, 0));
    }
}
