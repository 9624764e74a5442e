/*
 * Turns comment JSON into view models and prepares their images for a gallery. parseComments reads
 * each valid comment, its image list and, when the first reply qualifies, an additional image
 * list, using parseImageInfos for both. assignImageGroups then numbers the images in place, one
 * group per comment that has any images, and flattens them in order. toImageItems copies those
 * group fields into gallery items, so it needs assignImageGroups to have run first. indexOfImage
 * finds where an image id sits in a list.
 */
package ctrip.android.hotel.comment;

import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentImageViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.view.common.tools.HotelUtils;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelCommentParser {
    /**
     * Changes the given view models in place and returns all their images flattened in comment
     * order.
     */
    public static ArrayList<HotelCommentImageViewModel> assignImageGroups(
        ArrayList<HotelCommentViewModel> commentViewModels, int startGroupId) {
        ArrayList<HotelCommentImageViewModel> images = new ArrayList<>();

        int nextGroupId = startGroupId;
        for (HotelCommentViewModel commentViewModel : commentViewModels) {
            // A comment's group covers its own images plus those of its additional comment, so
            // every image in both lists shares one groupCount.
            int groupCount = commentViewModel.imageInfosList.size();
            if (commentViewModel.additionalCommentViewModel != null) {
                groupCount += commentViewModel.additionalCommentViewModel.imageInfosList.size();
            }
            // Indexes keep counting from the main images into the additional ones. For example, 2
            // main images and 1 additional image get indexes 0, 1 and 2, all with groupCount 3.
            int nextImageIndex = 0;
            for (HotelCommentImageViewModel commentImageViewModel : commentViewModel.imageInfosList) {
                commentImageViewModel.itemIdInGroup = nextImageIndex;
                commentImageViewModel.groupId = nextGroupId;
                commentImageViewModel.groupCount = groupCount;
                // The category is overwritten with the comment text, which toImageItems later uses
                // as the gallery description.
                commentImageViewModel.imageCatogory = commentViewModel.content;

                images.add(commentImageViewModel);
                nextImageIndex++;
            }

            if (commentViewModel.additionalCommentViewModel != null) {
                for (HotelCommentImageViewModel imageInfo : commentViewModel.additionalCommentViewModel.imageInfosList) {
                    imageInfo.itemIdInGroup = nextImageIndex;
                    imageInfo.groupId = nextGroupId;
                    imageInfo.groupCount = groupCount;
                    imageInfo.imageCatogory = commentViewModel.additionalCommentViewModel.content;

                    images.add(imageInfo);
                    nextImageIndex++;
                }
            }

            // Comments without images use up no group id. For example, with startGroupId 5,
            // comments with 3, 0 and 1 images get groups 5, none and 6.
            if (groupCount > 0) {
                nextGroupId++;
            }
        }

        return images;
    }

    public static ArrayList<HotelCommentViewModel> parseComments(JSONArray jsonArray) {
        ArrayList<HotelCommentViewModel> comments = new ArrayList<>();
        for (int i = 0, count = jsonArray.length(); i < count; i++) {
            try {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                HotelCommentViewModel comment = new HotelCommentViewModel();
                int commentId = jsonObject.optInt("CommentId");
                // A missing CommentId reads as 0, so entries without a positive id are dropped.
                if (commentId > 0) {
                    comment.commentId = commentId;
                    comment.content = jsonObject.optString("Content");
                    try {
                        ArrayList<HotelCommentImageViewModel> imageInfosList = parseImageInfos(jsonObject.optString("ImageInfosList"));
                        // The model's image list is replaced only when parsing gives a non-empty
                        // list; null or empty input leaves the default list alone.
                        if(!HotelUtils.isListEmpty(imageInfosList)) {
                            comment.imageInfosList.clear();
                            comment.imageInfosList.addAll(imageInfosList);
                        }

                        String replyListJson = jsonObject.optString("ReplyItemList");
                        if(!StringUtil.emptyOrNull(replyListJson)) {
                            JSONArray replyArray = new JSONArray(replyListJson);
                            if(replyArray != null && replyArray.length() > 0) {
                                // Only the first reply is read; later replies are ignored.
                                JSONObject replyObj = (JSONObject) replyArray.get(0);
                                String additionalImageInfosListJson = replyObj.optString("ImageInfos");
                                String additionalContent = replyObj.optString("Content");
                                int category = replyObj.optInt("Category");
                                int additionalStatus = replyObj.optInt("Status");
                                // The additional comment is attached only when the reply has
                                // category 1 and status 1, its image JSON is non-empty, and that
                                // JSON parses to at least one image.
                                if(category == 1 && additionalStatus == 1 && !StringUtil.emptyOrNull(additionalImageInfosListJson)) {
                                    HotelCommentViewModel.HotelAdditionalCommentViewModel additionalCommentViewModel =
                                        new HotelCommentViewModel.HotelAdditionalCommentViewModel();
                                    ArrayList<HotelCommentImageViewModel> additionalImageInfosList = parseImageInfos(additionalImageInfosListJson);
                                    if(!HotelUtils.isListEmpty(additionalImageInfosList)) {
                                        additionalCommentViewModel.content = additionalContent;
                                        additionalCommentViewModel.imageInfosList.clear();
                                        additionalCommentViewModel.imageInfosList.addAll(additionalImageInfosList);
                                        comment.additionalCommentViewModel = additionalCommentViewModel;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed image or reply data still keeps the comment itself
                    }

                    comments.add(comment);
                }
            } catch (JSONException e) {
                // An exception at this level drops only this entry, and the loop goes on with the
                // next one.
                e.printStackTrace();
            }
        }
        return comments;
    }

    // Returns null for empty input
    private static ArrayList<HotelCommentImageViewModel> parseImageInfos(String json) throws JSONException {
        if (StringUtil.emptyOrNull(json)) {
            return null;
        }
        ArrayList<HotelCommentImageViewModel> arrayList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0, count = jsonArray.length(); i < count; i++) {
            HotelCommentImageViewModel commentImageViewModel = new HotelCommentImageViewModel();
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            // Holds the nested list of URL variants for this image.
            String imageItems = jsonObject.optString("ImageItems");
            commentImageViewModel.imageId = jsonObject.optInt("ImageID");
            commentImageViewModel.imageCatogory = jsonObject.optString("ImageCategory");
            commentImageViewModel.imageTitle = jsonObject.optString("ImageTitle");
            // optString gives "" for a missing ImageItems; such an entry has no picture and is
            // skipped, so it does not end the whole call.
            if (StringUtil.emptyOrNull(imageItems)) {
                continue;
            }
            JSONArray imageItemsJsonArray = new JSONArray(imageItems);
            for (int j = 0, size = imageItemsJsonArray.length(); j < size; j++) {
                JSONObject imageObject = (JSONObject) imageItemsJsonArray.get(j);
                String imageUrl = imageObject.optString("ImageUrl");
                String imageType = imageObject.optString("ImageType");
                // Type 1 fills the small image and type 2 the large one; other types are ignored.
                // If the same type appears more than once, the last URL wins.
                if (StringUtil.toInt(imageType) == 1) {
                    commentImageViewModel.smallImage.imageUrl = imageUrl;
                } else if (StringUtil.toInt(imageType) == 2) {
                    commentImageViewModel.largeImage.imageUrl = imageUrl;
                }
            }
            arrayList.add(commentImageViewModel);
        }
        return arrayList;
    }

    /**
     * Returns the position of the first image whose id matches. A null or empty list gives 0, and
     * no match gives the list size. For example, ids [7, 9, 4] give 1 for 9 and 3 for 5.
     */
    public static int indexOfImage(ArrayList<HotelCommentImageViewModel> imageInfosList, int imageId) {
        int idx = 0;
        if (!HotelUtils.isListEmpty(imageInfosList)) {
            for (int i = 0, count = imageInfosList.size(); i < count; i++) {
                if (imageInfosList.get(i).imageId == imageId) {
                    break;
                }
                idx++;
            }
        }
        return idx;
    }

    /**
     * Only the large URL is carried over, and small URL and name are left blank. The description
     * and group fields come from assignImageGroups, so that must run first for the gallery to
     * group the images correctly.
     */
    public static ArrayList<ImageItem> toImageItems(List<HotelCommentImageViewModel> imageInfosList) {
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        for (HotelCommentImageViewModel imageInfo : imageInfosList) {
            ImageItem imageItem = new ImageItem();
            imageItem.largeUrl = imageInfo.largeImage.imageUrl;
            imageItem.smallUrl = "";
            imageItem.name = "";
            imageItem.description = imageInfo.imageCatogory;
            imageItem.groupId = imageInfo.groupId;
            imageItem.itemIdInGroup = imageInfo.itemIdInGroup;
            imageItem.groupCount = imageInfo.groupCount;

            imageItems.add(imageItem);
        }
        return imageItems;
    }
}
