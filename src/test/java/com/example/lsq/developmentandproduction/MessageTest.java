/*
 * Checks the message screen's three categories: the default one with the welcome message, the
 * question category paged ten rows at a time, and the certificate category with its no-data view.
 * Eleven questions are posted to the server first, so the question category needs exactly one
 * extra page.
 */
package com.example.lsq.developmentandproduction;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.activity2.MyMsgActivity;
import com.example.lsq.developmentandproduction.utils.SPutils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessageTest extends UserTestCase {

    @Test
    public void threeCategoriesPageAndAnEmptyCategoryEmptiesTheList() throws Exception {
        loggedIn();
        String token = SPutils.getInstance().getStringFromSp(RuntimeEnvironment.getApplication(), SPutils.getInstance().KEY_Token);
        // i runs from 0 to 10, which makes eleven posts: one full page of ten plus one row for the
        // load-more step.
        for (int i = 0; i <= 10; i++) {
            post("home/Person/questionCommit", "token", token, "content", "问题" + i);
        }
        MyMsgActivity msg = Robolectric.buildActivity(MyMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMsgActivity.class).putExtra("token", token)).setup().get();
        ListView list = msg.findViewById(R.id.listview);
        View refresh = msg.findViewById(R.id.smart_refresh);
        Host.await(() -> list.getChildCount() == 1);
        assertTrue(row(list, 0).startsWith("欢迎注册！"));

        click(msg, R.id.iv_problem);
        Host.await(() -> list.getCount() == 10);
        assertEquals("您的问题已提交，客服会尽快回复。", row(list, 0));
        list.setSelection(9);
        idle();
        // Dragging up at the last row loads page two (10 + 1 = 11); dragging down at the top
        // refreshes back to the first page of 10.
        drag(refresh, -400);
        Host.await(() -> list.getCount() == 11);
        list.setSelection(0);
        idle();
        drag(refresh, 400);
        Host.await(() -> list.getCount() == 10);

        click(msg, R.id.iv_certificate);
        Host.await(() -> msg.findViewById(R.id.rela_nodata).getVisibility() == View.VISIBLE);
        // The no-data view alone is not enough; waiting for zero children also catches old rows
        // that are still laid out.
        Host.await(() -> list.getChildCount() == 0);
        assertEquals(0, list.getCount());
    }

    /**
     * Reads a row's tv_text from the view the adapter builds for that position.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_text)).getText().toString();
    }
}
