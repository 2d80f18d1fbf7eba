/*
 * Shows a full-screen message dialog whose text, alignment, colour group and optional auto-close
 * countdown come from the intent extras "message", "align", "type" and "remainTime". A
 * per-instance Handler drives it: RefTime messages tick the countdown once a second, and both the
 * OK button and the end of the countdown send CloseDialog, which finishes the dialog and, for
 * AlertType_ExitApp, tells a main activity to exit. Other code reaches the live dialog through the
 * static INSTANCE and can queue the same codes through the public send methods. onDestroy drops
 * every queued message and clears INSTANCE.
 */
package sy.doorplay.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import sy.doorplay.BaseDialog;
import sy.doorplay.FunMainActivity;
import sy.doorplay.MainActivity;
import sy.doorplay.R;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Utils;

//信息框
public class AlertActivity extends BaseDialog implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so callers must check both INSTANCE and its get()
     * for null; the weak reference keeps this static from holding a finished dialog alive.
     */
    public static WeakReference<AlertActivity> INSTANCE = null;
    /**
     * Becomes true in onResume and false only in onDestroy, so a paused dialog still counts as
     * showing.
     */
    public static boolean showIng = false;

    /**
     * Values of the "type" extra: Info and Success colour the text with subColor, Error and
     * ExitApp with mainColor, and only ExitApp also exits the app when the dialog closes.
     */
    public final static int AlertType_Info = 0;
    public final static int AlertType_Success = 1;
    public final static int AlertType_Error = 2;
    public final static int AlertType_ExitApp = 3;

    /**
     * Message codes for mHandler; CloseDialog is public so other code can close the dialog through
     * sendEmptyMessage.
     */
    private static final int RefTime = 1;
    public static final int CloseDialog = 2;

    private TextView txtMsg;
    private TextView btnOk;
    private int type;


    /**
     * Countdown counter in seconds, set once in initView and lowered by one on each RefTime tick.
     */
    private int remainTime = 0;

    /**
     * The handler holds the activity only weakly, so queued delayed ticks do not keep a finished
     * dialog in memory.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * These wrappers let other code queue messages on mHandler, so the RefTime and CloseDialog
     * handling below runs on the handler's thread in queue order.
     */
    public Message obtainMessage(int what, Object obj) {
        return mHandler.obtainMessage(what, obj);
    }

    public void sendMessage(Message m) {
        mHandler.sendMessage(m);
    }

    public void sendEmptyMessage(int m) {
        mHandler.sendEmptyMessage(m);
    }

    public void sendMessageDelayed(Message m, long t) {
        mHandler.sendMessageDelayed(m, t);
    }

    public void sendEmptyMessageDelayed(int m, long t) {
        mHandler.sendEmptyMessageDelayed(m, t);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        // Hides the navigation and status bars; with the sticky immersive flag a swipe shows them
        // only for a moment.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        setContentView(R.layout.dialog_alert);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        INSTANCE = new WeakReference<>(this);

        initView();
    }

    @Override
    protected void onResume() {
        showIng = true;
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showIng = false;
        // Without this, a RefTime tick already queued could run after destruction and send another
        // CloseDialog.
        mHandler.removeCallbacksAndMessages(null);
        INSTANCE = null;
    }

    private void initView() {

        // Missing extras fall back to AlertType_Info, centred text and no countdown.
        type = getIntent().getIntExtra("type", 0);
        int align = getIntent().getIntExtra("align", Gravity.CENTER);
        int MaxRemainTime = getIntent().getIntExtra("remainTime", 0);

        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);

        txtMsg = findViewById(R.id.txtMsg);
        txtMsg.setGravity(align);
        String strMsg = getIntent().getStringExtra("message");
        txtMsg.setText(strMsg);

        // A type outside 0 to 3 matches no case and keeps the text colour from the layout.
        switch (type) {
            case AlertType_Info:
            case AlertType_Success:
                txtMsg.setTextColor(Utils.parseColor(PubVariable.rootColor.subColor));
                break;
            case AlertType_ExitApp:
            case AlertType_Error:
                txtMsg.setTextColor(Utils.parseColor(PubVariable.rootColor.mainColor));
                break;
        }

        // One is added because each tick lowers the counter before showing it and the first tick
        // runs at once: for remainTime 3 the button shows 3, 2 and 1 seconds, and the fourth tick,
        // about 3 s later, reaches 0 and closes.
        if (MaxRemainTime > 0) {
            remainTime = MaxRemainTime + 1;
            mHandler.sendEmptyMessage(RefTime);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                // The pending tick is removed first so it cannot relabel the button or send a
                // second CloseDialog after this one.
                mHandler.removeMessages(RefTime);
                mHandler.sendEmptyMessage(CloseDialog);
                break;
        }
    }

    static class MyHandler extends Handler {
        WeakReference<AlertActivity> mWeakReference;

        MyHandler(AlertActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            final AlertActivity ap = mWeakReference.get();
            // The activity may already be collected while messages were still queued; then the
            // message is ignored.
            if (ap == null) return;

            switch (msg.what) {

                case RefTime:

                    ap.remainTime--;
                    // A tick that leaves 0 or less sends CloseDialog at once instead of scheduling
                    // another tick, which ends the countdown.
                    if (ap.remainTime > 0) {
                        ap.btnOk.setText("我知道了(" + Integer.toString(ap.remainTime) + "秒)");
                        ap.sendEmptyMessageDelayed(RefTime, 1000);
                    } else {
                        ap.sendEmptyMessage(CloseDialog);
                    }
                    break;

                case CloseDialog:

                    // Every type finishes the dialog. Only AlertType_ExitApp also sends ExitApp
                    // to FunMainActivity, or to MainActivity while the app is still launching.
                    if (ap.type != AlertType_ExitApp) {
                        ap.finish();
                    } else {
                        ap.finish();
                        if (FunMainActivity.INSTANCE != null) {
                            FunMainActivity.INSTANCE.sendEmptyMessage(FunMainActivity.ExitApp);
                        } else if (MainActivity.INSTANCE != null) {
                            MainActivity.INSTANCE.sendEmptyMessage(MainActivity.ExitApp);
                        }
                    }
                    break;
            }
        }
    }
}
