package com.example.lsq.developmentandproduction;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests of list screens, their filter popups and the screens they start. */
public abstract class ListTestCase extends AppTestCase {
    protected MainActivity main;
    protected ListView list;

    /** The user in 济南 opens the app; the home list shows the first page of the province's institutions. Gives the list's header. */
    protected View home() {
        Host.locate(36.65, 117.12, "山东省", "济南市");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.list_view);
        Host.await(() -> list.getCount() > 1);
        return list.getAdapter().getView(0, null, list);
    }

    /** Opens the app on the given tab and gives that tab's view (the query tab: tv_tab_jigou). */
    protected static View openTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(tab));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text a list row shows in the given view (adapter position, header rows counted). */
    protected static String row(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    protected static String row(ListView list, int position) {
        return row(list, position, R.id.tv_jigou_name);
    }

    protected static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** The list of the popup shown last. */
    protected static ListView popupList() {
        return (ListView) popup().getContentView().findViewById(R.id.listview_pop);
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row of the popup list shown last that reads name. */
    protected static void pick(String name) {
        ListView list = popupList();
        for (int i = 0; i < list.getCount(); i++) {
            if (row(list, i, R.id.tv_pop_name).equals(name)) {
                tap(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Opens the screen's filter panel and picks what is given, "" leaving a row untouched. */
    protected static View filter(View screen, String province, String city, String type) {
        click(screen.findViewById(R.id.tv_right));
        View panel = popup().getContentView();
        if (!province.isEmpty()) {
            click(panel.findViewById(R.id.choose_province));
            pick(province);
        }
        if (!city.isEmpty()) {
            click(panel.findViewById(R.id.choose_city));
            pick(city);
        }
        if (!type.isEmpty()) {
            click(panel.findViewById(R.id.choose_type));
            Host.await(() -> popupList().getCount() == 3);
            pick(type);
        }
        return panel;
    }

    /** Scrolls the list to its end, then drags up to load more. */
    protected static void loadMore(ListView list) {
        list.setSelection(list.getCount() - 1);
        drag((View) list.getParent(), -300);
    }

    /** Lets the answers still on their way arrive (the stand-in answers within milliseconds). */
    protected static void settle() {
        long until = System.currentTimeMillis() + 500;
        Host.await(() -> System.currentTimeMillis() > until);
    }

    /** Runs the steps while the server answers an empty first page with code 1. */
    protected void emptyPageAsSuccess(Runnable steps) {
        server.emptyFirstPageAsSuccess = true;
        try {
            steps.run();
        } finally {
            server.emptyFirstPageAsSuccess = false;
        }
    }

    /** Runs the steps while the server offers no rows of that kind and answers the empty first page with code 1. */
    protected void emptied(String kind, Runnable steps) {
        List<Object> rows = server.data.getJSONArray(kind), kept = new ArrayList<>(rows);
        rows.clear();
        try {
            emptyPageAsSuccess(steps);
        } finally {
            rows.addAll(kept);
        }
    }

    /** Asks for more rows and confirms a filter to the province before the server answers either. */
    protected void filterWhileMoreLoads(View screen, ListView list, String province) {
        synchronized (server) {
            loadMore(list);
            click(filter(screen, province, "", "").findViewById(R.id.tv_sure));
        }
    }

    /** The intent of the activity the app started last, which must be of that class. */
    protected static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }
}
