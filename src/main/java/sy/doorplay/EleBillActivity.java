/*
 * Shows a room's bill for PubVariable.roomState.MT_ID, either as a summary or as details. load
 * picks the request by BillType, and both replies go to showBill. showBill fills the header fields
 * and flattens each category into typed rows (Header, Detail, Child, Footer, plus a HeJi total and
 * a FlowerHead) for one list adapter. VIP entries go to a second list.
 */
package sy.doorplay;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.adapter.EleBillDetailAdapter;
import sy.doorplay.adapter.EleBillVipAdapter;
import sy.doorplay.entity.EleBillRecord;
import sy.doorplay.http.Api;
import sy.doorplay.http.entity.Bill;
import sy.doorplay.http.entity.BillChild;
import sy.doorplay.http.entity.BillVip;
import sy.doorplay.http.param.BillListParam;
import sy.doorplay.http.param.SumBillParam;
import sy.doorplay.http.result.BillListResult;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Tools;
import sy.doorplay.utils.Utils;

//查看消费
public class EleBillActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so the last chosen mode is reused the next time this screen opens in the same
     * process.
     */
    public static int BillType = 0;//1-汇总，其它-明细
    private TextView txtBillTitle, btnBillType;
    private TextView txtRoomName, txtMTNo, txtGuestName, txtManCount, txtCheckInDate;
    private LinearLayout layoutVip;
    private List<EleBillRecord> billRecordList = new ArrayList<>();
    private List<BillVip> vipList = new ArrayList<>();
    private EleBillDetailAdapter billAdapter;
    private EleBillVipAdapter vipAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elebill);
        txtBillTitle = findViewById(R.id.txtBillTitle);
        btnBillType = findViewById(R.id.btnBillType);
        txtRoomName = findViewById(R.id.txtRoomName);
        txtMTNo = findViewById(R.id.txtMTNo);
        txtGuestName = findViewById(R.id.txtGuestName);
        txtManCount = findViewById(R.id.txtManCount);
        txtCheckInDate = findViewById(R.id.txtCheckInDate);
        layoutVip = findViewById(R.id.layoutVip);
        billAdapter = new EleBillDetailAdapter(this, billRecordList);
        ((ListView) findViewById(R.id.billListView)).setAdapter(billAdapter);
        vipAdapter = new EleBillVipAdapter(this, vipList);
        ((ListView) findViewById(R.id.vipListView)).setAdapter(vipAdapter);
        btnBillType.setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnClose) {
            finish();
        } else if (v.getId() == R.id.btnBillType) {// 汇总/明细切换
            // Toggles the mode: 1 becomes 0, and 0 or any other value becomes 1.
            BillType = BillType == 1 ? 0 : 1;
            load();
        }
    }

    private void load() {
        // Labels are set before the request returns, so the button always names the other mode.
        txtBillTitle.setText(BillType == 1 ? "消费汇总" : "消费明细");
        btnBillType.setText(BillType == 1 ? "明细" : "汇总");
        if (BillType == 1) {
            SumBillParam sumBillParam = new SumBillParam();
            sumBillParam.MT_ID = PubVariable.roomState.MT_ID;
            // Both requests return BillListResult, so one showBill handles either mode.
            Api.INSTANCE.getSumBill(new Api.GetSumBillListener() {
                @Override
                public void onResult(BillListResult result) {
                    showBill(result);
                }
            }, JSON.toJSONString(sumBillParam));
        } else {
            BillListParam billListParam = new BillListParam();
            billListParam.MT_ID = PubVariable.roomState.MT_ID;
            Api.INSTANCE.getBillList(new Api.GetBillListListener() {
                @Override
                public void onResult(BillListResult result) {
                    showBill(result);
                }
            }, JSON.toJSONString(billListParam));
        }
    }

    private void showBill(BillListResult result) {
        // On an error the previous rows stay on screen.
        if (!result.err.equals("0")) {
            Tools.alertError(this, result.msg);
            return;
        }
        txtRoomName.setText(result.RoomName);
        txtMTNo.setText(result.MT_No);
        txtGuestName.setText(result.GuestName);
        txtManCount.setText(result.ManCount);
        txtCheckInDate.setText(result.CheckInDate);

        // The call order fixes the order of sections on screen. An empty category adds nothing.
        billRecordList.clear();
        addSection("本房分红项目", result.child);
        addSection("累计消耗", result.In);
        addSection("累计退单", result.Out);
        addSection("累计免单", result.Free);
        addSection("累计卡充值", result.Recharge);
        addSection("累计退卡", result.Return);
        addSection("累计支付", result.Pay);
        // 房账合计
        EleBillRecord heJi = new EleBillRecord();
        heJi.RowType = "HeJi";
        // The HeJi row reuses FoodCount to carry the whole minimum, paid and to-pay line.
        heJi.FoodCount = String.format("最低消费: %s  已付: %s  需付: %s", result.LowLimitMoney, result.PayedMoney, result.NeedPay);
        billRecordList.add(heJi);
        // 花账
        if (result.Flower.size() > 0 || result.PayFlower.size() > 0) {
            EleBillRecord flowerHead = new EleBillRecord();
            flowerHead.RowType = "FlowerHead";
            billRecordList.add(flowerHead);
        }
        addSection("累计送花", result.Flower);
        addSection("累计送花已付", result.PayFlower);
        billAdapter.notifyDataSetChanged();

        vipList.clear();
        vipList.addAll(result.Vip);
        layoutVip.setVisibility(vipList.size() > 0 ? View.VISIBLE : View.GONE);
        vipAdapter.notifyDataSetChanged();
    }

    // 一个分类：头、明细行（及其子项）、合计行
    private void addSection(String title, List<Bill> billList) {
        // An empty category adds no rows at all, not even a header or footer.
        if (billList.size() == 0)
            return;
        EleBillRecord header = new EleBillRecord();
        header.RowType = "Header";
        header.TotalType = title;
        billRecordList.add(header);
        // The footer is built first but appended after all details so it can accumulate their sum.
        // If two amounts convert to 12.5 and 7.5, FooterSumValue ends at 20.0.
        EleBillRecord footer = new EleBillRecord();
        footer.RowType = "Footer";
        footer.TotalType = title;
        for (Bill bill : billList) {
            EleBillRecord detail = new EleBillRecord();
            detail.RowType = "Detail";
            detail.TotalType = title;
            detail.F_FoodName = bill.FoodName;
            detail.F_Price = bill.F_Price;
            detail.FoodCount = bill.ShuLiang;
            detail.F_Monad = bill.FD_DanWei;
            detail.FoodMoney = bill.JinE;
            detail.Descript = bill.F_Note;
            // The entering clerk and time are joined with one space.
            detail.Input = String.format("%s %s", bill.F_InputClerk, bill.F_InputTime);
            billRecordList.add(detail);
            // Child rows follow their parent detail and carry no price or amount, so they add
            // nothing to the footer.
            for (BillChild billChild : bill.child) {
                EleBillRecord child = new EleBillRecord();
                child.RowType = "Child";
                child.TotalType = title;
                child.F_FoodName = billChild.FD_Name;
                child.FoodCount = billChild.ShuLiang;
                child.F_Monad = billChild.FD_DanWei;
                billRecordList.add(child);
            }
            // Only the detail's JinE, as converted by Utils.strToFloat, counts toward the section
            // total.
            footer.FooterSumValue += Utils.strToFloat(bill.JinE);
        }
        billRecordList.add(footer);
    }
}
