/*
 * Exercises the membership screen for a logged-in account. One test chooses a package and creates
 * an unpaid WeChat order; the other redeems a gift code and then finds the new expiry on the
 * screen and in the redemption records. openMembership runs before each test and waits until the
 * package list has three items in its adapter and also three laid-out children, because the tests
 * click children by index. The ActivityController is kept so the second test can pause and resume
 * the VIP screen after coming back from the exchange screen.
 */
package com.example.lsq.developmentandproduction;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.activity.OrderDetailsActivity;
import com.example.lsq.developmentandproduction.activity.VIPActivity;
import com.example.lsq.developmentandproduction.activity2.ExchangeMemberCodeActivity;
import com.example.lsq.developmentandproduction.activity2.ExchangeMemberRecordActivity;
import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_My;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MembershipTest extends UserTestCase {
    /**
     * The server-side account from loggedIn, read after the flows to inspect its orders,
     * redemptions and VIP state.
     */
    private StubServer.Account account;
    private ActivityController<VIPActivity> vipCtl;
    private VIPActivity vip;
    private RecyclerView packages;

    @Before
    public void openMembership() throws Exception {
        account = loggedIn();
        vipCtl = Robolectric.buildActivity(VIPActivity.class).setup();
        vip = vipCtl.get();
        packages = vip.findViewById(R.id.recycler_view);
        // Both counts are needed: the adapter can report three items before layout has created the
        // child views that getChildAt(1) reads.
        Host.await(() -> packages.getAdapter().getItemCount() == 3 && packages.getChildCount() == 3);
    }

    @Test
    public void packageChosenAndOrderMadeStaysUnpaid() {
        assertEquals("立即办理", text(vip, R.id.tv_srue));
        // A click before any package is chosen must do nothing but toast the prompt to choose one.
        click(vip, R.id.tv_srue);
        assertEquals("请选择会员套餐类型", toast());
        // Child 1 is the second package; the order later records vid "2" and the price ￥80.00 for
        // it.
        packages.getChildAt(1).performClick();
        idle();
        assertEquals("季度会员", ((TextView) packages.getChildAt(1).findViewById(R.id.tv_time)).getText().toString());
        click(vip, R.id.tv_srue);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("￥80.00", ((TextView) pay.findViewById(R.id.price)).getText().toString());
        // Choosing WeChat in the payment dialog is what leads on to the order details screen.
        pay.findViewById(R.id.layout_weixin).performClick();

        OrderDetailsActivity order = Host.next(OrderDetailsActivity.class);
        assertEquals("季度会员", text(order, R.id.tv_vip_title));
        assertEquals("微信支付", text(order, R.id.tv_pay_type));
        assertEquals("￥80.00", text(order, R.id.tv_price));
        click(order, R.id.tv_pay);
        // Without the WeChat client the payment can't go ahead, so exactly one order exists, its
        // status stays "0" and the account is not a VIP.
        Host.await(() -> "您还未安装微信客户端".equals(toast()));
        assertEquals(1, account.orders.size());
        assertEquals("2", account.orders.get(0).getString("vid"));
        assertEquals("0", account.orders.get(0).getString("status"));
        assertFalse(StubServer.isVip(account));
    }

    @Test
    public void redeemCodeRefusedThenAcceptedAndListedInRecords() {
        click(vip, R.id.tv_right);
        ExchangeMemberCodeActivity exchange = Host.next(ExchangeMemberCodeActivity.class);
        assertEquals("会员期限： 无", text(exchange, R.id.tv_time));
        click(exchange, R.id.btn);
        assertEquals("请输入会员兑换码", toast());
        redeem(exchange, "NOSUCHCODE");
        Host.await(() -> "兑换码无效".equals(toast()));

        // A gift code works only once it is put into redeemCodes; this one is tied to the account
        // id and grants 30 days, which is why the expected end date below is today plus 30.
        server.redeemCodes.put("GIFT-" + account.id, 30);
        redeem(exchange, "GIFT-" + account.id);
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog_My);
        String end = LocalDate.now().plusDays(30).toString();
        assertEquals("兑换成功，会员有效期至" + end, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        yes();
        assertTrue(exchange.isFinishing());

        // Pausing and resuming the VIP screen stands for the user coming back to it; the test then
        // waits for the new expiry and for the button to read 立即续费.
        vipCtl.pause().resume();
        Host.await(() -> text(vip, R.id.tv_vip_time).equals("会员期限 " + end));
        assertEquals("立即续费", text(vip, R.id.tv_srue));
        click(vip, R.id.tv_right);
        click(Host.next(ExchangeMemberCodeActivity.class), R.id.tv_record);
        ExchangeMemberRecordActivity records = Host.next(ExchangeMemberRecordActivity.class);
        ListView rows = records.findViewById(R.id.listview);
        // One redemption must give exactly one record row.
        Host.await(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("会员码： GIFT-" + account.id, ((TextView) row.findViewById(R.id.tv1)).getText().toString());
        // The redemption time is read from the server's record rather than computed, so the row
        // must repeat it exactly.
        assertEquals("兑换时间： " + account.redeems.get(0).getString("duihuantime"), ((TextView) row.findViewById(R.id.tv2)).getText().toString());
        assertEquals("有效期： " + LocalDate.now() + " 至 " + end, ((TextView) row.findViewById(R.id.tv3)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.view).getVisibility());
    }

    /**
     * Fills in the code and presses the exchange button; the caller waits for the outcome itself.
     */
    private static void redeem(ExchangeMemberCodeActivity exchange, String code) {
        ((EditText) exchange.findViewById(R.id.et)).setText(code);
        click(exchange, R.id.btn);
    }
}
