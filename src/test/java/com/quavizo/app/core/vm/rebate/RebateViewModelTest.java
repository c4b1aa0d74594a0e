/*
 * Tests RebateViewModel against the seeded rebate records of user 1001 on the stub server, then
 * the rebate screen that lists them. setUp resets the server before logging in, so records changed
 * by apply or submit in one test start fresh in the next. The ok and fail helpers return a call's
 * success value or its error message.
 */
package com.quavizo.app.core.vm.rebate;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.app.core.data.model.rebate.RebateRecord;
import com.quavizo.app.core.data.model.rebate.RebateStatistics;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.main.MainActivity;
import com.quavizo.app.core.view.rebate.RebateMainFragment;
import com.quavizo.app.testing.Waits;
import com.whjy.yunyouxi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.quavizo.app.core.data.repository.Replies.fail;
import static com.quavizo.app.core.data.repository.Replies.login;
import static com.quavizo.app.core.data.repository.Replies.ok;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RebateViewModelTest {
    private RebateViewModel vm;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        StubServer.reset();
        vm = new RebateViewModel(RuntimeEnvironment.getApplication());
        login(1001);
    }

    @Test
    public void recordsDetailStatisticsAndByGame() {
        // Page 1 holds all four records.
        List<RebateRecord> records = ok(cb -> vm.loadRebateRecords(1, cb));
        assertEquals(4, records.size());
        RebateRecord detail = ok(cb -> vm.loadRebateDetail("4", cb));
        assertEquals("角色信息不符", detail.reason);
        // Record 4 is rejected: status 3, with its reason attached.
        assertEquals(3, detail.status);

        // Type 0 covers all types: three records in the month totalling 2000, of which type 1
        // accounts for 1700. Month 0 widens the range to the whole year and counts all four.
        RebateStatistics july = ok(cb -> vm.loadRebateStatistics(2026, 7, 0, cb));
        assertEquals(3, july.count);
        assertEquals(2000, july.amount);
        RebateStatistics julyType1 = ok(cb -> vm.loadRebateStatistics(2026, 7, 1, cb));
        assertEquals(1700, julyType1.amount);
        RebateStatistics year = ok(cb -> vm.loadRebateStatistics(2026, 0, 0, cb));
        assertEquals(4, year.count);

        List<RebateRecord> game1 = ok(cb -> vm.loadRebateByGame("1", cb));
        assertEquals(2, game1.size());
        assertEquals("星海征途", game1.get(1).gamename);
        // Record 5 is not among this user's records, so the detail lookup fails.
        assertEquals("返利记录不存在", fail(cb -> vm.loadRebateDetail("5", cb)));
    }

    @Test
    public void applyAndSubmitShowUnderReview() {
        // Applying moves record 3 to status 1, under review; after that it cannot be applied for
        // again.
        RebateRecord applied = ok(cb -> vm.applyRebate("3", "7月累计充值", cb));
        assertEquals(1, applied.status);
        assertEquals("该返利不可申请", fail(cb -> vm.applyRebate("3", "again", cb)));

        Map<String, String> form = new HashMap<>();
        form.put("gameid", "2");
        form.put("server", "2服");
        form.put("role", "剑歌");
        form.put("amount", "600");
        // A submission needs a game id and an amount; the returned record takes its game name from
        // gameid 2.
        RebateRecord submitted = ok(cb -> vm.submitRebate(form, cb));
        assertEquals("幻剑奇缘", submitted.gamename);
        form.remove("amount");
        assertEquals("请填写游戏和充值金额", fail(cb -> vm.submitRebate(form, cb)));

        // Status 1 now lists three records, with record 3 second and the new submission last;
        // status 0 has none left.
        List<RebateRecord> review = ok(cb -> vm.loadRebateByStatus(1, "1", cb));
        assertEquals(3, review.size());
        assertEquals("3", review.get(1).id);
        assertEquals(submitted.id, review.get(2).id);
        List<RebateRecord> open = ok(cb -> vm.loadRebateByStatus(0, "1", cb));
        assertEquals(0, open.size());
    }

    @Test
    public void rebateScreenListsTheRecords() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // startFragmentInActivity only records the intent on main, so the holder activity is built
        // from it explicitly.
        FragmentHolderActivity.startFragmentInActivity(main, new RebateMainFragment());
        Intent intent = shadowOf(main).getNextStartedActivity();
        FragmentActivity screen = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        LinearLayout list = screen.findViewById(R.id.rebate_list);
        Waits.until(() -> list.getChildCount() > 0);
        // There is one row per record; the second row joins game, server and role, and shows the
        // amount and the under-review status.
        assertEquals(4, list.getChildCount());
        assertEquals("幻剑奇缘 1服 剑歌", ((TextView) list.getChildAt(1).findViewById(R.id.tv_game)).getText().toString());
        assertEquals("充值500元", ((TextView) list.getChildAt(1).findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("审核中", ((TextView) list.getChildAt(1).findViewById(R.id.tv_status)).getText().toString());
    }
}
