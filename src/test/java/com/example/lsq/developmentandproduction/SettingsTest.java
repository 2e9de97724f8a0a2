/*
 * Tests the settings screen of a logged-in user against the stub server: binding and unbinding QQ,
 * WeChat being absent, changing the phone and the password, the device list, and logging out.
 * settings() logs in, opens the mine tab and waits until it shows the account's phone. It then
 * opens settings and waits for the QQ row to read 未绑定, so every test using it starts with the
 * screen loaded. Tests check what the app's requests did through the shared account record (qq,
 * phone, password) and the SMS codes the server keeps. Each confirmation dialog is answered
 * through confirm with its exact text.
 */
package com.example.lsq.developmentandproduction;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.lsq.developmentandproduction.activity2.ChangePhoneActivity;
import com.example.lsq.developmentandproduction.activity2.ChangePwdActivity;
import com.example.lsq.developmentandproduction.activity2.DevicesListActivity;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.activity2.SettingActivity;
import com.example.lsq.developmentandproduction.utils.SPutils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AccountTestCase {
    /**
     * Server-side record of the logged-in user, set by loggedIn. Its fields change when the app's
     * requests reach the server.
     */
    private StubServer.Account account;

    /** A logged-in user opens settings from the mine tab's row. */
    private SettingActivity settings() throws Exception {
        account = loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_tab_mine);
        // The phone showing means the mine tab has loaded, and only then is its setting row
        // tapped.
        Host.await(() -> shows(main, R.id.tv_phone, account.phone));
        click(main, R.id.tv_setting);
        SettingActivity settings = Host.next(SettingActivity.class);
        // The QQ status only appears once settings has loaded from the server.
        Host.await(() -> "未绑定".equals(text(settings, R.id.tv_bind_qq)));
        return settings;
    }

    @Test
    public void showsVersionBindsAndUnbindsQqAndWeChatIsNotInstalled() throws Exception {
        SettingActivity settings = settings();
        assertEquals("v 1.0", text(settings, R.id.tv_version_name));
        click(settings, R.id.ll_bind_qq);
        confirm("是否绑定QQ账号？");
        Host.await(() -> "已绑定".equals(text(settings, R.id.tv_bind_qq)));
        assertEquals("绑定成功", toast());
        assertFalse(account.qq.isEmpty());
        click(settings, R.id.ll_bind_qq);
        confirm("是否解绑QQ账号？");
        Host.await(() -> "未绑定".equals(text(settings, R.id.tv_bind_qq)));
        assertEquals("解绑成功", toast());
        assertEquals("", account.qq);
        // A new settings screen also reads 未绑定 after the unbind, and binding from it again reaches
        // the account.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Host.await(() -> "未绑定".equals(text(again, R.id.tv_bind_qq)));
        click(again, R.id.ll_bind_qq);
        confirm("是否绑定QQ账号？");
        Host.await(() -> !account.qq.isEmpty());
        // With no WeChat app installed on the test device, the bind request ends in a toast.
        click(settings, R.id.ll_bind_wechat);
        confirm("是否绑定微信账号？");
        assertEquals("您还没有安装微信", toast());
    }

    @Test
    public void aQqLoginsRowOffersToUnbindAndUnbindingReachesTheServer() throws Exception {
        account = loggedIn();
        // QQ is bound on the server before the screen is built, so the screen's first load shows
        // the row as 已绑定.
        account.qq = "QQ-OPENID";
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Host.await(() -> "已绑定".equals(text(settings, R.id.tv_bind_qq)));
        click(settings, R.id.ll_bind_qq);
        confirm("是否解绑QQ账号？");
        Host.await(() -> account.qq.isEmpty());
    }

    @Test
    public void changesPhoneWithTheOldAndTheNewPhonesCodes() throws Exception {
        SettingActivity settings = settings();
        // The old phone is kept first because account.phone changes once the request succeeds.
        String old = account.phone, phone = newPhone();
        click(settings, R.id.ll_change_phone);
        confirm("每月只能修改一次手机号码 , 确定要修改手机号吗？");
        ChangePhoneActivity change = Host.next(ChangePhoneActivity.class);
        assertEquals(old, text(change, R.id.et_phone));
        click(change, R.id.tv_getCode);
        Host.await(() -> "验证码已发送".equals(toast()));
        // The server keeps each code under a prefix and a phone: "yuanSend:" for the current
        // phone's step and "newSend:" for the new phone's step.
        type(change, R.id.et_code, server.smsCodes.get("yuanSend:" + old));
        click(change, R.id.btn_next);
        Host.await(() -> "请输入新手机号".equals(text(change, R.id.tv_tip)));
        type(change, R.id.et_phone, phone);
        click(change, R.id.tv_getCode);
        Host.await(() -> "验证码已发送".equals(toast()));
        type(change, R.id.et_code, server.smsCodes.get("newSend:" + phone));
        click(change, R.id.btn_next);
        Host.await(change::isFinishing);
        assertEquals("手机号修改成功", toast());
        assertEquals(phone, account.phone);
        // The new phone is also what the app stored under SPutils' PHONE key.
        assertEquals(phone, stored(SPutils.getInstance().PHONE));
    }

    @Test
    public void changesPassword() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.ll_changepwd);
        ChangePwdActivity change = Host.next(ChangePwdActivity.class);
        type(change, R.id.et_old_pwd, "123456");
        type(change, R.id.et_new_pwd, "abc123");
        type(change, R.id.et_new_pwd_again, "abc123");
        click(change, R.id.btn_sure);
        Host.await(change::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals("abc123", account.password);
    }

    @Test
    public void listsTheLoginsDevice() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.ll_bind_device);
        DevicesListActivity devices = Host.next(DevicesListActivity.class);
        ListView list = devices.findViewById(R.id.listview);
        // The count is read from the adapter because the rows only exist after populateItems lays
        // them out. getChildAt(0) needs that step.
        Host.await(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        assertEquals("test", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void logsOutToTheLoginScreenAndTheOldTokenIsRefused() throws Exception {
        SettingActivity settings = settings();
        // The token is read before logout so it can be replayed afterwards.
        String token = token();
        click(settings, R.id.tv_log_out);
        confirm("是否确定退出当前账号？");
        Host.await(settings::isFinishing);
        assertEquals("退出成功", toast());
        Host.next(LoginActivity.class);
        // The server answers the replayed token with code -2.
        assertEquals(-2, JSON.parseObject(post("home/Person/mySet", "token", token)).getIntValue("code"));
    }

    @Test
    public void aLoggedOutTokenSendsSettingsRequestsToLogin() throws Exception {
        loggedIn();
        // The logout goes straight to the server, so the app still holds a token the server
        // refuses. Each screen opened with it then ends at LoginActivity.
        post("home/Person/loginOut", "token", token());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Host.await(settings::isFinishing);
        assertEquals("请先登录", toast());
        Host.next(LoginActivity.class);
        // The token extra is passed by hand, and setClass reuses the same intent for
        // ChangePwdActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevicesListActivity.class).putExtra("token", token());
        DevicesListActivity devices = Robolectric.buildActivity(DevicesListActivity.class, intent).setup().get();
        Host.await(devices::isFinishing);
        Host.next(LoginActivity.class);
        intent.setClass(RuntimeEnvironment.getApplication(), ChangePwdActivity.class);
        ChangePwdActivity changePwd = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
        type(changePwd, R.id.et_old_pwd, "123456");
        type(changePwd, R.id.et_new_pwd, "abc123");
        click(changePwd, R.id.btn_sure);
        Host.await(changePwd::isFinishing);
        Host.next(LoginActivity.class);
    }
}
