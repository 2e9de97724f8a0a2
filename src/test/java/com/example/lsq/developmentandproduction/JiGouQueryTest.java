/*
 * Covers the institution query tab. The tests filter by province, city and person type, and check
 * an empty result, paging with load-more and pull-to-refresh, a filter confirmed mid-load and
 * teardown while a request is outstanding. The institution detail and introduction screens are
 * checked as well. The @Before step logs in, opens the tab and waits for its first ten rows,
 * storing the tab view and the inherited list field that every test uses. Tests pass blank strings
 * to filter where a level is left unchosen.
 */
package com.example.lsq.developmentandproduction;

import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.example.lsq.developmentandproduction.activity.DetailsJiGouActivity;
import com.example.lsq.developmentandproduction.activity.JiGouIntroductionActivity;
import com.example.lsq.developmentandproduction.activity.PeiXunActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JiGouQueryTest extends ListTestCase {
    /**
     * Root view of the tab, used to reach the filter panel and the no-data view.
     */
    private View tab;

    /** A logged-in user opens the institution query tab; its first page shows. */
    @Before
    public void openTab() throws Exception {
        loggedIn();
        tab = openTab(R.id.tv_tab_jigou);
        list = tab.findViewById(R.id.list_view);
        Host.await(() -> list.getCount() == 10);
    }

    @Test
    public void listFiltersByProvinceCityAndPersonTypeAndOpensAResult() {
        assertEquals("北京东城安全生产培训中心", row(list, 0));
        // With province, city and person type set, the list shrinks to three rows.
        click(filter(tab, "山东省", "济南市", "特种作业人员").findViewById(R.id.tv_sure));
        Host.await(() -> list.getCount() == 3);
        assertEquals("济南历下安全培训学校", row(list, 1));
        assertEquals("济南章丘安全培训学院", row(list, 2));
        tap(list, 1);
        DetailsJiGouActivity detail = Host.next(DetailsJiGouActivity.class);
        Host.await(() -> text(detail, R.id.tv_jigou_name).equals("济南历下安全培训学校"));
    }

    @Test
    public void pickingAnotherProvinceDropsTheFirstProvincesCity() {
        click(filter(tab, "山东省", "济南市", "特种作业人员").findViewById(R.id.tv_sure));
        Host.await(() -> list.getCount() == 3);
        // Changing only the province must drop the old city: the result is the new province's two
        // rows, not an empty set.
        click(filter(tab, "江苏省", "", "").findViewById(R.id.tv_sure));
        Host.await(() -> list.getCount() == 2);
        assertEquals("南京安全生产培训中心", row(list, 0));
    }

    @Test
    public void aFilterWithoutResultsCoversTheOldRows() {
        // This filter has no matches, so the no-data view covers the list while its old rows stay
        // attached underneath.
        click(filter(tab, "北京市", "东城区", "主要负责人").findViewById(R.id.tv_sure));
        Host.await(() -> tab.findViewById(R.id.rela_nodata).isShown());
        View row = list.getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        // A real down/up touch at the centre of the first old row goes through the root view;
        // since the cover receives it, no detail screen may start.
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One second of looper time lets any click handler or delayed start run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyFirstPageAnsweredAsSuccessEmptiesTheList() {
        // The server answers an empty first page as success; the old ten rows must be removed, not
        // kept under the no-data view.
        emptyPageAsSuccess(() -> {
            click(filter(tab, "北京市", "东城区", "主要负责人").findViewById(R.id.tv_sure));
            Host.await(() -> tab.findViewById(R.id.rela_nodata).isShown());
            assertEquals(0, list.getCount());
        });
    }

    @Test
    public void aFilterConfirmedWhileMoreIsLoadingShowsOnlyItsResults() {
        // A province filter is confirmed while a load-more request is outstanding; after settle
        // the late page must not be appended, so the count stays at three.
        filterWhileMoreLoads(tab, list, "江苏省");
        Host.await(() -> list.getCount() == 3);
        settle();
        assertEquals(3, list.getCount());
        assertEquals("南京安全生产培训中心", row(list, 0));
    }

    @Test
    public void leavingWhileTheListLoadsIsQuiet() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the startup dialog to close before locking the server, so only the tab's list
        // request is held back.
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        synchronized (server) {
            // the tab asks for its list; the user leaves before the answer
            click(app.get().findViewById(R.id.tv_tab_jigou));
            app.pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void filterPanelAsksInOrderAndConfirmingAllUnchosenClearsTheFilters() {
        View panel = filter(tab, "", "", "");
        // Choosing a city before a province, or a person type before province and city, is refused
        // with a toast.
        click(panel.findViewById(R.id.choose_city));
        assertEquals("请先选择省份", toast());
        click(panel.findViewById(R.id.choose_province));
        pick("江苏省");
        click(panel.findViewById(R.id.choose_type));
        assertEquals("请先选择省份和城市", toast());
        // Confirming with only a province chosen filters to that province's three rows.
        click(panel.findViewById(R.id.tv_sure));
        Host.await(() -> list.getCount() == 3);
        assertEquals("南京安全生产培训中心", row(list, 0));
        // the panel opens afresh with every row 请选择: confirming it drops the province
        click(filter(tab, "", "", "").findViewById(R.id.tv_sure));
        Host.await(() -> list.getCount() == 10);
        assertEquals("北京东城安全生产培训中心", row(list, 0));
    }

    @Test
    public void loadingMoreAppendsPagesAndRefreshReplacesThem() {
        // Each load-more appends a page: 10, then 20, then 23 once a three-row last page arrives;
        // a pull from the top then resets to the first ten.
        loadMore(list);
        Host.await(() -> list.getCount() == 20);
        assertEquals("北京海淀职业安全培训学院", row(list, 2));
        assertEquals("无锡职业安全培训学院", row(list, 8));
        assertEquals("济南历下安全培训学校", row(list, 15));
        loadMore(list);
        Host.await(() -> list.getCount() == 23);
        // The list is scrolled to the top before the 300-pixel drag on its parent, so the drag
        // counts as a pull to refresh.
        list.setSelection(0);
        drag((View) list.getParent(), 300);
        Host.await(() -> list.getCount() == 10);
        assertEquals("北京东城安全生产培训中心", row(list, 0));
    }

    @Test
    public void detailShowsInstitutionItsClassAndIntroduction() {
        tap(list, 0);
        DetailsJiGouActivity detail = Host.next(DetailsJiGouActivity.class);
        Host.await(() -> text(detail, R.id.tv_jigou_name).equals("北京东城安全生产培训中心"));
        assertTrue(text(detail, R.id.tv_jigou_jieshao).startsWith("北京东城安全生产培训中心是经备案的"));
        // The detail holds three training classes; the first class's fields are checked with their
        // label prefixes.
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("北京东城低压电工作业培训班", text(detail, R.id.tv_pxb_name));
        assertEquals("课程时间：2026-03-01 共5天", text(detail, R.id.tv_time));
        assertEquals("培训类型：特种作业人员", text(detail, R.id.tv_type));
        assertEquals("培训地址：北京市东城区培训路1号", text(detail, R.id.tv_address));
        assertEquals("联系电话：010-80000001", text(detail, R.id.tv_phone));
        // tv_more opens the full training list for this institution.
        click(detail.findViewById(R.id.tv_more));
        started(PeiXunActivity.class);

        // tv_details opens the introduction screen, which shows the same name, address, type and
        // phone.
        click(detail.findViewById(R.id.tv_details));
        JiGouIntroductionActivity intro = Host.next(JiGouIntroductionActivity.class);
        Host.await(() -> text(intro, R.id.tv_ji_gou_name).equals("北京东城安全生产培训中心"));
        assertEquals("北京市东城区培训路1号", text(intro, R.id.tv_ji_gou_address));
        assertEquals("特种作业人员", text(intro, R.id.tv_ji_gou_type));
        assertEquals("010-80000001", text(intro, R.id.tv_ji_gou_phone));
        WebView page = intro.findViewById(R.id.tv_ji_gou_introduction);
        // the page reads the body as UTF-8 text, not as URL-encoded ASCII
        assertEquals("UTF-8", shadowOf(page).getLastLoadDataWithBaseURL().encoding);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>北京东城安全生产培训中心成立于2010年"));
    }
}
