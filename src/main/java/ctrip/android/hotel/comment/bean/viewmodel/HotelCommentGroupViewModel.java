/*
 * Converts server comment groups into list or web-page groups, and merges a later page of groups
 * into existing ones by dataType. changeModel keeps only group types 1 and 2. mergeGroupList works
 * on a clone of the original list and appends new comments to matching list groups.
 */
package ctrip.android.hotel.comment.bean.viewmodel;

import ctrip.android.hotel.comment.model.model.CommentItemModel;
import ctrip.android.hotel.viewmodel.utils.HotelCommentUtil;
import ctrip.business.ViewModel;
import ctrip.foundation.util.Cloner;

import java.util.ArrayList;

public class HotelCommentGroupViewModel extends ViewModel {
    public ArrayList<HotelCommentViewModel> commentList = new ArrayList();
    public int dataType = 0;
    public GroupType groupType = GroupType.LIST;
    public String pageURL = "";
    public String groupTitle = "";

    public enum GroupType {
        LIST,
        H5
    }

    /**
     * Type 1 becomes a LIST group with converted comments, and type 2 an H5 group holding only its
     * page URL. Any other type is skipped by the continue, so the result can be shorter than the
     * input.
     */
    public static ArrayList<HotelCommentGroupViewModel> changeModel(ArrayList<CommentItemModel> list, HotelCommentUtil.HotelModuleConfigGetter configGetter) {
        ArrayList<HotelCommentGroupViewModel> grouplist = new ArrayList();
        for (CommentItemModel item : list) {
            HotelCommentGroupViewModel groupViewModel = new HotelCommentGroupViewModel();
            groupViewModel.groupTitle = item.groupTitle;
            groupViewModel.dataType = item.dataType;
            if (item.groupType == 1) {
                groupViewModel.groupType = GroupType.LIST;
                groupViewModel.commentList = HotelCommentViewModel.changeModel(item.commentDetailInfoList, configGetter);
            } else if (item.groupType == 2) {
                groupViewModel.groupType = GroupType.H5;
                groupViewModel.pageURL = item.pageUrl;
            } else {
                continue;
            }
            grouplist.add(groupViewModel);
        }
        return grouplist;
    }

    /**
     * Each updated group merges into the first group with the same dataType. A LIST match gains
     * its comments at the end, an H5 match is left unchanged, and an unmatched group is appended
     * as is. Example: origin {type 1, 10 comments} with updates {type 1, 5 comments} and {type 3}
     * gives {type 1, 15 comments} and {type 3}.
     */
    public static ArrayList<HotelCommentGroupViewModel> mergeGroupList(ArrayList<HotelCommentGroupViewModel> originList, ArrayList<HotelCommentGroupViewModel> updatedList) {
        Cloner cloner = new Cloner();
        // Merges are made into this clone rather than into originList itself.
        ArrayList<HotelCommentGroupViewModel> newlist = (ArrayList) cloner.clone(originList);
        for (HotelCommentGroupViewModel updatedGroup : updatedList) {
            boolean haveMerge = false;
            for (HotelCommentGroupViewModel oldGroup : newlist) {
                if (updatedGroup.dataType == oldGroup.dataType) {
                    if (oldGroup.groupType == GroupType.LIST) {
                        oldGroup.commentList.addAll(updatedGroup.commentList);
                    }
                    haveMerge = true;
                    break;
                }
            }
            if (!haveMerge) {
                newlist.add(updatedGroup);
            }
        }
        return newlist;
    }
}
