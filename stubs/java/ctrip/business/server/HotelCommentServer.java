// Stands in for the hotel comment service: answers each request by its class, in-process, from the state of HotelCommentStore.
package ctrip.business.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.basebusiness.sotp.models.BasicItemSettingModel;
import ctrip.android.hotel.comment.model.HotelCommentGroupSearchRequest;
import ctrip.android.hotel.comment.model.HotelCommentGroupSearchResponse;
import ctrip.android.hotel.comment.model.HotelCommentSearchRequest;
import ctrip.android.hotel.comment.model.HotelCommentSearchResponse;
import ctrip.android.hotel.comment.model.model.CommentDetailModel;
import ctrip.android.hotel.comment.model.model.CommentItemModel;
import ctrip.android.hotel.comment.model.model.HotelCommentGroupSearchResponseConfigSettingInformationModel;
import ctrip.android.hotel.model.basicModel.BasicFilterSettingModel;
import ctrip.android.hotel.model.model.CommentAvgPointInformationModel;
import ctrip.android.hotel.model.model.CommentItemSettingModel;
import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;
import ctrip.android.hotel.model.model.HotelCommentReplyInformationModel;
import ctrip.android.hotel.model.model.HotelCommentStatGroupItemModel;
import ctrip.android.hotel.model.model.HotelImageDetailBaseInformationModel;
import ctrip.android.hotel.model.model.HotelImageInformationExtModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.enumclass.BasicDirectionTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HotelCommentServer {
    /** The error answer; the gateway turns it into bussinessFail with this message. */
    public static class Failure extends Exception {
        public Failure(String message) {
            super(message);
        }
    }

    static final int DEFAULT_PAGE_SIZE = 10;

    private static HotelCommentServer instance;

    final HotelCommentStore store = new HotelCommentStore();

    public static synchronized HotelCommentServer getInstance() {
        if (instance == null) {
            instance = new HotelCommentServer();
        }
        return instance;
    }

    /** Drops all state and reloads the seed. */
    public static synchronized void reset() {
        instance = new HotelCommentServer();
    }

    public synchronized CtripBusinessBean answer(CtripBusinessBean request) throws Failure {
        if (request instanceof HotelCommentGroupSearchRequest) {
            return groupSearch((HotelCommentGroupSearchRequest) request);
        }
        if (request instanceof HotelCommentSearchRequest) {
            return search((HotelCommentSearchRequest) request);
        }
        CtripBusinessBean other = HotelCommentOtherAnswers.answer(this, request);
        if (other != null) {
            return other;
        }
        throw new Failure("服务不可用: " + request.getClass().getSimpleName());
    }

    // ---- 15100501 grouped comment list ----

    private HotelCommentGroupSearchResponse groupSearch(HotelCommentGroupSearchRequest request) throws Failure {
        JSONObject hotel = store.hotel(request.hotelId);
        List<JSONObject> all = store.commentsOf(request.hotelId);
        String uid = store.uid();
        String sameKind = sameKindTravelType();
        // The filter page's choices (stat queries, months) narrow every count; the tabs narrow the list.
        List<JSONObject> base = new ArrayList<>();
        for (JSONObject c : all) {
            if (matchesStatQueries(c, hotel, request.searchInfoModel.hotelCommentStatQueryList) && matchesMonths(c, request.searchInfoModel.month)) {
                base.add(c);
            }
        }
        int controlBitMap = request.searchInfoModel.controlBitMap;
        List<JSONObject> listed = new ArrayList<>();
        for (JSONObject c : base) {
            int op = request.searchInfoModel.operationType;
            if (op == 1 && !HotelCommentStore.recommended(c) || op == 2 && HotelCommentStore.recommended(c)) continue;
            if ((controlBitMap & 1) != 0 && !HotelCommentStore.hasPhotos(c)) continue;
            if ((controlBitMap & 8) != 0 && (sameKind == null || !sameKind.equals(c.getString("travelType")))) continue;
            listed.add(c);
        }
        sort(listed, request.sortingInfoModel, request.searchInfoModel.topSetCommentIdList);

        HotelCommentGroupSearchResponse response = new HotelCommentGroupSearchResponse();
        response.result = 200;
        response.serverSharedData = request.serverSharedData;
        int pageIndex = Math.max(1, request.sortingInfoModel.pageIndex);
        int pageSize = request.sortingInfoModel.pageSize > 0 ? request.sortingInfoModel.pageSize : DEFAULT_PAGE_SIZE;
        int typeBits = request.searchInfoModel.getTypeBitMap;

        // dataType 2: my comments on this hotel, on the first page only.
        List<JSONObject> mine = new ArrayList<>();
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject c : listed) {
            if (uid != null && uid.equals(c.getString("uid")) && (typeBits & 2) != 0) {
                mine.add(c);
            } else {
                others.add(c);
            }
        }
        if (pageIndex == 1 && !mine.isEmpty()) {
            response.groupList.add(group(2, "我的点评", mine, hotel, controlBitMap, 1, 1, mine.size()));
        }
        // dataType 4: everybody else's, paged.
        int pageTotal = Math.max(1, (others.size() + pageSize - 1) / pageSize);
        if ((typeBits & 8) != 0 || typeBits == 0) {
            int from = Math.min(others.size(), (pageIndex - 1) * pageSize);
            int to = Math.min(others.size(), from + pageSize);
            response.groupList.add(group(4, mine.isEmpty() ? "" : "其他住客的点评", others.subList(from, to), hotel, controlBitMap, pageIndex, pageTotal, others.size()));
        }
        // dataType 6: the hotel's comments from partner sites, an H5 page, on the first page only.
        JSONArray partner = hotel.getJSONArray("partnerComments");
        if (pageIndex == 1 && (typeBits & 32) != 0 && partner != null && !partner.isEmpty()) {
            CommentItemModel item = new CommentItemModel();
            item.groupType = 2;
            item.dataType = 6;
            item.groupTitle = "查看" + partner.size() + "条合作网站点评";
            item.pageUrl = CommentLotteryServer.partnerUrl(request.hotelId);
            response.groupList.add(item);
        }
        if (pageIndex >= pageTotal) {
            response.dataFlagBitMap |= 1;
        }

        HotelCommentGroupSearchResponseConfigSettingInformationModel config = response.configSettingInfoModel;
        config.commentAvgPointModel = averages(all);
        config.commentLevel = HotelCommentStore.level(average(all));
        int recommended = 0, photos = 0, same = 0;
        for (JSONObject c : base) {
            if (HotelCommentStore.recommended(c)) recommended++;
            if (HotelCommentStore.hasPhotos(c)) photos++;
            if (sameKind != null && sameKind.equals(c.getString("travelType"))) same++;
        }
        config.numberList.add(count(1, base.size()));
        config.numberList.add(count(2, recommended));
        config.numberList.add(count(3, base.size() - recommended));
        config.numberList.add(count(4, photos));
        config.numberList.add(count(5, same));
        config.numberList.add(count(7, base.size()));
        config.hotelCommentStatGroupList.add(travelTypeGroup(all));
        config.hotelCommentStatGroupList.add(roomGroup(hotel, all));
        config.hotelCommentStatGroupList.add(tagGroup(all));
        return response;
    }

    /** The travel type of the signed-in user: "same kind" comments share it. */
    String sameKindTravelType() {
        JSONObject user = store.user();
        return user == null ? null : user.getString("travelType");
    }

    /** Query itemType 1 = travel type key, 2 and 4 = tag key (or name), 3 = room name. */
    boolean matchesStatQueries(JSONObject c, JSONObject hotel, List<BasicItemSettingModel> queries) {
        if (queries == null) return true;
        for (BasicItemSettingModel query : queries) {
            String value = query.itemValue == null ? "" : query.itemValue;
            switch (query.itemType) {
                case 1:
                    if (!value.equals(c.getString("travelType"))) return false;
                    break;
                case 3:
                    if (!value.equals(store.roomName(hotel, c.getIntValue("roomId")))) return false;
                    break;
                case 2:
                case 4:
                    JSONArray tags = c.getJSONArray("tags");
                    if (tags == null || !tags.contains(store.tag("key", value, "name"))) return false;
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /** A month is "yyyyMM" (any separators) or a month number, matched against the check-in date. */
    static boolean matchesMonths(JSONObject c, List<String> months) {
        if (months == null || months.isEmpty()) return true;
        String checkin = c.getString("checkinDate");
        for (String month : months) {
            String digits = month == null ? "" : month.replaceAll("\\D", "");
            if (digits.length() >= 6 && checkin.startsWith(digits.substring(0, 6))) return true;
            if (digits.length() > 0 && digits.length() <= 2 && Integer.parseInt(digits) == Integer.parseInt(checkin.substring(4, 6))) return true;
        }
        return false;
    }

    /** orderBy 1 = by date, otherwise by usefulness then date; the top-set ids come first. */
    static void sort(List<JSONObject> list, BasicFilterSettingModel sorting, String topSetIds) {
        final boolean byDate = sorting.orderBy == 1;
        final int sign = sorting.direction == BasicDirectionTypeEnum.ASC ? 1 : -1;
        final List<String> top = new ArrayList<>();
        if (topSetIds != null) {
            for (String id : topSetIds.split(",")) {
                if (!id.trim().isEmpty()) top.add(id.trim());
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int ta = top.indexOf(a.getString("id")), tb = top.indexOf(b.getString("id"));
                if (ta >= 0 || tb >= 0) {
                    return ta < 0 ? 1 : tb < 0 ? -1 : ta - tb;
                }
                int order = 0;
                if (!byDate) {
                    order = Integer.compare(weight(a), weight(b));
                }
                if (order == 0) {
                    order = a.getString("createDate").compareTo(b.getString("createDate"));
                }
                return sign * order;
            }
        });
    }

    /** Usefulness of a comment for the default order: votes, photos and a long text count. */
    static int weight(JSONObject c) {
        return c.getIntValue("useful") + (HotelCommentStore.hasPhotos(c) ? 5 : 0) + (c.getString("content").length() > 40 ? 3 : 0);
    }

    private CommentItemModel group(int dataType, String title, List<JSONObject> comments, JSONObject hotel, int controlBitMap, int pageIndex, int pageTotal, int recordCount) {
        CommentItemModel item = new CommentItemModel();
        item.groupType = 1;
        item.dataType = dataType;
        item.groupTitle = title;
        item.pageIndex = pageIndex;
        item.pageTotal = pageTotal;
        item.recordCount = recordCount;
        for (JSONObject c : comments) {
            item.commentDetailInfoList.add(detail(c, hotel, controlBitMap, null));
        }
        return item;
    }

    CommentDetailModel detail(JSONObject c, JSONObject hotel, int controlBitMap, String keyword) {
        String uid = store.uid();
        boolean mine = uid != null && uid.equals(c.getString("uid"));
        CommentDetailModel m = new CommentDetailModel();
        m.hotelId = c.getIntValue("hotelId");
        m.hotelName = hotel.getString("name");
        m.hotelDataType = hotel.getIntValue("dataType");
        m.orderId = c.getLongValue("orderId");
        m.commentId = c.getIntValue("id");
        m.nickName = c.getString("nickName");
        m.vipGrade = c.getIntValue("vipGrade");
        m.userCommentLevel = c.getIntValue("userCommentLevel");
        m.createDate = c.getString("createDate");
        m.checkinDate = c.getString("checkinDate");
        m.custPoint = HotelCommentStore.point(HotelCommentStore.score(c));
        m.ratPoint = HotelCommentStore.point(c.getDoubleValue("ratPoint"));
        m.raAtPoint = HotelCommentStore.point(c.getDoubleValue("raAtPoint"));
        m.servicePoint = HotelCommentStore.point(c.getDoubleValue("servicePoint"));
        m.faclPoint = HotelCommentStore.point(c.getDoubleValue("faclPoint"));
        m.subject = c.getString("subject") == null ? "" : c.getString("subject");
        m.content = c.getString("content");
        if (keyword != null && !keyword.isEmpty()) {
            StringBuilder positions = new StringBuilder();
            for (int at = m.content.indexOf(keyword); at >= 0; at = m.content.indexOf(keyword, at + keyword.length())) {
                positions.append(positions.length() > 0 ? "|" : "").append(at).append('/').append(at + keyword.length());
            }
            m.highlightPosition = positions.toString();
        }
        m.identityText = store.travelTypeName(c.getString("travelType"));
        m.status = 1;
        m.sourceType = 1;
        double score = HotelCommentStore.score(c);
        m.favoriteLevel = score >= 4.8 ? 5 : score >= 4.3 ? 4 : score >= 3.5 ? 3 : score >= 2.5 ? 2 : 1;
        JSONArray images = c.getJSONArray("images");
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                m.imageInfosList.add(image(images.getJSONObject(i)));
            }
        }
        m.roomID = c.getIntValue("roomId");
        m.roomName = store.roomName(hotel, m.roomID);
        BasicItemSettingModel usefulInfo = new BasicItemSettingModel();
        usefulInfo.itemType = 2;
        usefulInfo.itemValue = c.getIntValue("useful") > 0 ? c.getIntValue("useful") + "人觉得有用" : "";
        m.displaySettingsList.add(usefulInfo);
        String sameKind = sameKindTravelType();
        boolean isSameKind = !mine && sameKind != null && sameKind.equals(c.getString("travelType"));
        if (isSameKind) {
            BasicItemSettingModel title = new BasicItemSettingModel();
            title.itemType = 3;
            title.itemValue = "和您一样是" + store.travelTypeName(sameKind) + "的用户";
            m.displaySettingsList.add(title);
        }
        m.usefulCount = c.getIntValue("useful");
        m.flagBitMap = 2;
        if (!mine && uid != null) m.flagBitMap |= 4;
        if (mine) m.flagBitMap |= 8;
        if (mine && c.get("added") == null) m.flagBitMap |= 1;
        if (c.getIntValue("useful") >= 10 || HotelCommentStore.hasPhotos(c) && m.content.length() > 40) m.flagBitMap |= 16;
        if (isSameKind) m.flagBitMap |= 32;
        JSONObject added = c.getJSONObject("added");
        if (added != null && (controlBitMap & 2) != 0) {
            m.replyItemList.add(reply(1, added));
        }
        JSONObject reply = c.getJSONObject("reply");
        if (reply != null && (controlBitMap & 4) != 0) {
            m.replyItemList.add(reply(2, reply));
        }
        m.hotelShareInfoModel.hotelName = hotel.getString("name");
        m.hotelShareInfoModel.hotelScore = m.custPoint;
        m.hotelShareInfoModel.shareDes = m.content;
        m.hotelShareInfoModel.hotelImageUrl = hotel.getString("image");
        m.hotelShareInfoModel.hotelType = HotelCommentStore.level(score);
        m.hotelShareInfoModel.shareUrl = CommentLotteryServer.commentUrl(m.commentId);
        m.isNoRecommend = !HotelCommentStore.recommended(c);
        return m;
    }

    private static HotelCommentReplyInformationModel reply(int category, JSONObject source) {
        HotelCommentReplyInformationModel model = new HotelCommentReplyInformationModel();
        model.category = category;
        model.content = source.getString("content");
        model.createDate = source.getString("createDate");
        JSONArray images = source.getJSONArray("images");
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                model.imageInfosList.add(image(images.getJSONObject(i)));
            }
        }
        return model;
    }

    /** A stored photo {url, category, title}: a small (type 1) and a large (type 2) size of the same file. */
    static HotelImageInformationExtModel image(JSONObject photo) {
        String url = photo.getString("url");
        HotelImageInformationExtModel model = new HotelImageInformationExtModel();
        model.imageCategory = photo.getIntValue("category");
        model.imageTitle = photo.getString("title") == null ? "" : photo.getString("title");
        for (int type = 1; type <= 2; type++) {
            HotelImageDetailBaseInformationModel size = new HotelImageDetailBaseInformationModel();
            size.imageType = type;
            size.imageUrl = url;
            model.imageItemsList.add(size);
        }
        return model;
    }

    static double average(List<JSONObject> comments) {
        double sum = 0;
        for (JSONObject c : comments) sum += HotelCommentStore.score(c);
        return comments.isEmpty() ? 0 : sum / comments.size();
    }

    static CommentAvgPointInformationModel averages(List<JSONObject> comments) {
        double rat = 0, raAt = 0, service = 0, facl = 0;
        for (JSONObject c : comments) {
            rat += c.getDoubleValue("ratPoint");
            raAt += c.getDoubleValue("raAtPoint");
            service += c.getDoubleValue("servicePoint");
            facl += c.getDoubleValue("faclPoint");
        }
        int n = Math.max(1, comments.size());
        CommentAvgPointInformationModel model = new CommentAvgPointInformationModel();
        model.custPoint = HotelCommentStore.point(average(comments));
        model.ratPoint = HotelCommentStore.point(rat / n);
        model.raAtPoint = HotelCommentStore.point(raAt / n);
        model.servicePoint = HotelCommentStore.point(service / n);
        model.faclPoint = HotelCommentStore.point(facl / n);
        return model;
    }

    private static CommentItemSettingModel count(int type, int value) {
        CommentItemSettingModel model = new CommentItemSettingModel();
        model.itemType = type;
        model.itemValue = String.valueOf(value);
        return model;
    }

    private HotelCommentStatGroupItemModel travelTypeGroup(List<JSONObject> comments) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        JSONArray types = store.seed.getJSONArray("travelTypes");
        for (int i = 0; i < types.size(); i++) counts.put(types.getJSONObject(i).getString("key"), 0);
        for (JSONObject c : comments) {
            String key = c.getString("travelType");
            if (counts.containsKey(key)) counts.put(key, counts.get(key) + 1);
        }
        HotelCommentStatGroupItemModel group = new HotelCommentStatGroupItemModel();
        group.type = 1;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (e.getValue() > 0) group.itemsList.add(statItem(e.getKey(), store.travelTypeName(e.getKey()), e.getValue()));
        }
        return group;
    }

    private HotelCommentStatGroupItemModel roomGroup(JSONObject hotel, List<JSONObject> comments) {
        HotelCommentStatGroupItemModel group = new HotelCommentStatGroupItemModel();
        group.type = 3;
        JSONArray rooms = hotel.getJSONArray("rooms");
        for (int i = 0; i < rooms.size(); i++) {
            int count = 0;
            for (JSONObject c : comments) {
                if (c.getIntValue("roomId") == rooms.getJSONObject(i).getIntValue("id")) count++;
            }
            if (count > 0) {
                group.itemsList.add(statItem(rooms.getJSONObject(i).getString("id"), rooms.getJSONObject(i).getString("name"), count));
            }
        }
        return group;
    }

    /** The floating chips: the tags of the comments (key, name, count), most used first. */
    private HotelCommentStatGroupItemModel tagGroup(List<JSONObject> comments) {
        final Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject c : comments) {
            JSONArray tags = c.getJSONArray("tags");
            for (int i = 0; tags != null && i < tags.size(); i++) {
                Integer n = counts.get(tags.getString(i));
                counts.put(tags.getString(i), n == null ? 1 : n + 1);
            }
        }
        List<String> names = new ArrayList<>(counts.keySet());
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return counts.get(b) - counts.get(a);
            }
        });
        HotelCommentStatGroupItemModel group = new HotelCommentStatGroupItemModel();
        group.type = 4;
        for (String name : names) group.itemsList.add(statItem(store.tag("name", name, "key"), name, counts.get(name)));
        return group;
    }

    private static HotelBasicItemSettingModel statItem(String key, String name, int count) {
        HotelBasicItemSettingModel item = new HotelBasicItemSettingModel();
        item.itemKey = key;
        item.itemName = name;
        item.itemValue = String.valueOf(count);
        return item;
    }

    // ---- 15101601 comments by id, order or keyword ----

    private HotelCommentSearchResponse search(HotelCommentSearchRequest request) throws Failure {
        JSONObject hotel = request.hotelId > 0 ? store.hotel(request.hotelId) : null;
        int searchType = request.searchInfoModel.searchType;
        String keyword = request.searchInfoModel.keyWord == null ? "" : request.searchInfoModel.keyWord.trim();
        List<JSONObject> found = new ArrayList<>();
        if (searchType == 3 || searchType == 2) {
            String ids = searchType == 3 ? request.searchInfoModel.commentIdList : request.searchInfoModel.orderIdList;
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                if (id.trim().isEmpty()) continue;
                long value = Long.parseLong(id.trim());
                JSONObject c = HotelCommentStore.find(store.comments, searchType == 3 ? "id" : "orderId", value);
                if (c == null) {
                    if (searchType == 2) store.order(value);
                    continue;
                }
                found.add(c);
            }
        } else {
            if (hotel == null) throw new Failure("酒店不存在: " + request.hotelId);
            for (JSONObject c : store.commentsOf(request.hotelId)) {
                int op = request.operationType;
                if (op == 1 && !HotelCommentStore.recommended(c) || op == 2 && HotelCommentStore.recommended(c)) continue;
                if ((request.controlBitMap & 1) != 0 && !HotelCommentStore.hasPhotos(c)) continue;
                if (!matchesStatQueries(c, hotel, request.hotelCommentStatQueryList)) continue;
                if (!keyword.isEmpty() && !c.getString("content").contains(keyword)) continue;
                found.add(c);
            }
            sort(found, request.sortingInfoModel, request.topSetCommentIdList);
        }
        HotelCommentSearchResponse response = new HotelCommentSearchResponse();
        response.result = 200;
        int pageIndex = Math.max(1, request.sortingInfoModel.pageIndex);
        int pageSize = request.sortingInfoModel.pageSize > 0 ? request.sortingInfoModel.pageSize : DEFAULT_PAGE_SIZE;
        // commentTotal: all comments of this search (the hotel's, those with the keyword when one is
        // given); commentCount: those under this search's filters.
        int total = 0;
        for (JSONObject c : hotel != null ? store.commentsOf(request.hotelId) : found) {
            if (keyword.isEmpty() || c.getString("content").contains(keyword)) total++;
        }
        response.commentTotal = total;
        response.commentCount = found.size();
        response.nextPageExpiredType = request.expiredType;
        int recommended = 0, photos = 0;
        for (JSONObject c : found) {
            if (HotelCommentStore.recommended(c)) recommended++;
            if (HotelCommentStore.hasPhotos(c)) photos++;
        }
        response.recommendTotal = recommended;
        response.notRecommendTotal = found.size() - recommended;
        response.imageRecommendTotal = photos;
        response.commentAvgPointModel = averages(found);
        int from = Math.min(found.size(), (pageIndex - 1) * pageSize);
        int to = Math.min(found.size(), from + pageSize);
        for (JSONObject c : found.subList(from, to)) {
            JSONObject own = hotel != null ? hotel : store.hotel(c.getIntValue("hotelId"));
            response.commentDetailList.add(detail(c, own, request.controlBitMap, keyword));
        }
        if (hotel != null) {
            response.hotelCommentStatGroupList.add(travelTypeGroup(store.commentsOf(request.hotelId)));
            response.hotelCommentStatGroupList.add(roomGroup(hotel, store.commentsOf(request.hotelId)));
        }
        return response;
    }
}
