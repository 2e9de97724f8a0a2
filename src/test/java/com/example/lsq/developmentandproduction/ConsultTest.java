/*
 * Drives the customer-service flow against the stub server. A logged-in user reads a stock answer,
 * then submits a question with one photo. The user finds that question, with the server's reply,
 * in the records list, opens the thread and adds a follow-up. A thread older than the server's
 * consult window cannot be continued. The @Before step logs in, grants storage and camera
 * permissions so the photo picker can open, and starts the matters screen with the stored token;
 * both tests reach every other screen through its buttons. Staff replies and thread age are
 * produced by editing the shared account object directly.
 */
package com.example.lsq.developmentandproduction;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.activity2.CommonMatterDetailActivity;
import com.example.lsq.developmentandproduction.activity2.CommonMattersActivity;
import com.example.lsq.developmentandproduction.activity2.ConsultActivity;
import com.example.lsq.developmentandproduction.activity2.ConsultDetailActivity;
import com.example.lsq.developmentandproduction.activity2.ConsultRecordsActivity;
import com.example.lsq.developmentandproduction.utils.SPutils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConsultTest extends UserTestCase {
    /**
     * Account returned by login; the tests read and edit its consult threads to add replies or
     * move their creation time.
     */
    private StubServer.Account account;
    private CommonMattersActivity matters;

    @Before
    public void openCustomerService() throws Exception {
        account = loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The token is read back from preferences after login and handed to the matters screen as
        // an intent extra, so loggedIn() must run first.
        String token = SPutils.getInstance().getStringFromSp(RuntimeEnvironment.getApplication(), SPutils.getInstance().KEY_Token);
        matters = Robolectric.buildActivity(CommonMattersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonMattersActivity.class).putExtra("token", token)).setup().get();
    }

    @Test
    public void commonAnswerThenAskWithPhotoReadTheThreadAndContinueIt() throws Exception {
        ListView questions = matters.findViewById(R.id.listview);
        // Waiting for more than one row guarantees that position 1, the second stock question,
        // exists before it is clicked.
        Host.await(() -> questions.getCount() > 1);
        questions.performItemClick(null, 1, 1);
        CommonMatterDetailActivity answer = Host.next(CommonMatterDetailActivity.class);
        Host.await(() -> text(answer, R.id.tv_question).equals("如何开通会员？"));
        // The shown answer must equal ccontent of entry 1 in the server's questions array, the
        // same index as the clicked row.
        assertEquals(server.data.getJSONArray("questions").getJSONObject(1).getString("ccontent"), text(answer, R.id.tv_answer));

        click(matters, R.id.btn_others);
        ConsultActivity ask = Host.next(ConsultActivity.class);
        // Confirming with an empty text box is refused with a toast, and nothing is sent.
        click(ask, R.id.btn_confirm);
        assertEquals("请输入内容", toast());
        ((EditText) ask.findViewById(R.id.et_content)).setText("证书照片上传失败怎么办？");
        ((RecyclerView) ask.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.iv_pic).performClick();
        // Tapping the first picker cell's image and then choosing from the gallery attaches one
        // picture, which the server count below confirms.
        gallery(ask);
        submit(ask);
        StubServer.Question question = account.consults.get(0).questions.get(0);
        assertEquals(1, question.pics.size());
        // Writing answer and answerTime on the stored question plays a staff reply, which the
        // records row must then show.
        question.answer = "请压缩照片后重新上传。";
        question.answerTime = "2024-01-02 10:00";

        click(matters, R.id.btn_others);
        // tv_right on a fresh ask screen opens the records list, not a new question.
        click(Host.next(ConsultActivity.class), R.id.tv_right);
        ConsultRecordsActivity records = Host.next(ConsultRecordsActivity.class);
        ListView rows = records.findViewById(R.id.listview);
        Host.await(() -> rows.getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("证书照片上传失败怎么办？", ((TextView) row.findViewById(R.id.tv_text1)).getText().toString());
        assertEquals("请压缩照片后重新上传。", ((TextView) row.findViewById(R.id.tv_text2)).getText().toString());
        // ninegrid1 being visible shows that the uploaded photo reaches the records row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ninegrid1).getVisibility());

        rows.performItemClick(row, 0, 0);
        ConsultDetailActivity thread = Host.next(ConsultDetailActivity.class);
        ListView qa = thread.findViewById(R.id.listview);
        Host.await(() -> qa.getCount() == 1);
        // btn_consult opens an ask screen bound to this consult, so the follow-up lands as a
        // second question in the same thread rather than as a new consult.
        click(thread, R.id.btn_consult);
        ConsultActivity more = Host.next(ConsultActivity.class);
        ((EditText) more.findViewById(R.id.et_content)).setText("压缩到多大？");
        submit(more);
        assertEquals(2, account.consults.get(0).questions.size());
        // The thread list does not update itself; a 400-pixel pull on the refresh layout reloads
        // it so the follow-up appears as row 1.
        drag(thread.findViewById(R.id.smartrefresh), 400);
        Host.await(() -> qa.getCount() == 2);
        assertEquals("压缩到多大？", ((TextView) qa.getAdapter().getView(1, null, qa).findViewById(R.id.tv_text1)).getText().toString());
    }

    @Test
    public void endedThreadCannotBeContinued() throws Exception {
        // The question is posted straight to the server endpoint, creating a consult without the
        // UI.
        post("home/Person/questionCommit", "token", SPutils.getInstance().getStringFromSp(RuntimeEnvironment.getApplication(),
                SPutils.getInstance().KEY_Token), "content", "旧问题");
        // Moving created back by consultDays + 1 days puts the thread one day past the window;
        // with consultDays 7 it becomes 8 days old.
        account.consults.get(0).created = account.consults.get(0).created.minusDays(server.data.getIntValue("consultDays") + 1);
        click(matters, R.id.btn_others);
        click(Host.next(ConsultActivity.class), R.id.tv_right);
        ConsultRecordsActivity records = Host.next(ConsultRecordsActivity.class);
        ListView rows = records.findViewById(R.id.listview);
        Host.await(() -> rows.getCount() == 1);
        rows.performItemClick(null, 0, 0);
        ConsultDetailActivity thread = Host.next(ConsultDetailActivity.class);
        Host.await(() -> ((ListView) thread.findViewById(R.id.listview)).getCount() == 1);
        // The thread still loads its one question; only the disabled button marks it as closed.
        assertFalse(thread.findViewById(R.id.btn_consult).isEnabled());
    }

    /**
     * Shared end of both ask flows: confirm, wait for the success path, and require the screen to
     * finish, which is how acceptance is detected.
     */
    private static void submit(ConsultActivity ask) {
        click(ask, R.id.btn_confirm);
        succeeded();
        assertTrue(ask.isFinishing());
    }
}
