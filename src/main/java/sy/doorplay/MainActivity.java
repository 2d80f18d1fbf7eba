/*
 * Launch screen that gets the device logged in, registered and configured before it opens
 * FunMainActivity. After a 5 s delay it checks the network, then logs in by MAC and IP. The login
 * result can lead to a redirect and version check (update dialogs), a scan-to-register screen
 * driven by UDP broadcasts and MQTT, a room-binding screen, a device type update, or loading
 * system parameters. Each of these paths loops back through deviceLogin until the server reports a
 * complete setup. Work is posted as messages to one handler on the main thread, and results are
 * shared through PubVariable's static fields.
 */
package sy.doorplay;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.lang.ref.WeakReference;

import org.xutils.x;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import sy.doorplay.dialog.BoundRoomActivity;
import sy.doorplay.dialog.DownProgressActivity;
import sy.doorplay.dialog.DownTipsActivity;
import sy.doorplay.dialog.ScanRegDeviceActivity;
import sy.doorplay.http.Api;
import sy.doorplay.http.DownloadApkService;
import sy.doorplay.http.entity.DoorRootColor;
import sy.doorplay.http.entity.RootColor;
import sy.doorplay.http.param.CreateDeviceParam;
import sy.doorplay.http.param.DeviceLoginParam;
import sy.doorplay.http.param.GetFoodItemListParam;
import sy.doorplay.http.param.PingParam;
import sy.doorplay.http.param.RedirectParam;
import sy.doorplay.http.param.SysParam;
import sy.doorplay.http.param.UpdateDeviceParam;
import sy.doorplay.http.result.CreateDeviceResult;
import sy.doorplay.http.result.DeviceLoginResult;
import sy.doorplay.http.result.GetFoodItemListResult;
import sy.doorplay.http.result.GetSysParamResult;
import sy.doorplay.http.result.RedirectResult;
import sy.doorplay.http.result.UpdateDeviceResult;
import sy.doorplay.mqtt.IGetMessageCallBack;
import sy.doorplay.mqtt.MQTTService;
import sy.doorplay.mqtt.MyServiceConnection;
import sy.doorplay.network.NetUtil;
import sy.doorplay.udp.UdpMessage;
import sy.doorplay.udp.UdpServer;
import sy.doorplay.utils.IP;
import sy.doorplay.utils.Mac;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Tools;
import sy.doorplay.utils.UtilBitmap;
import sy.doorplay.utils.Utils;

public class MainActivity extends BaseActivity implements IGetMessageCallBack {
    /**
     * Set in onCreate and set back to null in onDestroy, so code that posts through it must check
     * for null first.
     */
    public static MainActivity INSTANCE = null;

    /**
     * Message codes switched on in MyHandler; the public ones can be posted from other classes
     * through INSTANCE and the wrappers below.
     */
    private static final int InitPage = 0;
    private static final int InitPageDelay = 5000;

    public static final int ExitApp = 1;
    public static final int SubScript = 2;
    public static final int CancelSubScript = 3;
    private static final int SendPingCmd = 4;
    private static final int SendBroadCast = 6;
    public static final int AutoRegDevice = 7;
    public static final int HasOtherCsDeviceOpen = 13;
    private static final int GoMainActivity = 999;

    public static String sLog = "";

    /**
     * Request codes route dialog results in onActivityResult; the registration, device type and
     * room codes all lead to a fresh deviceLogin.
     */
    private final int RequestCode_RegDeviceActivity = 1;
    private final int RequestCode_SelectDeviceTypeActivity = 2;
    private final int RequestCode_BoundRoomActivity = 3;
    private final int RequestCode_DownTipsActivity = 4;
    private final int RequestCode_DownProgressActivity = 5;

    private TextView txtLog;
    private MyServiceConnection serviceConnection = null;
    private UdpServer udpServer = null;

    GifDrawable gifDrawable = null;

    /**
     * Reused for every login attempt; Mac and IP are overwritten from PubVariable on each call.
     */
    private DeviceLoginParam deviceLoginParam = new DeviceLoginParam();

    /**
     * Counts initPage runs and is never reset, so the retry limit covers the whole life of this
     * activity.
     */
    private int checkNetWorkRepeatCount = 0;
    private static final int checkNetWorkMaxCount = 12;//12次*5s=60s没有网络 应用退出

    /**
     * mHandler is built during construction on the main thread, so messages posted through these
     * wrappers from any thread are handled on the main looper.
     */
    public Message obtainMessage(int what, Object object){
        return mHandler.obtainMessage(what,object);
    }

    public void sendMessage(Message msg){
        mHandler.sendMessage(msg);
    }

    public void sendEmptyMessage(int what){
        mHandler.sendEmptyMessage(what);
    }

    public void sendMessageDelayed(Message msg, long delayMillis){
        mHandler.sendMessageDelayed(msg,delayMillis);
    }

    private MyHandler mHandler = new MyHandler(this);
    /**
     * Static, holding only a weak reference, so delayed messages still queued do not keep a
     * finished activity alive; messages arriving after it is collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<MainActivity> mWeakReference;

        MyHandler(MainActivity mainActivity) {
            mWeakReference = new WeakReference<MainActivity>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MainActivity mainActivity = mWeakReference.get();
            if (mainActivity == null) return;
            switch (msg.what) {
                case InitPage: {
                    // Drops any other queued InitPage so only one network check is pending at a
                    // time.
                    mainActivity.mHandler.removeMessages(InitPage);
                    mainActivity.initPage();
                }
                break;
                case ExitApp: {
                    // Teardown order: stop the UDP server loops, unbind MQTT, stop the heartbeat,
                    // close every activity, then System.exit ends the process.
                    if (mainActivity.udpServer != null) {
                        mainActivity.udpServer.checkFinish = true;
                        mainActivity.udpServer.isFinish = true;
                    }
                    if (mainActivity.serviceConnection != null) {
                        mainActivity.unbindService(mainActivity.serviceConnection);
                    }
                    mainActivity.mHandler.removeMessages(SendPingCmd);
                    AtyContainer.getInstance().finishAllActivity();
                    mainActivity.finish();
                    System.exit(0);
                }
                break;
                case SubScript: {
                    // msg.obj must be the topic String; if the connection exists but the service
                    // is not bound yet, the request is reposted every 500 ms until it is.
                    if (mainActivity.serviceConnection != null && mainActivity.serviceConnection.getMqttService() != null) {
                        mainActivity.serviceConnection.getMqttService().subscript((String) msg.obj);
                    } else if (mainActivity.serviceConnection != null) {//服务还没连上,稍后再订阅
                        mainActivity.mHandler.sendMessageDelayed(mainActivity.mHandler.obtainMessage(SubScript, msg.obj), 500);
                    }
                }
                break;
                case CancelSubScript: {
                    // With no bound MQTT service the unsubscribe is dropped without a retry.
                    if (mainActivity.serviceConnection != null && mainActivity.serviceConnection.getMqttService() != null) {
                        mainActivity.serviceConnection.getMqttService().cancelSubscript((String) msg.obj);
                    }
                }
                break;
                case SendPingCmd: {
                    mainActivity.mHandler.removeMessages(SendPingCmd);//只保留一个心跳包
                    // Reschedules itself 60 s ahead before pinging, so the heartbeat keeps running
                    // until SendPingCmd messages are removed.
                    mainActivity.mHandler.sendEmptyMessageDelayed(SendPingCmd, 60000);
                    mainActivity.ping();
                }
                break;
                case SendBroadCast: {
                    mainActivity.mHandler.removeMessages(SendBroadCast);//只保留一个
                    // msg.obj is cast and unboxed, so it must be a non-null Integer; the value is
                    // resent with every repeat.
                    int regFinish = (int) msg.obj;
                    if (mainActivity.udpServer != null) {
                        mainActivity.udpServer.sendBroadcast(regFinish);
                        // Repeats every 5 s for as long as udpServer exists; showBoundRoom stops
                        // the loop by removing these messages.
                        mainActivity.mHandler.sendMessageDelayed(mainActivity.mHandler.obtainMessage(SendBroadCast, regFinish), 5000);
                    }
                }
                break;
                case AutoRegDevice:
                    // msg.obj must be a UdpMessage; only its csid is used to create the device.
                    UdpMessage udpMessage = (UdpMessage) msg.obj;
                    mainActivity.createDevice(udpMessage);
                    break;
                case GoMainActivity:
                    // Posted by getSysParams once the system parameters have been handled.
                    mainActivity.goMainPage();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        INSTANCE = this;
        txtLog = findViewById(R.id.txtLog);
        //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen size is stored globally for use by later screens.
        PubVariable.screenWidth = dm.widthPixels;
        PubVariable.screenHeight = dm.heightPixels;
        System.out.println("---分辨率:" + PubVariable.screenWidth + "*" + PubVariable.screenHeight);

        GifImageView gif = findViewById(R.id.gif);
        // The cast assumes the layout's gif view holds a GifDrawable; it is stopped later on a
        // fatal error or when leaving for the main page.
        gifDrawable = (GifDrawable) gif.getDrawable();
        gifDrawable.setLoopCount(100);

        // The first network check runs 5 s after launch, while the animation plays.
        mHandler.sendEmptyMessageDelayed(InitPage, InitPageDelay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cancels the heartbeat, the broadcast loop and any pending network retry.
        mHandler.removeCallbacksAndMessages(null);
        INSTANCE = null;
    }

    private void initPage() {
        String BRAND = android.os.Build.BRAND.toUpperCase();
        System.out.println("---BRAND:" + BRAND);
        checkNetWorkRepeatCount++;
        // Any brand string containing GENERIC skips the network check and goes straight to login.
        if (!BRAND.contains("GENERIC") && !NetUtil.isNetworkConnected()) {
            // Example: the first check runs at 5 s and each failure waits 5 s more, so the 12th
            // failed check, at about 60 s, shows the exit alert instead of retrying.
            if (checkNetWorkRepeatCount >= checkNetWorkMaxCount) {
                Tools.alertExitApp(this, "网络未连接，无法使用!");
            } else {
                Toast.makeText(this, "网络连接失败，正在重试...", Toast.LENGTH_SHORT).show();
                mHandler.sendEmptyMessageDelayed(InitPage, InitPageDelay);
            }
        } else {
            deviceLogin();
        }
    }

    @Override
    public void getMqttMsg(String topic, String msg) {
        System.out.println("---getMqtt topic:" + topic);
        System.out.println("---getMqtt   msg:" + msg);
        // Any topic containing /device/ counts as a registration signal, and it is only forwarded
        // while the scan-register screen is showing.
        if (topic.contains("/device/")) {
            if (ScanRegDeviceActivity.showIng) ScanRegDeviceActivity.INSTANCE.sendEmptyMessage(ScanRegDeviceActivity.ResultOK);
        }
    }


    private void ping() {
        PingParam pingParam = new PingParam();
        pingParam.Mac = PubVariable.deviceMac;
        // Only the MAC is sent, and no result is handled here.
        Api.INSTANCE.ping(JSON.toJSONString(pingParam));
    }

    private void setLog(String strLog) {
    }

    private void deviceLogin() {
        // The MAC is looked up once and cached in PubVariable; if it is still empty after the
        // lookup, login stops with an exit alert and the animation is halted.
        if (PubVariable.deviceMac.equals("")) {
            PubVariable.deviceMac = Mac.getMac();
            setLog(sLog);
            if (PubVariable.deviceMac.equals("")) {
                Tools.alertExitApp(this, "未获取到设备Mac地址!");
                gifDrawable.stop();
                return;
            }
        }
        // The IP is cached the same way, but an empty result does not stop the login.
        if (PubVariable.deviceIp.equals("")) {
            PubVariable.deviceIp = IP.getLocalIpAddress();
        }
        System.out.println("---Device Mac:" + PubVariable.deviceMac);
        System.out.println("---Device IP:" + PubVariable.deviceIp);

        deviceLoginParam.Mac = PubVariable.deviceMac;
        deviceLoginParam.IP = PubVariable.deviceIp;
        setLog("请求:" + JSON.toJSONString(deviceLoginParam));
        // The call is asynchronous, so the rest of the flow continues inside the nested callbacks.
        Api.INSTANCE.deviceLogin(new Api.DeviceLoginListener() {
            @Override
            public void onResult(DeviceLoginResult deviceLoginResult) {
                setLog("返回:" + JSON.toJSONString(deviceLoginResult));
                PubVariable.deviceLoginResult = deviceLoginResult;
                // UI colors are parsed only when there is a current record with a non-empty UI
                // settings string; otherwise rootColor keeps its previous value.
                if (PubVariable.deviceLoginResult.Current != null && PubVariable.deviceLoginResult.Current.UI.UIS_PAD_Set != null && !PubVariable.deviceLoginResult.Current.UI.UIS_PAD_Set.equals("")) {
                    PubVariable.rootColor = JSON.parseObject(PubVariable.deviceLoginResult.Current.UI.UIS_PAD_Set, RootColor.class);
                }
                // Stored as the token for later Api calls.
                Api.token = PubVariable.deviceLoginResult.Token;

                // With no current ID the redirect and version check are skipped and the result is
                // processed at once.
                if (PubVariable.deviceLoginResult.Current == null || PubVariable.deviceLoginResult.Current.ID == null || PubVariable.deviceLoginResult.Current.ID.equals("")) {
                    processDeviceLogin(PubVariable.deviceLoginResult);
                } else {
                    RedirectParam redirectParam = new RedirectParam();
                    redirectParam.CS_ID = PubVariable.deviceLoginResult.Current.ID;
                    redirectParam.SPD_ID = "ZY_MKP_APK";
                    Api.INSTANCE.redirect(new Api.RedirectListener() {
                        @Override
                        public void onResult(RedirectResult redirectResult) {
                            PubVariable.redirectResult = redirectResult;
                            // An empty MQTT host keeps whatever host MQTTService already has.
                            if (!PubVariable.redirectResult.MQTT_Host.equals(""))
                                MQTTService.MQTT_Host = PubVariable.redirectResult.MQTT_Host;
                            try {
                                PackageInfo pkg = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0);
                                System.out.println("---versionName:" + pkg.versionName);
                                // versionName must parse as an integer, and so must Ver below; a
                                // NumberFormatException is caught and the login goes on without an
                                // update.
                                Integer curVer = Integer.valueOf(pkg.versionName);
                                if (PubVariable.redirectResult.Ver == null || PubVariable.redirectResult.Ver.equals("") || PubVariable.redirectResult.Url == null || PubVariable.redirectResult.Url.equals("")) {
                                    processDeviceLogin(PubVariable.deviceLoginResult);//无需安装apk
                                } else {
                                    Integer newVer = Integer.valueOf(PubVariable.redirectResult.Ver);

                                    // An empty md5 tells the download step to skip its checksum
                                    // check.
                                    String md5 = "";
                                    if (PubVariable.redirectResult.MD5 != null && !PubVariable.redirectResult.MD5.equals("")) {
                                        md5 = PubVariable.redirectResult.MD5;
                                    }
                                    // Any difference counts, including a lower server version:
                                    // current 12 with Ver 11 still shows the update prompt.
                                    if (!curVer.equals(newVer)) {
                                        showDownTips(curVer, newVer, PubVariable.redirectResult.Url, md5);
                                    } else {
                                        processDeviceLogin(PubVariable.deviceLoginResult);//无需安装apk
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                processDeviceLogin(PubVariable.deviceLoginResult);//无需安装apk
                            }
                        }
                    }, JSON.toJSONString(redirectParam));
                }
            }
        }, JSON.toJSONString(deviceLoginParam));
    }

    private void showDownTips(Integer curVer, Integer newVer, String downUrl, String md5) {
        // On API 23 and above, write access to storage is requested if it is missing; the dialog
        // is shown without waiting for the user's answer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String str : permissions) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, REQUEST_CODE_CONTACT);
                }
            }
        }

        // The showIng guard stops a second prompt from stacking when login runs again.
        if (DownTipsActivity.showIng) return;
        Intent mIntent = new Intent(this, DownTipsActivity.class);
        mIntent.putExtra("curVer", curVer);
        mIntent.putExtra("newVer", newVer);
        mIntent.putExtra("downUrl", downUrl);
        mIntent.putExtra("md5", md5);
        startActivityForResult(mIntent, RequestCode_DownTipsActivity);
    }

    private void showDownProgress(String downUrl, String md5) {
        // The same guard applies to the progress dialog.
        if (DownProgressActivity.showIng) return;
        Intent mIntent = new Intent(this, DownProgressActivity.class);
        mIntent.putExtra("downUrl", downUrl);
        mIntent.putExtra("md5", md5);
        startActivityForResult(mIntent, RequestCode_DownProgressActivity);
    }

    private void createDevice(UdpMessage udpMessage) {
        CreateDeviceParam createDeviceParam = new CreateDeviceParam();
        createDeviceParam.Flag = "11";
        // The CS_ID comes from the UDP message that triggered auto-registration.
        createDeviceParam.CS_ID = udpMessage.csid;
        createDeviceParam.Mac = PubVariable.deviceMac;
        createDeviceParam.IP = PubVariable.deviceIp;
        Api.INSTANCE.createDevice(new Api.CreateDeviceListener() {
            @Override
            public void onResult(CreateDeviceResult createDeviceResult) {
                // On success the scan screen is closed and login runs again, which should now
                // return a registered device.
                if (createDeviceResult.err.equals("0")) {
                    if (ScanRegDeviceActivity.showIng)
                        ScanRegDeviceActivity.INSTANCE.sendEmptyMessage(ScanRegDeviceActivity.ResultClose);
                    deviceLogin();
                } else {
                    Tools.alertExitApp(MainActivity.this, createDeviceResult.msg);
                }
            }
        }, JSON.toJSONString(createDeviceParam));

    }

    private void processDeviceLogin(DeviceLoginResult deviceLoginResult) {
        // The UDP server is started on the first processed login, whichever branch follows.
        if (udpServer == null) {//只启动一次,再建的绑不上8993端口
            udpServer = new UdpServer();
            udpServer.start();
        }

        // err "1" is fatal, err "2" means unregistered, and any other value is a successful login
        // that is then branched on Type.
        switch (deviceLoginResult.err) {
            case "1":
                Tools.alertExitApp(this, deviceLoginResult.msg);
                gifDrawable.stop();
                break;
            case "2":
                showScanRegDevice();
                break;
            default:
                if (!deviceLoginResult.Type.equals("")) mHandler.sendEmptyMessage(SendPingCmd);//发送ping 开始连接

                // Server time is preferred, and the local clock is used only when ServerTime is
                // not positive.
                if (PubVariable.deviceLoginResult.ServerTime > 0) {
                    PubVariable.deviceLoginTime = PubVariable.deviceLoginResult.ServerTime;
                } else {
                    PubVariable.deviceLoginTime = System.currentTimeMillis();
                }
                // Example: Type "05" leads to updateDevice("11"), which logs in again, so the next
                // pass takes the "11" branch; "11" then asks for a room when R_ID is empty, or
                // loads the parameters.
                switch (deviceLoginResult.Type) {
                    case "": //登记信息未维护完整
                        showScanRegDevice();
                        break;
                    case "11":
                        mHandler.sendEmptyMessage(SendPingCmd);//发送ping 开始连接
                        if (deviceLoginResult.R_ID.equals("")) showBoundRoom();
                        else {
                            getSysParams();
                            Api.INSTANCE.foodUseVipPrice();
                        }
                        break;
                    default:
                        updateDevice("11");
                        break;
                }
                break;
        }
    }

    private void updateDevice(String Type) {
        UpdateDeviceParam updateDeviceParam = new UpdateDeviceParam();
        updateDeviceParam.GDL_MacNo = PubVariable.deviceMac;
        // The type is sent with the MAC as the key; success triggers a fresh login, and failure
        // shows the server message with an exit alert.
        updateDeviceParam.GDL_Type = Type;
        Api.INSTANCE.updateDevice(new Api.UpdateDeviceListener() {
            @Override
            public void onResult(UpdateDeviceResult updateDeviceResult) {
                if (updateDeviceResult.err.equals("0")) {
                    deviceLogin();
                } else {
                    Tools.alertExitApp(MainActivity.this, updateDeviceResult.msg);
                }
            }
        }, JSON.toJSONString(updateDeviceParam));
    }

    private void showBoundRoom() {
        if (BoundRoomActivity.showIng) return;
        //关闭发送服务发现广播 发送已绑定包
         mHandler.removeMessages(SendBroadCast);
        if (udpServer != null) udpServer.regFinish = true;

        // A screenshot of this activity is stored in PubVariable before the dialog opens.
        PubVariable.bitmapScreenshot = UtilBitmap.getDrawing(this);
        Intent mIntent = new Intent(this, BoundRoomActivity.class);
        startActivityForResult(mIntent, RequestCode_BoundRoomActivity);
    }

    private void showScanRegDevice() {
        if (ScanRegDeviceActivity.showIng) return;
        // MQTT is bound only on this registration path; goMainPage and ExitApp unbind it only when
        // it was bound.
        bindMqttService();//绑定mqtt服务
        if (udpServer != null) {//发送服务发现广播
            udpServer.regFinish = false;
            // Starts the 5 s broadcast loop with regFinish passed as 0.
            mHandler.sendMessage(mHandler.obtainMessage(SendBroadCast, 0));
        }

        //获取屏幕快照
        PubVariable.bitmapScreenshot = UtilBitmap.getDrawing(this);//activity截屏

        Intent mIntent = new Intent(this, ScanRegDeviceActivity.class);
        startActivityForResult(mIntent, RequestCode_RegDeviceActivity);
    }

    private void bindMqttService() {
        // At most one binding is ever made, so repeated registration attempts reuse it.
        if (serviceConnection != null) return;
        serviceConnection = new MyServiceConnection();
        serviceConnection.setIGetMessageCallBack(this);
        Intent intentMqtt = new Intent(this, MQTTService.class);
        bindService(intentMqtt, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void getSysParams() {
        Api.INSTANCE.getSysParam(new Api.GetSysParamListener() {
            @Override
            public void onResult(GetSysParamResult getSysParamResult) {
                // SP_IDs not listed below are ignored.
                if (getSysParamResult.data != null && getSysParamResult.data.size() > 0) {
                    for (int i = 0; i < getSysParamResult.data.size(); i++) {
                        SysParam sysParam = getSysParamResult.data.get(i);
                        switch (sysParam.SP_ID) {
                            case "XiaMenShiSHouMoShi":
                                PubVariable.bXiaMenShiSHouMoShi = sysParam.SP_Value.equals("1");
                                break;
                            case "MenKouPingMenPaiHaoWeiZhi":
                                PubVariable.bMenKouPingTopRoom = sysParam.SP_Value.equals("1");
                                // A non-empty RC_MenPaiJi string is parsed into doorRootColor;
                                // otherwise only the background image of the existing
                                // doorRootColor is set, chosen by the room-position flag.
                                if (PubVariable.deviceLoginResult.Current.RC_MenPaiJi != null && !PubVariable.deviceLoginResult.Current.RC_MenPaiJi.equals("")) {
                                    PubVariable.doorRootColor = JSON.parseObject(PubVariable.deviceLoginResult.Current.RC_MenPaiJi, DoorRootColor.class);
                                } else {
                                    if(PubVariable.bMenKouPingTopRoom){
                                        PubVariable.doorRootColor.door_backgroundImage = "2023/05/12/1683878716102592982.png";
                                    }else{
                                        PubVariable.doorRootColor.door_backgroundImage = "2023/05/12/1683886505586130803.png";
                                    }
                                }
                                break;
                            case "MenKouPingShangKeDianDan":
                                PubVariable.bMenKouPingDianDan = sysParam.SP_Value.equals("1");
                                break;
                        }
                    }
                }
                // Sent even when data is empty or null, so the main page opens with the defaults
                // still in PubVariable.
                mHandler.sendEmptyMessage(GoMainActivity);
            }
        }, "{}");

        // Runs alongside the parameter request; nothing waits for it before the main page opens.
        GetFoodItemListParam getFoodItemListParam = new GetFoodItemListParam();
        // Asks for at most one hot item, since only whether any exist is recorded.
        getFoodItemListParam.IsHot = "1";
        getFoodItemListParam.size = "1";
        Api.INSTANCE.getFoodItem(new Api.FoodItemListener() {
            @Override
            public void onResult(GetFoodItemListResult getFoodItemListResult) {
                PubVariable.hasHotFood = getFoodItemListResult.data.size() > 0;
            }
        }, JSON.toJSONString(getFoodItemListParam));
    }

    private void goMainPage() {
        // Same teardown as ExitApp, except that the process keeps running and the main page is
        // started instead.
        if (udpServer != null) {
            udpServer.checkFinish = true;
            udpServer.isFinish = true;
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        mHandler.removeMessages(SendPingCmd);
        if (gifDrawable != null) gifDrawable.stop();

        Intent mIntent = new Intent(this, FunMainActivity.class);
        startActivity(mIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // data is assumed non-null whenever the result is RESULT_OK.
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case RequestCode_RegDeviceActivity:
                case RequestCode_SelectDeviceTypeActivity:
                case RequestCode_BoundRoomActivity:
                    deviceLogin();
                    break;
                case RequestCode_DownTipsActivity://下载apk提示
                    // "ok" starts the download and "cancel" continues the login on the current
                    // version; any other value does nothing.
                    if (bundle.getString("down").equals("ok")) {
                        showDownProgress(bundle.getString("downUrl"), bundle.getString("md5"));
                    } else if (bundle.getString("down").equals("cancel")) {
                        processDeviceLogin(PubVariable.deviceLoginResult);
                    }
                    break;
                case RequestCode_DownProgressActivity:
                    if (bundle.getString("down").equals("finish")) {
                        String md5 = bundle.getString("md5");
                        String path = bundle.getString("path");
                        File file = new File(path);
                        String fileMd5 = Utils.getFileMD5(file);
                        System.out.println("---downfileMd5:" + fileMd5);
                        // An empty expected md5 skips verification; otherwise the file's digest
                        // must match exactly before installing.
                        if (md5.equals("") || md5.equals(fileMd5)) {
                            DownloadApkService.installApk(x.app(), file);
                        } else {
                            Tools.alertExitApp(this, "下载失败:下载文件的md5值<" + fileMd5 + "与配置项<" + md5 + ">不一致!");
                        }
                    } else if (bundle.getString("down").equals("fail")) {
                        // After a failed download the error is shown and the login goes on with
                        // the installed version.
                        Tools.alertError(this, "下载失败:" + bundle.getString("msg"));
                        processDeviceLogin(PubVariable.deviceLoginResult);
                    }
                    break;
            }
        } else {//返回键关掉的对话框没有结果: 重新登录,再显示该做的一步
            deviceLogin();
        }
    }
}
