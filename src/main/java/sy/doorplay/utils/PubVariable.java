/*
 * Holds application-wide mutable state in static fields: device identity and login data, screen
 * size, the logged-in clerk, the cart, colours and ordering-mode flags. Any class reads and writes
 * them directly, with no synchronisation; UdpServer, for example, reads deviceIp, deviceLoginTime
 * and deviceLoginResult from its own thread.
 */
package sy.doorplay.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sy.doorplay.http.entity.CartFoodItem;
import sy.doorplay.http.entity.Clerk;
import sy.doorplay.http.entity.DoorRootColor;
import sy.doorplay.http.entity.PrintRequire;
import sy.doorplay.http.entity.RoomState;
import sy.doorplay.http.entity.RootColor;
import sy.doorplay.http.result.DeviceLoginResult;
import sy.doorplay.http.result.FoodUseVipPriceResult;
import sy.doorplay.http.result.RedirectResult;

public class PubVariable {

	public static int screenWidth=0,screenHeight=0;
	public static String deviceMac="";
	public static String deviceIp="";  //当前设备IP地址
	public static long deviceLoginTime=0;  //登录的时间
	public static DeviceLoginResult deviceLoginResult =new DeviceLoginResult();
	public static RoomState roomState =new RoomState();
	public static RedirectResult redirectResult = new RedirectResult();
	public static Bitmap bitmapScreenshot=null;  //当前屏幕的截图
	public static String activity="";
	public static  String softVer="";
	public static Clerk loginClerk = new Clerk();  //店员登录
	public static List<CartFoodItem> cartFoodItemList=new ArrayList<>();
	public static boolean bXiaMenShiSHouMoShi=false;
	public static boolean bMenKouPingTopRoom=false;
	public static boolean bMenKouPingDianDan=true;
	public static boolean bIsMobileDevice=false;
	//存储点菜的图片模式或者文字模式，一旦该值改变就要刷新一下菜单的全部菜，在门口屏里使用，点菜的地方
	public static boolean foodIsTextMode=false;
	//是否有热销的菜
	public static boolean hasHotFood=false;
	//点菜的分类
	public static final String Type_DianDan="0";
	public static final String Type_ZengSong="1";
	/**
	 * Holds Type_DianDan or Type_ZengSong and starts as Type_DianDan.
	 */
	public static String DianDanType=Type_DianDan;
	//设置所有的颜色，背景，菜名，价格，弹出层背景，弹出层头部按钮的颜色等
	public static RootColor rootColor=new RootColor();
	public static DoorRootColor doorRootColor=new DoorRootColor();
	public static HashMap<String, List<PrintRequire>> printRequireMap=new HashMap<>();
	//看台陪客点菜时能够选中的菜数量
	public static int nKaiTaiPeiKeXuanFoodLength=0;
	//是否存在满足条件的会员信息
	public static FoodUseVipPriceResult foodUseVipPriceResult=new FoodUseVipPriceResult();
	//微信公众号链接
	public static String getWxPubNumUrl(String routeName,String parames){
		// %23 is an encoded '#', so routeName lands in the hash fragment of redirect_uri, while
		// the final unencoded '#' belongs to the outer address. For routeName "order" and parames
		// "5", the redirect ends in %23/order and state=5. Both arguments are inserted as given,
		// so they must already be URL-safe.
		return "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WX_APP_ID&redirect_uri=https://zs.example/%23/" +
				routeName + "&state="+parames+"&response_type=code&scope=snsapi_userinfo#wechat_redirect";
	}


}
