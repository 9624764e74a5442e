/*
 * Holds the state of a hotel's comment list page: counts per filter, the selected filter and tags,
 * paging indices, rating summaries and the loaded comment groups. The constructor starts the
 * filter at ALL with an empty group list and zero counts. fillSearchRequest turns the current
 * filter view model and filter type into the sort and search parts of a group search request. It
 * writes into the request's sortingInfoModel and searchInfoModel without checks, so both must
 * already be non-null.
 */
package ctrip.android.hotel.comment.bean;

import android.util.SparseIntArray;

import ctrip.android.basebusiness.pagedata.PageCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentFilterViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentGroupViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentRuleViewModel;
import ctrip.android.hotel.model.GetHotelCommentImagesResponse;
import ctrip.android.hotel.comment.model.HotelCommentGroupSearchRequest;
import ctrip.android.hotel.model.enumclass.HotelStarTypeEnum;
import ctrip.android.hotel.model.model.CommentAvgPointInformationModel;
import ctrip.android.hotel.model.model.CommentItemSettingModel;
import ctrip.android.hotel.view.common.constant.HotelConstant;
import ctrip.business.enumclass.BasicDirectionTypeEnum;

import java.util.ArrayList;

public class HotelCommentListCacheBean extends PageCacheBean {
    public int badCount;
    public String cityName = "";
    public ArrayList<HotelCommentGroupViewModel> commentGroupViewModels;
    public int commentCount;
    public CommentFilterTypeEnum filterType;
    public int goodCount;
    public String hotelName;
    public int imageCount;
    public HotelStarTypeEnum starType;
    public String searchText = "";
    public int currentPage = 0;
    public HotelCommentFilterViewModel filterViewModel = new HotelCommentFilterViewModel();
    public SparseIntArray selectedTagIndexes = new SparseIntArray();
    public HotelConstant.HotelDataType hotelDataType = HotelConstant.HotelDataType.NormalHotel;
    public HotelCommentRuleViewModel ruleViewModel = new HotelCommentRuleViewModel();
    public int recommendCount = 0;
    public int sameKindCount = 0;
    public String keyword = "";
    public String tagId = "";
    public ArrayList<CommentItemSettingModel> itemSettingList = new ArrayList<>();
    public CommentAvgPointInformationModel avgPointInfo = new CommentAvgPointInformationModel();
    public int pageSize = 0;
    public int startIndex = 0;
    public int endIndex = 0;
    public int selectedTabIndex = -1;
    public GetHotelCommentImagesResponse imagesResponse;
    public int hotelId;
    public int topCommentId;
    public int topDetailCommentNum;
    /**
     * -1 means no comment is waiting to be expanded.
     */
    public int expandCommentId = -1;
    public String scoreLabel = "";
    public String goodRateText;
    public int typeSevenItemValue;
    public int fallbackCommentCount;
    public SparseIntArray filterCounts = new SparseIntArray();
    public String serverSharedData = "";
    public String subject = "";
    public int preSelectedTagId;

    public enum CommentFilterTypeEnum {
        ALL,
        Recommend,
        NotRecommended,
        HasImage,
        Latest,
        SameKindPeople
    }

    /**
     * Gives the filter, counts, group list and star type starting values, so a list page built
     * from a fresh bean shows all comments with zero totals.
     */
    public HotelCommentListCacheBean() {
        this.filterType = CommentFilterTypeEnum.ALL;
        this.commentGroupViewModels = new ArrayList<>();
        this.commentCount = 0;
        this.goodCount = 0;
        this.badCount = 0;
        this.imageCount = 0;
        this.starType = HotelStarTypeEnum.NULL;
    }

    /**
     * Fills the sort order, direction, stat query list and month filter from the filter view
     * model, then adds at most one filter-type marker.
     */
    public void fillSearchRequest(HotelCommentGroupSearchRequest request) {
        HotelCommentFilterViewModel filterViewModel = this.filterViewModel;
        // A commentOrderType of 0 maps to orderBy 2 and any other value maps to 1; for example, a
        // commentOrderType of 3 gives orderBy 1.
        request.sortingInfoModel.orderBy = filterViewModel.commentOrderType == 0 ? 2 : 1;
        request.sortingInfoModel.direction = BasicDirectionTypeEnum.DESC;
        request.searchInfoModel.hotelCommentStatQueryList = filterViewModel.createRequestQueryList();
        request.searchInfoModel.month = this.filterViewModel.createRequestMonthFilterList();
        // Only these four filter types change the request; ALL and Latest leave operationType and
        // controlBitMap as the request already had them.
        if (this.filterType == CommentFilterTypeEnum.Recommend) {
            request.searchInfoModel.operationType = 1;
        } else if (this.filterType == CommentFilterTypeEnum.NotRecommended) {
            request.searchInfoModel.operationType = 2;
        } else if (this.filterType == CommentFilterTypeEnum.HasImage) {
            // The bit is OR-ed in, so bits already set on the request are kept; for example, a
            // controlBitMap of 8 becomes 9 here.
            request.searchInfoModel.controlBitMap |= 1;
        } else if (this.filterType == CommentFilterTypeEnum.SameKindPeople) {
            request.searchInfoModel.controlBitMap |= 8;
        }
    }
}
