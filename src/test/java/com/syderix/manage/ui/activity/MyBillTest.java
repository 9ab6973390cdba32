/*
 * Checks the third user's bill list: each row's amount sign and icon, and paging by twenty. The
 * bill helper appends a bill of 12.50 for that user to the state and must be called under the
 * state's lock; assertRow reads the nth row's amount and compares its icon with a resource. The
 * second test hands the paging failures to inherited helpers.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.syderix.manage.R;
import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class MyBillTest extends WithBackend {

    private void bill(String title, int type) {
        BackendState.Bill bill = new BackendState.Bill();
        // Bills are tied to the user by id, looked up from the mobile number used to sign in.
        bill.userId = state.userByMobile("13800000003").id;
        bill.title = title;
        bill.price = new BigDecimal("12.50");
        bill.type = type;
        bill.update_time = "2024-05-01 10:00:00";
        state.bills.add(bill);
    }

    private void assertRow(int nth, String money, int icon) {
        assertEquals(money, ((TextView) device.find("tv_money", nth)).getText().toString());
        // Drawables from the same resource share a constant state, so comparing that checks the
        // icon without needing the same instance.
        assertEquals(device.activity().getDrawable(icon).getConstantState(),
                ((ImageView) device.find("iv_icon", nth)).getDrawable().getConstantState());
    }

    @Test
    public void billRowsShowSignAndIconAndPageByTwenty() {
        synchronized (state) {
            // 22 plus 2 gives 24 bills, which forces a second page.
            for (int i = 0; i < 22; i++) bill("返利收入：桶装水", 0);
            bill("购买10条订单", 1);
            bill("余额充值", 0);
        }
        signIn("13800000003");
        device.tap("tv_click_bill");
        // The last bill added is the first row, so rows run from the newest addition.
        assertEquals("余额充值", ((TextView) device.find("tv_title")).getText().toString());
        // Type 0 shows +12.50 and type 1 shows -12.50; the icon follows the title, recharge and
        // rebate income both being type 0 but drawn differently.
        assertRow(0, "+12.50", R.mipmap.icon_chongzhi);
        assertRow(1, "-12.50", R.mipmap.icon_koufei);
        assertRow(2, "+12.50", R.mipmap.icon_fanxian);
        RecyclerView list = (RecyclerView) device.find("rlv_layout");
        // Only the first 20 of the 24 bills are loaded before paging.
        assertEquals(20, list.getAdapter().getItemCount());

        ((SmartRefreshLayout) device.find("srl_layout")).autoLoadMore();
        device.waitFor(2000);
        // Loading more adds the remaining 4, giving 24.
        assertEquals(24, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadMoreKeepsTheRowsAndItsPageAndAFailedRefreshIsRetriedFromTheErrorView() {
        synchronized (state) {
            for (int i = 0; i < 24; i++) bill("返利收入：桶装水", 0);
        }
        signIn("13800000003");
        device.tap("tv_click_bill");
        // 24 is the total the helper expects the list to reach.
        aFailedLoadMoreEndsAndKeepsItsPage(24);
        aFailedRefreshIsRetriedFromTheErrorView();
    }
}
