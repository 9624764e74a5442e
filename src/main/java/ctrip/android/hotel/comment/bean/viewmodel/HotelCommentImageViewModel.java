/*
 * Turns server image entries into view models. Each one gets a title, a category text looked up
 * through the config getter, and one small and one large image picked by image type.
 */
package ctrip.android.hotel.comment.bean.viewmodel;

import ctrip.android.hotel.model.model.HotelImageDetailBaseInformationModel;
import ctrip.android.hotel.model.model.HotelImageInformationExtModel;
import ctrip.android.hotel.viewmodel.utils.HotelCommentUtil;
import ctrip.business.ViewModel;

import java.util.ArrayList;

public class HotelCommentImageViewModel extends ViewModel {
    public String imageCatogory = "";
    public String imageTitle = "";
    public int imageId;
    public int groupCount;
    public int groupId;
    public int index;
    public HotelImageDetailBaseInformationModel largeImage = new HotelImageDetailBaseInformationModel();
    public int itemIdInGroup;
    public HotelImageDetailBaseInformationModel smallImage = new HotelImageDetailBaseInformationModel();

    /**
     * For each entry, imageType 1 fills smallImage and 2 fills largeImage. A later image of the
     * same type replaces an earlier one, and a missing type leaves the empty default model. Only
     * title, category and the two images are set here.
     */
    public static ArrayList<HotelCommentImageViewModel> changeModel(ArrayList<HotelImageInformationExtModel> list, String hotelName, HotelCommentUtil.HotelModuleConfigGetter configGetter) {
        ArrayList<HotelCommentImageViewModel> viewlist = new ArrayList();
        for (HotelImageInformationExtModel item : list) {
            HotelCommentImageViewModel viewModel = new HotelCommentImageViewModel();
            viewModel.imageTitle = item.imageTitle;
            viewModel.imageCatogory = configGetter.retriveImageCategory(item.imageCategory);
            for (HotelImageDetailBaseInformationModel image : item.imageItemsList) {
                if (image.imageType == 1) {
                    viewModel.smallImage = image;
                } else if (image.imageType == 2) {
                    viewModel.largeImage = image;
                }
            }
            viewlist.add(viewModel);
        }
        return viewlist;
    }
}
