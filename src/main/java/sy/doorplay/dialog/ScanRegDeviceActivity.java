/*
 * Shows a full-screen dialog with a QR code for registering this device, over a blurred copy of
 * PubVariable.bitmapScreenshot. It builds a random "/device/" topic, asks MainActivity to
 * subscribe to it, then asks Api.oauthMiniQR for a URL that carries the topic, mac, ip and a flag.
 * The URL is drawn as a QR bitmap. Outside code closes the dialog by posting ResultOK or
 * ResultClose through INSTANCE and the send methods; MyHandler then sets the result and finishes.
 */
package sy.doorplay.dialog;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

import java.lang.ref.WeakReference;
import java.util.UUID;

import sy.doorplay.BaseDialog;
import sy.doorplay.MainActivity;
import sy.doorplay.R;
import sy.doorplay.http.Api;
import sy.doorplay.http.entity.OauthMiniQRQuery;
import sy.doorplay.http.param.OauthMiniQRParam;
import sy.doorplay.http.result.OauthMiniQRResult;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.UtilBitmap;

public class ScanRegDeviceActivity extends BaseDialog implements View.OnClickListener {
    /**
     * Set at the end of onCreate so other code can reach this dialog and post ResultOK or
     * ResultClose to it.
     */
    @SuppressLint("StaticFieldLeak")
    public static ScanRegDeviceActivity INSTANCE;
    public static final int ResultOK = 1;
    public static final int ResultClose = 2;
    public static boolean showIng = false;
    public ImageView imgScreenshot;
    private ImageView qrCodeImageView;
    /**
     * Per-dialog channel: the same value is sent to MainActivity for subscription and put into the
     * QR query, so both sides use one topic.
     */
    private String topic = "";
    private MyHandler mHandler = new MyHandler(this);

    public Message obtainMessage(int what, Object obj) {
        return mHandler.obtainMessage(what, obj);
    }

    public void sendMessage(Message message) {
        mHandler.sendMessage(message);
    }

    public void sendEmptyMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    /**
     * Holds the dialog only weakly, so a queued message does not keep it alive; once it is
     * collected, messages are ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<ScanRegDeviceActivity> mWeakReference;

        MyHandler(ScanRegDeviceActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ScanRegDeviceActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // ResultOK returns RESULT_OK with the launching intent, hides the backdrop and
                // finishes; ResultClose below finishes without setting a result.
                case ResultOK: {
                    Intent intent = activity.getIntent();
                    activity.setResult(RESULT_OK, intent);
                    activity.imgScreenshot.setVisibility(View.INVISIBLE);
                    activity.finish();
                    break;
                }
                case ResultClose:
                    activity.finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scanregdevice);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        initView();
        INSTANCE = this;
    }

    private void initView() {
        imgScreenshot = findViewById(R.id.imgScreenshot);
        if (PubVariable.bitmapScreenshot != null) {
            imgScreenshot.setImageBitmap(PubVariable.bitmapScreenshot);
            UtilBitmap.blurImageView(ScanRegDeviceActivity.this, imgScreenshot, 10f, 0);
        }
        qrCodeImageView = findViewById(R.id.qrCodeImageView);
        // A new UUID on each creation gives every open dialog its own topic.
        topic = "/device/" + UUID.randomUUID().toString();
        if (MainActivity.INSTANCE != null) {
            MainActivity.INSTANCE.sendMessage(MainActivity.INSTANCE.obtainMessage(MainActivity.SubScript, topic));
        }
        OauthMiniQRParam oauthMiniQRParam = new OauthMiniQRParam();
        OauthMiniQRQuery Query = new OauthMiniQRQuery();
        oauthMiniQRParam.Path = "/pages/oauth/scanregdevice/index";
        Query.Topic = topic;
        Query.Mac = PubVariable.deviceMac;
        Query.IP = PubVariable.deviceIp;
        // The same "11" is written into the fallback URL below, so both paths carry one flag.
        Query.Flag = "11";
        oauthMiniQRParam.Query = Query;
        Api.INSTANCE.oauthMiniQR(new Api.OauthMiniQRListener() {
            @Override
            public void onResult(OauthMiniQRResult requestResult) {
                Bitmap qrBitmap = null;
                // Fallback URL holds mac, ip, flag and topic as ';'-separated key=value pairs; it
                // is replaced by the server's url whenever that is non-empty.
                String wxUrl = PubVariable.getWxPubNumUrl("scanregdevice", String.format("mac=%s;ip=%s;flag=%s;topic=%s", PubVariable.deviceMac, PubVariable.deviceIp, "11", topic));
                if (!requestResult.url.equals(""))
                    wxUrl = requestResult.url;
                // Side length passed to createQRCode; on WriterException the trace is printed and
                // the image view stays without a code.
                int imageWidth = 400;
                try {
                    qrBitmap = EncodingHandler.createQRCode(wxUrl, imageWidth);
                    qrCodeImageView.setImageBitmap(qrBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        }, JSON.toJSONString(oauthMiniQRParam));
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.ll_dialog).setOnClickListener(this);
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
        // Pending messages are cleared so a queued ResultOK or ResultClose cannot run against the
        // destroyed dialog.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on root matches this empty case and does nothing; ll_dialog has no case at
            // all.
            case R.id.root:
                break;
        }
    }
}
