/*
 * Keeps the comment result page's state in one process-wide HotelCommentResultCacheBean and acts
 * on it. Each network call (comment title, Q&A info, satisfaction submit) wraps a task in an
 * exchange model and, on success, copies the task's parsed data into the cache before notifying
 * the caller. The gallery, luck draw and share actions read hotel, city, comment and login data
 * from that same cache. setSatisfactionScore collects the scores that submitStaticScores later
 * sends. Callers therefore fill the cache, through setResultCache or getResultCache, before using
 * these actions, and every caller of getInstance shares it.
 */
package ctrip.android.hotel.comment.edit.result.model;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Base64;

import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.bus.Bus;
import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.comment.request.HotelQAInfoTask;
import ctrip.android.hotel.comment.request.HotelUserSatisfactionSubmitTask;
import ctrip.android.hotel.comment.request.HotelWaitCommentQueryTask;
import ctrip.android.hotel.comment.bean.HotelCommentResultCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentShareInfoViewModel;
import ctrip.android.hotel.comment.model.HotelUserSatisfactionScoreItemModel;
import ctrip.android.hotel.common.SharedUtils;
import ctrip.android.hotel.sender.segmentLoad.HotelSegmentLoadSender;
import ctrip.android.hotel.view.common.tools.HotelUtils;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.share.CTShare;
import ctrip.business.share.CTShareModel;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerManager;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.foundation.util.EncryptUtil;
import ctrip.foundation.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the comment result state and sends the related requests.
 */

public class CommentResultManager {

    /**
     * Shared by every method; setResultCache replaces it and getResultCache recreates it if it has
     * become null.
     */
    private HotelCommentResultCacheBean resultCache = new HotelCommentResultCacheBean();
    /**
     * Passed to the gallery route as its first int argument.
     */
    public final int galleryBizType = 277;

    private CommentResultManager(){

    }
    /**
     * Holder idiom: INSTANCE is built on the first call, when the JVM initializes SingletonHolder,
     * and class initialization makes that thread-safe.
     */
    public static final CommentResultManager getInstance(){
        return SingletonHolder.INSTANCE;
    }
    private static final class SingletonHolder{
        public static final CommentResultManager INSTANCE = new CommentResultManager();
    }

    public void openGallery(Fragment fragment) {
        // Without a member login nothing happens, not even the click log.
        if(!CtripLoginManager.isMemberLogin()){
            return;
        }
        if(null != fragment && null != fragment.getActivity()){
            CtripActionLogUtil.logCode("c_picture_submit");
            Map map = new HashMap<>();
            map.put("hotelid", resultCache.hotelId);
            SharedUtils.traceCommentResultUploadPicLog("o_hotel_cmtresult_upldpic", map);
            int hotelId = resultCache.hotelId;
            int cityId = resultCache.cityID;
            // The comment id is sent in the slot named intoBizType.
            int intoBizType = resultCache.commentId;
            int hotelDataType = resultCache.hotelDataType;
            Bus.callData(fragment.getActivity(),"hotel/gallery/view", fragment, galleryBizType,true, hotelId,cityId,intoBizType,hotelDataType);
        }
    }

    /**
     * The first call with a non-empty luck draw URL opens that URL and caches a second URL:
     * everything before its first '?' plus "?enterType=2". Later calls open the cached second URL
     * instead. Every opened URL gets "&commentId=" plus the cache's comment id appended, and an
     * empty original URL makes the method do nothing.
     */
    public void openLuckDraw(Context context){
        String originUrl = resultCache.hotelLuckDrawUrl;
        if(!StringUtil.emptyOrNull(originUrl)){
            if(StringUtil.emptyOrNull(resultCache.hotelLuckDrawSecondUrl)){
                String[] splitUrls = originUrl.split("\\?");
                if(splitUrls.length > 0){
                    StringBuilder secondUrl = new StringBuilder(splitUrls[0]);
                    secondUrl.append("?enterType=2");
                    resultCache.hotelLuckDrawSecondUrl = secondUrl.toString();
                }
            }else{
                // Once set, including by the branch above on the first call, this takes precedence
                // over hotelLuckDrawUrl.
                originUrl = resultCache.hotelLuckDrawSecondUrl;
            }
            StringBuilder builder = new StringBuilder(originUrl);
            builder.append("&commentId=").append(resultCache.commentId);
            HotelUtils.goHotelH5Page(context, builder.toString());
        }
    }

    /**
     * The share sheet calls getShareModel for each chosen channel, so each channel's model is
     * built on demand from its own entry in shareInfoMap.
     */
    public void share(Context context, String shareUrl,
                      final HashMap<CTShare.CTShareType, HotelCommentShareInfoViewModel> shareInfoMap){
        CtripActionLogUtil.logCode("c_comment_share");
        new CTShare(context, "hotel_comment_result").doCustomShare(new CTShare.CTShareDataSourceListener() {
            @Override
            public CTShareModel getShareModel(CTShare.CTShareType type) {
                return buildShareModel(type,shareInfoMap);
            }
        }, new CTShare.CTShareResultListener() {
            @Override
            public void onShareResultBlock(CTShare.CTShareResult result, CTShare.CTShareType type, String resultMsg) {
            }
        });
    }

    private CTShareModel buildShareModel(CTShare.CTShareType type,
                                         final HashMap<CTShare.CTShareType, HotelCommentShareInfoViewModel> shareInfoMap){
        // A channel missing from the map falls back to a freshly constructed view model.
        HotelCommentShareInfoViewModel shareInfo = shareInfoMap.get(type);
        if (shareInfo == null) {
            shareInfo = new HotelCommentShareInfoViewModel();
        }
        String webURL = shareInfo.webURL;
        // With no web URL, the share model is built without shareId or uid.
        if(!StringUtil.emptyOrNull(webURL)){
            // Share id example: hotel 12 on type value 2 gives
            // "12|hotel_comment_result|2|<yyyyMMddHHmmss>", in URL-safe Base64 on one line.
            String sb = resultCache.hotelId + "|" +
                    "hotel_comment_result" + "|" +
                    type.getValue() + "|" +
                    new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis());
            // The id is always appended with '&', never '?'. The Base64 flags keep it URL-safe, on
            // one line and without '=' padding.
            webURL = webURL + "&shareId=" + Base64.encodeToString((sb).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            if (CtripLoginManager.isMemberLogin() && !StringUtil.emptyOrNull(CtripLoginManager.getUserModel().userID)) {
                try {
                    // Only added for a logged-in member with a non-empty user id; if encryption
                    // throws, the exception is printed and the URL keeps only shareId.
                    webURL = webURL + "&uid=" + EncryptUtil.encrypt(CtripLoginManager.getUserModel().userID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return new CTShareModel(shareInfo.title,shareInfo.description, webURL, shareInfo.imageURL);
    }

    /**
     * Fetches the comment title and the waiting-comment list without a progress dialog or cover,
     * and the request can be cancelled. On success both are stored in the cache before
     * listener.onSuccess, so the listener can read them through getResultCache. The listener may
     * be null, but the fragment must not be, since its activity is read.
     */
    public void loadCommentTitle(Fragment fragment, final RequestListener listener){
        final HotelWaitCommentQueryTask task = new HotelWaitCommentQueryTask();
        SenderResultModel senderResultModel = HotelSegmentLoadSender.getInstance().sendSingleTask(task);
        CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(senderResultModel);
        // loadQAInfo uses the same builder flags: not jump-first, cancellable, and silent.
        builder.setJumpFirst(false).setbIsCancleable(true).setbShowProcess(false).setbShowCover(false);
        CtripBussinessExchangeModel exchangeModel = builder.create();
        exchangeModel.addServerInterface(new BaseServerInterface() {
            @Override
            public void bussinessStar(SenderResultModel sender) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void bussinessSuccess(String url, ResponseModel response, boolean success) {
                resultCache.commentTitle = task.getTitle();
                resultCache.waitCommentInfoModelList = task.getWaitCommentList();
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void bussinessFail(String url, ResponseModel response, boolean error) {
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void bussinessCancel(String url, ResponseModel response) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        CtripServerManager.getTargetNow(exchangeModel, fragment, fragment.getActivity());
    }

    public void loadQAInfo(Fragment fragment, final RequestListener listener){
        // Without a positive hotel id it returns before sending, and the listener gets no callback
        // at all.
        if(resultCache == null || resultCache.hotelId <= 0) {
            return;
        }
        final HotelQAInfoTask task = new HotelQAInfoTask(resultCache);
        SenderResultModel senderResultModel = HotelSegmentLoadSender.getInstance().sendSingleTask(task);
        CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(senderResultModel);
        builder.setJumpFirst(false).setbIsCancleable(true).setbShowProcess(false).setbShowCover(false);
        CtripBussinessExchangeModel exchangeModel = builder.create();
        exchangeModel.addServerInterface(new BaseServerInterface() {
            @Override
            public void bussinessStar(SenderResultModel sender) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void bussinessSuccess(String url, ResponseModel response, boolean success) {
                // Stored before onSuccess, as in loadCommentTitle.
                resultCache.hotelQAInfoList = task.getQAInfo();
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void bussinessFail(String url, ResponseModel response, boolean error) {
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void bussinessCancel(String url, ResponseModel response) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        CtripServerManager.getTargetNow(exchangeModel, fragment, fragment.getActivity());
    }

    /**
     * Sends the hotel id, the order id and the score items collected by setSatisfactionScore,
     * showing a covering progress view with the submitting text. callback.onDone fires on both
     * success and failure, so it cannot tell them apart, and a cancel calls nothing.
     */
    public void submitStaticScores(Fragment fragment, final SimpleCallback callback){
        final HotelUserSatisfactionSubmitTask task = new HotelUserSatisfactionSubmitTask
                (resultCache.hotelId,resultCache.orderId,resultCache.hotelUserSatisfactionScoreItemModels);
        SenderResultModel senderResultModel = HotelSegmentLoadSender.getInstance().sendSingleTask(task);
        CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(senderResultModel);
        builder.setJumpFirst(false).setbIsCancleable(true).setbShowProcess(true).
                setProcessText(fragment.getString(R.string.pg_hotel_commentsubmiting)).setbShowCover(true);
        CtripBussinessExchangeModel exchangeModel = builder.create();
        exchangeModel.addServerInterface(new BaseServerInterface() {
            @Override
            public void bussinessStar(SenderResultModel sender) {
            }

            @Override
            public void bussinessSuccess(String url, ResponseModel response, boolean success) {
                // Takes the task's parsed outcome; a failed request leaves the previous flag value
                // in place.
                resultCache.isUserStaticSubmitSucess = task.isSubmitSuccess();
                if(callback != null) callback.onDone();
            }

            @Override
            public void bussinessFail(String url, ResponseModel response, boolean error) {
                if(callback != null) callback.onDone();
            }

            @Override
            public void bussinessCancel(String url, ResponseModel response) {
            }
        });
        CtripServerManager.getTargetNow(exchangeModel, fragment, fragment.getActivity());
    }

    /**
     * Decodes tag into a category and a score: type = tag / 4 + 1 and score = tag % 4. Tag 6 gives
     * type 2, score 2; tag 3 gives type 1, score 3. So tags 0–3 belong to type 1 and 4–7 to type
     * 2, each with scores 0–3. The new item replaces the first stored item of the same type or is
     * appended, which keeps one entry per type as long as every entry comes through here.
     */
    public void setSatisfactionScore(int tag){
        if(resultCache == null) return;
        int type = tag / 4 + 1;
        int score = tag % 4;
        HotelUserSatisfactionScoreItemModel item = new HotelUserSatisfactionScoreItemModel();
        item.type = type;
        item.score = score;
        int index = -1;
        int totalSize = resultCache.hotelUserSatisfactionScoreItemModels.size();
        for(int i=0;i<resultCache.hotelUserSatisfactionScoreItemModels.size();i++){
            HotelUserSatisfactionScoreItemModel model = resultCache.hotelUserSatisfactionScoreItemModels.get(i);
            if(model.type == type){
                index = i;
                break;
            }
        }
        if(index ==-1 || index >= totalSize){
            resultCache.hotelUserSatisfactionScoreItemModels.add(item);
        }else{
            resultCache.hotelUserSatisfactionScoreItemModels.set(index,item);
        }
    }

    /**
     * Never returns null: a null cache is replaced by a new empty one, which then becomes the
     * shared cache.
     */
    public HotelCommentResultCacheBean getResultCache() {
        if(resultCache == null){
            resultCache = new HotelCommentResultCacheBean();
        }
        return resultCache;
    }

    /**
     * Replaces the shared state seen by every later call on the singleton.
     */
    public void setResultCache(HotelCommentResultCacheBean resultCache) {
        this.resultCache = resultCache;
    }

    /**
     * Used by the two load methods; onSuccess runs only after the cache has been updated.
     */
    public interface RequestListener{
        void onStart();
        void onSuccess();
        void onFail();
        void onCancel();
    }

    /**
     * submitStaticScores calls this to signal completion, whether the submit succeeded or failed.
     */
    public interface SimpleCallback{
        void onDone();
    }
}
