/*
 * Covers the mine tab and the screens it leads to, for an account that logs in before each test
 * and gets a set nickname. mineTab opens the main activity on the mine tab and waits until that
 * nickname is shown, so each test starts from loaded profile data. The tests then check what the
 * tab stores in preferences, that its rows start the expected activities, sharing through the QQ
 * screen, and changing the nickname and avatar in MyInfoActivity, reading the results back from
 * both the UI and the server Account.
 */
package com.example.lsq.developmentandproduction;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.lsq.developmentandproduction.activity.BindingCertificateActivity;
import com.example.lsq.developmentandproduction.activity.VIPActivity;
import com.example.lsq.developmentandproduction.activity2.ChangeNickActivity;
import com.example.lsq.developmentandproduction.activity2.CommonMattersActivity;
import com.example.lsq.developmentandproduction.activity2.MyInfoActivity;
import com.example.lsq.developmentandproduction.activity2.MyMsgActivity;
import com.example.lsq.developmentandproduction.activity2.SettingActivity;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.wxapi.QQShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.LocalDate;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends UserTestCase {
    private StubServer.Account account;
    private String token;

    @Before
    public void logIn() throws Exception {
        account = loggedIn();
        // The nickname is set on the server-side account, and mineTab waits for this exact text,
        // so it marks the point where the profile has loaded.
        account.nickname = "安全员小王";
        token = sp(SPutils.getInstance().KEY_Token);
    }

    private static String sp(String key) {
        return SPutils.getInstance().getStringFromSp(RuntimeEnvironment.getApplication(), key);
    }

    private MainActivity mineTab() {
        Host.locate(36.65, 117.12, "山东省", "济南市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_tab_mine);
        Host.await(() -> text(main, R.id.tv_nickname).equals(account.nickname));
        return main;
    }

    @Test
    public void mineTabShowsUserAndEachRowOpensItsScreen() {
        // A VIP end ten days ahead makes the account a current member, so the tab is expected to
        // store status "1" and this end date.
        account.vipEnd = LocalDate.now().plusDays(10).toString();
        MainActivity main = mineTab();
        assertEquals(account.phone, text(main, R.id.tv_phone));
        assertEquals("会员到期时间：" + account.vipEnd, text(main, R.id.tv_vip));
        // Besides showing the phone and the VIP end, the tab must copy them, with the VIP status,
        // into shared preferences.
        assertEquals(account.phone, sp(SPutils.getInstance().PHONE));
        assertEquals("1", sp(SPutils.getInstance().KEY_VIP_STATUS));
        assertEquals(account.vipEnd, sp(SPutils.getInstance().KEY_VIP_TIME));

        // Each click is followed by Host.next for its activity before the next click, so every
        // started screen is checked in click order.
        click(main, R.id.ll_my_info);
        assertEquals(account.nickname, text(Host.next(MyInfoActivity.class), R.id.tv_nickname));
        click(main, R.id.tv_my_msg);
        assertEquals(token, Host.next(MyMsgActivity.class).getIntent().getStringExtra("token"));
        click(main, R.id.tv_my_vip);
        assertEquals(account.nickname, text(Host.next(VIPActivity.class), R.id.tv_user_name));
        click(main, R.id.tv_my_certificate);
        Host.next(BindingCertificateActivity.class);
        click(main, R.id.tv_common_matters);
        assertEquals(token, Host.next(CommonMattersActivity.class).getIntent().getStringExtra("token"));
        click(main, R.id.tv_setting);
        Host.next(SettingActivity.class);
        click(main, R.id.tv_share);
        // Share opens a popup rather than an activity, so only whether it is showing is checked.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void shareRowOfPopupSharesThroughQQ() {
        MainActivity main = mineTab();
        click(main, R.id.tv_share);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Clicking the ll_shouzhuan_jiyahuopin row must both dismiss the popup and start
        // QQShareActivity.
        share.getContentView().findViewById(R.id.ll_shouzhuan_jiyahuopin).performClick();
        assertTrue(!share.isShowing());
        QQShareActivity qq = Host.next(QQShareActivity.class);
        Host.await(() -> "分享成功".equals(toast()));
        assertEquals(Activity.RESULT_OK, shadowOf(qq).getResultCode());
        assertTrue(qq.isFinishing());
        // The logged share link carries the nickname encoded with Uri.encode, and empty fen and
        // img parameters.
        assertEquals("share to QQ: http://www.share-site.example/h5?name=" + Uri.encode(account.nickname) + "&fen=&img=",
                ShadowLog.getLogsForTag("Tencent").get(0).msg);
    }

    @Test
    public void myInfoChangesNicknameAndUploadsAvatarFromGallery() throws Exception {
        // Storage and camera permissions are granted up front so no permission request stops the
        // avatar flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals("去设置", text(info, R.id.tv_nickname));
        click(info, R.id.ll_nickname);
        // The nick screen is driven inside result(...); after it finishes, the new name must
        // appear on MyInfoActivity and also in the server account.
        result(info, ChangeNickActivity.class, nick -> {
            assertEquals(token, nick.getIntent().getStringExtra("token"));
            click(nick, R.id.tv_right);
            assertEquals("请输入内容", toast());
            ((EditText) nick.findViewById(R.id.et_name)).setText("新昵称");
            click(nick, R.id.tv_right);
            Host.await(nick::isFinishing);
        });
        assertEquals("新昵称", text(info, R.id.tv_nickname));
        assertEquals("新昵称", account.nickname);

        click(info, R.id.ll_icon);
        // A non-empty avatar key in preferences is the sign that the upload from the gallery has
        // completed.
        gallery(info);
        Host.await(() -> !sp(SPutils.getInstance().KEY_TitlePic).isEmpty());
        assertEquals("修改成功", toast());
        assertEquals(account.titlepic, sp(SPutils.getInstance().KEY_TitlePic));
        // The file named by the server's titlepic must exist under filesDir and have content,
        // which shows that the upload stored bytes.
        assertTrue(new File(server.filesDir, account.titlepic).length() > 0);
    }
}
