/*
 * Robolectric tests for keyword search on hotel comments. openSearch taps the list's search bar to
 * open HotelCommentSearchActivity, which holds a keyword page (suggestions and history) and a
 * result page. Helpers type into the box, press search, collect the visible texts and highlighted
 * spans, and read the keyword history from the database. The history is cleared before each test.
 * wait() advances the looper clock so that delayed autocomplete and search callbacks run. Counts
 * on screen are compared with the seed comments that contain the keyword.
 */
package ctrip.android.hotel.comment;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrip.android.hotel.comment.bean.HotelCommentKeywordCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.comment.model.HotelCommentSearchRequest;
import ctrip.android.hotel.model.model.HotelCommentKeywordInformationModel;
import ctrip.android.hotel.sender.database.HotelDBUtils;
import ctrip.android.hotel.sender.segmentLoad.HotelSenderTask;

import static ctrip.android.hotel.comment.JobTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keyword search: the list's search bar opens the keyword page, a keyword opens its comments. */
@RunWith(RobolectricTestRunner.class)
public class HotelCommentSearchActivityTest {

    @Before
    public void setUp() {
        startApp();
        // The history lives in a database that outlasts a single test, so each test starts with it
        // empty.
        HotelDBUtils.clearSearchHistoryOfCommentKeyword();
    }

    static void wait(int millis) {
        // Advancing the clock runs tasks posted with a delay; idle() then runs whatever those
        // tasks posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    /** Taps the list's search bar (a tap within 500 ms of an earlier one is dropped as a double tap). */
    static HotelCommentSearchActivity openSearch() throws Exception {
        HotelCommentListActivity list = HotelCommentListActivityTest.openList(DOMESTIC_HOTEL);
        View bar = (View) field(list, "searchEntryView");
        bar.performClick();
        // If the first tap was dropped, no activity has been started; waiting 600 ms, longer than
        // the 500 ms window, lets the second tap through.
        if (shadowOf(list).peekNextStartedActivity() == null) {
            wait(600);
            bar.performClick();
        }
        return openStarted(list);
    }

    static HotelCommentSearchFragment keywordPage(HotelCommentSearchActivity search) {
        return (HotelCommentSearchFragment) search.getSupportFragmentManager().findFragmentByTag(HotelCommentSearchFragment.TAG);
    }

    static HotelCommentSearchResultFragment resultPage(HotelCommentSearchActivity search) {
        return (HotelCommentSearchResultFragment) search.getSupportFragmentManager().findFragmentByTag(HotelCommentSearchResultFragment.TAG);
    }

    /** Types into the keyword box and waits past the autocomplete delay. */
    static void type(HotelCommentSearchActivity search, String text) throws Exception {
        ((EditText) field(keywordPage(search), "autoFixEditText")).setText(text);
        wait(600);
    }

    static void pressSearch(HotelCommentSearchActivity search) throws Exception {
        ((View) field(keywordPage(search), "searchBtn")).performClick();
        wait(100);
    }

    static List<String> shown(HotelCommentSearchActivity search) {
        return texts(search.getWindow().getDecorView());
    }

    static List<String> history() {
        List<String> out = new ArrayList<String>();
        // Keeps the order in which the database returns history entries, which the tests expect to
        // be newest first.
        for (HotelCommentKeywordInformationModel m : HotelDBUtils.getSearchHistoryOfCommentKeyword()) {
            out.add(m.keyword);
        }
        return out;
    }

    /**
     * Counts seed comments whose content contains the keyword anywhere.
     */
    static int seedCount(String keyword) {
        int n = 0;
        for (Object o : seedComments(DOMESTIC_HOTEL)) {
            n += ((JSONObject) o).getString("content").contains(keyword) ? 1 : 0;
        }
        return n;
    }

    /** The highlighted pieces of the texts on screen. */
    static List<String> highlighted(View view) {
        // Only text covered by a TextAppearanceSpan counts as highlighted.
        List<String> out = new ArrayList<String>();
        for (TextView t : textViews(view, new ArrayList<TextView>())) {
            if (t.getText() instanceof Spanned) {
                Spanned s = (Spanned) t.getText();
                for (TextAppearanceSpan span : s.getSpans(0, s.length(), TextAppearanceSpan.class)) {
                    out.add(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString());
                }
            }
        }
        return out;
    }

    private static List<TextView> textViews(View view, List<TextView> out) {
        // Invisible and gone views are skipped together with their children, so a hidden page's
        // texts are not collected.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                textViews(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void keywordFromTheListsSearchBarShowsTheHotelsCommentsThatContainIt() throws Exception {
        HotelCommentSearchActivity search = openSearch();
        // The empty keyword page shows string resource 906625626, which reappears once the history
        // is cleared.
        assertTrue(shown(search).toString(), shown(search).contains(search.getString(906625626)));

        type(search, "卫生");
        // Typing "卫生" suggests "卫生间". The "共N条" count is for the full suggestion, so N counts seed
        // comments containing "卫生间".
        int count = seedCount("卫生间");
        assertTrue(shown(search).toString(), shown(search).containsAll(Arrays.asList("卫生间", "共" + count + "条")));
        // The typed part is highlighted inside the suggestion.
        assertTrue(highlighted(search.getWindow().getDecorView()).contains("卫生"));

        ListView suggestions = (ListView) field(keywordPage(search), "resultList");
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        wait(100);
        assertTrue(shown(search).toString(), shown(search).contains(search.getString(R.string.hotel_comment_search_result_count, count)));
        HotelCommentKeywordCacheBean bean = search.getSearchBean();
        // All matching comments fit on the first result page here, so the loaded list equals the
        // count.
        assertEquals(count, bean.commentViewModels.size());
        for (HotelCommentViewModel comment : bean.commentViewModels) {
            assertTrue(comment.content, comment.content.contains("卫生间"));
        }
        assertTrue(highlighted(search.getWindow().getDecorView()).contains("卫生间"));
        // Opening a suggestion records it in the history.
        assertEquals(Arrays.asList("卫生间"), history());

        TextView bar = (TextView) field(HotelCommentListActivityTest.openList(DOMESTIC_HOTEL), "searchEntryView");
        // A newly opened list shows the last searched keyword in its search bar.
        assertEquals("搜索\"卫生间\"", bar.getText().toString());
    }

    @Test
    public void historyPutsTheLatestFirstDeletesOneAndClearsAll() throws Exception {
        // "早餐" is inserted twice, and the short sleeps keep each insertion apart in time.
        for (String word : new String[]{"早餐", "湖景", "前台", "早餐"}) {
            HotelCommentKeywordInformationModel model = new HotelCommentKeywordInformationModel();
            model.keyword = word;
            HotelDBUtils.insertSearchHistoryOfCommentKeyword(model);
            Thread.sleep(5);
        }
        // The repeated keyword appears once, in the position of its latest insertion.
        assertEquals(Arrays.asList("早餐", "前台", "湖景"), history());

        HotelCommentSearchActivity search = openSearch();
        // The keyword box opens prefilled with the latest keyword.
        assertEquals("早餐", ((EditText) field(keywordPage(search), "autoFixEditText")).getText().toString());
        ((View) field(keywordPage(search), "clearImage")).performClick();
        wait(600);
        ListView list = (ListView) field(keywordPage(search), "resultList");
        // After the box is cleared, the list has the three keywords plus one more row, whose text
        // is resource 906625627.
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(shown(search).toString(), shown(search).containsAll(Arrays.asList("早餐", "前台", "湖景", search.getString(906625627))));

        // The delete control in row 1 removes "前台", leaving 早餐, 湖景 and the extra row.
        list.getChildAt(1).findViewById(906559939).performClick();
        wait(100);
        assertEquals(Arrays.asList("早餐", "湖景"), history());
        assertFalse(shown(search).contains("前台"));

        // Position 2 is now the extra row, and tapping it empties the whole history.
        list.performItemClick(list.getChildAt(2), 2, 0);
        wait(100);
        assertTrue(history().isEmpty());
        assertTrue(shown(search).toString(), shown(search).contains(search.getString(906625626)));
    }

    @Test
    public void resultCountIsTheMatchingCommentsAndPagingStopsAfterTheLast() throws Exception {
        HotelCommentSearchActivity search = openSearch();
        // No seed comment contains this word, so the empty view shows and the total is 0.
        type(search, "游泳池");
        pressSearch(search);
        HotelCommentSearchResultFragment results = resultPage(search);
        TextView empty = search.findViewById(R.id.hotel_comment_search_result_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, search.getSearchBean().commentTotal);

        // Tapping the result page's input goes back to the keyword page for a new search.
        search.findViewById(R.id.hotel_comment_search_result_input).performClick();
        wait(100);
        type(search, "很");
        pressSearch(search);
        int count = seedCount("很");
        // More than 10 matches means the results span more than one page, so paging can be tested.
        assertTrue(count > 10);
        assertEquals(View.GONE, empty.getVisibility());
        TextView countText = (TextView) field(results, "resultCountText");
        assertEquals(search.getString(R.string.hotel_comment_search_result_count, count), countText.getText().toString());
        assertTrue(search.getSearchBean().commentViewModels.size() < count);

        ListView list = (ListView) field(results, "resultList");
        HotelSenderTask task = (HotelSenderTask) field(results, "searchSender");
        // The service refuses the next page; the results stay and the next scroll asks for it again.
        HotelCommentSearchRequest request = (HotelCommentSearchRequest) task.getLastRequest();
        request.hotelId = 999999;
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(5000);
            wait(50);
        }
        assertTrue(list.isShown());
        request.hotelId = DOMESTIC_HOTEL;
        // Twenty scrolls after restoring the id are enough to load every remaining page.
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(5000);
            wait(50);
        }
        assertEquals(count, search.getSearchBean().commentViewModels.size());
        assertFalse(task.hasMore());
        // The last request asked for page 2 and hasMore is false, so paging stopped after the last
        // matching comment.
        assertEquals(2, ((HotelCommentSearchRequest) task.getLastRequest()).sortingInfoModel.pageIndex);
        // A search that found nothing still enters the history; newest first gives "很" before
        // "游泳池".
        assertEquals(Arrays.asList("很", "游泳池"), history());
    }

    @Test
    public void searchWithAnEmptyBoxOnlyShowsTheToast() throws Exception {
        HotelCommentSearchActivity search = openSearch();
        // Pressing search with an empty box only toasts: no result page opens and nothing is
        // recorded.
        pressSearch(search);
        assertEquals(search.getString(R.string.hotel_comment_search_keyword_empty), ShadowToast.getTextOfLatestToast());
        assertNull(resultPage(search));
        assertTrue(history().isEmpty());
    }

    @Test
    public void highlightIgnoresCaseAndDoesNotOverlap() throws Exception {
        HotelCommentSearchActivity search = openSearch();
        HotelCommentKeywordAdapter adapter = (HotelCommentKeywordAdapter) field(keywordPage(search), "suggestionAdapter");
        ArrayList<HotelCommentKeywordInformationModel> items = new ArrayList<HotelCommentKeywordInformationModel>();
        for (String word : new String[]{"Pool pool", "aaa"}) {
            HotelCommentKeywordInformationModel m = new HotelCommentKeywordInformationModel();
            m.keyword = word;
            items.add(m);
        }
        // Matching ignores case, so "POOL" marks both words of "Pool pool".
        adapter.showSearchResult("POOL", items);
        assertEquals(Arrays.asList("Pool", "pool"), highlighted(adapter.getView(0, null, new ListView(search))));
        adapter.showSearchResult("aa", items);
        // In "aaa", "aa" is marked once; the search resumes after a match, so the overlapping
        // match at index 1 is not marked.
        assertEquals(Arrays.asList("aa"), highlighted(adapter.getView(1, null, new ListView(search))));
    }
}
