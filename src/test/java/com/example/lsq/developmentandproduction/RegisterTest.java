/*
 * Drives registration, password reset and the phone-format checks from the login screen. The SMS
 * flows read the code the server issued from server.smsCodes, keyed by action and phone (smsSend
 * for registration, smsSend1 for reset), so no real message is needed. Success is confirmed on the
 * server side: the account that was created or changed and the token stored after login must point
 * to the same Account object.
 */
package com.example.lsq.developmentandproduction;

import android.view.View;

import com.example.lsq.developmentandproduction.activity2.ForgetPwdActivity;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.activity2.RegisterActivity;
import com.example.lsq.developmentandproduction.activity2.ThirdPartPhoneActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AccountTestCase {
    @Test
    public void registersWithItsSmsCodeAndIsLoggedIn() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_register);
        RegisterActivity register = Host.next(RegisterActivity.class);
        String phone = newPhone();
        type(register, R.id.et_phone, phone);
        click(register, R.id.tv_getCode);
        Host.await(() -> "验证码已发送".equals(toast()));
        type(register, R.id.et_code, server.smsCodes.get("smsSend:" + phone));
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_password_again, "abc123");
        click(register, R.id.btn_register);
        // The register screen finishes on success, and only then are the toast, the stored
        // password and the token checked.
        Host.await(register::isFinishing);
        assertEquals("注册成功", toast());
        StubServer.Account account = server.byPhone(phone);
        assertEquals("abc123", account.password);
        assertSame(account, server.tokens.get(token()));
        Host.next(MainActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        StubServer.Account account = loggedIn();
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forget_pwd);
        ForgetPwdActivity forget = Host.next(ForgetPwdActivity.class);
        type(forget, R.id.et_phone, account.phone);
        click(forget, R.id.tv_getCode);
        Host.await(() -> "验证码已发送".equals(toast()));
        type(forget, R.id.et_code, server.smsCodes.get("smsSend1:" + account.phone));
        click(forget, R.id.btn_next);
        // The reset uses two steps on one screen: a verified code makes layout_two visible with
        // the new-password fields.
        Host.await(() -> forget.findViewById(R.id.layout_two).getVisibility() == View.VISIBLE);
        type(forget, R.id.et_new_pwd, "xyz789");
        type(forget, R.id.et_new_pwd_again, "xyz789");
        click(forget, R.id.btn_sure);
        Host.await(forget::isFinishing);
        assertEquals("密码重置成功", toast());

        // The login screen stayed open under the reset screen, so the new password is typed into
        // that same instance.
        type(login, R.id.et_phone, account.phone);
        type(login, R.id.et_password, "xyz789");
        click(login, R.id.btn_login);
        Host.await(login::isFinishing);
        // The token from this login must belong to the same account, which shows that the reset
        // changed that account's password.
        assertSame(account, server.tokens.get(token()));
        Host.next(MainActivity.class);
    }

    @Test
    public void malformedPhoneNumbersAreRefusedBeforeAnyRequest() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_register);
        RegisterActivity register = Host.next(RegisterActivity.class);
        // Ten digits is one short of a mobile number, so the format check refuses it before any
        // code is asked for.
        type(register, R.id.et_phone, "1391234567");
        click(register, R.id.tv_getCode);
        assertEquals("请输入正确格式的手机号", toast());
        // ThirdPartPhoneActivity is started directly with three string arguments; its phone check
        // must also refuse a trailing letter.
        ThirdPartPhoneActivity.start(login, "open-id", "2", "1");
        ThirdPartPhoneActivity bind = Host.next(ThirdPartPhoneActivity.class);
        type(bind, R.id.et_phone, "1391234567x");
        click(bind, R.id.tv_getCode);
        assertEquals("请输入正确格式的手机号", toast());
        // tv_getCode staying clickable, together with no dialog, shows the refusal stopped the
        // flow before a code request began.
        assertTrue(bind.findViewById(R.id.tv_getCode).isClickable());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
