/*
 * Exercises the exam features. Mock-exam and practice tiles lead through a three-level category
 * picker and a server notice to a web exam page whose URL carries the picked ids joined by commas.
 * The suite also covers the exam page's JavaScript bridge handlers, the member-only question
 * search, and the wrong-question book's filter, which reopens the book with a type list.
 * chooseFrom logs in and opens the picker once its first level has loaded, notice waits for the
 * custom alert dialog, and callPage invokes a bridge handler as page script would. Quotas, pending
 * exams and membership live on the stub account, so tests edit its fields to steer the app into
 * each branch.
 */
package com.example.lsq.developmentandproduction;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.example.lsq.developmentandproduction.activity.CheckTestActivity;
import com.example.lsq.developmentandproduction.activity.ChooseTypeActivity;
import com.example.lsq.developmentandproduction.activity.TestActivity;
import com.example.lsq.developmentandproduction.activity.VIPActivity;
import com.example.lsq.developmentandproduction.activity.WrongChooseTypeActivity;
import com.example.lsq.developmentandproduction.activity.WrongTopicBookActivity;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_My;
import com.example.lsq.developmentandproduction.wxapi.QQShareActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamTest extends ListTestCase {
    /**
     * Set by chooseFrom or by a test's own login; tests read moniLeft and write lianxiLeft,
     * vipStart and vipEnd on it.
     */
    private StubServer.Account account;

    /** The server's notice for a mock exam or practice, once it shows. */
    private static Dialog notice() {
        // The latest dialog must be an AlertDialog_My and also showing, so a stale or different
        // dialog keeps the wait going.
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog_My && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The home tile opens the category screen, whose first level has loaded. */
    private ChooseTypeActivity chooseFrom(int tile) throws Exception {
        // Kept in the field so a test can inspect or change the account's quotas after the picker
        // opens.
        account = loggedIn();
        click(home().findViewById(tile));
        ChooseTypeActivity choose = Host.next(ChooseTypeActivity.class);
        click(choose.findViewById(R.id.choose_one));
        // The first level arrives from the server; three entries in the popup list mean it has
        // loaded and pick can choose from it.
        Host.await(() -> popupList().getCount() == 3);
        return choose;
    }

    private static void callPage(WebView page, String handler, String data) {
        ((BridgeWebView.Bridge) shadowOf(page).getJavascriptInterface("WebViewJavascriptBridge")).callHandler(handler, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mockExamOpensForTheCategoryPickedInThreeLevelsAfterTheNotice() throws Exception {
        ChooseTypeActivity choose = chooseFrom(R.id.ll_1);
        assertEquals("模拟考试", text(choose, R.id.tv_title));
        pick("特种作业人员");
        click(choose.findViewById(R.id.choose_two));
        pick("电工作业");
        assertEquals("准操项目", text(choose, R.id.tv_three));
        click(choose.findViewById(R.id.choose_three));
        pick("低压电工作业");
        click(choose.findViewById(R.id.tv_start_test));
        Dialog notice = notice();
        assertTrue(text(notice.getWindow().getDecorView(), R.id.tv_message).startsWith("模拟考试共100题"));
        // The remaining mock-exam count is checked while the notice is still open, before the user
        // confirms.
        assertEquals(2, account.moniLeft);
        click(notice.findViewById(R.id.tv_yes));
        TestActivity test = Host.next(TestActivity.class);
        // TYPESTR joins the ids of the three picked levels in order, first to third: 1, 11, 111.
        assertEquals("1,11,111", test.getIntent().getStringExtra(TestActivity.TYPESTR));
        String token = SPutils.getInstance().getStringFromSp(test, SPutils.getInstance().KEY_Token);
        // The exam page URL embeds the stored token and repeats the same typestr after the mnks
        // fragment.
        assertEquals("http://www.app.example/dist/index.html#mnks?token=" + token + "&typestr=1,11,111",
                shadowOf((WebView) test.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void categoryLevelsAreAskedInOrderAndARefusedNoticeOpensNothing() throws Exception {
        ChooseTypeActivity choose = chooseFrom(R.id.ll_2);
        assertEquals("小练习", text(choose, R.id.tv_title));
        pick("特种作业人员");
        // Starting with only level one chosen is refused with the work-type toast; with two of
        // three levels chosen, the toast asks for the project.
        click(choose.findViewById(R.id.tv_start_test));
        assertEquals("请选择工种", toast());
        click(choose.findViewById(R.id.choose_two));
        pick("电工作业");
        click(choose.findViewById(R.id.tv_start_test));
        assertEquals("请选择准操项目", toast());
        click(choose.findViewById(R.id.choose_one));
        // Re-picking level one to a person type with no third level hides layout_three, so two
        // levels are enough and typestr holds two ids, 2,21.
        pick("主要负责人");
        assertEquals(View.GONE, choose.findViewById(R.id.layout_three).getVisibility());
        click(choose.findViewById(R.id.choose_two));
        pick("危险化学品生产单位");
        click(choose.findViewById(R.id.tv_start_test));
        click(notice().findViewById(R.id.tv_yes));
        assertEquals("2,21", started(TestActivity.class).getStringExtra(TestActivity.TYPESTR));

        // With the practice quota at zero the next start attempt ends in the quota toast, and no
        // activity is started.
        account.lianxiLeft = 0;
        click(choose.findViewById(R.id.tv_start_test));
        Host.await(() -> "您的次数已用光，请尽快办理会员".equals(toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWorkTypeWithoutProjectsStartsWithoutAThirdLevel() throws Exception {
        ChooseTypeActivity choose = chooseFrom(R.id.ll_1);
        pick("特种作业人员");
        assertEquals(View.VISIBLE, choose.findViewById(R.id.layout_three).getVisibility());
        click(choose.findViewById(R.id.choose_two));
        // This work type has no projects, so the third row hides and typestr stops after two ids,
        // 1,14.
        pick("制冷与空调作业");
        assertEquals(View.GONE, choose.findViewById(R.id.layout_three).getVisibility());
        click(choose.findViewById(R.id.tv_start_test));
        click(notice().findViewById(R.id.tv_yes));
        assertEquals("1,14", started(TestActivity.class).getStringExtra(TestActivity.TYPESTR));
    }

    @Test
    public void examPageBackAndShareHandlersAct() throws Exception {
        // moniPending marks an unfinished mock exam, so the tile opens the exam page straight in
        // its continue fragment, with no picker or notice.
        loggedIn().moniPending = true;
        click(home().findViewById(R.id.layout_moni));
        TestActivity test = Host.next(TestActivity.class);
        WebView page = test.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://www.app.example/dist/index.html#/mnks_jxdt?token="));
        // share_qqhy starts QQShareActivity with the page's argument as position and type 1.
        callPage(page, "share_qqhy", "95");
        Intent share = started(QQShareActivity.class);
        assertEquals("95", share.getStringExtra("position"));
        assertEquals("1", share.getStringExtra("type"));
        callPage(page, "share_wxhy", "95");
        // share_wxhy leaves the screen open; only the back handler finishes it.
        assertTrue(!test.isFinishing());
        callPage(page, "back", "");
        assertTrue(test.isFinishing());
    }

    @Test
    public void questionSearchPromptsANonMemberAndOpensForAMember() throws Exception {
        account = loggedIn();
        View header = home();
        click(header.findViewById(R.id.ll_4));
        CheckTestActivity check = Host.next(CheckTestActivity.class);
        // Without membership the placeholder layout shows and the web view stays hidden.
        assertEquals(View.VISIBLE, check.findViewById(R.id.layout_no_vip).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.web_view).getVisibility());
        click(check.findViewById(R.id.tv_vip));
        Dialog prompt = notice();
        assertEquals("检索试题功能为VIP会员专享功能\n是否立即办理会员？", text(prompt.getWindow().getDecorView(), R.id.tv_message));
        click(prompt.findViewById(R.id.tv_yes));
        started(VIPActivity.class);

        // Membership is granted on the server as a 30-day span from today; the app learns of it
        // only after the home list is pulled to refresh, which stores VIP status 1.
        account.vipStart = LocalDate.now().toString();
        account.vipEnd = LocalDate.now().plusDays(30).toString();
        list.setSelection(0);
        drag((View) list.getParent(), 300);
        Host.await(() -> "1".equals(SPutils.getInstance().getStringFromSp(main, SPutils.getInstance().KEY_VIP_STATUS)));
        click(header.findViewById(R.id.ll_4));
        // The started intent is built into a controller by hand so the screen can be paused and
        // resumed below.
        ActivityController<CheckTestActivity> member = Robolectric.buildActivity(CheckTestActivity.class, started(CheckTestActivity.class)).setup();
        WebView page = member.get().findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("#question_select?token="));
        // the user moves on inside the page; a return to the screen keeps the page where it is
        String question = shadowOf(page).getLastLoadedUrl().replace("#question_select", "#question_detail");
        page.loadUrl(question);
        // Pause then resume plays the return to the screen; the assertion fails if the resume path
        // reloads the search URL over the detail page.
        member.pause().resume();
        assertEquals(question, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void questionSearchStaysClosedWhileNoMembershipIsStored() throws Exception {
        loggedIn();
        // Built from a bare intent, with no VIP status stored, the screen shows the placeholder
        // and never loads a URL.
        CheckTestActivity check = Robolectric.buildActivity(CheckTestActivity.class).setup().get();
        assertEquals(View.VISIBLE, check.findViewById(R.id.layout_no_vip).getVisibility());
        assertNull(shadowOf((WebView) check.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void wrongQuestionFilterReopensTheBookWithTheChosenType() throws Exception {
        loggedIn();
        click(home().findViewById(R.id.ll_3));
        WrongTopicBookActivity book = Host.next(WrongTopicBookActivity.class);
        // Opened from home, the book carries an empty type parameter, meaning no filter.
        assertTrue(shadowOf((WebView) book.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("&type="));
        click(book.findViewById(R.id.tv_right));
        WrongChooseTypeActivity filter = Host.next(WrongChooseTypeActivity.class);
        click(filter.findViewById(R.id.choose_type));
        // The question type is chosen first; its id, 2, leads the resulting list, followed by the
        // three category ids.
        pick("判断题");
        click(filter.findViewById(R.id.choose_one));
        Host.await(() -> popupList().getCount() == 3);
        pick("特种作业人员");
        click(filter.findViewById(R.id.choose_two));
        pick("电工作业");
        click(filter.findViewById(R.id.choose_three));
        pick("低压电工作业");
        click(filter.findViewById(R.id.tv_start_test));
        // Confirming finishes both the old book and the filter, then opens a new book whose URL
        // ends with the combined list 2,1,11,111.
        assertTrue(book.isFinishing());
        assertTrue(filter.isFinishing());
        WrongTopicBookActivity reopened = Host.next(WrongTopicBookActivity.class);
        assertTrue(shadowOf((WebView) reopened.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("&type=2,1,11,111"));
    }

    @Test
    public void wrongQuestionFilterAsksForTheLevelsAgainAfterATypeAndNeedsNoEmptyThirdLevel() throws Exception {
        loggedIn();
        click(home().findViewById(R.id.ll_3));
        WrongTopicBookActivity book = Host.next(WrongTopicBookActivity.class);
        click(book.findViewById(R.id.tv_right));
        WrongChooseTypeActivity filter = Host.next(WrongChooseTypeActivity.class);
        click(filter.findViewById(R.id.choose_one));
        Host.await(() -> popupList().getCount() == 3);
        pick("特种作业人员");
        click(filter.findViewById(R.id.choose_two));
        pick("制冷与空调作业");
        // Choosing the question type after the levels resets level one to 请选择, so confirming at
        // this point gives the person-type toast and leaves the filter open.
        click(filter.findViewById(R.id.choose_type));
        pick("判断题");
        assertEquals("请选择", text(filter, R.id.choose_one));
        click(filter.findViewById(R.id.tv_start_test));
        assertEquals("请选择人员类型", toast());
        assertTrue(!filter.isFinishing());
        click(filter.findViewById(R.id.choose_one));
        pick("特种作业人员");
        click(filter.findViewById(R.id.choose_two));
        pick("制冷与空调作业");
        // A work type without projects needs no third level, so the list ends after two category
        // ids: 2,1,14.
        click(filter.findViewById(R.id.tv_start_test));
        WrongTopicBookActivity reopened = Host.next(WrongTopicBookActivity.class);
        assertTrue(shadowOf((WebView) reopened.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("&type=2,1,14"));
    }
}
