/*
 * Tests the training class screens against the server's class data for a logged-in user.
 * PeiXunActivity is filtered through the shared filter panel by province, city and person type.
 * This includes an empty first page answered as success and a filter confirmed while a load-more
 * request is still pending. PeiXunListActivity is checked for showing nothing after a refresh with
 * no classes left, and for opening a class detail whose fields and introduction HTML come from the
 * row that was tapped.
 */
package com.example.lsq.developmentandproduction;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.lsq.developmentandproduction.activity.PeiXunActivity;
import com.example.lsq.developmentandproduction.activity.PeiXunDetailsActivity;
import com.example.lsq.developmentandproduction.activity.PeiXunListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PeiXunTest extends ListTestCase {
    @Before
    public void login() throws Exception {
        loggedIn();
    }

    @Test
    public void classListFiltersByTheChosenCityAndPersonType() {
        PeiXunActivity peixun = Robolectric.buildActivity(PeiXunActivity.class).setup().get();
        ListView list = peixun.findViewById(R.id.list_view);
        // Each test first waits for the full first page of ten, so any later change in the count
        // comes from the action under test.
        Host.await(() -> list.getCount() == 10);
        // The panel is opened from the activity's content view; confirming with tv_sure narrows
        // the list to the one class in 济南市 of that type.
        click(filter(peixun.findViewById(android.R.id.content), "山东省", "济南市", "特种作业人员").findViewById(R.id.tv_sure));
        Host.await(() -> list.getCount() == 1);
        assertEquals("济南低压电工作业培训班", row(list, 0));
        tap(list, 0);
        // Tapping the row must start the detail screen with the class id, here "104", as the P_Id
        // extra.
        assertEquals("104", started(PeiXunDetailsActivity.class).getStringExtra("P_Id"));
    }

    @Test
    public void anEmptyFirstPageAnsweredAsSuccessEmptiesTheList() {
        PeiXunActivity peixun = Robolectric.buildActivity(PeiXunActivity.class).setup().get();
        ListView list = peixun.findViewById(R.id.list_view);
        Host.await(() -> list.getCount() == 10);
        // While the server answers the empty first page with code 1, the screen must clear its ten
        // rows and show rela_nodata instead of keeping the old page.
        emptyPageAsSuccess(() -> {
            click(filter(peixun.findViewById(android.R.id.content), "北京市", "东城区", "主要负责人").findViewById(R.id.tv_sure));
            Host.await(() -> peixun.findViewById(R.id.rela_nodata).isShown());
            assertEquals(0, list.getCount());
        });
    }

    @Test
    public void aFilterConfirmedWhileMoreIsLoadingShowsOnlyItsResults() {
        PeiXunActivity peixun = Robolectric.buildActivity(PeiXunActivity.class).setup().get();
        ListView list = peixun.findViewById(R.id.list_view);
        Host.await(() -> list.getCount() == 10);
        filterWhileMoreLoads(peixun.findViewById(android.R.id.content), list, "江苏省");
        Host.await(() -> list.getCount() == 3);
        // settle() gives a late load-more answer time to arrive; the count must still be 3, so
        // that answer was dropped rather than appended.
        settle();
        assertEquals(3, list.getCount());
        assertEquals("南京低压电工作业培训班", row(list, 0));
    }

    @Test
    public void plainListRefreshedWhenNoClassIsLeftShowsNone() {
        ListView list = Robolectric.buildActivity(PeiXunListActivity.class).setup().get().findViewById(R.id.list_view);
        Host.await(() -> list.getCount() == 10);
        // emptied takes every row of kind classes off the server for the duration and puts them
        // back afterwards, even if an assertion fails.
        emptied("classes", () -> {
            // A downward drag on the list's parent is a pull-to-refresh, which asks again for page
            // one and now gets nothing.
            drag((View) list.getParent(), 300);
            Host.await(() -> list.getRootView().findViewById(R.id.rela_nodata).isShown());
            assertEquals(0, list.getCount());
        });
    }

    @Test
    public void plainListOpensAClassDetail() {
        PeiXunListActivity plain = Robolectric.buildActivity(PeiXunListActivity.class).setup().get();
        ListView list = plain.findViewById(R.id.list_view);
        Host.await(() -> list.getCount() == 10);
        assertEquals("北京朝阳主要负责人安全培训班", row(list, 1));
        tap(list, 1);
        PeiXunDetailsActivity detail = Host.next(PeiXunDetailsActivity.class);
        Host.await(() -> text(detail, R.id.tv_pxb_name).equals("北京朝阳主要负责人安全培训班"));
        assertEquals("主要负责人", text(detail, R.id.tv_type));
        assertEquals("培训地点：北京市朝阳区培训路2号", text(detail, R.id.tv_address));
        assertEquals("课程时间：2026-03-08 共6天", text(detail, R.id.tv_time));
        assertEquals("联系电话：010-80000002", text(detail, R.id.tv_phone));
        WebView page = detail.findViewById(R.id.web_view);
        // the page reads the introduction as UTF-8 text, not as URL-encoded ASCII
        assertEquals("UTF-8", shadowOf(page).getLastLoadDataWithBaseURL().encoding);
        // This only checks that the introduction HTML begins with a paragraph holding the class
        // name.
        assertEquals(true, shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("<p>北京朝阳主要负责人安全培训班"));
    }
}
