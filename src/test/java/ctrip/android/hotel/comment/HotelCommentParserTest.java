/*
 * Tests for HotelCommentParser on comment JSON. parseComments turns an array into view models.
 * assignImageGroups numbers the photos of each comment as one group, starting from a given group
 * id. indexOfImage finds a photo's position by id. A reply becomes the added comment only under
 * the category, status and photo conditions the second test checks.
 */
package ctrip.android.hotel.comment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentImageViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** HotelCommentParser's rules, on the comments the RN page hands the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class HotelCommentParserTest {

    private static ArrayList<HotelCommentViewModel> parse(String json) throws Exception {
        return HotelCommentParser.parseComments(new JSONArray(json));
    }

    @Test
    public void eachCommentWithPhotosIsOneGroupItsAddedPhotosIncluded() throws Exception {
        // Group ids start at 5, and each comment with photos takes the next id. The first
        // comment's three photos (ids 11, 12, 13) get group 5, positions 0–2 and count 3; photo 21
        // gets group 6, position 0 and count 1.
        ArrayList<HotelCommentImageViewModel> images = HotelCommentParser.assignImageGroups(parse(HotelPhotoViewActivityTest.COMMENTS), 5);
        int[][] expected = {{11, 5, 0, 3}, {12, 5, 1, 3}, {13, 5, 2, 3}, {21, 6, 0, 1}};
        assertEquals(expected.length, images.size());
        for (int i = 0; i < expected.length; i++) {
            HotelCommentImageViewModel image = images.get(i);
            assertEquals(expected[i][0], image.imageId);
            assertEquals(expected[i][1], image.groupId);
            assertEquals(expected[i][2], image.itemIdInGroup);
            assertEquals(expected[i][3], image.groupCount);
        }
        assertEquals("s11", images.get(0).smallImage.imageUrl);
        assertEquals("l11", images.get(0).largeImage.imageUrl);
        assertEquals(1, HotelCommentParser.indexOfImage(images, 12));
        // An id that is not present yields the list size, here 4, rather than -1.
        assertEquals(images.size(), HotelCommentParser.indexOfImage(images, 99));
    }

    @Test
    public void onlyAPublishedAddedCommentWithPhotosBecomesTheAddedComment() throws Exception {
        // Placeholders, in order: Category, Status, and the ImageInfos array.
        String reply = "{\"CommentId\":1,\"ReplyItemList\":[{\"Category\":%d,\"Status\":%d,\"Content\":\"more\",\"ImageInfos\":%s}]}";
        String photo = "[{\"ImageID\":3,\"ImageItems\":[{\"ImageType\":2,\"ImageUrl\":\"l3\"}]}]";
        // Category 1 with status 1 and one photo is the only combination that produces an added
        // comment.
        HotelCommentViewModel added = parse("[" + String.format(reply, 1, 1, photo) + "]").get(0);
        assertEquals("more", added.additionalCommentViewModel.content);
        assertEquals("l3", added.additionalCommentViewModel.imageInfosList.get(0).largeImage.imageUrl);
        assertNull(parse("[" + String.format(reply, 2, 1, photo) + "]").get(0).additionalCommentViewModel);
        assertNull(parse("[" + String.format(reply, 1, 0, photo) + "]").get(0).additionalCommentViewModel);
        assertNull(parse("[" + String.format(reply, 1, 1, "[]") + "]").get(0).additionalCommentViewModel);
        // A comment with CommentId 0 is left out of the result.
        assertEquals(0, parse("[{\"CommentId\":0,\"Content\":\"x\"}]").size());
    }
}
