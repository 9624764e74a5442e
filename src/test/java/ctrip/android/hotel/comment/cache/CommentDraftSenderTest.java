/*
 * Checks how the submit and draft senders mark the submit request and how a draft read fills the
 * submit cache bean. Each send is queued as a SenderTask, and queued() fetches it back by token so
 * the request can be read without sending it. The second test saves a draft straight into
 * HotelCommentServer, then reads it through CommentDraftSender and CtripServerManager twice. With
 * the hotel.abt.ABT_HOD_DPCGX property unset the bean keeps empty draft fields; with it set to B
 * the draft is copied in. Each test resets the server and logs a seed user in, and teardown logs
 * out and clears the property.
 */
package ctrip.android.hotel.comment.cache;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.sotp.SenderTask;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.hotel.comment.bean.HotelCommentSubmitCacheBean;
import ctrip.android.hotel.model.HotelCommentSubmitRequest;
import ctrip.android.hotel.model.HotelCommentSubmitResponse;
import ctrip.android.hotel.model.model.HotelCommentUploadImageInformationModel;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.server.HotelCommentServer;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The draft rules of the write-a-comment job: the draft bits of the submit request, and applyDraft. */
@RunWith(RobolectricTestRunner.class)
public class CommentDraftSenderTest {
    /**
     * Draft flags in controlBitMap: new draft is 2, read draft is 4 and update draft is 8. The
     * assertions mask with all three, so other bits the sender sets do not affect them.
     */
    private static final int NEW_DRAFT = 1 << 1, READ_DRAFT = 1 << 2, UPDATE_DRAFT = 1 << 3;

    @Before
    public void setUp() {
        HotelCommentServer.reset();
        // Runs every sender with a logged-in user.
        CtripLoginManager.login("seed_user", "种子用户");
    }

    @After
    public void tearDown() {
        CtripLoginManager.logout();
        // Clears the switch so that the B setting in one test does not carry into the next.
        System.clearProperty("hotel.abt.ABT_HOD_DPCGX");
    }

    private static HotelCommentSubmitRequest queued(SenderResultModel model) {
        // Looks up the queued task by its token; its first request entity holds the submit
        // request.
        return (HotelCommentSubmitRequest) SenderTask.take(model.getToken()).getRequestEntityArr()[0].getRequestBean();
    }

    private static HotelCommentSubmitCacheBean beanOfOrder3001() {
        HotelCommentSubmitCacheBean bean = new HotelCommentSubmitCacheBean();
        bean.hotelId = 1001;
        bean.commentType = 1001;
        bean.orderId = 3001;
        return bean;
    }

    @Test
    public void theSubmitRequestSaysNewDraftUpdateDraftOrReadDraft() {
        HotelCommentSubmitCacheBean bean = beanOfOrder3001();
        bean.isAnonymousComment = true;
        // An anonymous submit with no draft id yet asks for a new draft and sends an empty
        // draftId.
        HotelCommentSubmitRequest created = queued(CommentSubmitSender.getInstance().sendSubmit(bean));
        assertEquals(NEW_DRAFT, created.controlBitMap & (NEW_DRAFT | READ_DRAFT | UPDATE_DRAFT));
        assertEquals("", created.draftId);

        // luckDrawUrl holds the draft id in this bean; once it is 77, the anonymous submit becomes
        // an update of draft 77.
        bean.luckDrawUrl = "77";
        HotelCommentSubmitRequest updated = queued(CommentSubmitSender.getInstance().sendSubmit(bean));
        assertEquals(UPDATE_DRAFT, updated.controlBitMap & (NEW_DRAFT | READ_DRAFT | UPDATE_DRAFT));
        assertEquals("77", updated.draftId);

        // A non-anonymous submit sets none of the draft bits, even though a draft id is present.
        bean.isAnonymousComment = false;
        HotelCommentSubmitRequest comment = queued(CommentSubmitSender.getInstance().sendSubmit(bean));
        assertEquals(0, comment.controlBitMap & (NEW_DRAFT | READ_DRAFT | UPDATE_DRAFT));

        // A draft read sets only the read bit and keys the request by hotel 1001 and order 3001.
        HotelCommentSubmitRequest read = queued(CommentDraftSender.getInstance().sendDraftComments(bean));
        assertEquals(READ_DRAFT, read.controlBitMap);
        assertEquals(1001, read.hotelId);
        assertEquals(3001, read.orderId);
    }

    /** Asks for the order's draft as HotelCommentBus does. */
    private static HotelCommentSubmitCacheBean readDraft() {
        HotelCommentSubmitCacheBean bean = beanOfOrder3001();
        // Starts commentType at 0 so the test can see whether the draft read fills it.
        bean.commentType = 0;
        // One empty image is added first; at A it is kept, and at B it is replaced by the draft's
        // image.
        bean.imageInfoList.add(new HotelCommentUploadImageInformationModel());
        SenderResultModel model = CommentDraftSender.getInstance().sendDraftComments(bean);
        // Runs the request through the server manager with a fresh activity. Idling the main
        // looper lets the reply reach the bean before it is returned.
        CtripServerManager.getTargetNow(new CtripBussinessExchangeModel.BussinessSendModelBuilder(model).create(), null,
                Robolectric.buildActivity(CtripBaseActivity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        return bean;
    }

    @Test
    public void applyDraftFillsTheBeanFromTheOrdersDraftOnlyAtB() throws Exception {
        HotelCommentSubmitRequest save = new HotelCommentSubmitRequest();
        save.hotelId = 1001;
        save.orderId = 3001;
        save.controlBitMap = NEW_DRAFT;
        save.ratPoint = "5.0";
        save.raAtPoint = "4.0";
        save.servPoint = "3.0";
        save.faclPoint = "2.0";
        save.content = "草稿";
        save.userIdentity = 70;
        HotelCommentUploadImageInformationModel image = new HotelCommentUploadImageInformationModel();
        image.imageUrl = "file:///tmp/draft.jpg";
        image.imageCategory = 3;
        save.imageInfoList.add(image);
        // The server answers the save with the new draft's id, which a read at B should put into
        // luckDrawUrl.
        String draftId = ((HotelCommentSubmitResponse) HotelCommentServer.getInstance().answer(save)).commentDraftInfo.draftId;

        HotelCommentSubmitCacheBean atA = readDraft();
        // Without the switch the reply still sets cityId, but the draft's id and text stay empty
        // and the pre-added image is kept.
        assertTrue(atA.cityId > 0);
        assertEquals("", atA.luckDrawUrl);
        assertEquals("", atA.remark);
        assertEquals(1, atA.imageInfoList.size());

        // Setting the switch to B makes the read copy the saved draft into the bean.
        System.setProperty("hotel.abt.ABT_HOD_DPCGX", "B");
        HotelCommentSubmitCacheBean atB = readDraft();
        assertEquals(draftId, atB.luckDrawUrl);
        assertEquals("草稿", atB.remark);
        // commentType, set to 0 in readDraft, comes back as 1001.
        assertEquals(1001, atB.commentType);
        // The numeric userIdentity 70 arrives as the text value of the selected identity option.
        assertEquals("70", atB.selectedSubmitModel.dataValue);
        // ratPoint, raAtPoint, servPoint and faclPoint map in order to the first through fourth
        // average points.
        assertEquals("5.0", atB.avgPointFirst);
        assertEquals("4.0", atB.avgPointSecond);
        assertEquals("3.0", atB.avgPointThird);
        assertEquals("2.0", atB.avgPointFourth);
        // The draft's one image replaces the empty one readDraft added, keeping its url and
        // category.
        assertEquals(1, atB.imageInfoList.size());
        assertEquals("file:///tmp/draft.jpg", atB.imageInfoList.get(0).imageUrl);
        assertEquals(3, atB.imageInfoList.get(0).imageCategory);
    }
}
