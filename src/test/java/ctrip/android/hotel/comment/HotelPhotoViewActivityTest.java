/*
 * Calls the bus with a JSON array of comments, the id of the tapped image and a source tag, opens
 * the activity that call started, and checks what Gallery.lastImages and Gallery.lastIndex
 * recorded. The gallery gets one flat list of the comments' images in order, including images
 * attached to a reply. The tapped image id is turned into its position in that list. An empty
 * comment string must start no activity and leave the gallery unset.
 */
package ctrip.android.hotel.comment;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.bus.Bus;
import ctrip.base.ui.gallery.Gallery;
import ctrip.base.ui.gallery.ImageItem;

import static ctrip.android.hotel.comment.JobTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bus hotel_comment/show_photo_brower_rn: the RN page's comments in large images, from the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class HotelPhotoViewActivityTest {

    /**
     * Comment 1 has no images, comment 2 has images 11 and 12 plus 13 in a category-1 reply, and
     * comment 3 has 21, so the flattened order is 11, 12, 13, 21.
     */
    static final String COMMENTS = "[{\"CommentId\":1,\"Content\":\"no photos\"},"
            + "{\"CommentId\":2,\"Content\":\"lake\",\"ImageInfosList\":["
            + "{\"ImageID\":11,\"ImageItems\":[{\"ImageType\":1,\"ImageUrl\":\"s11\"},{\"ImageType\":2,\"ImageUrl\":\"l11\"}]},"
            + "{\"ImageID\":12,\"ImageItems\":[{\"ImageType\":2,\"ImageUrl\":\"l12\"}]}],"
            + "\"ReplyItemList\":[{\"Category\":1,\"Status\":1,\"Content\":\"added\",\"ImageInfos\":"
            + "[{\"ImageID\":13,\"ImageItems\":[{\"ImageType\":2,\"ImageUrl\":\"l13\"}]}]}]},"
            + "{\"CommentId\":3,\"Content\":\"pool\",\"ImageInfosList\":[{\"ImageID\":21,\"ImageItems\":[{\"ImageType\":2,\"ImageUrl\":\"l21\"}]}]}]";

    @Before
    public void setUp() {
        startApp();
        // Cleared before each test so a gallery opened by an earlier test cannot satisfy the null
        // check in emptyCommentsOpenNothing.
        Gallery.lastImages = null;
    }

    @Test
    public void photosOpenAtTheTappedImage() throws Exception {
        Activity host = host();
        Bus.callData(host, "hotel_comment/show_photo_brower_rn", COMMENTS, 13, "rn");
        HotelPhotoViewActivity page = openStarted(host);
        // Four images: two from comment 2, one from its reply and one from comment 3; comment 1
        // adds none.
        assertEquals(4, Gallery.lastImages.size());
        // Image 13 is third in the flattened order, so the gallery starts at index 2.
        assertEquals(2, Gallery.lastIndex);
        ImageItem added = Gallery.lastImages.get(2);
        assertEquals("l13", added.largeUrl);
        // An image that belongs to a reply takes the reply's content as its description, not the
        // comment's.
        assertEquals("added", added.description);
        // The photo activity hands the images to the gallery and finishes itself once the replies
        // have run.
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyCommentsOpenNothing() {
        Activity host = host();
        Bus.callData(host, "hotel_comment/show_photo_brower_rn", "", 13, "rn");
        // With an empty comment string the bus starts no intent at all.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertNull(Gallery.lastImages);
    }
}
