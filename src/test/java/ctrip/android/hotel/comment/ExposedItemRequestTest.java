/*
 * Exercises the detail page's comment section through the asynchronous exposed_item bus route.
 * openSection() adds an empty service fragment to the host activity and calls the route with hotel
 * id, data type, a null star type, a preselected tag id and a listener that records clicked views.
 * It then builds and binds the header of the last section handed back and shows it as the
 * activity's content. The tests compare the header's count, comment, tag row and photo strip with
 * the hotel's seed comments, and follow a tag into the list activity.
 */
package ctrip.android.hotel.comment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.comment.list.CommentListSection;
import ctrip.android.hotel.model.enumclass.HotelStarTypeEnum;
import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;
import ctrip.android.hotel.view.common.constant.HotelConstant;
import ctrip.android.hotel.view.common.widget.AdapterInfo;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.ui.gallery.Gallery;

import static ctrip.android.hotel.comment.JobTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail page's comment section: async bus hotel_comment/comment/exposed_item. */
@RunWith(RobolectricTestRunner.class)
public class ExposedItemRequestTest {

    /**
     * sections only collects results delivered under the OK key; clicked records each view passed
     * to the listener given to the route.
     */
    private final List<CommentListSection> sections = new ArrayList<>();
    private final List<View> clicked = new ArrayList<>();
    /**
     * Kept so tests can read the activities the section starts.
     */
    private CtripBaseActivity host;

    @Before
    public void setUp() {
        startApp();
    }

    /** Does the detail page's part: asks for the section, then shows the header of the last one handed back. */
    private View openSection(int hotelId, int dataType, int preSelectedTagId) {
        host = host();
        CtripServiceFragment fragment = new CtripServiceFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "detail").commit();
        // commit() is asynchronous; executing pending transactions attaches the fragment now,
        // before it is passed to the bus.
        host.getSupportFragmentManager().executePendingTransactions();
        Bus.asyncCallData(host, "hotel_comment/comment/exposed_item", (key, results) -> {
            // Results under any other key are ignored, so an unknown hotel leaves sections empty
            // and openSection returns null.
            if ("Hotel_Exposed_Comment_HelperOK".equals(key)) {
                sections.add((CommentListSection) results[0]);
            }
        }, fragment, hotelId, dataType, HotelStarTypeEnum.NULL, preSelectedTagId, (View.OnClickListener) clicked::add);
        idle();
        if (sections.isEmpty()) {
            return null;
        }
        AdapterInfo info = sections.get(sections.size() - 1).getAdapterInfo();
        // The header is created first and then bound by handleHeader with the same AdapterInfo.
        View header = info.mHeaderCreator.onCreateHeaderView();
        info.mHeaderCreator.handleHeader(info);
        host.setContentView(header);
        return header;
    }

    @Test
    public void sectionShowsCountFirstCommentTagsAndPhotosAndLeadsOn() throws Exception {
        View header = openSection(DOMESTIC_HOTEL, 0, 3);
        JSONArray seed = seedComments(DOMESTIC_HOTEL);
        int photos = 0;
        List<String> contents = new ArrayList<>();
        // Sums image counts over the seed comments; for example, comments with 2 and 3 images give
        // 5, expected as the number in the photo label.
        for (Object o : seed) {
            photos += ((JSONObject) o).getJSONArray("images").size();
            contents.add(((JSONObject) o).getString("content"));
        }
        assertTrue(sections.get(0).getAdapterInfo().mShow);
        assertEquals("点评（" + seed.size() + "条）", ((TextView) header.findViewById(R.id.count_text)).getText().toString());
        TextView content = header.findViewById(R.id.content_text);
        // Only membership is checked, so the test does not depend on which seed comment the
        // section picks.
        assertTrue(contents.contains(content.getText().toString()));

        ViewGroup tags = header.findViewById(R.id.filter_layout);
        assertTrue(tags.getChildCount() > 1);
        View marked = null;
        // Fails if more than one tag child is selected, then requires exactly one.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (tags.getChildAt(i).isSelected()) {
                assertNull("one tag is marked", marked);
                marked = tags.getChildAt(i);
            }
        }
        assertNotNull("the preselected tag is marked", marked);
        HotelBasicItemSettingModel tag = (HotelBasicItemSettingModel) marked.getTag();
        // Preselected tag id 3 must mark the tag whose itemKey is "3".
        assertEquals("3", tag.itemKey);

        ViewGroup strip = header.findViewById(R.id.image_container);
        assertEquals("点评图片\n(" + photos + ")", ((TextView) header.findViewById(R.id.item_text)).getText().toString());
        // Tapping the second photo opens the gallery on all photos at index 1.
        strip.getChildAt(1).performClick();
        assertEquals(photos, Gallery.lastImages.size());
        assertEquals(1, Gallery.lastIndex);

        // A tap on the comment text reaches the listener given to the route exactly once.
        content.performClick();
        assertEquals(1, clicked.size());

        marked.performClick();
        Intent list = shadowOf(host).peekNextStartedActivity();
        assertEquals(HotelCommentListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(DOMESTIC_HOTEL, list.getIntExtra("hotelId", 0));
        HotelCommentListActivity opened = openStarted(host);
        HotelCommentListCacheBean bean = (HotelCommentListCacheBean) field(opened, "cacheBean");
        // The list's comment count must equal the tag's itemValue read as an integer.
        assertEquals(Integer.parseInt(tag.itemValue), bean.commentCount);
    }

    /** The list is told the hotel's type by its ordinal, which it reads with getInt. */
    @Test
    public void overseasHotelTagOpensTheListAsOverseas() {
        // Overseas hotel with data type 1 and no preselected tag; the first tag child is tapped.
        ViewGroup tags = openSection(OVERSEAS_HOTEL, 1, 0).findViewById(R.id.filter_layout);
        tags.getChildAt(0).performClick();
        Intent list = shadowOf(host).getNextStartedActivity();
        // Reading with getInt fails this check if the type were sent as an enum or string.
        assertEquals(HotelConstant.HotelDataType.OverseasHotel.ordinal(), list.getExtras().getInt("hotelType"));
    }

    @Test
    public void unknownHotelHandsBackNothing() {
        // Hotel 9999 produces no OK callback, so no header is built.
        assertNull(openSection(9999, 0, 0));
        assertTrue(sections.isEmpty());
    }
}
