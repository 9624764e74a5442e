/*
 * Loads a hotel's comments in groups, page by page, and keeps the results in the shared
 * HotelCommentListCacheBean. While no response is held, buildRequest builds a page-1 request from
 * the cache bean. After that it reuses the same request with the next page index, and onSenderFail
 * steps that index back. On success, the first page also copies the response's configuration
 * (average points, counts, good rate, filter tabs) into the cache bean. Each page is converted to
 * group view models and is either stored or merged into the cached groups. reset drops the held
 * response, so the next buildRequest starts again at page 1.
 */
package ctrip.android.hotel.comment.request;

import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentGroupViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.comment.model.HotelCommentGroupSearchRequest;
import ctrip.android.hotel.comment.model.HotelCommentGroupSearchResponse;
import ctrip.android.hotel.model.basicModel.BasicFilterSettingModel;
import ctrip.android.hotel.model.model.CommentItemSettingModel;
import ctrip.android.hotel.comment.model.model.HotelCommentGroupSearchInformationModel;
import ctrip.android.hotel.comment.model.model.HotelCommentGroupSearchResponseConfigSettingInformationModel;
import ctrip.android.hotel.sender.segmentLoad.HotelSenderTask;
import ctrip.android.hotel.view.common.constant.HotelConstant;
import ctrip.android.hotel.viewmodel.utils.HotelCommentUtil;
import ctrip.android.hotel.viewmodel.utils.HotelUtil;
import ctrip.business.CtripBusinessBean;
import ctrip.business.login.CtripLoginManager;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;

/**
 * 酒店点评集合加载 TASK
 */
public class HotelCommentGroupSearchTask extends HotelSenderTask {

    /**
     * 缓存模型
     */
    protected HotelCommentListCacheBean cacheBean;

    /**
     * The request is kept between pages, so later pages only change its page index. groupResponse
     * is null until a page succeeds and again after reset.
     */
    protected HotelCommentGroupSearchRequest groupRequest;
    protected HotelCommentGroupSearchResponse groupResponse;
    /**
     * 模块配置获取器
     */
    private HotelCommentUtil.HotelModuleConfigGetter configGetter = new HotelCommentUtil.HotelModuleConfigGetter();

    public HotelCommentGroupSearchTask(HotelCommentListCacheBean cache) {
        cacheBean = cache;
    }

    @Override
    public CtripBusinessBean buildRequest() {
        // A null groupResponse means no page has succeeded yet, so a new page-1 request is built;
        // a failed first page is rebuilt whole on the next call.
        if (groupResponse == null) {
            groupRequest = buildGroupSearchRequest();
        } else {
            groupRequest.sortingInfoModel.pageIndex++;
        }
        return groupRequest;
    }

    @Override
    public CtripBusinessBean getLastRequest() {
        return groupRequest;
    }

    private HotelCommentGroupSearchRequest buildGroupSearchRequest() {
        HotelCommentGroupSearchRequest request = new HotelCommentGroupSearchRequest();
        request.hotelId = cacheBean.hotelId;
        // Overseas hotels are sent as type 2, all others as type 1.
        request.hotelType = cacheBean.hotelDataType == HotelConstant.HotelDataType.OverseasHotel ? 2 : 1;

        request.sortingInfoModel = new BasicFilterSettingModel();
        request.sortingInfoModel.pageIndex = 1;

        request.searchInfoModel = new HotelCommentGroupSearchInformationModel();
        request.searchInfoModel.controlBitMap |= 0x4006;
        request.searchInfoModel.getTypeBitMap = 58;
        cacheBean.fillSearchRequest(request);
        if (CtripLoginManager.isNonMemberLogin()) {
            request.hotelUserInfoModel.flag |= 1;
        }
        request.clientEnvironmentInfo = HotelUtil.getDeviceInfo();

        // Only a positive topCommentId is sent, as a single id string; for example 12345 becomes
        // "12345".
        if (cacheBean.topCommentId > 0) {
            request.searchInfoModel.topSetCommentIdList = String.valueOf(cacheBean.topCommentId);
        }

        if (cacheBean.starType != null) {
            request.hotelStar = cacheBean.starType.getValue();
        }

        return request;
    }

    @Override
    public void onSenderSuccess(CtripBusinessBean request, CtripBusinessBean response) {
        super.onSenderSuccess(request, response);
        HotelCommentGroupSearchRequest loadMoreRequest = (HotelCommentGroupSearchRequest) request;
        groupResponse = (HotelCommentGroupSearchResponse) response;
        // Configuration is applied only from the page-1 response, so later pages leave the counts,
        // tabs and good rate from page 1 untouched.
        if (loadMoreRequest.sortingInfoModel.pageIndex == 1) {
            applyResponseConfig(groupResponse);
        }
        ArrayList<HotelCommentGroupViewModel> groups = HotelCommentGroupViewModel.changeModel(groupResponse.groupList, configGetter);
        // While the cached groups are empty, the converted groups are stored directly and a
        // pending expansion is applied. Otherwise mergeGroupList combines the new page with the
        // existing groups.
        if (cacheBean.commentGroupViewModels.isEmpty()) {
            cacheBean.commentGroupViewModels = groups;
            expandPendingComment();
        } else {
            cacheBean.commentGroupViewModels = HotelCommentGroupViewModel.mergeGroupList(cacheBean.commentGroupViewModels, groups);
        }
        //判断是否还有更多
        mHasMore = (groupResponse.dataFlagBitMap & 1) == 0;
        //缓存服务端共享数据
        cacheBean.serverSharedData = groupResponse.serverSharedData;
    }

    @Override
    public void onSenderFail(CtripBusinessBean request, CtripBusinessBean response) {
        super.onSenderFail(request, response);
        // A next page that failed is asked for again by the next call, not skipped.
        if (groupResponse != null) {
            groupRequest.sortingInfoModel.pageIndex--;
        }
    }

    /**
     * Copies a page-1 response's configuration into the cache bean. itemSettingList is emptied and
     * refilled with every number item except type 7, whose value is only stored. Item types 1 to 5
     * also set the matching count, parsed by StringUtil.toInt with a default of 0, and items of
     * any other type are still added to the list.
     */
    private void applyResponseConfig(HotelCommentGroupSearchResponse response) {
        HotelCommentGroupSearchResponseConfigSettingInformationModel configModel = response.configSettingInfoModel;
        cacheBean.avgPointInfo = configModel.commentAvgPointModel;
        cacheBean.scoreLabel = configModel.commentLevel;
        if (cacheBean.itemSettingList == null) {
            cacheBean.itemSettingList = new ArrayList<>();
        } else if (cacheBean.itemSettingList.size() > 0) {
            cacheBean.itemSettingList.clear();
        }
        for (CommentItemSettingModel model : configModel.numberList) {
            int type = model.itemType;
            int value = StringUtil.toInt(model.itemValue, 0);
            if (type == 1) {
                cacheBean.commentCount = value;
            } else if (type == 2) {
                cacheBean.goodCount = value;
            } else if (type == 3) {
                cacheBean.badCount = value;
            } else if (type == 4) {
                cacheBean.imageCount = value;
            } else if (type == 5) {
                cacheBean.sameKindCount = value;
            } else if (type == 7) {
                cacheBean.typeSevenItemValue = value;
                continue;
            }
            cacheBean.itemSettingList.add(model);
        }
        // The rate is computed only while goodRateText is empty, so a text already in the cache
        // bean is kept across reloads. For example, 90 good and 10 bad give 90.0 and "90%"; 2 good
        // and 1 bad give 66.66, truncated to "66%"; zero good and bad gives "0%".
        if (StringUtil.emptyOrNull(cacheBean.goodRateText)) {
            //评论正面率计算公式：好评率 = 正面评价数/（正面评价数+负面数评价数），若计算结果小于0，则为0%；若计算结果大于100%，则为95%；若计算结果的小数点后有多位，则截取整数
            int goodRate = 0;
            if (cacheBean.goodCount + cacheBean.badCount > 0) {
                goodRate = (int) (Float.valueOf(cacheBean.goodCount) / Float.valueOf(cacheBean.goodCount + cacheBean.badCount) * 100);
                if (goodRate < 0) {
                    goodRate = 0;
                } else if (goodRate > 100) {
                    goodRate = 95;
                }
            }
            cacheBean.goodRateText = goodRate + "%";
        }
        cacheBean.filterViewModel.updateFilterTabList(configModel.hotelCommentStatGroupList);
    }

    /**
     * Clears only the paging state and the cached groups. The counts and good rate in the cache
     * bean stay as they are, and the next buildRequest builds a page-1 request.
     */
    @Override
    public void reset() {
        mHasMore = true;
        groupResponse = null;
        cacheBean.commentGroupViewModels = new ArrayList<>();
    }

    /**
     * 展开待展开的点评
     */
    private void expandPendingComment() {
        // A negative expandCommentId means no comment is waiting to be expanded.
        if (cacheBean.expandCommentId < 0) return;
        // Only comments inside LIST groups are searched, and every match is marked expanded.
        for (HotelCommentGroupViewModel groupViewModel : cacheBean.commentGroupViewModels) {
            if (groupViewModel.groupType == HotelCommentGroupViewModel.GroupType.LIST) {
                for (HotelCommentViewModel commentViewModel : groupViewModel.commentList) {
                    if (commentViewModel.commentId == cacheBean.expandCommentId) {
                        commentViewModel.isExpanded = true;
                    }
                }
            }

        }
        // The id is cleared after one pass, found or not, so the expansion is applied only once.
        cacheBean.expandCommentId = -1;
    }

}
