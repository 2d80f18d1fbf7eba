/*
 * Shows a download progress bar while DownloadApkService, started in initView with the "url"
 * extra, fetches the file at downUrl. Progress, completion and failure arrive as DownProgress,
 * DownFinish and DownFail messages that other code queues through INSTANCE and the public message
 * methods, and the weakly held handler applies them. Both completion and failure finish with
 * RESULT_OK, so the caller learns the outcome from the "down" extra, "finish" with md5 and path or
 * "fail" with msg.
 */
package sy.doorplay.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

import sy.doorplay.BaseDialog;
import sy.doorplay.R;
import sy.doorplay.http.DownloadApkService;

//下载文件
public class DownProgressActivity extends BaseDialog {

    /**
     * Message codes: DownProgress carries an Integer, DownFinish the downloaded file path,
     * DownFail an error text.
     */
    public final static int DownProgress = 1;
    public final static int DownFinish = 2;
    public final static int DownFail = 3;

    /**
     * Set in onCreate and not cleared in onDestroy.
     */
    @SuppressLint("StaticFieldLeak")
    public static DownProgressActivity INSTANCE;
    /**
     * True from onResume until onDestroy; pausing does not reset it.
     */
    public static boolean showIng = false;

    private ProgressBar pbDownLoad;

    /**
     * Read from the starting intent; md5 is not used here and only goes back to the caller with
     * the finished path.
     */
    private String downUrl;
    private String md5;

    private MyHandler mHandler = new MyHandler(this);

    /**
     * These let other code queue progress and outcome messages on this dialog's handler.
     */
    public Message obtainMessage(int what, Object obj) {
        return mHandler.obtainMessage(what,obj);
    }
    public void sendMessage(Message m) { mHandler.sendMessage(m); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_downprogress);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initView();
        INSTANCE = this;
    }

    static class MyHandler extends Handler {
        WeakReference<DownProgressActivity> mWeakReference;

        MyHandler(DownProgressActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            final DownProgressActivity dp = mWeakReference.get();
            // Messages for an already collected activity are ignored.
            if (dp == null) return;

            switch (msg.what) {

                case DownProgress:
                    // The payload must be a non-null Integer, since it is unboxed here; its range
                    // is the one the layout gives the progress bar.
                    int rate = (int)msg.obj;
                    dp.pbDownLoad.setProgress(rate);
                    break;
                case DownFinish:
                    String path = (String)msg.obj;
                    // The result is built on the starting intent, so the caller also gets back its
                    // own extras such as downUrl.
                    Intent intent = dp.getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putString("down","finish");
                    bundle.putString("md5",dp.md5);
                    bundle.putString("path",path);
                    intent.putExtras(bundle);
                    dp.setResult(Activity.RESULT_OK, intent);
                    dp.finish();
                    break;
                case DownFail:
                    String msg2 = (String)msg.obj;
                    Intent intent2 = dp.getIntent();
                    Bundle bundle2 = new Bundle();
                    // Failure still uses RESULT_OK; only the "down" value "fail" tells it apart
                    // from success.
                    bundle2.putString("down","fail");
                    bundle2.putString("msg",msg2);
                    intent2.putExtras(bundle2);
                    dp.setResult(Activity.RESULT_OK, intent2);
                    dp.finish();
                    break;

            }

        }
    }

    private void initView() {

        downUrl = getIntent().getStringExtra("downUrl");
        md5 = getIntent().getStringExtra("md5");

        pbDownLoad = findViewById(R.id.pbDownLoad);

        // The download starts as soon as the dialog is built.
        Intent intent = new Intent(this, DownloadApkService.class);
        intent.putExtra("url", downUrl);
        startService(intent);

    }

    @Override
    protected void onResume() {
        showIng = true;
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        showIng = false;
        super.onDestroy();
        // Removes updates still queued so they do not reach a destroyed dialog.
        mHandler.removeCallbacksAndMessages(null);

    }

}
