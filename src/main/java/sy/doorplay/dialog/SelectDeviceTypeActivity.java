/*
 * Lets the user pick the device type from two buttons in a full-screen dialog over a blurred
 * screenshot, with the current venue name from the login result shown at the top. Each button
 * sends the device mac and a fixed type code as JSON to Api.updateDevice. On success the callback
 * posts ResultOK to MyHandler, which returns RESULT_OK with the launching intent, hides the
 * backdrop and finishes. On failure the server message is shown and the dialog stays open.
 */
package sy.doorplay.dialog;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;

import sy.doorplay.BaseDialog;
import sy.doorplay.R;
import sy.doorplay.http.Api;
import sy.doorplay.http.param.UpdateDeviceParam;
import sy.doorplay.http.result.UpdateDeviceResult;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Tools;
import sy.doorplay.utils.UtilBitmap;
import sy.doorplay.utils.Utils;

public class SelectDeviceTypeActivity extends BaseDialog implements View.OnClickListener {
    @SuppressLint("StaticFieldLeak")
    public static SelectDeviceTypeActivity INSTANCE;
    /**
     * The only message code MyHandler handles; it is posted by updateDevice on success.
     */
    public static final int ResultOK = 1;
    public static boolean showIng = false;
    private ImageView imgScreenshot;
    private TextView txtChangSuoName;
    private MyHandler mHandler = new MyHandler(this);

    public Message obtainMessage(int what, Object obj) {
        return mHandler.obtainMessage(what, obj);
    }

    public void sendMessage(Message message) {
        mHandler.sendMessage(message);
    }

    /**
     * Holds the dialog weakly, so a message that arrives after it is collected is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<SelectDeviceTypeActivity> mWeakReference;

        MyHandler(SelectDeviceTypeActivity activity) {
            mWeakReference = new WeakReference<SelectDeviceTypeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SelectDeviceTypeActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case ResultOK: {
                    Intent intent = activity.getIntent();
                    activity.setResult(RESULT_OK, intent);
                    activity.imgScreenshot.setVisibility(View.INVISIBLE);
                    activity.finish();
                    break;
                }
            }
        }
    }

    /**
     * Builds the update from PubVariable.deviceMac and the given type code. A successful reply is
     * sent through mHandler instead of finishing here, so the result handling stays in one place.
     */
    private void updateDevice(String type) {
        UpdateDeviceParam updateDeviceParam = new UpdateDeviceParam();
        updateDeviceParam.GDL_MacNo = PubVariable.deviceMac;
        updateDeviceParam.GDL_Type = type;
        Api.INSTANCE.updateDevice(new Api.UpdateDeviceListener() {
            @Override
            public void onResult(UpdateDeviceResult requestResult) {
                // An err of "0" triggers ResultOK; any other value shows requestResult.msg and
                // leaves the dialog open for another try.
                if (requestResult.err.equals("0"))
                    mHandler.sendEmptyMessage(ResultOK);
                else
                    Tools.alertError(SelectDeviceTypeActivity.this, requestResult.msg);
            }
        }, JSON.toJSONString(updateDeviceParam));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectdevicetype);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        initView();
        INSTANCE = this;
    }

    private void initView() {
        txtChangSuoName = findViewById(R.id.txtChangSuoName);
        // Needs PubVariable.deviceLoginResult and its Current to be set before this dialog opens.
        txtChangSuoName.setText(PubVariable.deviceLoginResult.Current.Name);
        imgScreenshot = findViewById(R.id.imgScreenshot);
        if (PubVariable.bitmapScreenshot != null) {
            imgScreenshot.setImageBitmap(PubVariable.bitmapScreenshot);
            UtilBitmap.blurImageView(SelectDeviceTypeActivity.this, imgScreenshot, 10f, 0);
        }
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.ll_dialog).setOnClickListener(this);
        findViewById(R.id.btnDianDan).setOnClickListener(this);
        findViewById(R.id.btnLingWei).setOnClickListener(this);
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
        // Queued messages are removed so a late ResultOK cannot act on the destroyed dialog.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onClick(View view) {
        // The fast-click check runs before the switch, so it applies to every click, root and
        // ll_dialog included.
        if (Utils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.btnDianDan: {
                // The two buttons differ only in the type code, "5" or "6", which is passed
                // unchanged as GDL_Type.
                updateDevice("5");
                break;
            }
            case R.id.btnLingWei: {
                updateDevice("6");
                break;
            }
        }
    }
}
