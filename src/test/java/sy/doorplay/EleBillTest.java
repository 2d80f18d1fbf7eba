/*
 * Checks the electronic bill screen reached from 查看消费 after a clerk login. It covers the detail
 * view of a room whose order was just confirmed straight through the Api, the switch to the
 * summary, VIP info, row colours and the columns of each mode, and the alert shown when the
 * backend has no such bill. rows() flattens the list to text so whole bills compare as one string,
 * and IN and PAY hold the parts both modes share.
 */
package sy.doorplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.dialog.AlertActivity;
import sy.doorplay.entity.EleBillRecord;
import sy.doorplay.http.Api;

public class EleBillTest extends AppCase {
    /**
     * BillType is static and outlives a test, so each test resets it to detail mode, 0.
     */
    @Before
    public void detailFirst() {
        EleBillActivity.BillType = 0;
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** 查看消费 on the door screen, then clerk 8001/1234 by staff number. */
    private void openBill() {
        loginAt("imgXiaoFei");
    }

    private ListView billList() {
        return (ListView) host.view("billListView");
    }

    /** The bill rows, one line each: "# title", "  name price count money note", "  - child", "= sum", HeJi text. */
    private String rows() {
        List<String> out = new ArrayList<>();
        ListAdapter a = billList().getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            EleBillRecord r = (EleBillRecord) a.getItem(i);
            // Headers, footers, HeJi, separator and child rows each get their own form; every
            // other row is a food line, trimmed so that an empty note leaves no trailing space.
            out.add(r.RowType.equals("Header") ? "# " + r.TotalType
                    : r.RowType.equals("Footer") ? "= " + r.FooterSumValue
                    : r.RowType.equals("HeJi") ? r.FoodCount
                    : r.RowType.equals("FlowerHead") ? "---"
                    : r.RowType.equals("Child") ? "  - " + r.F_FoodName + " " + r.FoodCount + r.F_Monad
                    : ("  " + r.F_FoodName + " " + r.F_Price + " " + r.FoodCount + r.F_Monad + " " + r.FoodMoney + " " + r.Descript).trim());
        }
        return String.join("\n", out);
    }

    /**
     * The %s slots take 香辣鸡翅's count and money: 2 and 70 in detail at 35 each, and 3 and 105 in
     * summary once the extra one is merged in.
     */
    private static final String IN = "# 累计消耗\n芝华士12年 428 1瓶 428\n香辣鸡翅 35 %s份 %s 口味:微辣\n欢唱啤酒套餐 168 1套 168\n"
            + "  - 青岛啤酒 6瓶\n  - 水果拼盘 1份\n  - 香辣鸡翅 2份\n";
    /**
     * Example: 428 + 70 + 168 + 35 + 20 = 721 in detail, and the summary reaches the same 721.
     * With 100 paid against a 300 minimum, 721 − 100 leaves 621 to pay.
     */
    private static final String PAY = "红玫瑰 10 2枝 20\n= 721.0\n# 累计支付\n微信支付 0 0 100\n= 100.0\n最低消费: 300  已付: 100  需付: 621\n"
            + "---\n# 累计送花\n红玫瑰 10 2枝 20\n= 20.0";

    @Test
    public void detailAndSummaryOfARoomWithOrders() {
        launchAs("AA:BB:CC:00:00:01");
        assertTrue(host.waitForScreen(FunMainActivity.class, 15000));
        // a cart order with a pack, one more 香辣鸡翅 and flowers, confirmed on the backend
        String[] err = {null};
        // The order goes straight to the backend, and the test waits for the callback to report
        // err "0" before opening the bill.
        Api.INSTANCE.confirmInput(r -> err[0] = r.err, "{\"R_ID\":\"R01\",\"MT_ID\":\"MT1001\",\"M_ID\":\"M001\",\"data\":["
                + "{\"FD_ID\":\"F201\",\"F_Quantity\":1,\"pack\":[{\"FD_ID\":\"F101\",\"F_Quantity\":6},{\"FD_ID\":\"F105\",\"F_Quantity\":1},{\"FD_ID\":\"F106\",\"F_Quantity\":2}]},"
                + "{\"FD_ID\":\"F106\",\"F_Quantity\":1},{\"FD_ID\":\"F301\",\"F_Quantity\":2,\"flower\":[{\"ClerkID\":\"M002\",\"ClerkName\":\"李四\"}]}]}", "0");
        assertTrue(host.waitFor(() -> "0".equals(err[0]), 5000));

        openBill();
        assertTrue(host.waitForScreen(EleBillActivity.class, 5000));
        String detail = String.format(IN, "2", "70") + "香辣鸡翅 35 1份 35\n" + PAY;
        // The result of waitFor is ignored here; the assertEquals after it reports the difference
        // if the rows never match.
        host.waitFor(() -> rows().equals(detail), 5000);
        assertEquals(detail, rows());
        assertEquals("消费明细", text("txtBillTitle"));
        assertEquals("A01 20240501001 陈先生 4", text("txtRoomName") + " " + text("txtMTNo") + " " + text("txtGuestName") + " " + text("txtManCount"));
        assertEquals("陈先生 V8801 金卡 0 1200", text("txtVipName") + " " + text("txtVipCardNo") + " " + text("txtVipType") + " " + text("txtVipConsume") + " " + text("txtVipBalance"));
        // detail columns; a grey child row reused for a line turns back to the normal colour
        ListView list = billList();
        // Row 6 is a pack child drawn grey. Passing it back as convertView for row 1 checks that
        // the adapter restores the normal colour and shows the detail-only clerk and time column.
        View row = list.getAdapter().getView(6, null, list);
        assertEquals(0xFF8A8A8A, ((TextView) row.findViewById(R.id.txtFoodName)).getCurrentTextColor());
        row = list.getAdapter().getView(1, row, list);
        assertEquals(0xFF333333, ((TextView) row.findViewById(R.id.txtFoodName)).getCurrentTextColor());
        assertEquals("张三 19:35", ((TextView) row.findViewById(R.id.txtInput)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.txtFoodCountSum).getVisibility());

        // 汇总: same lines merged by the backend; a bill without VIPs hides the VIP list
        backend.bill("MT1001").remove("Vip");
        host.tap("btnBillType");
        String summary = String.format(IN, "3", "105") + PAY;
        host.waitFor(() -> rows().equals(summary), 5000);
        assertEquals(summary, rows());
        assertTrue(backend.calls.contains("POST /V1/front/summary/bill {\"MT_ID\":\"MT1001\"}"));
        assertEquals(1, EleBillActivity.BillType);
        assertEquals("消费汇总 明细", text("txtBillTitle") + " " + text("btnBillType"));
        assertNull(host.view("layoutVip"));
        // In the summary, row 2 (香辣鸡翅) shows its merged count in txtFoodCountSum and hides the
        // clerk column.
        row = list.getAdapter().getView(2, null, list);
        assertEquals("3份", ((TextView) row.findViewById(R.id.txtFoodCountSum)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.txtInput).getVisibility());

        host.tap("btnClose");
        assertTrue(host.top() instanceof FunMainActivity);
    }

    @Test
    public void aBillTheServerRefusesShowsItsMessage() {
        // Pointing R01 at a bill the backend does not hold makes the bill request fail, and the
        // screen shows the backend's message.
        backend.room("R01").put("MT_ID", "MT9999");
        launchAs("AA:BB:CC:00:00:01");
        assertTrue(host.waitForScreen(FunMainActivity.class, 15000));
        openBill();
        assertTrue(host.waitForScreen(AlertActivity.class, 5000));
        assertEquals("房账不存在!", text("txtMsg"));
        assertTrue(backend.calls.contains("POST /V1/front/bill {\"MT_ID\":\"MT9999\"}"));
    }
}
