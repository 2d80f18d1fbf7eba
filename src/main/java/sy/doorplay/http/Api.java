/*
 * Sends each back-end call of the app through one private request method and routes each reply to
 * the callback registered for that endpoint. A public method stores its listener in a field, or
 * for two endpoints in a map keyed by an id, and then calls request. request builds the URL from
 * baseUrl, the gateway segment held in PubVariable.redirectResult and the endpoint path, adds the
 * token and client version as headers, and sends either a GET with query parameters or a JSON
 * POST. The xUtils callback turns both replies and failures into a JSON string and passes it with
 * the path to handlerMessage. handlerMessage switches on the path, parses the string with fastjson
 * into that endpoint's result class and calls the stored listener. A listener is stored again on
 * each call, so it must be in place before its request goes out, and a reply reaches whichever
 * listener was stored last.
 */
package sy.doorplay.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import sy.doorplay.http.result.BillListResult;
import sy.doorplay.http.result.CheckMaiSongMD5Result;
import sy.doorplay.http.result.CheckReturnResult;
import sy.doorplay.http.result.CommResult;
import sy.doorplay.http.result.ConfirmInputResult;
import sy.doorplay.http.result.ConfirmPrintResult;
import sy.doorplay.http.result.CreateDeviceResult;
import sy.doorplay.http.result.CreditItemResult;
import sy.doorplay.http.result.DeviceLoginResult;
import sy.doorplay.http.result.FindClerkResult;
import sy.doorplay.http.result.FindFlowerClerkResult;
import sy.doorplay.http.result.FoodItemVerResult;
import sy.doorplay.http.result.FoodUseVipPriceResult;
import sy.doorplay.http.result.FrontRoomOpenPackResult;
import sy.doorplay.http.result.GetBoxRoomResult;
import sy.doorplay.http.result.GetCanGiveResult;
import sy.doorplay.http.result.GetDoorPicResult;
import sy.doorplay.http.result.GetFoodItemListResult;
import sy.doorplay.http.result.GetFoodTypeListResult;
import sy.doorplay.http.result.GetPackItemResult;
import sy.doorplay.http.result.GetPrintRequireResult;
import sy.doorplay.http.result.GetSysParamResult;
import sy.doorplay.http.result.GetSystemPrintRequireListResult;
import sy.doorplay.http.result.NeedPrintResult;
import sy.doorplay.http.result.OauthMiniQRResult;
import sy.doorplay.http.result.OauthQrTokenResult;
import sy.doorplay.http.result.OauthRoomResult;
import sy.doorplay.http.result.PrintItemResult;
import sy.doorplay.http.result.RedirectResult;
import sy.doorplay.http.result.RoomRegionListResult;
import sy.doorplay.http.result.RoomTypeListResult;
import sy.doorplay.http.result.SettleConfirmPrintResult;
import sy.doorplay.http.result.SettleNeedPrintResult;
import sy.doorplay.http.result.UpdateBoxResult;
import sy.doorplay.http.result.UpdateDeviceResult;
import sy.doorplay.http.result.VipRechargeMsgResult;
import sy.doorplay.utils.PubVariable;

/**
 * Callers use it through INSTANCE. The static token, clientVer and baseUrl apply to every request.
 * The listener fields belong to the instance whose method sent the request, because the reply
 * callback calls that instance's handlerMessage.
 */
public class Api {
    /**
     * Shared instance whose listener fields receive the replies of calls made through it.
     */
    public final static Api INSTANCE = new Api();
    /**
     * Bearer token for the Authorization header. While it is null or empty, request adds no
     * Authorization header, so calls go out without it; nothing in this class assigns it.
     */
    public static String token = "";
    /**
     * Sent as the client-ver header on each request, but only when it is non-null and non-empty.
     */
    public static String clientVer = "";//客户端版本号
    /**
     * Prefix of every request URL. request appends the gateway segment and then the endpoint path
     * to it, and each path starts with its own slash.
     */
    public static String baseUrl = "https://login.vendor.example/";//网关地址
    /**
     * Each path is used both to build the URL and as a case label in handlerMessage, so it must be
     * a compile-time constant and distinct from the others. The path handed to request is the key
     * that picks the reply handler.
     */
    private static final String api_foodUseVipPrice = "/front/foodItem/useVipPrice";
    private static final String api_getCanGive = "/front/foodItem/canGive";
    private static final String api_getSystemPrintRequireList = "/system/printRequire/list";
    private static final String api_frontRoomOpenPack = "/front/room/openPack";
    private static final String api_getSysPara = "/system/syspara/list";
    private static final String api_oauthRoom = "/oauth/room";
    private static final String api_oauthQrToken = "/oauth/qr/token";
    private static final String api_oauthMiniQR = "/oauth/miniQR";
    private static final String api_getDoorPicture = "/system/doorm/picture/list";
    private static final String api_findFlowerClerk = "/front/flower/clerk";
    private static final String api_confirmFree = "/front/order/confirm/free";
    private static final String api_confirmInput = "/front/order/confirm/input";
    private static final String api_checkReturn = "/front/order/check/return";
    public static final String api_getSumBill = "/front/summary/bill";
    private static final String api_settleNeedPrint = "/front/settle/print/list";
    public static final String api_settleConfirmPrint = "/front/settle/print/confirm";
    public static final String api_confirmPrint = "/print/confirm";
    public static final String api_printItem = "/print/item";
    private static final String api_needPrint = "/print/need/list";
    private static final String api_createDevice = "/create/device";
    private static final String api_updateDevice = "/system/device/update";
    private static final String api_redirect = "/redirect";
    private static final String api_ping = "/ping";
    private static final String api_deviceLogin = "/oauth/device";
    private static final String api_resetPassword = "/operate/reset/password";
    private static final String api_findClerk = "/comm/clerk/find";
    private static final String api_modifyPassword = "/operate/change/password";
    private static final String api_getRoomType = "/system/roomType/list";//获取房间类型
    private static final String api_getRoomRegion = "/system/region/list";//获取房间区域
    private static final String api_getPrintRequire = "/front/printRequire";
    private static final String api_getBillList = "/front/bill";
    private static final String api_getFoodItemVer = "/front/foodItem/ver";
    private static final String api_getFoodItemList = "/front/foodItem/list";
    private static final String api_getFoodTypeList = "/front/foodType/list";
    private static final String api_getPackItemList = "/front/packItem/list2";//获取套餐子项
    private static final String api_getVipRechargePrint = "/front/vip/recharge/print";
    private static final String api_getCreditPrint = "/front/credit/print";
    private static final String api_getBoxRoom = "/system/box/room";//获取已召修包间/包间详情
    private static final String api_updateBox = "/system/box/update";//更新包间状态
    /**
     * Holds one listener per endpoint. Each call overwrites the field, so if the same call is made
     * again before the first reply arrives, both replies go to the newer listener.
     */
    private OauthMiniQRListener oauthMiniQRListener = null;
    /**
     * Keyed by the id given to getCanGive. The FD_ID in the reply picks the listener, so requests
     * for different ids can be in flight together. Entries stay in the map after their reply.
     */
    private HashMap<String, GetCanGiveListener> getCanGiveListenerHashMap = new HashMap<>();//按 FD_ID 区分回调
    private GetSystemPrintRequireLisListener getSystemPrintRequireLisListener = null;
    private FrontRoomOpenPackListener frontRoomOpenPackListener = null;
    private GetSysParamListener getSysParamListener = null;
    private OauthRoomListener oauthRoomListener = null;
    private OauthQrTokenListener oauthQrTokenListener = null;
    private GetDoorPicListener getDoorPicListener = null;
    private FindFlowerClerkListener findFlowerClerkListener = null;
    private ConfirmInputListener confirmInputListener = null;
    private CheckReturnListener checkReturnListener = null;
    private FoodItemListener foodItemListener = null;
    private FoodTypeListener foodTypeListener = null;
    private FoodItemVerListener foodItemVerListener = null;
    /**
     * Same scheme as the getCanGive map: the id passed to getPackItem must match the FD_ID the
     * reply carries, and entries are kept after use.
     */
    private HashMap<String, GetPackItemListener> getPackItemListenerMap = new HashMap<>();//按 FD_ID 区分回调
    private GetPrintRequireListener getPrintRequireListener = null;
    private GetBillListListener getBillListListener = null;
    private FindClerkListener findClerkListener = null;
    private ModifyPasswordListener modifyPasswordListener = null;
    private ResetPasswordListener resetPasswordListener = null;
    private DeviceLoginListener deviceLoginListener = null;
    private RedirectListener redirectListener = null;
    private UpdateDeviceListener updateDeviceListener = null;
    private CreateDeviceListener createDeviceListener = null;
    private NeedPrintListener needPrintListener = null;
    private PrintItemListener printItemListener = null;
    private ConfirmPrintListener confirmPrintListener = null;
    private GetSumBillListener getSumBillListener = null;
    private SettleNeedPrintListener settleNeedPrintListener = null;
    private SettleConfirmPrintListener settleConfirmPrintListener = null;
    private GetVipRechargePrintListener getVipRechargePrintListener = null;
    private GetCreditPrintListener getCreditPrintListener = null;
    private RoomRegionListListener roomRegionListListener = null;
    private RoomTypeListListener roomTypeListListener = null;
    private GetBoxRoomListener getBoxRoomListener = null;
    private UpdateBoxListener updateBoxListener = null;

    //获取酒水白名单
    public void foodUseVipPrice() {
        // Takes no listener. handlerMessage parses the reply straight into
        // PubVariable.foodUseVipPriceResult, and an error reply built by the callback is parsed
        // into that field as well.
        request(api_foodUseVipPrice, "{}", false);
    }

    //酒水操作
    public void getCanGive(GetCanGiveListener getCanGiveListener, String par, String id) {
        // The id must equal the FD_ID that comes back in the reply; otherwise handlerMessage finds
        // no listener and the reply is dropped without any call.
        getCanGiveListenerHashMap.remove(id);
        getCanGiveListenerHashMap.put(id, getCanGiveListener);
        request(api_getCanGive, par, false);
    }

    //加入赠品
    public interface GetCanGiveListener {
        void onResult(GetCanGiveResult result);
    }

    public void getSystemPrintRequireList(GetSystemPrintRequireLisListener getSystemPrintRequireLisListener, String par) {
        // The listener is stored before request runs, so it is already in the field when the
        // asynchronous reply arrives.
        this.getSystemPrintRequireLisListener = getSystemPrintRequireLisListener;
        request(api_getSystemPrintRequireList, par, false);
    }

    public interface GetSystemPrintRequireLisListener {
        void onResult(GetSystemPrintRequireListResult result);
    }

    //获取开放的钟点产品项
    public void frontRoomOpenPack(FrontRoomOpenPackListener frontRoomOpenPackListener, String par) {
        // POST with par as the JSON body. If par holds page or size keys, request also copies them
        // into the query string.
        this.frontRoomOpenPackListener = frontRoomOpenPackListener;
        request(api_frontRoomOpenPack, par, false);
    }

    public interface FrontRoomOpenPackListener {
        void onResult(FrontRoomOpenPackResult result);
    }

    //获取配置表
    public void getSysParam(GetSysParamListener getSysParamListener, String par) {
        this.getSysParamListener = getSysParamListener;
        request(api_getSysPara, par, false);
    }

    public interface GetSysParamListener {
        void onResult(GetSysParamResult result);
    }

    public interface CheckMaiSongMD5Listener {
        void onResult(boolean result);
    }

    public interface GetMaiSongMD5Listener {
        void onResult(CheckMaiSongMD5Result result);
    }

    //房间信息获取
    public void oauthRoom(OauthRoomListener oauthRoomListener, String par) {
        this.oauthRoomListener = oauthRoomListener;
        request(api_oauthRoom, par, false);
    }

    public interface OauthRoomListener {
        void onResult(OauthRoomResult result);
    }

    //二维码授权
    public void oauthQrToken(final OauthQrTokenListener oauthQrTokenListener, String par) {
        this.oauthQrTokenListener = oauthQrTokenListener;
        request(api_oauthQrToken, par, false);
    }

    public interface OauthQrTokenListener {
        void onResult(OauthQrTokenResult result);
    }

    //获取微信小程序二维码
    public void oauthMiniQR(final OauthMiniQRListener oauthMiniQRListener, String par) {
        this.oauthMiniQRListener = oauthMiniQRListener;
        request(api_oauthMiniQR, par, false);
    }

    public interface OauthMiniQRListener {
        void onResult(OauthMiniQRResult result);
    }

    //获取配置图片
    public void getDoorPic(final GetDoorPicListener getDoorPicListener, String par) {
        this.getDoorPicListener = getDoorPicListener;
        request(api_getDoorPicture, par, false);
    }

    public interface GetDoorPicListener {
        void onResult(GetDoorPicResult result);
    }


    //获取花牌营业员接口
    public void findFlowerClerk(final FindFlowerClerkListener findFlowerClerkListener, String par) {
        this.findFlowerClerkListener = findFlowerClerkListener;
        request(api_findFlowerClerk, par, false);
    }

    public interface FindFlowerClerkListener {
        void onResult(FindFlowerClerkResult result);
    }

    //确认点单，DianDanType 为 "1" 时走免房费接口
    public void confirmInput(final ConfirmInputListener confirmInputListener, String par, String DianDanType) {
        this.confirmInputListener = confirmInputListener;
        // Uses equals on DianDanType, so a null type throws NullPointerException here before any
        // request is sent. Any value other than PubVariable.Type_ZengSong takes the normal input
        // path. Both paths share one case in handlerMessage and the single confirmInputListener
        // field.
        String api = DianDanType.equals(PubVariable.Type_ZengSong) ? api_confirmFree : api_confirmInput;
        request(api, par, false);
    }

    public interface ConfirmInputListener {
        void onResult(ConfirmInputResult result);
    }

    //判断是否退货 order/check/return
    public void checkReturn(CheckReturnListener checkReturnListener, String par) {
        this.checkReturnListener = checkReturnListener;
        request(api_checkReturn, par, false);
    }

    public interface CheckReturnListener {
        void onResult(CheckReturnResult result);
    }

    public void getFoodItem(FoodItemListener foodItemListener, String par) {
        this.foodItemListener = foodItemListener;
        // islist true makes this a GET. Every key of par becomes a query parameter and no body is
        // sent, so par has to be a flat JSON object.
        request(api_getFoodItemList, par, true);
    }

    public interface FoodItemListener {
        void onResult(GetFoodItemListResult result);
    }

    public void getFoodType(FoodTypeListener foodTypeListener, String par) {
        this.foodTypeListener = foodTypeListener;
        // Also a GET with all of par in the query string, like getFoodItem. The other calls in
        // this class send par as a POST body.
        request(api_getFoodTypeList, par, true);
    }

    public interface FoodTypeListener {
        void onResult(GetFoodTypeListResult result);
    }

    public void getFoodItemVer(final FoodItemVerListener foodItemVerListener, String par) {
        this.foodItemVerListener = foodItemVerListener;
        request(api_getFoodItemVer, par, false);
    }

    public interface FoodItemVerListener {
        void onResult(FoodItemVerResult result);
    }

    public void getPackItem(GetPackItemListener getPackItemListener, String par, String id) {
        // Registers under id rather than in a single field, so several pack lookups can be pending
        // at once and each reply finds its listener by the FD_ID it carries.
        getPackItemListenerMap.remove(id);
        getPackItemListenerMap.put(id, getPackItemListener);
        request(api_getPackItemList, par, false);
    }

    public interface GetPackItemListener {
        void onResult(GetPackItemResult result);
    }

    public void getPrintRequire(GetPrintRequireListener getPrintRequireListener, String par) {
        this.getPrintRequireListener = getPrintRequireListener;
        request(api_getPrintRequire, par, false);
    }

    public interface GetPrintRequireListener {
        void onResult(GetPrintRequireResult result);
    }

    public void getBillList(GetBillListListener getBillListListener, String par) {
        this.getBillListListener = getBillListListener;
        request(api_getBillList, par, false);
    }

    public interface GetBillListListener {
        void onResult(BillListResult result);
    }

    public void findClerk(FindClerkListener findClerkListener, String par) {
        this.findClerkListener = findClerkListener;
        request(api_findClerk, par, false);
    }

    public interface FindClerkListener {
        void onResult(FindClerkResult result);
    }

    /**
     * Password change and password reset both parse into CommResult, but each has its own path and
     * listener, so their replies never cross.
     */
    public void modifyPassword(ModifyPasswordListener modifyPasswordListener, String par) {
        this.modifyPasswordListener = modifyPasswordListener;
        request(api_modifyPassword, par, false);
    }

    public interface ModifyPasswordListener {
        void onResult(CommResult result);
    }

    public void resetPassword(ResetPasswordListener resetPasswordListener, String par) {
        this.resetPasswordListener = resetPasswordListener;
        request(api_resetPassword, par, false);
    }

    public interface ResetPasswordListener {
        void onResult(CommResult result);
    }


    /**
     * The DeviceLoginResult is only handed to the listener. request keeps reading the static token
     * field, which this class never writes from the result.
     */
    public void deviceLogin(DeviceLoginListener deviceLoginListener, String par) {
        this.deviceLoginListener = deviceLoginListener;
        request(api_deviceLogin, par, false);
    }

    public interface DeviceLoginListener {
        void onResult(DeviceLoginResult result);
    }

    //ping 探活接口
    public void ping(String par) {
        // No listener and no case in handlerMessage exist for this path, so its reply or error is
        // only printed.
        request(api_ping, par, false);
    }

    //redirect 获取api网关
    public void redirect(RedirectListener redirectListener, String par) {
        // The reply is only passed to the listener. request reads its gateway segment from
        // PubVariable.redirectResult, which this class never assigns, so later URLs change only
        // once that field is updated. The redirect call itself uses the segment currently stored.
        this.redirectListener = redirectListener;
        request(api_redirect, par, false);
    }

    public interface RedirectListener {
        void onResult(RedirectResult result);
    }

    //更新设备配置
    public void updateDevice(UpdateDeviceListener updateDeviceListener, String par) {
        this.updateDeviceListener = updateDeviceListener;
        request(api_updateDevice, par, false);
    }

    public interface UpdateDeviceListener {
        void onResult(UpdateDeviceResult result);
    }

    //申请设备配对码
    public void createDevice(CreateDeviceListener createDeviceListener, String par) {
        this.createDeviceListener = createDeviceListener;
        request(api_createDevice, par, false);
    }

    public interface CreateDeviceListener {
        void onResult(CreateDeviceResult result);
    }

    //判断需要打印的票据
    public void needPrint(NeedPrintListener needPrintListener, String par) {
        // needPrint, printItem and confirmPrint each keep their own listener field, so their
        // replies go to separate callbacks even when they are sent together.
        this.needPrintListener = needPrintListener;
        request(api_needPrint, par, false);
    }

    public interface NeedPrintListener {
        void onResult(NeedPrintResult result);
    }

    //打印数据
    public void printItem(PrintItemListener printItemListener, String par) {
        this.printItemListener = printItemListener;
        request(api_printItem, par, false);
    }

    public interface PrintItemListener {
        void onResult(PrintItemResult result);
    }

    //确认打印
    public void confirmPrint(ConfirmPrintListener confirmPrintListener, String par) {
        this.confirmPrintListener = confirmPrintListener;
        request(api_confirmPrint, par, false);
    }

    public interface ConfirmPrintListener {
        void onResult(ConfirmPrintResult result);
    }

    //获取班结账单数据
    public void getSumBill(GetSumBillListener getSumBillListener, String par) {
        // Shares BillListResult with getBillList but has its own path, case and listener, so a
        // summary bill and a bill list can be requested side by side.
        this.getSumBillListener = getSumBillListener;
        request(api_getSumBill, par, false);
    }

    public interface GetSumBillListener {
        void onResult(BillListResult result);
    }

    //获取未打印印单列表
    public void settleNeedPrint(SettleNeedPrintListener settleNeedPrintListener, String par) {
        // As with the other print calls, the listener set here receives both the server's list and
        // any error reply the callback builds for this path.
        this.settleNeedPrintListener = settleNeedPrintListener;
        request(api_settleNeedPrint, par, false);
    }

    public interface SettleNeedPrintListener {
        void onResult(SettleNeedPrintResult result);
    }

    //结算打印
    public void settleConfirmPrint(SettleConfirmPrintListener settleConfirmPrintListener, String par) {
        this.settleConfirmPrintListener = settleConfirmPrintListener;
        request(api_settleConfirmPrint, par, false);
    }

    public interface SettleConfirmPrintListener {
        void onResult(SettleConfirmPrintResult result);
    }

    //获取会员充值数据
    public void getVipRechargePrint(GetVipRechargePrintListener getVipRechargePrintListener, String par) {
        this.getVipRechargePrintListener = getVipRechargePrintListener;
        request(api_getVipRechargePrint, par, false);
    }

    public interface GetVipRechargePrintListener {
        void onResult(VipRechargeMsgResult result);
    }

    //获取挂账，签单，充值还款，签单还款数据
    public void getCreditPrint(GetCreditPrintListener getCreditPrintListener, String par) {
        this.getCreditPrintListener = getCreditPrintListener;
        request(api_getCreditPrint, par, false);
    }

    public interface GetCreditPrintListener {
        void onResult(CreditItemResult result);
    }

    /**
     * Region and type lists go through the POST branch like the other system lists. Only page and
     * size from par reach the query string.
     */
    public void roomRegionList(RoomRegionListListener roomRegionListListener, String par) {
        this.roomRegionListListener = roomRegionListListener;
        request(api_getRoomRegion, par, false);
    }

    public interface RoomRegionListListener {
        void onResult(RoomRegionListResult result);
    }

    public void roomTypeList(RoomTypeListListener roomTypeListListener, String par) {
        this.roomTypeListListener = roomTypeListListener;
        request(api_getRoomType, par, false);
    }

    public interface RoomTypeListListener {
        void onResult(RoomTypeListResult result);
    }

    /**
     * getBoxRoom and updateBox each hold one listener. A second call before the reply arrives
     * redirects the first reply to the new listener.
     */
    public void getBoxRoom(GetBoxRoomListener getBoxRoomListener, String par) {
        this.getBoxRoomListener = getBoxRoomListener;
        request(api_getBoxRoom, par, false);
    }

    public interface GetBoxRoomListener {
        void onResult(GetBoxRoomResult result);
    }

    public void updateBox(UpdateBoxListener updateBoxListener, String par) {
        this.updateBoxListener = updateBoxListener;
        request(api_updateBox, par, false);
    }

    public interface UpdateBoxListener {
        void onResult(UpdateBoxResult result);
    }

    /**
     * Sends one endpoint call asynchronously and returns at once; the reply arrives later through
     * the callback built below. With islist true it sends a GET with all of par as the query
     * string. Otherwise it sends a POST with par as the JSON body and copies only page and size
     * into the query.
     */
    private void request(final String api, String par, boolean islist) {
        System.out.println("---api:" + api + " 请求:" + par);
        // The segment is the API field of the stored redirect result when it is non-empty,
        // otherwise the fixed segment PROD. For example, with API empty and path /front/bill, the
        // URL is baseUrl followed by PROD/front/bill.
        String domain = baseUrl;
        if (PubVariable.redirectResult.API != null && !PubVariable.redirectResult.API.equals("")) {
            domain += PubVariable.redirectResult.API;
        } else {
            domain += "PROD";
        }
        domain += api;
        String urlParam = "";
        if (islist) {
            // par must be JSON object text. Invalid text makes fastjson throw here, before
            // anything is sent, and the exception propagates to the caller of the public method.
            HashMap<String, String> map = JSON.parseObject(par, HashMap.class);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Keys follow HashMap iteration order, not their order in par, and values are
                // appended as they are. For example, {"page":"1","size":"20"} yields either
                // ?page=1&size=20 or ?size=20&page=1.
                if (urlParam.equals("")) {
                    urlParam += "?" + key + "=" + value;
                } else {
                    urlParam += "&" + key + "=" + value;
                }
            }
        } else {
            //取分页大小
            HashMap<String, String> map = JSON.parseObject(par, HashMap.class);
            //分页
            if (map.get("page") != null) {
                // page, when present, opens the query and size follows it. For example,
                // {"page":2,"size":10,"roomId":"7"} gives ?page=2&size=10, while the whole object,
                // roomId included, still goes in the body.
                if (urlParam.equals("")) {
                    urlParam += "?page=" + map.get("page");
                } else {
                    urlParam += "&page=" + map.get("page");
                }
            }
            //分页大小
            if (map.get("size") != null) {
                // size goes after page when both are present, or opens the query alone. With
                // neither key present, the URL has no query string.
                if (urlParam.equals("")) {
                    urlParam += "?size=" + map.get("size");
                } else {
                    urlParam += "&size=" + map.get("size");
                }
            }
        }
        // Created for each request so that it captures the path. handlerMessage then dispatches on
        // the path of the call, not on anything in the reply.
        final Callback.CommonCallback<String> commonCallback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A body that is no JSON object (an error page, nothing) fails as onError does
                try {
                    // The exception message becomes msg through the non-HTTP branch of onError, so
                    // the listener receives err "1" instead of the endpoint's data.
                    if (JSON.parseObject(s) == null) throw new IllegalArgumentException("返回为空!");
                } catch (Exception e) {
                    // onError does not read the isOnCallback flag, so passing true here has no
                    // effect on the reply that is built.
                    onError(e, true);
                    return;
                }
                // Only bodies that parse to a JSON object reach this point. handlerMessage parses
                // the text a second time, into the endpoint's result class.
                handlerMessage(api, s);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An HTTP status failure becomes a built reply with err "1" and a msg, so the
                // listener is still called once, through the same parse path as a server reply.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    JSONObject re = new JSONObject();
                    re.put("err", "1");
                    // A 401 gets a fixed message asking the user to log in again. The token field
                    // is left unchanged here.
                    if (responseCode == 401) {
                        re.put("msg", "授权已失效，请重新登录！");
                    } else {
                        // Any other status is turned into msg as the code followed by a short
                        // error text; a 500, for instance, yields msg starting with 500.
                        re.put("msg", responseCode + "错误!");
                    }
                    handlerMessage(api, re.toString());
                } else {
                    JSONObject re = new JSONObject();
                    re.put("err", "1");
                    // Connection failures, timeouts and the body-parse failure from onSuccess
                    // arrive here with the exception's own message. A null message leaves msg with
                    // no value in the built reply.
                    String m = ex.getMessage();
                    // When the message names the gateway host, the request is treated as a failed
                    // network connection and a fixed message about needing internet access
                    // replaces it.
                    if (m != null && m.contains("login.vendor.example")) {
                        re.put("msg", "酒水功能需要联网,请检查外网连接！");
                    } else {
                        re.put("msg", m);
                    }
                    handlerMessage(api, re.toString());
                }
            }

            // A cancelled request forwards nothing to handlerMessage, so its listener is never
            // called.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };

        // urlParam is empty or begins with ?, so it attaches directly to the end of the path.
        RequestParams requestParams = new RequestParams(domain + urlParam);
        if (token != null && !token.equals("")) {
            requestParams.addHeader("Authorization", "Bearer " + token);
        }

        // As with the token, null and empty are treated alike, and in either case the header is
        // left out.
        if (clientVer != null && !clientVer.equals("")) {
            requestParams.addHeader("client-ver", clientVer);
        }

        if (islist) {
            // GET sends no body, so on this branch par travels only in the query string.
            x.http().get(requestParams, commonCallback);
        } else {
            // Marks the body as JSON and sends par verbatim as that body. Its page and size, if
            // any, also appear in the URL.
            requestParams.setAsJsonContent(true);
            requestParams.setBodyContent(par);
            x.http().post(requestParams, commonCallback);
        }
    }

    /**
     * Parses the reply into the endpoint's result type and hands it to the listener stored by the
     * last call to that endpoint. Every case catches Exception, so a reply that doesn't fit the
     * result type, a listener that was never set, or an exception thrown inside onResult is only
     * printed. Paths with no case are only logged.
     */
    public void handlerMessage(String api, String s) {
        System.out.println("---api:" + api + " 返回:" + s);
        // Cases match with String equals against the path constants. A path with no case, such as
        // ping, produces only the log line above.
        switch (api) {
            case api_deviceLogin://设备登录
                try {
                    DeviceLoginResult deviceLoginResult = JSON.parseObject(s, DeviceLoginResult.class);
                    deviceLoginListener.onResult(deviceLoginResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_updateDevice:
                try {
                    UpdateDeviceResult updateDeviceResult = JSON.parseObject(s, UpdateDeviceResult.class);
                    updateDeviceListener.onResult(updateDeviceResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_createDevice:
                try {
                    CreateDeviceResult createDeviceResult = JSON.parseObject(s, CreateDeviceResult.class);
                    createDeviceListener.onResult(createDeviceResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_needPrint:
                try {
                    NeedPrintResult needPrintResult = JSON.parseObject(s, NeedPrintResult.class);
                    needPrintListener.onResult(needPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_printItem:
                try {
                    PrintItemResult printItemResult = JSON.parseObject(s, PrintItemResult.class);
                    printItemListener.onResult(printItemResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_confirmPrint:
                try {
                    ConfirmPrintResult confirmPrintResult = JSON.parseObject(s, ConfirmPrintResult.class);
                    confirmPrintListener.onResult(confirmPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Parses into the same BillListResult as the bill list case but calls its own
            // listener.
            case api_getSumBill:
                try {
                    BillListResult getSumBillResult = JSON.parseObject(s, BillListResult.class);
                    getSumBillListener.onResult(getSumBillResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_settleNeedPrint:
                try {
                    SettleNeedPrintResult settleNeedPrintResult = JSON.parseObject(s, SettleNeedPrintResult.class);
                    settleNeedPrintListener.onResult(settleNeedPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_settleConfirmPrint:
                try {
                    SettleConfirmPrintResult settleConfirmPrintResult = JSON.parseObject(s, SettleConfirmPrintResult.class);
                    settleConfirmPrintListener.onResult(settleConfirmPrintResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getVipRechargePrint:
                try {
                    VipRechargeMsgResult vipRechargeMsgResult = JSON.parseObject(s, VipRechargeMsgResult.class);
                    getVipRechargePrintListener.onResult(vipRechargeMsgResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getCreditPrint:
                try {
                    CreditItemResult creditItemResult = JSON.parseObject(s, CreditItemResult.class);
                    getCreditPrintListener.onResult(creditItemResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The result only goes to the listener. Nothing here copies it into
            // PubVariable.redirectResult, which request reads for the gateway segment.
            case api_redirect:
                try {
                    RedirectResult redirectResult = JSON.parseObject(s, RedirectResult.class);
                    redirectListener.onResult(redirectResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getRoomRegion:
                try {
                    RoomRegionListResult roomRegionListResult = JSON.parseObject(s, RoomRegionListResult.class);
                    roomRegionListListener.onResult(roomRegionListResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getRoomType:
                try {
                    RoomTypeListResult roomTypeListResult = JSON.parseObject(s, RoomTypeListResult.class);
                    roomTypeListListener.onResult(roomTypeListResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getBoxRoom:
                try {
                    GetBoxRoomResult getBoxRoomResult = JSON.parseObject(s, GetBoxRoomResult.class);
                    getBoxRoomListener.onResult(getBoxRoomResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_updateBox:
                try {
                    UpdateBoxResult updateBoxResult = JSON.parseObject(s, UpdateBoxResult.class);
                    updateBoxListener.onResult(updateBoxResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_resetPassword:
                try {
                    // Reset and change of password both parse into CommResult but keep separate
                    // listeners.
                    CommResult resetPasswordResult = JSON.parseObject(s, CommResult.class);
                    resetPasswordListener.onResult(resetPasswordResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_modifyPassword:
                try {
                    CommResult modifyPasswordResult = JSON.parseObject(s, CommResult.class);
                    modifyPasswordListener.onResult(modifyPasswordResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_findClerk:
                try {
                    FindClerkResult findClerkResult = JSON.parseObject(s, FindClerkResult.class);
                    findClerkListener.onResult(findClerkResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getBillList:
                try {
                    BillListResult getBillListResult = JSON.parseObject(s, BillListResult.class);
                    getBillListListener.onResult(getBillListResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getPrintRequire:
                try {
                    GetPrintRequireResult getPrintRequireResult = JSON.parseObject(s, GetPrintRequireResult.class);
                    getPrintRequireListener.onResult(getPrintRequireResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getPackItemList:
                try {
                    GetPackItemResult getPackItemResult = JSON.parseObject(s, GetPackItemResult.class);
                    // The listener is found by the FD_ID in the reply, not by call order. A reply
                    // whose FD_ID matches no registered id reaches no listener.
                    GetPackItemListener getPackItemListener = getPackItemListenerMap.get(getPackItemResult.FD_ID);
                    if (getPackItemListener != null) {
                        getPackItemListener.onResult(getPackItemResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getFoodItemVer:
                try {
                    FoodItemVerResult foodItemVerResult = JSON.parseObject(s, FoodItemVerResult.class);
                    foodItemVerListener.onResult(foodItemVerResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getFoodTypeList:
                try {
                    GetFoodTypeListResult getFoodTypeListResult = JSON.parseObject(s, GetFoodTypeListResult.class);
                    foodTypeListener.onResult(getFoodTypeListResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getFoodItemList:
                try {
                    GetFoodItemListResult getFoodItemListResult = JSON.parseObject(s, GetFoodItemListResult.class);
                    foodItemListener.onResult(getFoodItemListResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_checkReturn:
                try {
                    CheckReturnResult checkReturnResult = JSON.parseObject(s, CheckReturnResult.class);
                    checkReturnListener.onResult(checkReturnResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_confirmInput:
            // Both confirm paths land here, because confirmInput picks one of them but keeps a
            // single listener.
            case api_confirmFree:
                try {
                    ConfirmInputResult confirmInputResult = JSON.parseObject(s, ConfirmInputResult.class);
                    confirmInputListener.onResult(confirmInputResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case api_findFlowerClerk:
                try {
                    FindFlowerClerkResult findFlowerClerkResult = JSON.parseObject(s, FindFlowerClerkResult.class);
                    findFlowerClerkListener.onResult(findFlowerClerkResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getDoorPicture:
                try {
                    GetDoorPicResult getDoorPicResult = JSON.parseObject(s, GetDoorPicResult.class);
                    getDoorPicListener.onResult(getDoorPicResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_oauthMiniQR:
                try {
                    OauthMiniQRResult oauthMiniQRResult = JSON.parseObject(s, OauthMiniQRResult.class);
                    oauthMiniQRListener.onResult(oauthMiniQRResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_oauthQrToken:
                try {
                    OauthQrTokenResult oauthQrTokenResult = JSON.parseObject(s, OauthQrTokenResult.class);
                    oauthQrTokenListener.onResult(oauthQrTokenResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_oauthRoom:
                try {
                    OauthRoomResult oauthRoomResult = JSON.parseObject(s, OauthRoomResult.class);
                    oauthRoomListener.onResult(oauthRoomResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getSysPara:
                try {
                    GetSysParamResult getSysParamResult = JSON.parseObject(s, GetSysParamResult.class);
                    getSysParamListener.onResult(getSysParamResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_frontRoomOpenPack:
                try {
                    FrontRoomOpenPackResult frontRoomOpenPackResult = JSON.parseObject(s, FrontRoomOpenPackResult.class);
                    frontRoomOpenPackListener.onResult(frontRoomOpenPackResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getSystemPrintRequireList:
                try {
                    GetSystemPrintRequireListResult getSystemPrintRequireListResult = JSON.parseObject(s, GetSystemPrintRequireListResult.class);
                    getSystemPrintRequireLisListener.onResult(getSystemPrintRequireListResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_getCanGive:
                try {
                    GetCanGiveResult getCanGiveResult = JSON.parseObject(s, GetCanGiveResult.class);
                    // Same lookup as for pack items: FD_ID from the reply selects the listener
                    // registered by getCanGive, and an unmatched id means no call.
                    GetCanGiveListener getCanGiveListener = getCanGiveListenerHashMap.get(getCanGiveResult.FD_ID);
                    if (getCanGiveListener != null) {
                        getCanGiveListener.onResult(getCanGiveResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case api_foodUseVipPrice:
                try {
                    // The only case that writes shared state instead of calling a listener. A
                    // failed request also replaces the field with the parsed error reply.
                    PubVariable.foodUseVipPriceResult = JSON.parseObject(s, FoodUseVipPriceResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
