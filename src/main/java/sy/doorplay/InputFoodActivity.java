package sy.doorplay;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import sy.doorplay.http.entity.CartFoodItem;
import sy.doorplay.http.entity.CartPackDetail;
import sy.doorplay.http.entity.Food;
import sy.doorplay.http.entity.PackItem;

//点单 (shell, filled by the ordering-screen issue)
public class InputFoodActivity extends BaseActivity {
    public static WeakReference<InputFoodActivity> INSTANCE;
    public static String selectType;

    public Food keyBoardFood;
    public CartFoodItem keyBoardItem;
    public CartPackDetail keyBoardPackDetailItem;

    private final Handler mHandler = new Handler();

    public Message obtainMessage(int what, Object obj) {
        return mHandler.obtainMessage(what, obj);
    }

    public void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    public void sendEmptyMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    public void processAddFood(CartFoodItem item, Food food, boolean setCount, int count) {
    }

    public void processAddPackChild(CartPackDetail detail, boolean setCount, int count) {
    }

    public int getPackItemRemainCount(String PackFoodID, String GroupID, int TCFZ_Count) {
        return 0;
    }

    public void changePackBeiXuan(PackItem packItem) {
    }
}
