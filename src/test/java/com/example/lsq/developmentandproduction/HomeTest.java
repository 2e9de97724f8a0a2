/*
 * Checks the home tab of MainActivity. It covers the located city, the institution list that loads
 * a further page, tiles and banner items that start screens or switch tabs, and exam tiles that
 * follow the server's quota and pending flags. It also checks a quiet teardown while a request is
 * outstanding and a rendered screenshot. Tests obtain the home header from home() and use the
 * inherited main and list fields after it.
 */
package com.example.lsq.developmentandproduction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.example.lsq.developmentandproduction.activity.BannerDetailsActivity;
import com.example.lsq.developmentandproduction.activity.BindingCertificateActivity;
import com.example.lsq.developmentandproduction.activity.CheckTestActivity;
import com.example.lsq.developmentandproduction.activity.ChooseTypeActivity;
import com.example.lsq.developmentandproduction.activity.DetailsJiGouActivity;
import com.example.lsq.developmentandproduction.activity.PeiXunActivity;
import com.example.lsq.developmentandproduction.activity.TestActivity;
import com.example.lsq.developmentandproduction.activity.VIPActivity;
import com.example.lsq.developmentandproduction.activity.WrongTopicBookActivity;
import com.example.lsq.developmentandproduction.activity.ZhengShuChaXun;
import com.example.lsq.developmentandproduction.main_fragment.JiGouChaXun_F;
import com.example.lsq.developmentandproduction.main_fragment.WoDe_F;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ListTestCase {
    /**
     * Drains the main looper so pending fragment transactions apply, then requires each fragment
     * to be visible exactly when its class is the expected one; the failure message names the
     * fragment's class.
     */
    private void assertTab(Class<? extends Fragment> shown) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f.getClass().getSimpleName(), f.getClass() == shown, f.isVisible());
        }
    }

    @Test
    public void homeShowsCityAndProvinceInstitutionsPagesAndOpensARow() throws Exception {
        loggedIn();
        home();
        assertEquals("济南市", text(main, R.id.tv_left));
        // The first page gives 11 entries; loading more adds one, and the entry at index 11 is the
        // one opened.
        assertEquals(11, list.getCount());
        assertEquals("济南安全生产培训中心", row(list, 1));
        loadMore(list);
        Host.await(() -> list.getCount() == 12);
        assertEquals("青岛崂山安全培训学院", row(list, 11));
        tap(list, 11);
        DetailsJiGouActivity detail = Host.next(DetailsJiGouActivity.class);
        Host.await(() -> text(detail, R.id.tv_jigou_name).equals("青岛崂山安全培训学院"));
    }

    @Test
    public void tilesAndBannerOpenTheirScreens() throws Exception {
        loggedIn();
        View header = home();
        // Each row holds a tile id, the screen it must start and its TestType extra: mock-exam
        // tiles pass 1, practice tiles 2, and the rest none, checked as null.
        Object[][] tiles = {{R.id.ll_1, ChooseTypeActivity.class, "1"}, {R.id.layout_moni, ChooseTypeActivity.class, "1"},
                {R.id.ll_2, ChooseTypeActivity.class, "2"}, {R.id.layout_lianxi, ChooseTypeActivity.class, "2"},
                {R.id.ll_3, WrongTopicBookActivity.class, null}, {R.id.ll_4, CheckTestActivity.class, null},
                {R.id.ll_6, ZhengShuChaXun.class, null}, {R.id.ll_8, PeiXunActivity.class, null}};
        for (Object[] tile : tiles) {
            click(header.findViewById((int) tile[0]));
            assertEquals(tile[2], started((Class<?>) tile[1]).getStringExtra(TestActivity.TestType));
        }
        // ll_5 and ll_7 switch tabs inside MainActivity instead of starting screens.
        click(header.findViewById(R.id.ll_5));
        assertTab(WoDe_F.class);
        click(header.findViewById(R.id.ll_7));
        assertTab(JiGouChaXun_F.class);
        // The home tab is restored first so that see-more is clicked from home and must itself
        // switch to the institution tab.
        click(main.findViewById(R.id.tv_tab_main));
        click(header.findViewById(R.id.tv_see_more));
        assertTab(JiGouChaXun_F.class);

        ViewGroup banner = header.findViewById(R.id.banner);
        click(banner.getChildAt(1));
        // The second banner item passes its image path as the id extra.
        assertEquals("Uploads/lunbo/notice2.jpg", started(BannerDetailsActivity.class).getStringExtra("id"));
        click(banner.getChildAt(2));
        started(VIPActivity.class);
        click(banner.getChildAt(4));
        started(BindingCertificateActivity.class);
        click(main.findViewById(R.id.tv_tab_mine));
        // Index 3 switches to the institution tab even when clicked while the mine tab is showing.
        click(banner.getChildAt(3));
        assertTab(JiGouChaXun_F.class);
    }

    @Test
    public void examTilesFollowTheServersStatus() throws Exception {
        StubServer.Account account = loggedIn();
        // A zero mock quota shows the used-up caption and refuses with a toast; a pending practice
        // shows the continue caption and opens TestActivity with STATUS 2.
        account.moniLeft = 0;
        account.lianxiPending = true;
        View header = home();
        assertEquals("次数已用完", text(header, R.id.tv_examination_continue_answer));
        click(header.findViewById(R.id.ll_1));
        assertEquals("您的次数已用光，请尽快办理会员", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("继续答题", text(header, R.id.tv_practice_continue_answer));
        click(header.findViewById(R.id.ll_2));
        Intent test = started(TestActivity.class);
        assertEquals("2", test.getStringExtra(TestActivity.STATUS));
        assertEquals("2", test.getStringExtra(TestActivity.TestType));
    }

    @Test
    public void leavingBeforeTheListArrivesIsQuiet() throws Exception {
        loggedIn();
        // Supplies a location fix in this province and city so the app goes on to request the
        // city's list.
        Host.locate(36.65, 117.12, "山东省", "济南市");
        // The server object stays locked while the activity starts, takes its fix and is
        // destroyed, so the reply is held until after destroy; settle then delivers it, and it
        // must raise nothing.
        synchronized (server) {
            ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
            // the location fix comes and the list is asked for; the user leaves before any answer
            shadowOf(Looper.getMainLooper()).idle();
            app.pause().stop().destroy();
        }
        settle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1000dp")
    public void homeScreenRendersToPng() throws Exception {
        loggedIn();
        home();
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        // The bitmap matches the decor view's size, which the qualifier fixes at 360 by 1000 dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The PNG is written under target/screenshots for inspection; the assertion below reads
        // the bitmap, not the file.
        File png = new File("target/screenshots/home.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Set<Integer> colors = new HashSet<>();
        // Sampling every fourth pixel in each direction, more than 20 distinct colours shows that
        // real content was drawn rather than a blank screen.
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                colors.add(bitmap.getPixel(x, y));
            }
        }
        assertTrue("colours drawn: " + colors.size(), colors.size() > 20);
    }
}
