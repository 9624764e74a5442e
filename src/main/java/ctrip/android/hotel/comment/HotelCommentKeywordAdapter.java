/*
 * Backs a comment keyword list that switches between two modes. In history mode it shows saved
 * keywords from the database with a delete icon on each, plus a trailing row that clears all
 * history. When there are no saved keywords, an empty-message row takes that trailing slot
 * instead. In search mode it shows results with a count label and highlights the typed keyword,
 * with no extra row. The adapter is also its own item-click and delete-click listener; it handles
 * history deletion itself and passes taps on keyword rows to an outside listener.
 */
package ctrip.android.hotel.comment;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ctrip.android.hotel.model.model.HotelCommentKeywordInformationModel;
import ctrip.android.hotel.sender.database.HotelDBUtils;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.util.DeviceInfoUtil;

import java.util.List;
import java.util.Locale;

public class HotelCommentKeywordAdapter extends ArrayAdapter<HotelCommentKeywordInformationModel>
    implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LayoutInflater inflater;
    /**
     * Chooses the mode, and with it the row count, the view types and what each row shows.
     */
    private boolean searching = false;
    /**
     * Text to highlight; history mode sets it to empty, which turns highlighting off.
     */
    private String searchKeyword;
    /**
     * Inflated once and reused, because only one such row ever exists.
     */
    private TextView emptyView;
    private TextView clearHistoryView;
    private AdapterView.OnItemClickListener itemClickListener;

    public HotelCommentKeywordAdapter(Activity activity) {
        // A resource id of -1 is passed because getView inflates every row itself.
        super(activity, -1);
        this.inflater = activity.getLayoutInflater();
    }

    /**
     * Replaces the contents in place, and a null list leaves the adapter empty.
     */
    private HotelCommentKeywordAdapter replaceItems(List<HotelCommentKeywordInformationModel> list) {
        clear();
        if (list != null) {
            for (HotelCommentKeywordInformationModel item : list) {
                add(item);
            }
        }
        return this;
    }

    public void loadSearchHistory() {
        searching = false;
        searchKeyword = "";
        // Reloads from the database each time, so it reflects any delete or clear done just
        // before.
        replaceItems(HotelDBUtils.getSearchHistoryOfCommentKeyword());
    }

    public void showSearchResult(String keyword, List<HotelCommentKeywordInformationModel> list) {
        searching = true;
        searchKeyword = keyword;
        replaceItems(list);
    }

    public int getItemViewType(int position) {
        // Only the extra last row in history mode is type 1; it is the clear-history row, or the
        // empty message when there is no history.
        return !searching && (position == super.getCount()) ? 1 : 0;
    }

    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // History mode adds one row. For example, 3 saved keywords give 4 rows, and 0 give 1 row,
        // which shows the empty message.
        return super.getCount() + (searching ? 0 : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!searching) {
            // With no history, position 0 also equals super.getCount(), so this check must come
            // before the clear-history branch or the empty state would show the clear row.
            if (position == 0 && super.getCount() == 0) {
                if (emptyView == null) {
                    emptyView = (TextView) inflater.inflate(939720725, parent, false);
                    emptyView.setPadding(0, DeviceInfoUtil.getPixelFromDip(15.0F), 0, DeviceInfoUtil.getPixelFromDip(15.0F));
                    emptyView.setTextColor(0xFF999999);
                    emptyView.setText(906625626);
                }
                return emptyView;
            } else if (position == super.getCount()) {
                if (clearHistoryView == null) {
                    clearHistoryView = (TextView) inflater.inflate(939720725, parent, false);
                    clearHistoryView.setText(906625627);
                }
                return clearHistoryView;
            }
        }
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(939720726, parent, false);
            holder.keywordText = (TextView) convertView.findViewById(906559938);
            holder.countText = (TextView) convertView.findViewById(939917345);
            holder.deleteIcon = (ImageView) convertView.findViewById(906559939);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reached only for real items, so position is always below super.getCount() here.
        HotelCommentKeywordInformationModel item = getItem(position);
        holder.keywordText.setText(highlightKeyword(item.keyword, searchKeyword, 906690723));
        if (searching) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.GONE);
            // Formats the item's result count into the count label.
            holder.countText.setText(String.format("共%d条", item.count));
        } else {
            holder.countText.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            // The item rides on the icon's tag so onClick knows which keyword to delete.
            holder.deleteIcon.setTag(item);
            holder.deleteIcon.setOnClickListener(this);
        }
        return convertView;
    }

    /**
     * Matches case-insensitively by lowercasing both strings in the default locale, then styles
     * every match in the original text with the given appearance resource.
     */
    private SpannableString highlightKeyword(String text, String keyword, int resId) {
        SpannableString string;
        if (!TextUtils.isEmpty(keyword)) {
            string = new SpannableString(text);
            final String lowerText = text.toLowerCase(Locale.getDefault());
            final String lowerKeyword = keyword.toLowerCase(Locale.getDefault());
            // Each search resumes after the end of the last match, so matches never overlap; for
            // example, "aa" in "aaaa" marks 0-2 and 2-4. The empty-keyword check above keeps this
            // loop from spinning at index 0.
            for (int index = 0, lastIndex = 0; (index = lowerText.indexOf(lowerKeyword, lastIndex)) >= 0; lastIndex = index + lowerKeyword.length()) {
                string.setSpan(new TextAppearanceSpan(getContext(), resId), index, index + lowerKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            string = new SpannableString(text);
        }
        return string;
    }

    @Override
    public void onClick(View v) {
        CtripActionLogUtil.logCode("c_clean_search_item");
        HotelCommentKeywordInformationModel item = (HotelCommentKeywordInformationModel) v.getTag();
        HotelDBUtils.deleteCommentSearchHistoryByKeyword(item.keyword);
        // Reloading switches to history mode and redraws from the updated database.
        loadSearchHistory();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no underlying items there is nothing to click, which covers the empty-message row.
        if (super.getCount() == 0) {
            return;
        }
        // Only history mode has a row at this position, so this is the clear-history row.
        if (position == super.getCount()) {
            CtripActionLogUtil.logCode("c_clean_search_history");
            HotelDBUtils.clearSearchHistoryOfCommentKeyword();
            loadSearchHistory();
        } else if (itemClickListener != null) {
            // Positions below super.getCount() line up with getItem(position), so the outside
            // listener can use them directly.
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private static class ViewHolder {
        TextView keywordText;
        TextView countText;
        ImageView deleteIcon;
    }
}
