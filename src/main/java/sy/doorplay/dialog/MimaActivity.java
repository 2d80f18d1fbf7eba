/*
 * Shows a full-screen login dialog that returns one credential to its caller through setResult.
 * The credential is a card number typed by a reader as key events, a user name and optional
 * password entered on an on-screen keypad, or a token obtained by scanning a QR code. The QR flow
 * runs on MyHandler: GetMiniQrCode fetches and draws the code, GetQrToken polls once per second
 * for a token tied to a random topic, and ClearQrCode, scheduled 120 s after each refresh, stops
 * both and shows the invalid overlay. Each result path fills cardNo, userName, passWord and code,
 * leaving the unused ones empty, then finishes. The modify and reset password paths instead hand a
 * ModifyPasswordParam to FunMainActivity's handler.
 */
package sy.doorplay.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

import java.lang.ref.WeakReference;
import java.util.UUID;

import sy.doorplay.BaseDialog;
import sy.doorplay.FunMainActivity;
import sy.doorplay.R;
import sy.doorplay.http.Api;
import sy.doorplay.http.entity.OauthMiniQRQuery;
import sy.doorplay.http.param.ModifyPasswordParam;
import sy.doorplay.http.param.OauthMiniQRParam;
import sy.doorplay.http.param.OauthQrTokenParam;
import sy.doorplay.http.param.ResetPasswordParam;
import sy.doorplay.http.result.CommResult;
import sy.doorplay.http.result.OauthMiniQRResult;
import sy.doorplay.http.result.OauthQrTokenResult;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Tools;
import sy.doorplay.utils.UtilBitmap;
import sy.doorplay.utils.Utils;

/**
 * Acts as the click listener for every registered view; the handler holds it only through a
 * WeakReference, so a delayed message that fires after the dialog is gone finds null and does
 * nothing.
 */
public class MimaActivity extends BaseDialog implements View.OnClickListener {

    @SuppressLint("StaticFieldLeak")
    public static MimaActivity INSTANCE;

    public static final int GetCardNo = 1;//获取卡号
    public static final int GetCode   = 2;//获取授权码
    private static final int GetQrToken = 3;//获取二维码Token
    private static final int GetMiniQrCode = 4;//获取小程序二位码
    private static final int ClearQrCode = 5;//清除小程序二位码（使之失效）
    private static final int qrCodeValidSeconds = 120;//二维码有效时长S
    private static final int tokenIntervalSeconds = 1;//循环获取token的间隔时长

    /**
     * Chooses the field that keypad digits and Delete act on: true for the user name, false for
     * the password; changed only through setUseNameChecked.
     */
    private boolean bInputUseName = true;
    private TextView txtTitle;
    private TextView txtUserName;
    private TextView txtInput;
    private LinearLayout layoutMiMa;
    private LinearLayout layoutInvalid;
    private String sUserName;
    /**
     * Holds the real password digits while txtInput shows only one asterisk per digit.
     */
    private String sPassword;
    private ImageView imgScreenshot;
    private ImageView qrCodeImageView;
    /**
     * Random per-dialog channel built in initView; both the QR request and the token poll send it,
     * which ties a scan to this dialog.
     */
    private String topic = "";
    /**
     * Set when the launching intent has a "nopassword" extra; login then accepts an empty
     * password.
     */
    private boolean bNoPassword = false;
    /**
     * Collects reader characters until Enter arrives in dispatchKeyEvent.
     */
    private String sCardNo = "";//读卡器输入的卡号
    /**
     * True from onResume until onDestroy; onPause does not clear it.
     */
    public static boolean showIng = false;

    private MyHandler mHandler = new MyHandler(this);

    /**
     * Together with sendMessage, lets outside code post the public GetCardNo or GetCode with a
     * string obj, which returns that value exactly as a swiped card or scanned token would.
     */
    public Message obtainMessage(int what, Object obj) {
        return mHandler.obtainMessage(what, obj);
    }

    public void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mima);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        INSTANCE = this;
    }

    @Override
    protected void onResume() {
        showIng = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        showIng = false;
        mHandler.sendEmptyMessage(ClearQrCode);
        super.onDestroy();
        // Drops every pending poll, refresh and expiry message so none runs after the dialog is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity, the main thread, and may touch views directly.
     */
    static class MyHandler extends Handler {
        WeakReference<MimaActivity> mWeakReference;

        MyHandler(MimaActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The dialog has been collected; the message is ignored.
            MimaActivity host = mWeakReference.get();
            if (host ==null) return;

            switch (msg.what) {
                case GetCardNo:{//获取卡号
                    String cardNo = (String) msg.obj;

                    //返回卡号
                    Intent intent = host.getIntent();
                    // Reuses the launching intent as result data; only cardNo is non-empty, which
                    // tells the caller that a card was used.
                    Bundle bundle = new Bundle();
                    bundle.putString("cardNo", cardNo);
                    bundle.putString("userName", "");
                    bundle.putString("passWord", "");
                    bundle.putString("code", "");
                    intent.putExtras(bundle);
                    host.setResult(RESULT_OK, intent);

                    host.imgScreenshot.setVisibility(View.INVISIBLE);
                    host.finish();
                    break;
                }
                case GetCode:{//获取授权码
                    // The token delivered by the GetQrToken poll.
                    String code = (String) msg.obj;

                    //返回授权码
                    Intent intent = host.getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putString("cardNo", "");
                    bundle.putString("userName", "");
                    bundle.putString("passWord", "");
                    bundle.putString("code", code);
                    intent.putExtras(bundle);
                    host.setResult(RESULT_OK, intent);

                    host.imgScreenshot.setVisibility(View.INVISIBLE);
                    host.finish();
                    break;
                }
                case GetQrToken: {//循环获取二维码Token
                    // Drops any other queued poll so only one request chain runs, e.g. when a
                    // refresh posts a new poll while an older delayed one is still pending.
                    host.mHandler.removeMessages(GetQrToken);

                    OauthQrTokenParam oauthQrTokenParam = new OauthQrTokenParam();
                    oauthQrTokenParam.Topic = host.topic;
                    Api.INSTANCE.oauthQrToken(new Api.OauthQrTokenListener() {
                        @Override
                        public void onResult(OauthQrTokenResult result) {
                            // A non-empty token ends polling by returning it through GetCode.
                            if (!result.Token.equals("")){
                                host.mHandler.sendMessage(host.mHandler.obtainMessage(GetCode, result.Token));
                            }
                            else if (host.qrCodeLive()) {
                                // An empty token means no scan yet, so it polls again every
                                // tokenIntervalSeconds (1000 ms). This repeats until a token
                                // arrives, the code expires (ClearQrCode) or the dialog is gone,
                                // also when that happens while this request is on its way.
                                host.mHandler.sendEmptyMessageDelayed(GetQrToken, tokenIntervalSeconds * 1000);
                            }
                        }
                    }, JSON.toJSONString(oauthQrTokenParam));
                    break;
                }
                case GetMiniQrCode:
                {//获取小程序二维码
                    // Drops a queued refresh so a manual refresh and a scheduled one do not both
                    // stay pending.
                    host.mHandler.removeMessages(GetMiniQrCode);

                    OauthMiniQRParam oauthMiniQRParam = new OauthMiniQRParam();
                    OauthMiniQRQuery Query = new OauthMiniQRQuery();
                    // Page path and query with the topic, sent as JSON to the server.
                    oauthMiniQRParam.Path = "/pages/oauth/scanoauth/index";
                    Query.Topic = host.topic;
                    oauthMiniQRParam.Query = Query;
                    Api.INSTANCE.oauthMiniQR(new Api.OauthMiniQRListener() {
                        @Override
                        public void onResult(OauthMiniQRResult result) {
                            // Stays zero when the server gives no URL, so no refresh is scheduled
                            // for the fallback.
                            int Expire = 0;
                            // Fallback encoded when result.url is empty: a URL from
                            // PubVariable.getWxPubNumUrl carrying the topic and oauthQrLogin=1.
                            String url = PubVariable.getWxPubNumUrl("scanoauth", "topic=" + host.topic + ";oauthQrLogin=1");
                            if (!result.url.equals("")) {
                                url = result.url;
                                Expire = result.Expire;
                                // The server URL is re-fetched when it expires, e.g. Expire = 60
                                // schedules GetMiniQrCode after 60000 ms. An Expire of zero or
                                // less, an expired code or a closed dialog schedules nothing.
                                if (Expire > 0 && host.qrCodeLive())
                                    host.mHandler.sendEmptyMessageDelayed(GetMiniQrCode, Expire * 1000);
                            }

                            try {
                                // Encodes the chosen URL as a 280-pixel QR bitmap; on
                                // WriterException the previous image stays in place.
                                Bitmap bitmap = EncodingHandler.createQRCode(url, 280);
                                host.qrCodeImageView.setImageBitmap(bitmap);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        }
                    }, JSON.toJSONString(oauthMiniQRParam));
                    break;
                }
                case ClearQrCode://清除二维码
                    // Cancels expiry, refresh and polling together, and the visible overlay makes
                    // qrCodeLive false, so replies still in flight stop rescheduling too.
                    host.mHandler.removeMessages(ClearQrCode);
                    host.mHandler.removeMessages(GetMiniQrCode);
                    host.mHandler.removeMessages(GetQrToken);
                    host.layoutInvalid.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    //设置选中输入用户名或密码
    private void setUseNameChecked(boolean bChecked) {
        bInputUseName = bChecked;
        // The selected field gets the mima_input02 background and the other gets mima_input.
        if (bInputUseName) {
            txtUserName.setBackgroundResource(R.mipmap.mima_input02);
            txtInput.setBackgroundResource(R.mipmap.mima_input);
        } else {
            txtUserName.setBackgroundResource(R.mipmap.mima_input);
            txtInput.setBackgroundResource(R.mipmap.mima_input02);
        }
    }

    private void initView() {

        txtUserName = findViewById(R.id.txtUserName);
        txtInput = findViewById(R.id.txtInput);// 输入框
        txtTitle = findViewById(R.id.txtTitle);
        layoutMiMa = findViewById(R.id.layoutMiMa);
        layoutInvalid = findViewById(R.id.layoutInvalid);
        imgScreenshot = findViewById(R.id.imgScreenshot);
        // Uses the screenshot from PubVariable as a blurred backdrop when one exists.
        if (PubVariable.bitmapScreenshot != null) {
            imgScreenshot.setImageBitmap(PubVariable.bitmapScreenshot);
            UtilBitmap.blurImageView(this, imgScreenshot, 10, 0);
        }

        if (getIntent().getStringExtra("title") != null) {
            txtTitle.setText(getIntent().getStringExtra("title"));
        }
        // Only the presence of the extra counts, whatever its value; it hides the password area.
        if (getIntent().getStringExtra("nopassword") != null) { // 只输入用户名
            bNoPassword = true;
            layoutMiMa.setVisibility(View.GONE);
        } else {
            bNoPassword = false;
            layoutMiMa.setVisibility(View.VISIBLE);
        }

        // Found before refQrCode because the GetMiniQrCode handler draws into it.
        qrCodeImageView = findViewById(R.id.qrCodeImageView);
        // Format "/login/<device ID>/<random UUID>"; a fresh UUID per dialog keeps a token from
        // reaching another dialog, and PubVariable.deviceLoginResult must already be set.
        topic = "/login/" + PubVariable.deviceLoginResult.Current.ID + "/" + UUID.randomUUID().toString();
        refQrCode();

        // Both fields start empty with the user name selected.
        sUserName = "";
        sPassword = "";
        txtUserName.setText(sUserName);
        txtInput.setText(sPassword);
        setUseNameChecked(true);

        // Tapping the root closes the dialog; ll_dialog1 and ll_dialog2 have no branch in onClick,
        // so taps inside those panels are consumed there and do nothing instead of reaching root.
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.ll_dialog1).setOnClickListener(this);
        findViewById(R.id.ll_dialog2).setOnClickListener(this);
        findViewById(R.id.btnNum0).setOnClickListener(this);
        findViewById(R.id.btnNum1).setOnClickListener(this);
        findViewById(R.id.btnNum2).setOnClickListener(this);
        findViewById(R.id.btnNum3).setOnClickListener(this);
        findViewById(R.id.btnNum4).setOnClickListener(this);
        findViewById(R.id.btnNum5).setOnClickListener(this);
        findViewById(R.id.btnNum6).setOnClickListener(this);
        findViewById(R.id.btnNum7).setOnClickListener(this);
        findViewById(R.id.btnNum8).setOnClickListener(this);
        findViewById(R.id.btnNum9).setOnClickListener(this);
        findViewById(R.id.btnDelete).setOnClickListener(this);
        findViewById(R.id.btnPhoneLogin).setOnClickListener(this);
        findViewById(R.id.btnGongHaoLogin).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        findViewById(R.id.txtUserName).setOnClickListener(this);
        findViewById(R.id.txtInput).setOnClickListener(this);
        findViewById(R.id.txtModifyPassword).setOnClickListener(this);
        findViewById(R.id.txtResetPassword).setOnClickListener(this);
        findViewById(R.id.txtRefQrCode).setOnClickListener(this);
    }

    private void refQrCode(){
        // Hides the overlay first so qrCodeLive is true when the new replies arrive; then fetches
        // the code at once, polls after 1 s and restarts the 120 s expiry, e.g. a refresh 90 s
        // after opening moves expiry to 210 s.
        layoutInvalid.setVisibility(View.GONE);
        mHandler.sendEmptyMessage(GetMiniQrCode);
        mHandler.sendEmptyMessageDelayed(GetQrToken, 1000);
        mHandler.removeMessages(ClearQrCode);
        mHandler.sendEmptyMessageDelayed(ClearQrCode, qrCodeValidSeconds * 1000);
    }

    // The dialog is open and its QR code has not expired (ClearQrCode shows the invalid overlay).
    private boolean qrCodeLive() {
        // Checked by both server callbacks, because a reply can arrive after expiry or
        // destruction.
        return !isDestroyed() && layoutInvalid.getVisibility() != View.VISIBLE;
    }

    //刷卡: 读卡器以按键输入卡号,回车结束(先于获得焦点的控件处理,回车不会点到它)
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back keeps its normal handling; every other key, including key-up events, is consumed
        // here so focused views never see it.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return super.dispatchKeyEvent(event);
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return true;
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            // Each key-down adds one character, e.g. 1, 2, 3 then Enter sends "123" as GetCardNo
            // and empties the buffer; Enter on an empty buffer does nothing.
            sCardNo += Utils.keyCodeToChar(keyCode, event.isShiftPressed());
        } else if (!sCardNo.isEmpty()) {
            mHandler.sendMessage(mHandler.obtainMessage(GetCardNo, sCardNo));
            sCardNo = "";
        }
        return true;
    }

    /**
     * 点击数字按钮
     */
    private void clickNum(String sNum) {
        if (bInputUseName) {
            // Digits past the limit are ignored, e.g. a twelfth user name digit or a thirteenth
            // password digit.
            if (sUserName.length() < 11) {// 用户名最长11位
                sUserName = sUserName + sNum;
                txtUserName.setText(sUserName);
            }
        } else {
            if (sPassword.length() < 12) {// 密码最长12位
                sPassword = sPassword + sNum;
                // Appends one asterisk to the shown text so its length tracks sPassword.
                txtInput.setText(String.format("%s*", txtInput.getText()));
            }
        }
    }

    //重置密码
    private void resetPassword(){
        ResetPasswordParam resetPasswordParam = new ResetPasswordParam();
        // The reset is keyed by the typed user name, sent as Mobile.
        resetPasswordParam.Mobile = this.sUserName;
        Api.INSTANCE.resetPassword(new Api.ResetPasswordListener() {
            @Override
            public void onResult(CommResult result) {
                // On err "0" the password is cleared before showModifyPassword, so OLD is sent as
                // an empty string; any other err shows the server message.
                if (result.err.equals("0")){
                    sPassword = "";
                    MimaActivity.this.showModifyPassword();
                }
                else {
                    Tools.alertError(MimaActivity.this, result.msg);
                }
            }
        }, JSON.toJSONString(resetPasswordParam));
    }

    private void showModifyPassword(){
        ModifyPasswordParam modifyPasswordParam = new ModifyPasswordParam();
        // Always sets MOBILE to the user name; OLD gets the typed password only when the name is
        // non-empty, otherwise it keeps ModifyPasswordParam's default.
        if (!(modifyPasswordParam.MOBILE=sUserName).isEmpty())
            modifyPasswordParam.OLD = sPassword;
        Message message = new Message();
        message.what = FunMainActivity.ModifyPassword;
        message.obj = modifyPasswordParam;
        // Posted 200 ms later through FunMainActivity.INSTANCE; this dialog then finishes without
        // setting a result.
        FunMainActivity.INSTANCE.sendMessageDelayed(message, 200);
        imgScreenshot.setVisibility(View.INVISIBLE);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Routes each registered view by id; views with no branch fall through and do nothing.
        int id = v.getId();
        if (id == R.id.root || id == R.id.btnClose) {// 关闭
            imgScreenshot.setVisibility(View.INVISIBLE);
            finish();
        } else if (id == R.id.btnNum0) {// 零
            clickNum("0");
        } else if (id == R.id.btnNum1) {// 壹
            clickNum("1");
        } else if (id == R.id.btnNum2) {// 贰
            clickNum("2");
        } else if (id == R.id.btnNum3) {// 叁
            clickNum("3");
        } else if (id == R.id.btnNum4) {// 肆
            clickNum("4");
        } else if (id == R.id.btnNum5) {// 伍
            clickNum("5");
        } else if (id == R.id.btnNum6) {// 陆
            clickNum("6");
        } else if (id == R.id.btnNum7) {// 柒
            clickNum("7");
        } else if (id == R.id.btnNum8) {// 捌
            clickNum("8");
        } else if (id == R.id.btnNum9) {// 玖
            clickNum("9");
        } else if (id == R.id.btnDelete) {// 删除
            // Removes the last character of the selected field.
            if (bInputUseName) {
                if (sUserName.length() > 0) {
                    sUserName = sUserName.substring(0, sUserName.length() - 1);
                    txtUserName.setText(sUserName);
                }
            } else {
                if (sPassword.length() > 0) {
                    sPassword = sPassword.substring(0, sPassword.length() - 1);
                    // Rebuilds the mask from the new length, e.g. four digits minus one shows
                    // "***".
                    String str = "";
                    for (int i = 0; i < sPassword.length(); i++) {
                        str += "*";
                    }
                    txtInput.setText(str);
                }
            }
        } else if (id == R.id.btnPhoneLogin || id == R.id.btnGongHaoLogin) {// 手机/工号登录
            // Repeat taps within Utils.isFastClick's window are ignored.
            if (Utils.isFastClick())
                return;
            if (sUserName.isEmpty()) {
                Tools.alertError(MimaActivity.this, "请输入用户!");
                return;
            }
            // A password is required only when bNoPassword is false, so in nopassword mode
            // passWord may be returned empty.
            if (!bNoPassword) {
                if (sPassword.isEmpty()) {
                    Tools.alertError(MimaActivity.this, "请输入密码!");
                    return;
                }
            }

            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putString("cardNo", "");
            bundle.putString("userName", sUserName);
            bundle.putString("passWord", sPassword);
            bundle.putString("code", "");
            // Adds a fifth extra that the other result paths leave out.
            bundle.putString("loginMode", v.getId() == R.id.btnGongHaoLogin ? "1" : "0");//loginMode 0-手机登录，1-工号登录
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);

            imgScreenshot.setVisibility(View.INVISIBLE);
            finish();
        } else if (id == R.id.txtUserName) {// 输入用户名
            setUseNameChecked(true);
        } else if (id == R.id.txtInput) {// 输入密码
            setUseNameChecked(false);
        } else if (id == R.id.txtModifyPassword) {
            if (Utils.isFastClick())
                return;
            showModifyPassword();
        } else if (id == R.id.txtResetPassword) {
            if (Utils.isFastClick())
                return;
            if (sUserName.isEmpty()){
                Tools.alertError(MimaActivity.this, "请输入用户!");
                return;
            }
            // A confirmation runs resetPassword only on the positive button; the negative button
            // just closes it.
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("新密码会推送到<娱助手>公众号中，重置密码前请确认已关注公众号！是否确认重置密码？")//设置对话框标题
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                            resetPassword();
                        }

                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
            // Sets full screen width with the height wrapping its content, applied after show() on
            // the shown dialog's window.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        } else if (id == R.id.txtRefQrCode) {//刷新二维码
            if (Utils.isFastClick())
                return;
            // Gives the dialog a fresh code and a new 120 s lifetime, also after it has expired.
            refQrCode();
        }
    }

}
