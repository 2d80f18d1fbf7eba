package sy.doorplay;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

//购物车 (shell, filled by the cart issue)
public class CartActivity extends BaseActivity {
    public static WeakReference<CartActivity> INSTANCE;

    private final Handler mHandler = new Handler();

    public Message obtainMessage(int what, Object obj) {
        return mHandler.obtainMessage(what, obj);
    }

    public void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }
}
