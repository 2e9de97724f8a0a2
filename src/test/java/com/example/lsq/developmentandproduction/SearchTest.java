/*
 * Drives the search page from the logged-in query tab and from the training screen, then checks
 * the result lists and the history tags and whether they last. Each test starts logged in on the
 * tab that openQueryTab opens. openSearch clicks a search box and builds SearchHistory from the
 * intent that click started. It keeps the controller in history, which search, tags and reopen
 * then read, so openSearch must run before them. search types a keyword and taps the right-hand
 * action, and results follows the next SearchResultActivity and waits until its list has rows.
 */
package com.example.lsq.developmentandproduction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.activity.PeiXunActivity;
import com.example.lsq.developmentandproduction.activity.PeiXunDetailsActivity;
import com.example.lsq.developmentandproduction.activity.SearchHistory;
import com.example.lsq.developmentandproduction.activity.SearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends ListTestCase {
    private View tab;
    /**
     * Controller of the current search page, replaced on every openSearch. It is null until the
     * first openSearch, so search, tags and reopen only work after it.
     */
    private ActivityController<SearchHistory> history;

    @Before
    public void openQueryTab() throws Exception {
        loggedIn();
        tab = openTab(R.id.tv_tab_jigou);
    }

    /** The search box of the query tab (or of the given screen) opens the search page. */
    private SearchHistory openSearch(View from) {
        click(from.findViewById(R.id.layout_search));
        // The page is built from the intent that started returns for SearchHistory, the one the
        // click led to. setup runs the activity through create, start and resume, as the system
        // would.
        history = Robolectric.buildActivity(SearchHistory.class, started(SearchHistory.class)).setup();
        return history.get();
    }

    private void search(String keyword) {
        ((EditText) history.get().findViewById(R.id.et_search)).setText(keyword);
        click(history.get().findViewById(R.id.tv_right));
    }

    private ListView results() {
        SearchResultActivity result = Host.next(SearchResultActivity.class);
        ListView list = result.findViewById(R.id.list_view);
        // The rows arrive after the page comes up, so the test waits instead of reading the count
        // at once.
        Host.await(() -> list.getCount() > 0);
        return list;
    }

    private List<String> tags() {
        ViewGroup tags = history.get().findViewById(R.id.tagcontainerLayout);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Each tag is read as a TextView, so the list comes back in the container's child
            // order.
            l.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return l;
    }

    /** The user leaves the search page and comes back to it later. */
    private void reopen(View from) {
        // Taking the page through pause, stop and destroy mirrors the user leaving, so the page
        // opened next shows only what the app kept.
        history.pause().stop().destroy();
        // Drains every start still queued on the old page, such as a result screen the test did
        // not follow, so none is left over.
        while (shadowOf(history.get()).getNextStartedActivity() != null) {
            // results the test did not follow
        }
        openSearch(from);
    }

    @Test
    public void keywordFindsInstitutionsAndClassesAndHistoryTagsAreKeptReusedAndCleared() {
        openSearch(tab);
        search("济南");
        ListView institutions = results();
        assertEquals(Arrays.asList("济南安全生产培训中心", "济南历下安全培训学校", "济南槐荫安全技术学校", "济南章丘安全培训学院"),
                Arrays.asList(row(institutions, 0), row(institutions, 1), row(institutions, 2), row(institutions, 3)));
        // After leaving and coming back, the single keyword searched shows as the only tag.
        reopen(tab);
        assertEquals(Arrays.asList("济南"), tags());
        // Tapping a tag puts its keyword back into the search box. The clear icon then removes
        // every tag, and the second reopen shows that the clearing was kept too.
        click(((ViewGroup) history.get().findViewById(R.id.tagcontainerLayout)).getChildAt(0));
        assertEquals("济南", ((EditText) history.get().findViewById(R.id.et_search)).getText().toString());
        click(history.get().findViewById(R.id.iv_clear));
        assertEquals(0, tags().size());
        reopen(tab);
        assertEquals(0, tags().size());

        // The same search, started from the training screen's search box, lists classes instead of
        // institutions. Tapping row 1 opens the details with P_Id "116".
        PeiXunActivity peixun = Robolectric.buildActivity(PeiXunActivity.class).setup().get();
        openSearch(peixun.findViewById(android.R.id.content));
        search("济南");
        ListView classes = results();
        assertEquals(2, classes.getCount());
        assertEquals("济南槐荫主要负责人安全培训班", row(classes, 1));
        tap(classes, 1);
        assertEquals("116", started(PeiXunDetailsActivity.class).getStringExtra("P_Id"));
    }

    @Test
    public void aRefreshThatFindsNothingAnymoreEmptiesTheResults() {
        openSearch(tab);
        search("济南");
        ListView institutions = results();
        // A pull of 300 on the list's parent refreshes it. When the server no longer finds
        // anything, the no-data view shows and the list drops to zero rows.
        emptied("institutions", () -> {
            drag((View) institutions.getParent(), 300);
            Host.await(() -> institutions.getRootView().findViewById(R.id.rela_nodata).isShown());
            assertEquals(0, institutions.getCount());
        });
    }

    @Test
    public void historyKeepsTenTermsNewestFirstWithoutRepeatsAndIgnoresBlanks() {
        openSearch(tab);
        // A keyword of only blanks starts no result screen.
        search("   ");
        assertNull(shadowOf(history.get()).getNextStartedActivity());
        // Eleven terms go into ten slots, so the oldest, 词1, falls out. Searching 词5 again moves
        // it to the front rather than adding a repeat, which gives 词5, 词11 down to 词6, then 词4 to
        // 词2.
        for (int i = 1; i <= 11; i++) {
            search("词" + i);
        }
        search("词5");
        List<String> expected = Arrays.asList("词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2");
        assertEquals(expected, tags());
        reopen(tab);
        assertEquals(expected, tags());
    }
}
