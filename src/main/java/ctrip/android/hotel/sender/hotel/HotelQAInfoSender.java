package ctrip.android.hotel.sender.hotel;

import android.text.Html;

import ctrip.android.basebusiness.sotp.SenderCallBack;
import ctrip.android.basebusiness.sotp.SenderTask;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.hotel.model.HotelQuestionAndAnswerInfoServiceSearchRequest;
import ctrip.android.hotel.model.HotelQuestionAndAnswerInfoServiceSearchResponse;
import ctrip.android.hotel.model.model.DetailTagExtendServiceBasicInfoAQ;
import ctrip.android.hotel.model.model.ServiceExtendInformationAQ;
import ctrip.business.BusinessRequestEntity;

import java.util.List;

/**
 * 酒店问答信息请求
 */
public class HotelQAInfoSender extends HotelSender {
    private static HotelQAInfoSender instance;

    private HotelQAInfoSender() {
    }

    public static synchronized HotelQAInfoSender getInstance() {
        if (instance == null) {
            instance = new HotelQAInfoSender();
        }
        return instance;
    }

    /**
     * 问答请求参数
     */
    public static class QAInfoServiceRequestViewModel {
        public int hotelID = 0;
        public int hotelType = 0;
        public int sourcePage = 0;
    }

    /**
     * 问答结果：一条待回答的问题及其回答页、问答列表页
     */
    public static class QAInfoServiceResponseViewModel {
        public String mQuestionStr = "";
        public String mAnswerPageH5Url = "";
        public String mQAListPageH5Url = "";
    }

    public SenderResultModel sendGetQAInfoService(QAInfoServiceRequestViewModel requestViewModel, final QAInfoServiceResponseViewModel responseViewModel) {
        SenderResultModel result = createSenderResult("sendGetQAInfoService");
        HotelQuestionAndAnswerInfoServiceSearchRequest request = new HotelQuestionAndAnswerInfoServiceSearchRequest();
        request.hotelID = requestViewModel.hotelID;
        request.hotelType = requestViewModel.hotelType;
        request.sourcePage = requestViewModel.sourcePage;
        BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
        entity.setRequestBean(request);
        SenderCallBack callBack = new SenderCallBack() {
            @Override
            public boolean senderSuccess(SenderTask task, int index) {
                HotelQuestionAndAnswerInfoServiceSearchResponse response = (HotelQuestionAndAnswerInfoServiceSearchResponse) task.getResponseEntityArr()[index].getResponseBean();
                fillQAInfo(responseViewModel, response.tabBasicInfo);
                return true;
            }

            @Override
            public boolean senderFail(SenderTask task, int index) {
                return false;
            }
        };
        senderService(result, callBack, new BusinessRequestEntity[]{entity});
        return result;
    }

    /**
     * The list page is the tab's link; the question and its answer page come from the first entry.
     */
    private static void fillQAInfo(QAInfoServiceResponseViewModel viewModel, DetailTagExtendServiceBasicInfoAQ info) {
        viewModel.mQuestionStr = "";
        viewModel.mAnswerPageH5Url = "";
        viewModel.mQAListPageH5Url = "";
        if (info == null) {
            return;
        }
        viewModel.mQAListPageH5Url = info.paraValue;
        List<ServiceExtendInformationAQ> entries = (List<ServiceExtendInformationAQ>) (List) info.serviceExtendInfoList;
        if (entries != null && !entries.isEmpty()) {
            ServiceExtendInformationAQ first = entries.get(0);
            viewModel.mQuestionStr = first.hotelAQInfo == null ? "" : Html.fromHtml(first.hotelAQInfo).toString();
            viewModel.mAnswerPageH5Url = first.hotelAnswerInfoURL;
        }
    }
}
