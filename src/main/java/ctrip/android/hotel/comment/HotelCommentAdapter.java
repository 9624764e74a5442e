/*
 * Binds a list of hotel comments into reusable row views for a ListView and handles the taps on
 * those rows. setComments loads the adapter and flattens each comment's images, followed by its
 * additional comment's images, into allImages, giving each a running index. That index lets a tap
 * on any thumbnail open the gallery at the matching place in the whole list. getView reuses or
 * inflates a row, caches its subviews in a CommentViewHolder, and bindItem runs a fixed series of
 * bind steps. This one instance is the click listener for many subviews; it tells them apart by
 * view id and reads the comment or room from the view tag. Expanded states are written back to the
 * view models, so they survive row recycling.
 */
package ctrip.android.hotel.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.hotel.bus.HotelDetailBusProxy;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentImageViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.comment.edit.HotelOrderCommentActivity;
import ctrip.android.hotel.comment.list.SectionClickHolder;
import ctrip.android.hotel.comment.request.HotelCommentUsefulTask;
import ctrip.android.hotel.common.SharedUtils;
import ctrip.android.hotel.model.model.HotelShareInfoModel;
import ctrip.android.hotel.sender.segmentLoad.HotelSegmentLoadSender;
import ctrip.android.hotel.view.UI.detail.adapter.ViewFactoryManager;
import ctrip.android.hotel.view.common.constant.HotelConstant;
import ctrip.android.hotel.view.common.drawable.HotelBorderDrawable;
import ctrip.android.hotel.view.common.hotelplugin.HotelForFlightPlusPlugin;
import ctrip.android.hotel.view.common.tools.GlobalAnimationHelper;
import ctrip.android.hotel.view.common.tools.HotelDateUtil;
import ctrip.android.hotel.view.common.tools.HotelUtils;
import ctrip.android.hotel.view.common.view.HotelCustomDialog;
import ctrip.android.hotel.view.common.widget.ExpandableTextView;
import ctrip.android.hotel.view.common.widget.ExpandableTextViewUsingText;
import ctrip.android.hotel.view.common.widget.HotelCommentReplyVIew;
import ctrip.android.hotel.view.common.widget.recyclable.RecycleBaseLayout;
import ctrip.android.hotel.view.common.widget.recyclable.RecycleGridLayout;
import ctrip.android.hotel.viewmodel.hotel.viewmodel.HotelBasicRoomViewModel;
import ctrip.base.ui.gallery.Gallery;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerManager;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.userinfo.UserInfoViewModel;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class HotelCommentAdapter
  extends ArrayAdapter<HotelCommentViewModel>
  implements View.OnClickListener, ExpandableTextViewUsingText.ChangeListener
{
  /**
   * Maps userCommentLevel to a badge label and color and is shared by every instance. It is filled
   * once in the static block for levels 1 to 3; any other level has no entry, and bindLevelBadge
   * then hides the badge.
   */
  private static SparseArray<LevelStyle> levelStyles = new SparseArray();
  /**
   * Only the exact value "Hotel_Detail_Caller_Tag" makes a thumbnail tap log c_comment_picture;
   * the default empty string, or any other value, logs c_see_picture.
   */
  private String callerTag;
  /**
   * When true, bindContent caps the content at maxCollapseLine lines and disables expansion. When
   * false, bindContent leaves those settings untouched.
   */
  private boolean collapseMode;
  private SectionClickHolder commentListener;
  private LayoutInflater inflater;
  private String hotelName;
  private int traceType;
  private String highlightKeyword;
  /**
   * Zero means no cap. It is handed to each holder's main image adapter when the holder is built.
   * In bindImageGrid, zero also allows the three-column layout for 5 or 9 images.
   */
  private int imageCountLimit;
  /**
   * An adapter-owned copy filled by setRoomList. While it is empty, room names are shown but
   * disabled.
   */
  private ArrayList<HotelBasicRoomViewModel> roomList;
  private int maxCollapseLine;
  /**
   * One bin shared by both image grids of every holder, so thumbnail views can move between rows.
   * A replacement only reaches holders created after it is set.
   */
  private RecycleBaseLayout.RecycleBin recycleBin;
  private Activity activity;
  /**
   * A flat list of the images of every comment, built by setComments. Each image's index field
   * points back into this list.
   */
  final ArrayList<HotelCommentImageViewModel> allImages;
  private RecycleBaseLayout.OnItemClickListener imageClickListener;
  private HotelCustomDialog.HotelDialogBtnClickListener dialogListener;

  /**
   * The -1 resource id is never inflated, because getView is overridden and inflates its own row
   * layout.
   */
  public HotelCommentAdapter(Activity activity)
  {
    super(activity, -1);
    this.maxCollapseLine = 3;
    this.imageCountLimit = 0;
    this.callerTag = "";
    this.roomList = new ArrayList();
    this.recycleBin = new RecycleBaseLayout.RecycleBin();
    this.allImages = new ArrayList();
    // A tap position is first resolved in the tapped grid's own adapter, and the image's stored
    // index then locates it in allImages. For example, if the first comment has 2 images (indexes
    // 0 and 1) and the second has 3, tapping the second thumbnail of the second comment opens the
    // gallery at index 3 of the whole list.
    this.imageClickListener = new RecycleBaseLayout.OnItemClickListener()
    {
      public void onItemClick(ListAdapter adapter, View view, int position)
      {
        if ((!StringUtil.emptyOrNull(HotelCommentAdapter.this.callerTag)) && (HotelCommentAdapter.this.callerTag.equals("Hotel_Detail_Caller_Tag")))
          CtripActionLogUtil.logCode("c_comment_picture");
        else {
          CtripActionLogUtil.logCode("c_see_picture");
        }
        if ((adapter instanceof HotelCommentAdapter.ImageGridAdapter))
        {
          List images = ((HotelCommentAdapter.ImageGridAdapter)adapter).getImages();
          // getImages returns the uncapped list, so every position the capped grid can report
          // falls inside it.
          if ((position >= 0) && (position < images.size()))
          {
            HotelCommentImageViewModel image = (HotelCommentImageViewModel)images.get(position);
            // Images without a small image are ignored, and the gallery does not open for them.
            if (image.smallImage != null)
            {
              int index = image.index;
              // Guards against an index left over from an earlier setComments call that no longer
              // fits the current allImages.
              if ((index >= 0) && (index < HotelCommentAdapter.this.allImages.size()))
                HotelCommentAdapter.this.openGallery(HotelCommentAdapter.this.allImages, index);
            }
          }
        }
      }
    };
    // Used by the sold-out dialog. The left button returns an OK result tagged "room_not_exist" to
    // the caller and finishes the activity. The right button does nothing here.
    this.dialogListener = new HotelCustomDialog.HotelDialogBtnClickListener()
    {
      public void leftBtnClick(HotelCustomDialog dialog)
      {
        Intent intent = new Intent();
        intent.putExtra("commit_back_hotel_flag", "room_not_exist");
        HotelCommentAdapter.this.activity.setResult(Activity.RESULT_OK, intent);
        HotelCommentAdapter.this.activity.finish();
      }

      public void rightBtnClick(HotelCustomDialog dialog)
      {
      }
    };
    this.activity = activity;
    this.inflater = activity.getLayoutInflater();
  }

  public void setCommentListener(SectionClickHolder commentListener)
  {
    this.commentListener = commentListener;
  }

  /**
   * ArrayAdapter's clear and addAll notify the list by default, so no explicit notify is needed.
   * Indexes are assigned comment by comment, main images before additional ones, and this
   * overwrites the index field of every image model passed in. A null list leaves both the adapter
   * and allImages empty.
   */
  public HotelCommentAdapter setComments(List<HotelCommentViewModel> comments)
  {
    clear();
    if (comments != null)
      addAll(comments);
    this.allImages.clear();
    if (comments == null)
      return this;
    int i = 0;
    Iterator commentIterator = comments.iterator();
    while (commentIterator.hasNext())
    {
      HotelCommentViewModel comment = (HotelCommentViewModel)commentIterator.next();
      Iterator imageIterator = comment.imageInfosList.iterator();
      while (imageIterator.hasNext())
      {
        HotelCommentImageViewModel image = (HotelCommentImageViewModel)imageIterator.next();
        image.index = (i++);
        this.allImages.add(image);
      }
      // This only skips the additional comment's images; the next comment's images continue the
      // same running count.
      if (comment.additionalCommentViewModel == null)
        continue;
      Iterator additionalIterator = comment.additionalCommentViewModel.imageInfosList.iterator();
      while (additionalIterator.hasNext())
      {
        HotelCommentImageViewModel image = (HotelCommentImageViewModel)additionalIterator.next();
        image.index = (i++);
        this.allImages.add(image);
      }
    }
    return this;
  }

  public HotelCommentAdapter setHotelName(String hotelName)
  {
    this.hotelName = hotelName;
    notifyDataSetChanged();
    return this;
  }

  public HotelCommentAdapter setDisplayLimit(int limit)
  {
    return this;
  }

  public HotelCommentAdapter setTraceType(int traceType)
  {
    this.traceType = traceType;
    notifyDataSetChanged();
    return this;
  }

  public HotelCommentAdapter setHighlightKeyword(String highlightKeyword)
  {
    this.highlightKeyword = highlightKeyword;
    notifyDataSetChanged();
    return this;
  }

  /**
   * Copies the given rooms instead of keeping the caller's list. A null argument simply empties
   * the copy.
   */
  public HotelCommentAdapter setRoomList(ArrayList<HotelBasicRoomViewModel> roomList)
  {
    this.roomList.clear();
    if (roomList != null)
      this.roomList.addAll(roomList);
    notifyDataSetChanged();
    return this;
  }

  public HotelCommentAdapter setRecycleBin(RecycleBaseLayout.RecycleBin recycleBin)
  {
    this.recycleBin = recycleBin;
    return this;
  }

  /**
   * Sets fields only; the new values take effect on the next bind of each row.
   */
  public void setCollapseMode(boolean collapseMode, int maxCollapseLine)
  {
    this.collapseMode = collapseMode;
    this.maxCollapseLine = maxCollapseLine;
  }

  /**
   * Reaches only holders created after this call, because each holder passes the limit to its
   * adapter in its constructor. bindImageGrid, however, reads the current value on every bind.
   */
  public void setImageCountLimit(int imageCountLimit)
  {
    this.imageCountLimit = imageCountLimit;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    CommentViewHolder holder;
    // The instanceof check makes sure a recycled view whose tag is not a holder is inflated fresh
    // rather than cast.
    if ((convertView != null) && ((convertView.getTag() instanceof CommentViewHolder)))
      holder = (CommentViewHolder)convertView.getTag();
    else {
      convertView = this.inflater.inflate(906166306, parent, false);
      holder = new CommentViewHolder(convertView, this.activity, this.recycleBin, this.imageCountLimit);
      convertView.setTag(holder);
    }
    HotelCommentViewModel comment = getItem(position);
    bindItem(holder, comment, position);
    // The row click listener is reapplied on every bind, so a listener set later also reaches
    // recycled rows.
    if (this.commentListener != null)
      convertView.setOnClickListener(this.commentListener.clickListener);
    return convertView;
  }

  /**
   * Called by the content view with the row position that bindContent gave it. The expanded flag
   * is stored on the model so that a recycled row restores it. Only expansions are logged.
   */
  public void onChange(boolean expanded, int position)
  {
    if (position < getCount())
    {
      HotelCommentViewModel comment = getItem(position);
      if (comment != null)
        comment.isExpanded = expanded;
    }
    if (expanded)
      CtripActionLogUtil.logCode("c_mycomment_allword");
  }

  /**
   * The source fields (score, nickname, room, level, identity) are bound only for sourceType 1;
   * otherwise their container is hidden as a whole. refreshVisibility must run last, because it
   * reads the visibility of the reply container's children as set by the earlier steps.
   */
  private void bindItem(CommentViewHolder holder, HotelCommentViewModel comment, int position)
  {
    bindSameKindSection(holder, comment);
    if (comment.sourceType == 1)
    {
      holder.sourceContainer.setVisibility(View.VISIBLE);
      bindCustPoint(holder, comment);
      bindNickName(holder, comment);
      bindRoomName(holder, comment);
      bindLevelBadge(holder, comment);
      bindIdentityRemark(holder, comment);
    }
    else {
      holder.sourceContainer.setVisibility(View.GONE);
    }
    bindDateLine(holder, comment);
    bindOrderType(holder, comment);
    bindStatus(holder, comment);
    bindHighQuality(holder, comment);
    bindContent(holder, comment, position);
    bindActionButtons(holder, comment);
    bindUsefulInfo(holder, comment);
    bindReplySection(holder, comment);
    bindAdditionalSection(holder, comment);
    refreshVisibility(holder.replyContainer);
  }

  /**
   * The title appears only when the comment flags it and the "tlr" switch, queried with whether
   * the hotel is a normal hotel, is on. The click target URL travels in the view tag for onClick.
   */
  private void bindSameKindSection(CommentViewHolder holder, HotelCommentViewModel comment)
  {
    if ((comment == null) || (holder == null))
      return;
    boolean displayTlr = ABTestSwitch.getInstance().isTestEnabled("tlr", comment.hotelType == HotelConstant.HotelDataType.NormalHotel);
    if ((comment.isShowSamekind) && (displayTlr))
    {
      holder.sameKindTitle.setVisibility(View.VISIBLE);
      holder.sameKindTitle.setText(comment.sameKindPeopleCommentTitle);
      holder.sameKindTitle.setTag(comment.sameKindPeopleCommentUrl);
      holder.sameKindTitle.setOnClickListener(this);
      // isSimilarShow limits the exposure trace to once per comment model, however often the row
      // is rebound.
      if (!comment.isSimilarShow)
        logSimilarCommentShow(comment);
    }
    else {
      holder.sameKindTitle.setVisibility(View.GONE);
    }
  }

  /**
   * Nothing is logged without a logged-in user who has a user id. In that case the flag stays
   * false, so a later bind tries again.
   */
  private void logSimilarCommentShow(HotelCommentViewModel comment)
  {
    UserInfoViewModel user = CtripLoginManager.getUserModel();
    if (user == null)
      return;
    if (StringUtil.emptyOrNull(user.userID))
      return;
    HashMap map = new HashMap();
    map.put("userid", user.userID);
    map.put("isshow", "1");
    map.put("commentid", comment.commentId);
    CtripActionLogUtil.logTrace("o_similar_comment_show", map);
    comment.isSimilarShow = true;
  }

  private void bindCustPoint(CommentViewHolder holder, HotelCommentViewModel comment)
  {
    if (!TextUtils.isEmpty(comment.custPoint))
    {
      holder.custPointView.setVisibility(View.VISIBLE);
      holder.custPointView.setText(comment.custPoint);
    }
    else
    {
      holder.custPointView.setVisibility(View.GONE);
    }
  }

  private void bindNickName(CommentViewHolder holder, HotelCommentViewModel comment)
  {
    if (!TextUtils.isEmpty(comment.nickName))
    {
      holder.nickNameView.setVisibility(View.VISIBLE);
      holder.nickNameView.setText(comment.nickName);
    }
    else
    {
      holder.nickNameView.setVisibility(View.GONE);
    }
  }

  /**
   * Three cases apply. In the plugin module the name is plain. With no rooms loaded it is plain
   * and disabled. Otherwise it is enabled and clickable, and its tag holds the matched room or
   * null; onClick treats a null tag as a sold-out room.
   */
  private void bindRoomName(CommentViewHolder holder, HotelCommentViewModel comment)
  {
    if (!TextUtils.isEmpty(comment.roomName))
    {
      holder.roomNameView.setVisibility(View.VISIBLE);
      holder.roomNameView.setText(comment.roomName);
      if (HotelForFlightPlusPlugin.getInstance().isPluginModule())
      {
        holder.roomNameView.setTextColor(-8355712);
        holder.roomNameView.setCompoundDrawables(null, null, null, null);
      }
      else if (!this.roomList.isEmpty())
      {
        HotelBasicRoomViewModel room = findRoomByIdOrName(comment.roomID, comment.roomName);
        Resources resources = this.activity.getResources();
        if (room == null)
        {
          holder.roomNameView.setTextColor(-8355712);
          holder.roomNameView.setCompoundDrawables(null, null, null, null);
        }
        else
        {
          holder.roomNameView.setTextColor(-16146466);
          holder.roomNameView.setCompoundDrawable(resources.getDrawable(906101003), 2, DeviceInfoUtil.getPixelFromDip(11.0F), DeviceInfoUtil.getPixelFromDip(11.0F));
        }
        holder.roomNameView.setEnabled(true);
        holder.roomNameView.setTag(room);
        holder.roomNameView.setOnClickListener(this);
      }
      else
      {
        holder.roomNameView.setTextColor(-8355712);
        holder.roomNameView.setCompoundDrawables(null, null, null, null);
        holder.roomNameView.setEnabled(false);
      }
    }
    else {
      holder.roomNameView.setVisibility(View.GONE);
    }
  }

  /**
   * Color and border come from the same LevelStyle, so the badge text and frame always match.
   */
  private void bindLevelBadge(CommentViewHolder holder, HotelCommentViewModel comment)
  {
    LevelStyle style = levelStyles.get(comment.userCommentLevel);
    if (style != null)
    {
      holder.levelView.setVisibility(View.VISIBLE);
      holder.levelView.setText(style.label);
      holder.levelView.setTextColor(style.color);
      holder.levelView.setBackgroundDrawable(new HotelBorderDrawable(style.color));
    }
    else {
      holder.levelView.setVisibility(View.GONE);
    }
  }

  private void bindIdentityRemark(CommentViewHolder holder, HotelCommentViewModel comment)
  {
    if (TextUtils.isEmpty(comment.identityRemark))
    {
      holder.identityView.setVisibility(View.GONE);
    }
    else
    {
      holder.identityView.setVisibility(View.VISIBLE);
      holder.identityView.setText(comment.identityRemark);
    }
  }

  /**
   * Builds the line from the check-in month, formatted as yyyy-MM, and the post date. It uses both
   * when present, either one alone, or an empty string; the empty case clears any text a recycled
   * row still shows.
   */
  private void bindDateLine(CommentViewHolder holder, HotelCommentViewModel comment)
  {
    String checkInMonth = HotelDateUtil.formatTimeStr(comment.checkInDate, "yyyy-MM");
    String postDate = DateUtil.CalendarStrBySimpleDateFormat(comment.createDate, 7);
    if ((!TextUtils.isEmpty(checkInMonth)) && (!TextUtils.isEmpty(postDate)))
      holder.dateView.setText(String.format("%s入住，%s发表", checkInMonth, postDate));
    else if (!TextUtils.isEmpty(checkInMonth))
      holder.dateView.setText(String.format("%s入住", checkInMonth));
    else if (!TextUtils.isEmpty(postDate))
      holder.dateView.setText(String.format("%s发表", postDate));
    else
      holder.dateView.setText("");
  }

  private void bindOrderType(CommentViewHolder holder, HotelCommentViewModel comment)
  {
    if (!TextUtils.isEmpty(comment.displayCommentOrderType))
    {
      holder.orderTypeView.setVisibility(View.VISIBLE);
      holder.orderTypeView.setText(comment.displayCommentOrderType);
    }
    else
    {
      holder.orderTypeView.setVisibility(View.GONE);
    }
  }

  private void bindStatus(CommentViewHolder holder, HotelCommentViewModel comment)
  {
    if (!TextUtils.isEmpty(comment.statusRemark))
    {
      holder.statusView.setVisibility(View.VISIBLE);
      holder.statusView.setText(comment.statusRemark);
    }
    else
    {
      holder.statusView.setVisibility(View.GONE);
    }
  }

  private void bindHighQuality(CommentViewHolder holder, HotelCommentViewModel comment)
  {
    if (comment.isHighQualityComment)
    {
      holder.highQualityView.setVisibility(View.VISIBLE);
    }
    else
    {
      holder.highQualityView.setVisibility(View.GONE);
    }
  }

  /**
   * The position must be set so that onChange can report which row changed, and the expanded state
   * is restored from the model. The main image grid is bound here as part of the content.
   */
  private void bindContent(CommentViewHolder holder, HotelCommentViewModel comment, int position)
  {
    holder.contentView.setPosition(position);
    holder.contentView.setExpanded(comment.isExpanded);
    holder.contentView.setText(buildHighlightText(comment.content, this.highlightKeyword, comment.highlightPositionList, 906690723));
    holder.contentView.setOnChangeListener(this);
    bindImageGrid(holder.imageGrid, holder.imageAdapter, comment.imageInfosList);
    if (this.collapseMode)
    {
      holder.contentView.setMaxCollapseLine(this.maxCollapseLine);
      holder.contentView.setExpandDisable(true);
    }
  }

  /**
   * A keyword takes priority over the server ranges. Matches are found on locale lower-cased
   * copies, and each non-overlapping occurrence gets a span. For example, "Nice room, nice view"
   * with keyword "nice" gives j=0 then i=4, then j=11 then i=15, then -1 ends the loop. When there
   * is no keyword, or it is not contained, each [start, end] range is applied unless end exceeds
   * the text length.
   */
  private CharSequence buildHighlightText(String content, String keyword, ArrayList<int[]> ranges, int styleId)
  {
    CharSequence text = content;
    if ((!TextUtils.isEmpty(keyword)) && (content.contains(keyword)))
    {
      SpannableString spannable = new SpannableString(content);
      String lowerContent = content.toLowerCase(Locale.getDefault());
      String lowerKeyword = keyword.toLowerCase(Locale.getDefault());
      int i = 0;
      do
      {
        int j = lowerContent.indexOf(lowerKeyword, i);
        if (j < 0)
          break;
        i = j + lowerKeyword.length();
        spannable.setSpan(new TextAppearanceSpan(this.activity, styleId), j, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      while (true);
      text = spannable;
    }
    else if (!ranges.isEmpty())
    {
      text = new SpannableString(content);
      Iterator iterator = ranges.iterator();
      while (iterator.hasNext())
      {
        int[] range = (int[])iterator.next();
        if (range[1] <= ((SpannableString)text).length())
          ((SpannableString)text).setSpan(new TextAppearanceSpan(this.activity, styleId), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return text;
  }

  /**
   * Each visible button carries the comment in its tag for onClick. The useful count is capped for
   * display, so 12000 shows as "9999+".
   */
  private void bindActionButtons(CommentViewHolder holder, HotelCommentViewModel comment)
  {
    String count;
    if (comment.showUsefulButton)
    {
      holder.usefulButton.setVisibility(View.VISIBLE);
      holder.usefulButton.setTag(comment);
      holder.usefulButton.setOnClickListener(this);
      holder.usefulButton.setEnabled(comment.isUsefulButtonEnable);
      holder.usefulCountView.setEnabled(comment.isUsefulButtonEnable);
      count = comment.usefulCount > 9999 ? "9999+" : String.valueOf(comment.usefulCount);
      holder.usefulCountView.setText("有用 " + count);
    }
    else
    {
      holder.usefulButton.setVisibility(View.GONE);
    }
    if (comment.isCanAppendComment)
    {
      holder.appendButton.setVisibility(View.VISIBLE);
      holder.appendButton.setTag(comment);
      holder.appendButton.setOnClickListener(this);
    }
    else
    {
      holder.appendButton.setVisibility(View.GONE);
    }
    if (comment.showShareButton)
    {
      holder.shareButton.setVisibility(View.VISIBLE);
      holder.shareButton.setTag(comment);
      holder.shareButton.setOnClickListener(this);
    }
    else
    {
      holder.shareButton.setVisibility(View.GONE);
    }
  }

  private void bindUsefulInfo(CommentViewHolder holder, HotelCommentViewModel comment)
  {
    if (!TextUtils.isEmpty(comment.commentUsefulInfo))
    {
      holder.usefulInfoView.setVisibility(View.VISIBLE);
      holder.usefulInfoView.setText(comment.commentUsefulInfo);
    }
    else
    {
      holder.usefulInfoView.setVisibility(View.GONE);
    }
  }

  /**
   * All reply views are hidden first, so a recycled row shows at most one variant, and nothing
   * more is shown when the reply is missing or empty. The viewer's own comments use the expandable
   * text; other comments use the reply view when the "dgs" switch is on, and otherwise the toggle
   * plus text.
   */
  private void bindReplySection(CommentViewHolder holder, HotelCommentViewModel comment)
  {
    holder.myReplyView.setVisibility(View.GONE);
    holder.replyToggleView.setVisibility(View.GONE);
    holder.hotelReplyText.setVisibility(View.GONE);
    holder.hotelReplyView.setVisibility(View.GONE);
    if ((comment.replyInfoViewModel == null) || (TextUtils.isEmpty(comment.replyInfoViewModel.content)))
      return;
    if (comment.isMyComment)
    {
      holder.myReplyView.setVisibility(View.VISIBLE);
      holder.myReplyView.setOnClickListener(this);
      holder.myReplyView.setTag(comment);
      bindHotelReplyText(holder.myReplyView, comment.replyInfoViewModel.content);
      holder.myReplyView.setExpanded(comment.replyInfoViewModel.isExpanded);
    }
    else
    {
      if (ABTestSwitch.getInstance().isTestEnabled("dgs", comment.hotelType == HotelConstant.HotelDataType.NormalHotel))
      {
        holder.hotelReplyView.setVisibility(View.VISIBLE);
        holder.hotelReplyView.setOnItemClickListener(this);
        holder.hotelReplyView.setTag(comment);
        // Like the other two variants, this one takes its expanded state from the reply's own flag.
        holder.hotelReplyView.setContentText("酒店回复: " + comment.replyInfoViewModel.content, comment.replyInfoViewModel.isExpanded);
      }
      else
      {
        holder.replyToggleView.setVisibility(View.VISIBLE);
        holder.hotelReplyText.setVisibility(View.VISIBLE);
        holder.replyToggleView.setTag(comment);
        // Stores the holder under a second tag key, so that onClick can reach the sibling reply
        // text from the toggle alone.
        holder.replyToggleView.setTag(R.id.holder_tag, holder);
        holder.replyToggleView.setOnClickListener(this);
        bindHotelReplyText(holder.hotelReplyText, comment.replyInfoViewModel.content);
        setReplyExpanded(holder, comment.replyInfoViewModel.isExpanded);
      }
    }
  }

  /**
   * The style span is set before the content is appended, and because it is exclusive at both ends
   * the appended reply text does not take on the style.
   */
  private void bindHotelReplyText(TextView textView, String content)
  {
    SpannableStringBuilder text = new SpannableStringBuilder();
    text.append("酒店回复: ");
    text.setSpan(new TextAppearanceSpan(this.activity, 906690715), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    text.append(content);
    textView.setText(text);
  }

  /**
   * Collapsing hides the reply text. The toggle label and arrow icon switch together, and the
   * arrow is drawn at 13 by 8 dip.
   */
  private void setReplyExpanded(CommentViewHolder holder, boolean expanded)
  {
    holder.hotelReplyText.setVisibility(expanded ? View.VISIBLE : View.GONE);
    holder.replyToggleView.setText(expanded ? "收起酒店回复" : "查看酒店回复");
    Resources resources = this.activity.getResources();
    Drawable arrow = expanded ? resources.getDrawable(906101004) : resources.getDrawable(906101000);
    holder.replyToggleView.setCompoundDrawable(arrow, 2, DeviceInfoUtil.getPixelFromDip(13.0F), DeviceInfoUtil.getPixelFromDip(8.0F));
  }

  /**
   * The prefix reports how many days after the original the comment was added. A value of 0
   * selects the same-day prefix; 3 gives "3" followed by the days-later wording. The additional
   * grid is bound with its own adapter, which has no count cap.
   */
  private void bindAdditionalSection(CommentViewHolder holder, HotelCommentViewModel comment)
  {
    if (comment.additionalCommentViewModel != null)
    {
      holder.additionalContainer.setVisibility(View.VISIBLE);
      holder.additionalTextView.setOnClickListener(this);
      holder.additionalTextView.setTag(comment);
      SpannableStringBuilder text = new SpannableStringBuilder();
      int delayDays = comment.additionalCommentViewModel.appendDelayedDay;
      text.append(delayDays != 0 ? String.valueOf(delayDays) + "天后追加: " : "当天追加: ");
      text.append(comment.additionalCommentViewModel.content);
      holder.additionalTextView.setText(text);
      holder.additionalTextView.setExpanded(comment.additionalCommentViewModel.isExpanded);
      bindImageGrid(holder.additionalImageGrid, holder.additionalImageAdapter, comment.additionalCommentViewModel.imageInfosList);
    }
    else
    {
      holder.additionalContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the container as soon as any child is visible. With no visible child, or no children at
   * all, it is hidden.
   */
  private void refreshVisibility(ViewGroup container)
  {
    int count = container.getChildCount();
    for (int i = 0; i < count; i++)
    {
      View child = container.getChildAt(i);
      if (child.getVisibility() == View.VISIBLE)
      {
        container.setVisibility(View.VISIBLE);
        return;
      }
    }
    container.setVisibility(View.GONE);
  }

  /**
   * Every bind resets the grid to 4 columns so a recycled grid cannot keep 3 or 1. With no image
   * limit, 5 images lay out as 3+2 and 9 as 3x3; a single image gets one column. An empty list
   * hides the grid but still clears the adapter.
   */
  private void bindImageGrid(RecycleGridLayout grid, ImageGridAdapter adapter, ArrayList<HotelCommentImageViewModel> images)
  {
    int width = DeviceInfoUtil.getPixelFromDip(75.0F);
    int height = DeviceInfoUtil.getPixelFromDip(75.0F);
    grid.setColumnCount(4);
    int count = images.size();
    grid.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    if ((this.imageCountLimit == 0) && ((count == 5) || (count == 9)))
      grid.setColumnCount(3);
    else if (count == 1)
      grid.setColumnCount(1);
    grid.setChildSize(width, height);
    adapter.replaceImages(images);
    grid.setOnItemClickListener(this.imageClickListener);
  }

  /**
   * Each view model is turned into a gallery item, and index picks the item shown first.
   */
  private void openGallery(List<HotelCommentImageViewModel> images, int index)
  {
    ArrayList items = new ArrayList();
    Iterator iterator = images.iterator();
    while (iterator.hasNext())
    {
      HotelCommentImageViewModel image = (HotelCommentImageViewModel)iterator.next();
      ImageItem item = new ImageItem();
      item.largeUrl = image.largeImage.imageUrl;
      item.smallUrl = image.smallImage.imageUrl;
      item.name = image.imageTitle;
      item.description = image.imageCatogory;
      items.add(item);
    }
    Gallery.showLargeImages(this.activity, items, index);
  }

  /**
   * Taps are dispatched by view id. Most views carry the comment in their tag; the room name
   * carries a room, and the toggle also carries its holder.
   */
  @Override
  public void onClick(View view)
  {
    int viewId = view.getId();
    if (viewId == R.id.tv_title_sameKindPeople)
    {
      String url = (String)view.getTag();
      if (!TextUtils.isEmpty(url))
        HotelUtils.goHotelH5Page(this.activity, url);
    }
    else if (viewId == R.id.tv_reply_text)
    {
      // The new expanded state is written back to the comment's reply, so a rebind keeps it.
      ExpandableTextView textView = (ExpandableTextView)view;
      textView.setExpanded(!textView.isExpanded());
      ((HotelCommentViewModel)textView.getTag()).replyInfoViewModel.isExpanded = textView.isExpanded();
    }
    else if (viewId == R.id.toggle_reply_text)
    {
      HotelCommentViewModel comment = (HotelCommentViewModel)view.getTag();
      CommentViewHolder holder = (CommentViewHolder)view.getTag(R.id.holder_tag);
      // The model flag is flipped first, the direction is logged, and then the views are updated
      // from the flag.
      comment.replyInfoViewModel.isExpanded = (!comment.replyInfoViewModel.isExpanded);
      if (comment.replyInfoViewModel.isExpanded)
        CtripActionLogUtil.logCode("c_hotel_down_hotelReply");
      else
        CtripActionLogUtil.logCode("c_hotel_up_hotelReply");
      setReplyExpanded(holder, comment.replyInfoViewModel.isExpanded);
    }
    else if (viewId == R.id.tv_additional_content)
    {
      // Writes the new state back to the additional comment, so a rebind keeps it.
      ExpandableTextView textView = (ExpandableTextView)view;
      textView.setExpanded(!textView.isExpanded());
      ((HotelCommentViewModel)textView.getTag()).additionalCommentViewModel.isExpanded = textView.isExpanded();
    }
    else if (viewId == R.id.btn_useful)
    {
      // The UI is updated before the request: it shows count+1, animates the thumb and disables
      // both views. The comment's usefulCount and isUsefulButtonEnable are not changed in this
      // branch, and a rebind reads those fields.
      CtripActionLogUtil.logCode("c_usefull");
      HotelCommentViewModel comment = (HotelCommentViewModel)view.getTag();
      View thumbView = view.findViewById(R.id.iv_thumb_up);
      Animation animation = AnimationUtils.loadAnimation(this.activity, 906231808);
      GlobalAnimationHelper.getInstance(this.activity).startAnimation(thumbView, animation);
      int count = comment.usefulCount + 1;
      String text = count > 9999 ? "9999+" : "" + count;
      TextView countView = (TextView)view.findViewById(R.id.tv_useful_count);
      countView.setText("有用 " + text);
      view.setEnabled(false);
      countView.setEnabled(false);
      // Sends the useful-vote task through the segment loader with a null callback.
      CtripServerManager.getTargetNow(new CtripBussinessExchangeModel.BussinessSendModelBuilder(HotelSegmentLoadSender.getInstance().sendSingleTask(new HotelCommentUsefulTask(comment))).create(), null, this.activity);
    }
    else if (viewId == R.id.btn_append)
    {
      // Opens the comment editor for an added comment and passes the hotel, the master comment and
      // a page id chosen by overseas or domestic type. The adapter's hotel name wins when set.
      // Request code 4097 lets the caller pick up the result.
      CtripActionLogUtil.logCode("c_add_more_comment");
      HotelCommentViewModel comment = (HotelCommentViewModel)view.getTag();
      Intent intent = new Intent(this.activity, HotelOrderCommentActivity.class);
      int hotelId = comment.hotelID;
      String name = TextUtils.isEmpty(this.hotelName) ? comment.hotelName : this.hotelName;
      intent.putExtra("hotelId", hotelId);
      intent.putExtra("hotelName", name);
      intent.putExtra("master_comment", comment);
      if (comment.hotelType == HotelConstant.HotelDataType.OverseasHotel)
        intent.putExtra("pageId", "hotel_overseas_commentsearch");
      else
        intent.putExtra("pageId", "hotel_inland_commentsearch");
      this.activity.startActivityForResult(intent, 4097);
    }
    else if (viewId == R.id.btn_share)
    {
      CtripActionLogUtil.logCode("c_share_comment");
      HotelCommentViewModel comment = (HotelCommentViewModel)view.getTag();
      shareComment(comment.hotelShareInfoModel);
    }
    else if (viewId == R.id.tv_room_name)
    {
      if (!HotelForFlightPlusPlugin.getInstance().isPluginModule())
      {
        CtripActionLogUtil.logCode("c_hotel_comments_roomtype");
        HotelBasicRoomViewModel room = (HotelBasicRoomViewModel)view.getTag();
        if (room == null)
        {
          showSoldOutDialog();
        }
        else
        {
          SharedUtils.traceHotelCommentRoomType("o_comment_list_roomtype", this.traceType, room);
          showRoomDetail(room);
        }
      }
    }
    else if (viewId == R.id.hotel_reply_view)
    {
      // Flips only the model flag and logs the direction.
      HotelCommentViewModel comment = (HotelCommentViewModel)view.getTag();
      comment.replyInfoViewModel.isExpanded = (!comment.replyInfoViewModel.isExpanded);
      if (comment.replyInfoViewModel.isExpanded)
        CtripActionLogUtil.logCode("c_hotel_down_hotelReply");
      else
        CtripActionLogUtil.logCode("c_hotel_up_hotelReply");
    }
  }

  /**
   * The cast means the hosting activity must be a FragmentActivity. The dialog's button clicks go
   * to dialogListener.
   */
  private void showSoldOutDialog()
  {
    SpannableStringBuilder text = new SpannableStringBuilder();
    text.append("该房型已不售卖");
    text.setSpan(new TextAppearanceSpan(this.activity, 906690725), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    HotelCustomDialog dialog = new HotelCustomDialog();
    dialog.setContent(text, "查看其他房型", "关闭");
    dialog.setDialogBtnClick(this.dialogListener);
    dialog.show(((FragmentActivity)this.activity).getSupportFragmentManager().beginTransaction(), HotelCustomDialog.class.getSimpleName());
  }

  /**
   * Copies the share model into the keyed map the share activity reads; hotelType is placed under
   * the recommend-remark key.
   */
  private void shareComment(HotelShareInfoModel model)
  {
    HashMap shareInfo = new HashMap();
    shareInfo.put("share_score", model.hotelScore);
    shareInfo.put("share_hotel_name", model.hotelName);
    shareInfo.put("share_recommend_remark", model.hotelType);
    shareInfo.put("share_description", model.shareDes);
    shareInfo.put("share_web_url", model.shareUrl);
    shareInfo.put("share_image_url", model.hotelImageUrl);
    HotelCommentShareActivity.launchCustomShare(this.activity, shareInfo);
  }

  /**
   * Returns the first room matching the id or the exact name, or null when none matches.
   */
  private HotelBasicRoomViewModel findRoomByIdOrName(int roomId, String roomName)
  {
    Iterator iterator = this.roomList.iterator();
    while (iterator.hasNext())
    {
      HotelBasicRoomViewModel room = (HotelBasicRoomViewModel)iterator.next();
      if ((roomId == room.roomBasicInfo.roomID) || (roomName.equals(room.roomBasicInfo.roomName)))
        return room;
    }
    return null;
  }

  public void setCallerTag(String callerTag)
  {
    this.callerTag = callerTag;
  }

  /**
   * Does nothing while a room page under either tag is already present, which stops repeated taps
   * from stacking pages. commitAllowingStateLoss keeps a tap after the state is saved from
   * throwing.
   */
  private void showRoomDetail(HotelBasicRoomViewModel room)
  {
    FragmentManager fragmentManager = ((FragmentActivity)this.activity).getSupportFragmentManager();
    if ((fragmentManager.findFragmentByTag("basic_room") == null) && (fragmentManager.findFragmentByTag("RoomInfoDialogFragment") == null))
    {
      Intent intent = new Intent();
      intent.putExtra("roomType", 2);
      intent.putExtra("basicInfo", room);
      intent.putExtra("sourcePageTag", "hotel_comment_source_tag");
      Fragment fragment = (Fragment)HotelDetailBusProxy.getRoomDetailFragment((FragmentActivity)this.activity, null, 0, intent, true);
      // The room page belongs to the hotel detail module; without it the bus answers null and no page is added.
      if (fragment != null)
        fragmentManager.beginTransaction().add(android.R.id.content, fragment, "RoomInfoDialogFragment").addToBackStack("RoomInfoDialogFragment").commitAllowingStateLoss();
    }
  }

  /**
   * Only levels 1, 2 and 3 get badges.
   */
  static
  {
    levelStyles.append(1, new LevelStyle("点评新星", -6828245));
    levelStyles.append(2, new LevelStyle("点评达人", -933632));
    levelStyles.append(3, new LevelStyle("点评专家", -487907));
  }

  private static class LevelStyle
  {
    String label = "";
    int color = 0;

    public LevelStyle(String label, int color)
    {
      this.label = label;
      this.color = color;
    }
  }

  /**
   * Feeds thumbnails to a RecycleGridLayout. When maxCount is positive it caps how many thumbnails
   * show without dropping the stored images.
   */
  private static class ImageGridAdapter extends ArrayAdapter<HotelCommentImageViewModel>
  {
    private int maxCount = 0;

    public ImageGridAdapter(Context context)
    {
      super(context, -1);
    }

    public void replaceImages(List<HotelCommentImageViewModel> images) {
      clear();
      if (images != null)
        addAll(images);
    }

    public void setMaxCount(int maxCount) {
      this.maxCount = maxCount;
    }

    /**
     * For example, 7 images with maxCount 4 give 4; with maxCount 0 all 7 show.
     */
    @Override
    public int getCount()
    {
      return this.maxCount > 0 ? Math.min(super.getCount(), this.maxCount) : super.getCount();
    }

    /**
     * Reuses the ImageView, or builds a 75 dip CENTER_CROP one, and loads the image's small URL
     * into it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ImageView imageView;
      if (convertView == null)
      {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(DeviceInfoUtil.getPixelFromDip(75.0F), DeviceInfoUtil.getPixelFromDip(75.0F)));
      }
      else
      {
        imageView = (ImageView)convertView;
      }
      HashMap options = new HashMap();
      options.put("pagecode", "hotel_image_comment_cell");
      HotelCommentImageViewModel image = getItem(position);
      ImageLoader.getInstance().displayImage(image.smallImage.imageUrl, imageView, ViewFactoryManager.getDisplayImageDetailOptions(options));
      return imageView;
    }

    /**
     * Reads super.getCount so that the list includes images beyond the cap, which keeps click
     * positions valid.
     */
    public List<HotelCommentImageViewModel> getImages() {
      int count = super.getCount();
      ArrayList images = new ArrayList(count);
      for (int i = 0; i < count; i++)
        images.add(getItem(i));
      return images;
    }
  }

  /**
   * Built once per inflated row to avoid repeated view lookups. Only the main grid's adapter
   * receives the image limit, and both grids share the adapter's recycle bin.
   */
  private static class CommentViewHolder
  {
    private TextView sameKindTitle;
    private View sourceContainer;
    private TextView custPointView;
    private TextView orderTypeView;
    private CtripTextView roomNameView;
    private TextView levelView;
    private TextView identityView;
    private TextView dateView;
    private TextView nickNameView;
    private TextView statusView;
    private View highQualityView;
    private ExpandableTextViewUsingText contentView;
    private RecycleGridLayout imageGrid;
    private HotelCommentAdapter.ImageGridAdapter imageAdapter;
    private FrameLayout usefulButton;
    private TextView usefulCountView;
    private TextView appendButton;
    private TextView shareButton;
    private ViewGroup replyContainer;
    private TextView usefulInfoView;
    private ExpandableTextView myReplyView;
    private TextView hotelReplyText;
    private CtripTextView replyToggleView;
    private View additionalContainer;
    private ExpandableTextView additionalTextView;
    private RecycleGridLayout additionalImageGrid;
    private HotelCommentAdapter.ImageGridAdapter additionalImageAdapter;
    private HotelCommentReplyVIew hotelReplyView;

    public CommentViewHolder(View itemView, Activity activity, RecycleBaseLayout.RecycleBin recycleBin, int imageCountLimit)
    {
      this.sameKindTitle = ((TextView)itemView.findViewById(R.id.tv_title_sameKindPeople));
      this.sourceContainer = itemView.findViewById(R.id.ll_comment_source);
      this.custPointView = ((TextView)itemView.findViewById(R.id.tv_cust_point));
      this.orderTypeView = ((TextView)itemView.findViewById(R.id.tv_trace_type));
      this.roomNameView = ((CtripTextView)itemView.findViewById(R.id.tv_room_name));
      this.levelView = ((TextView)itemView.findViewById(R.id.tv_level_badge));
      this.identityView = ((TextView)itemView.findViewById(R.id.tv_identity_remark));
      this.dateView = ((TextView)itemView.findViewById(R.id.tv_date_line));
      this.nickNameView = ((TextView)itemView.findViewById(R.id.tv_nickname));
      this.statusView = ((TextView)itemView.findViewById(R.id.tv_status_remark));
      this.highQualityView = itemView.findViewById(R.id.iv_high_quality);
      this.contentView = ((ExpandableTextViewUsingText)itemView.findViewById(R.id.tv_content));
      this.imageGrid = ((RecycleGridLayout)itemView.findViewById(R.id.grid_gallery));
      this.imageGrid.setRecycleBin(recycleBin);
      this.imageAdapter = new HotelCommentAdapter.ImageGridAdapter(activity);
      this.imageAdapter.setMaxCount(imageCountLimit);
      this.imageGrid.setAdapter(this.imageAdapter);
      this.usefulButton = ((FrameLayout)itemView.findViewById(R.id.btn_useful));
      this.usefulCountView = ((TextView)itemView.findViewById(R.id.tv_useful_count));
      this.appendButton = ((TextView)itemView.findViewById(R.id.btn_append));
      this.shareButton = ((TextView)itemView.findViewById(R.id.btn_share));
      this.replyContainer = ((ViewGroup)itemView.findViewById(R.id.ll_comment_reply));
      this.usefulInfoView = ((TextView)itemView.findViewById(R.id.tv_usefulInfo));
      this.myReplyView = ((ExpandableTextView)itemView.findViewById(R.id.tv_reply_text));
      this.hotelReplyText = ((TextView)itemView.findViewById(R.id.tv_hotel_reply));
      this.replyToggleView = ((CtripTextView)itemView.findViewById(R.id.toggle_reply_text));
      this.additionalContainer = itemView.findViewById(R.id.ll_additional_comment);
      this.additionalTextView = ((ExpandableTextView)itemView.findViewById(R.id.tv_additional_content));
      this.additionalImageGrid = ((RecycleGridLayout)itemView.findViewById(R.id.grid_additional_gallery));
      this.additionalImageGrid.setRecycleBin(recycleBin);
      this.additionalImageAdapter = new HotelCommentAdapter.ImageGridAdapter(activity);
      this.additionalImageGrid.setAdapter(this.additionalImageAdapter);
      this.hotelReplyView = ((HotelCommentReplyVIew)itemView.findViewById(R.id.hotel_reply_view));
    }
  }
}
