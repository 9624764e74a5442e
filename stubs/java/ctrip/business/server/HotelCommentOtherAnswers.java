// Stands in for the hotel comment service's other requests (submit and drafts, rule, useful, images, keywords, Q&A, orders awaiting comment, satisfaction).
package ctrip.business.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.hotel.bus.HotelDetailBusProxy;
import ctrip.android.hotel.comment.model.HotelCommentEncourageInfoRequest;
import ctrip.android.hotel.comment.model.HotelCommentEncourageInfoResponse;
import ctrip.android.hotel.comment.model.HotelUserSatisfactionSubmitRequest;
import ctrip.android.hotel.comment.model.HotelUserSatisfactionScoreItemModel;
import ctrip.android.hotel.model.GetHotelCommentImagesRequest;
import ctrip.android.hotel.model.GetHotelCommentImagesResponse;
import ctrip.android.hotel.model.HotelCommentKeywordSearchRequest;
import ctrip.android.hotel.model.HotelCommentKeywordSearchResponse;
import ctrip.android.hotel.model.HotelCommentSubmitRequest;
import ctrip.android.hotel.model.HotelCommentSubmitResponse;
import ctrip.android.hotel.model.HotelCommentUsefulSubmitRequest;
import ctrip.android.hotel.model.HotelDetailSearchV2Request;
import ctrip.android.hotel.model.HotelDetailSearchV2Response;
import ctrip.android.hotel.model.HotelOrderCommentRuleSearchRequest;
import ctrip.android.hotel.model.HotelPhotoUploadInfoResponse;
import ctrip.android.hotel.model.HotelOrderCommentRuleSearchResponse;
import ctrip.android.hotel.model.HotelQuestionAndAnswerInfoServiceSearchRequest;
import ctrip.android.hotel.model.HotelQuestionAndAnswerInfoServiceSearchResponse;
import ctrip.android.hotel.model.HotelWaitCommentOrderQueryRequest;
import ctrip.android.hotel.model.HotelWaitCommentOrderQueryResponse;
import ctrip.android.hotel.model.common.HotelCommonSimpleResultResponse;
import ctrip.android.hotel.model.model.CommentImage;
import ctrip.android.hotel.model.model.HotelCommentKeywordInformationModel;
import ctrip.android.hotel.model.model.HotelCommentUploadImageInformationModel;
import ctrip.android.hotel.model.model.HotelDraftCommentInfoModel;
import ctrip.android.hotel.model.model.HotelImageSubCategory;
import ctrip.android.hotel.model.model.HotelNearbyAttractionsInformationModel;
import ctrip.android.hotel.model.model.HotelWaitCommentInfoModel;
import ctrip.android.hotel.model.model.ServiceExtendInformationAQ;
import ctrip.android.hotel.model.model.TitleItem;
import ctrip.android.hotel.sender.hotel.HotelPushServiceSender;
import ctrip.android.hotel.sender.image.upload.HotelPicUploadSender;
import ctrip.android.hotel.sender.segmentLoad.common.HotelOrderSignTask;
import ctrip.business.CtripBusinessBean;

import java.util.List;

final class HotelCommentOtherAnswers {
    private HotelCommentOtherAnswers() {
    }

    /** The answer to a request of one of these classes, or null for any other class. */
    static CtripBusinessBean answer(HotelCommentServer server, CtripBusinessBean request) throws HotelCommentServer.Failure {
        HotelCommentStore store = server.store;
        if (request instanceof HotelCommentSubmitRequest) {
            return submit(server, (HotelCommentSubmitRequest) request);
        }
        if (request instanceof HotelOrderCommentRuleSearchRequest) {
            return rule(store, (HotelOrderCommentRuleSearchRequest) request);
        }
        if (request instanceof HotelCommentUsefulSubmitRequest) {
            HotelCommentUsefulSubmitRequest useful = (HotelCommentUsefulSubmitRequest) request;
            JSONObject comment = store.comment(useful.commentId);
            if (comment == null || comment.getIntValue("hotelId") != useful.hotelId) {
                throw new HotelCommentServer.Failure("点评不存在: " + useful.commentId);
            }
            comment.put("useful", comment.getIntValue("useful") + 1);
            return ok();
        }
        if (request instanceof GetHotelCommentImagesRequest) {
            return images(store, (GetHotelCommentImagesRequest) request);
        }
        if (request instanceof HotelCommentKeywordSearchRequest) {
            return keywords(store, (HotelCommentKeywordSearchRequest) request);
        }
        if (request instanceof HotelQuestionAndAnswerInfoServiceSearchRequest) {
            HotelQuestionAndAnswerInfoServiceSearchRequest qa = (HotelQuestionAndAnswerInfoServiceSearchRequest) request;
            HotelQuestionAndAnswerInfoServiceSearchResponse response = new HotelQuestionAndAnswerInfoServiceSearchResponse();
            fillQA(store, qa.hotelID, response.tabBasicInfo);
            return response;
        }
        if (request instanceof HotelWaitCommentOrderQueryRequest) {
            return waitComment(store);
        }
        if (request instanceof HotelUserSatisfactionSubmitRequest) {
            HotelUserSatisfactionSubmitRequest satisfaction = (HotelUserSatisfactionSubmitRequest) request;
            JSONObject order = store.order(satisfaction.orderId);
            JSONObject scores = new JSONObject();
            for (HotelUserSatisfactionScoreItemModel item : satisfaction.scoreList) {
                scores.put(String.valueOf(item.type), item.score);
            }
            order.put("satisfaction", scores);
            return ok();
        }
        if (request instanceof HotelDetailSearchV2Request) {
            JSONObject hotel = store.hotel(((HotelDetailSearchV2Request) request).hotelID);
            HotelDetailSearchV2Response response = new HotelDetailSearchV2Response();
            response.featureHotelInfoModel.isFeatureHotel = hotel.getBooleanValue("inn");
            response.featureHotelInfoModel.featureHotelType = hotel.getBooleanValue("inn") ? 1 : 0;
            return response;
        }
        if (request instanceof HotelPushServiceSender.HotelPushServiceCheckRequest) {
            HotelPushServiceSender.HotelPushServiceCheckRequest push = (HotelPushServiceSender.HotelPushServiceCheckRequest) request;
            JSONObject order = store.order(push.orderID);
            if (order.getIntValue("hotelId") != push.hotelID || !order.getBooleanValue("awaitingComment")) {
                throw new HotelCommentServer.Failure("该订单不可点评: " + push.orderID);
            }
            HotelPushServiceSender.HotelPushServiceCheckResponse response = new HotelPushServiceSender.HotelPushServiceCheckResponse();
            response.hotelName = store.hotel(push.hotelID).getString("name");
            return response;
        }
        if (request instanceof HotelPicUploadSender.HotelImageCategoryRequest) {
            JSONArray categories = store.hotel(((HotelPicUploadSender.HotelImageCategoryRequest) request).hotelId).getJSONArray("photoCategories");
            HotelPicUploadSender.HotelImageCategoryResponse response = new HotelPicUploadSender.HotelImageCategoryResponse();
            for (int i = 0; i < categories.size(); i++) {
                HotelImageSubCategory category = new HotelImageSubCategory();
                category.iD = categories.getJSONObject(i).getIntValue("id");
                category.name = categories.getJSONObject(i).getString("name");
                response.subCategoryList.add(category);
            }
            return response;
        }
        if (request instanceof HotelDetailBusProxy.HotelPhotoUploadInfoRequest) {
            return uploadTips(store, (HotelDetailBusProxy.HotelPhotoUploadInfoRequest) request);
        }
        if (request instanceof HotelOrderSignTask.HotelOrderSignRequest) {
            HotelOrderSignTask.HotelOrderSignRequest sign = (HotelOrderSignTask.HotelOrderSignRequest) request;
            JSONObject order = store.order(sign.orderId);
            if (sign.isSign || sign.isAutoSign) {
                order.put("signed", true);
            }
            HotelOrderSignTask.HotelOrderSignResponse response = new HotelOrderSignTask.HotelOrderSignResponse();
            response.signStatus = order.getBooleanValue("signed") ? 2 : 1;
            response.signMessage = order.getBooleanValue("signed") ? "已签到，积分已发放" : "入住签到领积分";
            response.signUrl = "/rn_hotelOrderSign/main.js?CRNModuleName=OrderSign&CRNType=1&orderId=" + sign.orderId;
            return response;
        }
        if (request instanceof HotelCommentEncourageInfoRequest) {
            return encourage(store, (HotelCommentEncourageInfoRequest) request);
        }
        return null;
    }

    /** Tips of the photo upload: 100 points promo, 105 subtitle, 106 the hotel's special offer id, 107 the hotel's comment tags. */
    private static HotelPhotoUploadInfoResponse uploadTips(HotelCommentStore store, HotelDetailBusProxy.HotelPhotoUploadInfoRequest request) throws HotelCommentServer.Failure {
        JSONObject hotel = store.hotel(request.hotelId);
        List<JSONObject> comments = store.commentsOf(request.hotelId);
        int photos = 0, photoComments = 0;
        JSONArray tags = new JSONArray();
        for (JSONObject c : comments) {
            JSONArray images = c.getJSONArray("images");
            photos += images == null ? 0 : images.size();
            photoComments += HotelCommentStore.hasPhotos(c) ? 1 : 0;
            JSONArray own = c.getJSONArray("tags");
            for (int i = 0; own != null && i < own.size(); i++) {
                if (!tags.contains(own.getString(i))) tags.add(own.getString(i));
            }
        }
        HotelPhotoUploadInfoResponse response = new HotelPhotoUploadInfoResponse();
        JSONObject encourage = store.seed.getJSONObject("encourage");
        response.tipList.add(tip(100, hotel.getString("uploadTips") + "（每条点评+" + encourage.getIntValue("pointPhoto") + "积分）",
                encourage.getString("pointRuleUrl")));
        response.tipList.add(tip(105, photoComments + "位住客已上传" + photos + "张照片", ""));
        if (!hotel.getString("specialOfferId").isEmpty()) {
            response.tipList.add(tip(106, hotel.getString("specialOfferId"), ""));
        }
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tags.size(); i++) names.append(i > 0 ? "," : "").append(tags.getString(i));
        response.tipList.add(tip(107, names.toString(), ""));
        return response;
    }

    private static TitleItem tip(int type, String title, String url) {
        TitleItem item = new TitleItem();
        item.type = type;
        item.title = title;
        item.url = url;
        return item;
    }

    /** After a comment: the user's other orders awaiting comment, and the page with all of them. */
    private static HotelCommentEncourageInfoResponse encourage(HotelCommentStore store, HotelCommentEncourageInfoRequest request) throws HotelCommentServer.Failure {
        store.hotel(request.hotelId);
        signedIn(store);
        HotelCommentEncourageInfoResponse response = new HotelCommentEncourageInfoResponse();
        for (JSONObject order : store.awaitingOrders()) {
            if (order.getLongValue("orderId") == request.orderId) continue;
            JSONObject hotel = store.hotel(order.getIntValue("hotelId"));
            HotelNearbyAttractionsInformationModel item = new HotelNearbyAttractionsInformationModel();
            item.title = hotel.getString("name");
            item.hotelDescription = hotel.getString("city") + " · " + store.roomName(hotel, order.getIntValue("roomId"));
            item.toCtripUrl = "/hotel_comment/edit?hotelId=" + hotel.getIntValue("id") + "&orderId=" + order.getLongValue("orderId");
            response.wantToCommentList.add(item);
        }
        response.viewMoreUrl = "/rn_myComment/main.js?CRNModuleName=WaitComment&CRNType=1";
        return response;
    }

    /** The user's own data needs a signed-in member. */
    private static void signedIn(HotelCommentStore store) throws HotelCommentServer.Failure {
        if (store.user() == null) {
            throw new HotelCommentServer.Failure("请先登录");
        }
    }

    static HotelCommonSimpleResultResponse ok() {
        HotelCommonSimpleResultResponse response = new HotelCommonSimpleResultResponse();
        response.result = 200;
        return response;
    }

    // ---- submit: draft read (bit 2), new draft (bit 1), draft update (bit 3), else the comment ----

    private static HotelCommentSubmitResponse submit(HotelCommentServer server, HotelCommentSubmitRequest request) throws HotelCommentServer.Failure {
        HotelCommentStore store = server.store;
        HotelCommentSubmitResponse response = new HotelCommentSubmitResponse();
        int bits = request.controlBitMap;
        if ((bits & 4) != 0) {
            JSONObject hotel = store.hotel(request.hotelId);
            store.order(request.orderId);
            response.hotelId = request.hotelId;
            response.hotelDataType = hotel.getIntValue("dataType");
            response.cityID = hotel.getIntValue("cityId");
            JSONObject draft = draftOf(store, request.orderId);
            response.commentDraftInfo.draftId = draft == null ? "0" : draft.getString("draftId");
            if (draft != null) {
                HotelDraftCommentInfoModel info = response.commentDraftInfo;
                info.hotelId = draft.getLongValue("hotelId");
                info.orderId = draft.getLongValue("orderId");
                info.writingTitle = draft.getString("subject");
                info.writingContent = draft.getString("content");
                info.advantage = draft.getString("advantage");
                info.disadvantage = draft.getString("disadvantage");
                info.userIdentity = draft.getString("userIdentity");
                info.ratingRoom = draft.getString("ratPoint");
                info.ratingPosit = draft.getString("raAtPoint");
                info.ratingService = draft.getString("servPoint");
                info.ratingCostBenefit = draft.getString("faclPoint");
                JSONArray images = draft.getJSONArray("images");
                for (int i = 0; i < images.size(); i++) {
                    HotelCommentUploadImageInformationModel image = new HotelCommentUploadImageInformationModel();
                    image.imageUrl = images.getJSONObject(i).getString("url");
                    image.imageCategory = images.getJSONObject(i).getIntValue("category");
                    image.imageTitle = images.getJSONObject(i).getString("title");
                    image.imageId = images.getJSONObject(i).getIntValue("id");
                    info.imageInfoList.add(image);
                }
            }
            return response;
        }
        JSONObject hotel = store.hotel(request.hotelId);
        response.hotelId = request.hotelId;
        response.hotelDataType = hotel.getIntValue("dataType");
        response.cityID = hotel.getIntValue("cityId");
        response.hotelName = hotel.getString("name");
        if ((bits & 2) != 0 || (bits & 8) != 0) {
            store.order(request.orderId);
            JSONObject draft = (bits & 8) != 0 ? draftById(store, request.draftId) : null;
            if (draft == null) {
                draft = new JSONObject();
                draft.put("draftId", String.valueOf(++store.nextId));
                draft.put("uid", store.uid());
                store.drafts.add(draft);
            }
            draft.put("hotelId", request.hotelId);
            draft.put("orderId", request.orderId);
            draft.put("subject", request.subject);
            draft.put("content", request.content);
            draft.put("advantage", request.advantageContent);
            draft.put("disadvantage", request.disAdvantageContent);
            draft.put("userIdentity", String.valueOf(request.userIdentity));
            draft.put("ratPoint", request.ratPoint);
            draft.put("raAtPoint", request.raAtPoint);
            draft.put("servPoint", request.servPoint);
            draft.put("faclPoint", request.faclPoint);
            draft.put("images", imageUrls(request.imageInfoList));
            response.commentDraftInfo.draftId = draft.getString("draftId");
            response.resultMessage = "已为您保存草稿箱";
            return response;
        }
        JSONObject comment;
        JSONObject user = store.user();
        if (request.commentId > 0) {
            // An added comment on one of the user's own comments.
            comment = store.comment(request.commentId);
            if (comment == null || user == null || !user.getString("uid").equals(comment.getString("uid"))) {
                throw new HotelCommentServer.Failure("点评不存在: " + request.commentId);
            }
            JSONObject added = new JSONObject();
            added.put("content", request.content);
            added.put("createDate", HotelCommentStore.now());
            added.put("images", imageUrls(request.imageInfoList));
            comment.put("added", added);
            response.resultMessage = "追加点评成功";
        } else {
            JSONObject order = store.order(request.orderId);
            if (order.getIntValue("hotelId") != request.hotelId || !order.getBooleanValue("awaitingComment")) {
                throw new HotelCommentServer.Failure("该订单不可点评: " + request.orderId);
            }
            comment = new JSONObject();
            comment.put("id", ++store.nextId);
            comment.put("hotelId", request.hotelId);
            comment.put("uid", user.getString("uid"));
            comment.put("nickName", request.isAnonymous ? "匿名用户" : user.getString("name"));
            comment.put("orderId", request.orderId);
            comment.put("checkinDate", order.getString("checkIn") + "000000");
            comment.put("createDate", HotelCommentStore.now());
            comment.put("ratPoint", toScore(request.ratPoint));
            comment.put("raAtPoint", toScore(request.raAtPoint));
            comment.put("servicePoint", toScore(request.servPoint));
            comment.put("faclPoint", toScore(request.faclPoint));
            comment.put("roomId", order.getIntValue("roomId"));
            comment.put("travelType", String.valueOf(request.userIdentity));
            comment.put("subject", request.subject);
            comment.put("content", request.content);
            comment.put("images", imageUrls(request.imageInfoList));
            comment.put("tags", new JSONArray());
            comment.put("useful", 0);
            store.comments.add(comment);
            order.put("awaitingComment", false);
            JSONObject draft = draftOf(store, request.orderId);
            if (draft != null) {
                store.drafts.remove(draft);
            }
            // Points for the comment (more with photos) and one lottery chance.
            JSONObject encourage = store.seed.getJSONObject("encourage");
            int points = encourage.getIntValue("pointBase") + (HotelCommentStore.hasPhotos(comment) ? encourage.getIntValue("pointPhoto") : 0);
            user.put("points", user.getIntValue("points") + points);
            user.put("lotteryChances", user.getIntValue("lotteryChances") + 1);
            response.resultMessage = "点评成功，获得" + points + "积分";
        }
        List<JSONObject> all = store.commentsOf(request.hotelId);
        double hotelScore = HotelCommentServer.average(all);
        response.commentId = comment.getIntValue("id");
        response.commentScore = (int) Math.round(HotelCommentStore.score(comment));
        response.hotelScore = HotelCommentStore.point(hotelScore);
        response.hotelType = HotelCommentStore.level(hotelScore);
        response.shareDes = comment.getString("content");
        response.shareUrl = CommentLotteryServer.commentUrl(comment.getIntValue("id"));
        response.hotelImageUrl = hotel.getString("image");
        return response;
    }

    private static JSONObject draftOf(HotelCommentStore store, long orderId) {
        for (int i = 0; i < store.drafts.size(); i++) {
            JSONObject draft = store.drafts.getJSONObject(i);
            if (draft.getLongValue("orderId") == orderId && draft.getString("uid").equals(store.uid())) {
                return draft;
            }
        }
        return null;
    }

    private static JSONObject draftById(HotelCommentStore store, String draftId) {
        for (int i = 0; i < store.drafts.size(); i++) {
            JSONObject draft = store.drafts.getJSONObject(i);
            if (draft.getString("draftId").equals(draftId) && draft.getString("uid").equals(store.uid())) {
                return draft;
            }
        }
        return null;
    }

    /** The uploaded photos as stored: {url, category, title, id}. */
    private static JSONArray imageUrls(List<HotelCommentUploadImageInformationModel> images) {
        JSONArray photos = new JSONArray();
        if (images != null) {
            for (HotelCommentUploadImageInformationModel image : images) {
                JSONObject photo = new JSONObject();
                photo.put("url", image.imageUrl);
                photo.put("category", image.imageCategory);
                photo.put("title", image.imageTitle);
                photo.put("id", image.imageId);
                photos.add(photo);
            }
        }
        return photos;
    }

    private static double toScore(String value) {
        try {
            return Math.max(0, Math.min(5, Double.parseDouble(value)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- rule: may the signed-in user comment on this hotel ----

    private static HotelOrderCommentRuleSearchResponse rule(HotelCommentStore store, HotelOrderCommentRuleSearchRequest request) throws HotelCommentServer.Failure {
        JSONObject hotel = store.hotel(request.hotelID);
        HotelOrderCommentRuleSearchResponse response = new HotelOrderCommentRuleSearchResponse();
        if (store.user() == null) {
            response.userCommentStatus = 0;
            response.displayMessage = "登录后才能点评";
            return response;
        }
        for (JSONObject order : store.awaitingOrders()) {
            if (order.getIntValue("hotelId") == request.hotelID) {
                response.userCommentStatus = 1;
                response.orderID = order.getLongValue("orderId");
                response.displayMessage = "您在" + hotel.getString("name") + "有一笔待点评的订单";
                return response;
            }
        }
        response.userCommentStatus = 3;
        response.displayMessage = "您在该酒店没有待点评的订单";
        return response;
    }

    // ---- photos of the hotel's comments, paged (pageNum from 0) ----

    private static GetHotelCommentImagesResponse images(HotelCommentStore store, GetHotelCommentImagesRequest request) throws HotelCommentServer.Failure {
        store.hotel(request.hotelId);
        List<JSONObject> comments = store.commentsOf(request.hotelId);
        HotelCommentServer.sort(comments, byDate(), "");
        JSONArray urls = new JSONArray();
        for (JSONObject c : comments) {
            JSONArray images = c.getJSONArray("images");
            for (int i = 0; images != null && i < images.size(); i++) urls.add(images.getJSONObject(i).getString("url"));
        }
        int pageSize = request.pageSize > 0 ? request.pageSize : 50;
        int from = Math.min(urls.size(), Math.max(0, request.pageNum) * pageSize);
        int to = Math.min(urls.size(), from + pageSize);
        GetHotelCommentImagesResponse response = new GetHotelCommentImagesResponse();
        for (int i = from; i < to; i++) {
            CommentImage image = new CommentImage();
            image.imageUrl = urls.getString(i);
            response.commentImages.add(image);
        }
        return response;
    }

    private static ctrip.android.hotel.model.basicModel.BasicFilterSettingModel byDate() {
        ctrip.android.hotel.model.basicModel.BasicFilterSettingModel sorting = new ctrip.android.hotel.model.basicModel.BasicFilterSettingModel();
        sorting.orderBy = 1;
        return sorting;
    }

    // ---- keywords of the hotel's comments that match the input, with their comment counts ----

    private static HotelCommentKeywordSearchResponse keywords(HotelCommentStore store, HotelCommentKeywordSearchRequest request) throws HotelCommentServer.Failure {
        store.hotel(request.hotelId);
        String input = request.keyWord == null ? "" : request.keyWord.trim();
        List<JSONObject> comments = store.commentsOf(request.hotelId);
        JSONArray words = new JSONArray();
        words.addAll(store.seed.getJSONArray("keywords"));
        for (JSONObject c : comments) {
            JSONArray tags = c.getJSONArray("tags");
            for (int i = 0; tags != null && i < tags.size(); i++) {
                if (!words.contains(tags.getString(i))) words.add(tags.getString(i));
            }
        }
        HotelCommentKeywordSearchResponse response = new HotelCommentKeywordSearchResponse();
        for (int i = 0; i < words.size(); i++) {
            String word = words.getString(i);
            if (!word.contains(input) && !input.contains(word)) continue;
            int count = 0;
            for (JSONObject c : comments) {
                if (c.getString("content").contains(word)) count++;
            }
            if (count > 0) {
                HotelCommentKeywordInformationModel model = new HotelCommentKeywordInformationModel();
                model.keyword = word;
                model.count = count;
                response.keywordList.add(model);
            }
        }
        return response;
    }

    // ---- Q&A of the hotel ----

    static String qaListUrl(int hotelId) {
        return "/rn_hotelQA/main.js?CRNModuleName=QAList&CRNType=1&hotelId=" + hotelId;
    }

    static String qaAnswerUrl(int hotelId, int questionId) {
        return "/rn_hotelQA/main.js?CRNModuleName=QAAnswer&CRNType=1&hotelId=" + hotelId + "&questionId=" + questionId;
    }

    static List<JSONObject> questions(HotelCommentStore store, int hotelId) throws HotelCommentServer.Failure {
        store.hotel(hotelId);
        List<JSONObject> list = new java.util.ArrayList<>();
        JSONArray qa = store.seed.getJSONArray("qa");
        for (int i = 0; i < qa.size(); i++) {
            if (qa.getJSONObject(i).getIntValue("hotelId") == hotelId) list.add(qa.getJSONObject(i));
        }
        return list;
    }

    private static void fillQA(HotelCommentStore store, int hotelId, ctrip.android.hotel.model.model.DetailTagExtendServiceBasicInfoAQ info) throws HotelCommentServer.Failure {
        List<JSONObject> questions = questions(store, hotelId);
        info.serviceDisplayName = "问酒店";
        info.questionNum = questions.size();
        info.paraValue = questions.isEmpty() ? "" : qaListUrl(hotelId);
        for (JSONObject q : questions) {
            ServiceExtendInformationAQ item = new ServiceExtendInformationAQ();
            JSONArray answers = q.getJSONArray("answers");
            item.hotelName = store.hotel(hotelId).getString("name");
            item.hotelAQInfo = "问：" + q.getString("question") + "<br/>" + (answers.isEmpty() ? "暂无回答" : "答：" + answers.getString(0) + (answers.size() > 1 ? "（共" + answers.size() + "个回答）" : ""));
            item.hotelAnswerInfoURL = qaAnswerUrl(hotelId, q.getIntValue("id"));
            info.serviceExtendInfoList.add(item);
        }
    }

    // ---- the signed-in user's orders awaiting comment ----

    private static HotelWaitCommentOrderQueryResponse waitComment(HotelCommentStore store) throws HotelCommentServer.Failure {
        signedIn(store);
        HotelWaitCommentOrderQueryResponse response = new HotelWaitCommentOrderQueryResponse();
        for (JSONObject order : store.awaitingOrders()) {
            JSONObject hotel = store.hotel(order.getIntValue("hotelId"));
            HotelWaitCommentInfoModel model = new HotelWaitCommentInfoModel();
            model.hotelId = hotel.getIntValue("id");
            model.orderId = order.getLongValue("orderId");
            model.hotelName = hotel.getString("name");
            String in = order.getString("checkIn"), out = order.getString("checkOut");
            model.timeDesc = in.substring(4, 6) + "-" + in.substring(6) + "至" + out.substring(4, 6) + "-" + out.substring(6) + " " + store.roomName(hotel, order.getIntValue("roomId"));
            model.commentCount = store.commentsOf(model.hotelId).size();
            JSONObject encourage = store.seed.getJSONObject("encourage");
            model.comentTip = "点评最高可得" + (encourage.getIntValue("pointBase") + encourage.getIntValue("pointPhoto")) + "积分";
            response.waitCommentList.add(model);
        }
        response.totalCount = response.waitCommentList.size();
        return response;
    }
}
