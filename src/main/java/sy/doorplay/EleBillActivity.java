package sy.doorplay;

//查看消费 (shell, filled by the bill issue)
public class EleBillActivity extends BaseActivity {
    public static int BillType = 0;
}
