/*
 * Tests the certificate screens against the server that AppTestCase starts. The tests cover
 * adding, listing, editing and deleting a certificate, the add form's field checks in order, which
 * fields get posted, the three-certificate limit and the logged-out redirect, drawing the form,
 * and the ID number check. Each test starts logged in through logIn, with storage and camera
 * permissions granted. Tests read the server's account records and posted forms to see what the
 * app sent.
 */
package com.example.lsq.developmentandproduction;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.activity.BindingCertificateActivity;
import com.example.lsq.developmentandproduction.activity.ZhengShuChaXun;
import com.example.lsq.developmentandproduction.activity2.AddCertificateActivity;
import com.example.lsq.developmentandproduction.activity2.CertificatedDetailActivity;
import com.example.lsq.developmentandproduction.activity2.EditActivity;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.utils.RegexUtils;
import com.example.lsq.developmentandproduction.utils.SPutils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CertificateTest extends UserTestCase {
    /**
     * The account registered in logIn. Its certs list is the server-side record the assertions
     * read.
     */
    private StubServer.Account account;

    @Before
    public void logIn() throws Exception {
        account = loggedIn();
        // Granting both permissions up front lets the picture steps run without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void addListEditAndUnbindCertificate() throws Exception {
        Host.locate(36.65, 117.12, "山东省", "济南市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ll_6);
        // The list screen is built from the intent MainActivity started, so it gets the same
        // extras a real tap passes.
        ActivityController<ZhengShuChaXun> listCtl = Robolectric.buildActivity(ZhengShuChaXun.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ZhengShuChaXun list = listCtl.get();
        // With no certificates yet, the no-data panel is expected once the add button shows.
        Host.await(() -> list.findViewById(R.id.tv_add).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rela_nodata).getVisibility());

        click(list, R.id.tv_add);
        AddCertificateActivity add = Host.next(AddCertificateActivity.class);
        loaded();
        fillSpecialWorker(add, "张三");
        click(add, R.id.tv_publish_date);
        // Months are zero-based here, so (2020, 4, 10) means 2020-05-10. The form then shows the
        // review date three years later, 2023-05-10, and the end date six years later, 2026-05-10.
        date(2020, 4, 10);
        assertEquals("2023-05-10", text(add, R.id.tv_review_date));
        assertEquals("2026-05-10", text(add, R.id.tv_end_date));
        click(add, R.id.iv_toggle);
        click(add, R.id.tv_review_alert_date);
        // Thirty days from today keeps the alert date ahead of whatever day the test runs.
        // getMonthValue is one-based, so 1 is subtracted to match date()'s zero-based month.
        LocalDate alert = LocalDate.now().plusDays(30);
        date(alert.getYear(), alert.getMonthValue() - 1, alert.getDayOfMonth());
        ((RecyclerView) add.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.iv_pic).performClick();
        // Picture slots 0 and 1 each get a gallery image, giving the two pics the server record
        // must hold.
        gallery(add);
        ((RecyclerView) add.findViewById(R.id.recycler)).getChildAt(1).findViewById(R.id.iv_pic).performClick();
        gallery(add);
        click(add, R.id.btn_confirm);
        succeeded();
        Host.await(add::isFinishing);
        assertEquals(1, account.certs.size());
        assertEquals(2, account.certs.get(0).getJSONArray("pics").size());
        // LocalDate.toString gives yyyy-MM-dd, the form the server is expected to store for the
        // alert date.
        assertEquals(alert.toString(), account.certs.get(0).getString("ztxfstime"));

        // Pausing and resuming the list screen makes it reload, as returning to it would.
        listCtl.pause().resume();
        ListView rows = list.findViewById(R.id.list_view);
        Host.await(() -> rows.getAdapter().getCount() == 1);
        // A null convertView makes the adapter build a fresh row, whose texts are read without
        // laying out the list.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("特种作业人员", ((TextView) row.findViewById(R.id.tv_location)).getText().toString());
        // Work type and allowed project are shown in one text, separated by two spaces.
        assertEquals("电工作业  高压电工作业", ((TextView) row.findViewById(R.id.tv_type_one)).getText().toString());
        assertEquals("已设置提醒", ((TextView) row.findViewById(R.id.tv_tixing)).getText().toString());

        rows.performItemClick(row, 0, 0);
        CertificatedDetailActivity detail = Host.next(CertificatedDetailActivity.class);
        Host.await(() -> text(detail, R.id.tv_name).equals("张三"));
        assertEquals("2020-05-10", text(detail, R.id.tv_publish_date));
        click(detail, R.id.tv_work_type);
        // The work type and project chosen here are what the server later stores as zwork1 "12"
        // and zwork2 "123".
        choose(1);
        click(detail, R.id.tv_allowed_project);
        choose(2);
        assertEquals("钎焊作业", text(detail, R.id.tv_allowed_project));
        // The test waits for three items in the picture list before saving, yet the saved record
        // still has exactly two pics.
        Host.await(() -> ((RecyclerView) detail.findViewById(R.id.recycler)).getAdapter().getItemCount() == 3);
        click(detail, R.id.btn_confirm);
        succeeded();
        Host.await(detail::isFinishing);
        assertEquals(2, account.certs.get(0).getJSONArray("pics").size());
        assertEquals("12", account.certs.get(0).getString("zwork1"));
        assertEquals("123", account.certs.get(0).getString("zwork2"));

        listCtl.pause().resume();
        // The reloaded row must show the edited work type and project.
        Host.await(() -> rows.getAdapter().getCount() == 1
                && ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_type_one)).getText().toString().equals("焊接与热切割作业  钎焊作业"));
        // Deleting the only row must empty both the app's list and the server's record.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_shanchu).performClick();
        Host.await(() -> list.findViewById(R.id.rela_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(0, account.certs.size());
    }

    @Test
    public void formRefusesEachMissingFieldInOrder() {
        AddCertificateActivity add = Robolectric.buildActivity(AddCertificateActivity.class).setup().get();
        loaded();
        // Each refused call taps confirm and checks the toast naming the first missing field.
        // Filling that field moves the toast on to the next one, which pins the order of the
        // checks.
        refused(add, "请输入姓名");
        click(add, R.id.tv_name);
        result(add, EditActivity.class, e -> {
            // An empty name is refused on the edit screen itself, with the same message as the
            // form, before a real name is accepted.
            edit(e, "");
            assertEquals("请输入姓名", toast());
            edit(e, "李四");
        });
        refused(add, "请选择证件类型");
        click(add, R.id.tv_certificate_type);
        // Confirming the type dialog with nothing chosen repeats the form's type message.
        yes();
        assertEquals("请选择证件类型", toast());
        choose(1);
        refused(add, "请输入证件号码");
        click(add, R.id.tv_certificate_number);
        result(add, EditActivity.class, e -> edit(e, "E12345678"));
        refused(add, "请选择人员类型");
        // Member type 2 leads to a company-type check, while member type 0, chosen next, leads to
        // a work-type check instead. So which fields are required depends on the member type.
        click(add, R.id.tv_member_type);
        choose(2);
        refused(add, "请选择单位类型");
        click(add, R.id.tv_member_type);
        choose(0);
        refused(add, "请选择工种");
        click(add, R.id.tv_work_type);
        choose(2);
        refused(add, "请选择准操项");
        click(add, R.id.tv_allowed_project);
        choose(0);
        refused(add, "请选择发证日期");
        // The type chosen at the start survives every later step.
        assertEquals("护照", text(add, R.id.tv_certificate_type));
    }

    @Test
    public void allowedProjectOfAnEarlierPeopleTypeIsNotPosted() {
        AddCertificateActivity add = Robolectric.buildActivity(AddCertificateActivity.class).setup().get();
        loaded();
        fillSpecialWorker(add, "赵六");
        click(add, R.id.tv_member_type);
        // Switching the member type after an allowed project was picked must clear that project's
        // text.
        choose(1);
        assertEquals("", text(add, R.id.tv_allowed_project));
        click(add, R.id.tv_company_type);
        choose(0);
        click(add, R.id.tv_publish_date);
        date(2021, 0, 1);
        click(add, R.id.btn_confirm);
        succeeded();
        Host.await(add::isFinishing);
        // The posted form carries only the fields of the final member type: zwork1 is sent and
        // zwork2 is absent.
        assertEquals("2", server.posted.get("home/Zhengshu/zhengshuAdd").get("zrenyuan"));
        assertEquals("21", server.posted.get("home/Zhengshu/zhengshuAdd").get("zwork1"));
        assertNull(server.posted.get("home/Zhengshu/zhengshuAdd").get("zwork2"));
    }

    @Test
    public void listStopsAtThreeAndSendsLoggedOutUserToLogin() throws Exception {
        // The logIn account's token, used to post three certificates straight to the server before
        // the screen opens.
        String token = SPutils.getInstance().getStringFromSp(RuntimeEnvironment.getApplication(), SPutils.getInstance().KEY_Token);
        for (int i = 0; i < 3; i++) {
            post("home/Zhengshu/zhengshuAdd", "token", token, "zname", "王" + i, "ztype", "1", "zidcard", "1" + i,
                    "zrenyuan", "2", "zwork1", "21", "zfztime", "2021-01-01", "ztxstatus", "0");
        }
        ActivityController<BindingCertificateActivity> ctl = Robolectric.buildActivity(BindingCertificateActivity.class).setup();
        BindingCertificateActivity list = ctl.get();
        ListView rows = list.findViewById(R.id.list_view);
        Host.await(() -> rows.getAdapter().getCount() == 3);
        // With three certificates bound, add is refused with a toast, and no activity starts.
        click(list, R.id.tv_add);
        assertEquals("最多只能绑定3个证书", toast());
        assertNull(shadowOf(list).getNextStartedActivity());
        // a frame drawn while a reload is in flight shows no rows of the emptied list
        ctl.pause().resume();
        // Measuring and laying out with the current size makes the ListView create child views
        // from its adapter right now.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        assertEquals(0, rows.getChildCount());
        Host.await(() -> rows.getAdapter().getCount() == 3);

        // Removing the token from the server's map makes the next reload answer as logged out.
        server.tokens.remove(token);
        ctl.pause().resume();
        // The list screen closes, shows the log-in toast and starts LoginActivity.
        Host.await(list::isFinishing);
        assertEquals("请先登录", toast());
        Host.next(LoginActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h760dp")
    public void formScreenRendersToPng() throws Exception {
        AddCertificateActivity add = Robolectric.buildActivity(AddCertificateActivity.class).setup().get();
        loaded();
        View root = add.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist.
        try (OutputStream out = new FileOutputStream("target/add-certificate.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Set<Integer> colours = new HashSet<>();
        int dark = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                colours.add(c);
                // A pixel counts as dark when red plus green plus blue is below 200 of a possible
                // 765. For example, (60, 60, 60) sums to 180 and counts, while (70, 70, 70) sums
                // to 210 and does not.
                dark += Color.red(c) + Color.green(c) + Color.blue(c) < 200 ? 1 : 0;
            }
        }
        assertTrue(new File("target/add-certificate.png").length() > 0);
        // More than 500 dark pixels shows text was drawn. More than 8 distinct colours shows more
        // than a blank background.
        assertTrue("text drawn", dark > 500);
        assertTrue("placeholders drawn", colours.size() > 8);
    }

    @Test
    public void idNumberWithDoubleWidthDigitsIsATypeError() {
        // Eighteen ASCII digits pass. A number starting with full-width digits is a type error,
        // not a length or checksum result.
        assertEquals(RegexUtils.VERIFY_SUCCESS, RegexUtils.verifyIdCard("370102199001011234"));
        assertEquals(RegexUtils.VERIFY_TYPE_ERROR, RegexUtils.verifyIdCard("３７01021990010112"));
    }

    /** Fills name, ID card and number, then 特种作业人员, 电工作业, 高压电工作业. */
    private static void fillSpecialWorker(AddCertificateActivity add, String name) {
        click(add, R.id.tv_name);
        result(add, EditActivity.class, e -> edit(e, name));
        click(add, R.id.tv_certificate_type);
        choose(0);
        click(add, R.id.tv_certificate_number);
        // An 18-digit ID card number, the same one the last test expects verifyIdCard to accept.
        result(add, EditActivity.class, e -> edit(e, "370102199001011234"));
        click(add, R.id.tv_member_type);
        choose(0);
        click(add, R.id.tv_work_type);
        choose(0);
        click(add, R.id.tv_allowed_project);
        choose(1);
    }

    private static void refused(AddCertificateActivity add, String message) {
        // click idles the main looper, so the toast read next is the one this tap caused.
        click(add, R.id.btn_confirm);
        assertEquals(message, toast());
    }

    private static void edit(EditActivity e, String text) {
        ((EditText) e.findViewById(R.id.et_text)).setText(text);
        // Tapping tv_right sends the typed text back to the form screen.
        click(e, R.id.tv_right);
    }
}
