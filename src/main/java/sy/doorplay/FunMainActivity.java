/*
 * Runs the main door-screen page. onCreate styles the views from PubVariable.doorRootColor, shows
 * the app version, seeds the room state from the device login result, loads the ad pictures and
 * starts a room-state poll. One MyHandler runs every timer, keyed by message code: the ad
 * slideshow, the poll, an idle lock that shows the ad and logs the clerk out, and a release of the
 * busy flag. Pressing the order or bill button first re-queries the room state. If no clerk is
 * logged in, MimaActivity returns a code, card number or user/password, findClerk resolves a
 * Clerk, and processFunction opens the matching screen.
 */
package sy.doorplay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import sy.doorplay.component.ImageViewBtn;
import sy.doorplay.dialog.MimaActivity;
import sy.doorplay.dialog.ModifyPasswordActivity;
import sy.doorplay.dialog.SetActivity;
import sy.doorplay.http.Api;
import sy.doorplay.http.entity.Clerk;
import sy.doorplay.http.entity.DoorPic;
import sy.doorplay.http.param.FindClerkParam;
import sy.doorplay.http.param.ModifyPasswordParam;
import sy.doorplay.http.param.OauthRoomParam;
import sy.doorplay.http.result.FindClerkResult;
import sy.doorplay.http.result.GetDoorPicResult;
import sy.doorplay.http.result.OauthRoomResult;
import sy.doorplay.utils.PubUtil;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Tools;
import sy.doorplay.utils.UtilBitmap;
import sy.doorplay.utils.Utils;

/**
 * A single onClick serves the version label, both function buttons, the room layout and the ad
 * image.
 */
public class FunMainActivity extends BaseActivity implements View.OnClickListener {
	@SuppressLint("StaticFieldLeak")
	public static FunMainActivity INSTANCE;
	/**
	 * Message codes for MyHandler; the public ones are meant to be posted from outside through the
	 * wrappers.
	 */
	public final static int ExitApp = 1;
	public final static int REFRESH_SET = 18;
	/**
	 * Timings in milliseconds: the room-state poll runs every 60 s, the idle lock fires after 20 s
	 * and the ad changes every 15 s.
	 */
	private final static int RoomStateIntervalTime = 60 * 1000;
	private final static int SendOauthRoomCmd = 20;
	private final static int LockScreen = 17;
	private final static int LockScreenTime = 20 * 1000;
	public final static int ModifyPassword = 15;
	private final static int ChangeGuanGaoPic = 16;
	private final static int GuanGaoChangeIntervalTime = 15 * 1000;
	/**
	 * Request code for MimaActivity, matched again in onActivityResult.
	 */
	private final int RequestCode_PassActivity = 6;
	private final static int ClearOauthRoomIng = 19;
	private LinearLayout layoutFunBtn;
	private TextView txtSoftVer;
	private TextView txtRoomState;
	private TextView txtRoomName;
	private ImageViewBtn imgDianDan, imgXiaoFei;
	private ImageView imgBackgroud;
	private ImageView imgGuanGao;
	private LinearLayout layoutRoom, layoutRoomState;
	private FindClerkParam findClerkParam = new FindClerkParam();
	/**
	 * Replaced by the getDoorPic reply; curPicIndex is the next picture to show and wraps to 0
	 * once it passes the end.
	 */
	private List<DoorPic> doorPicList = new ArrayList<DoorPic>();
	private int curPicIndex = 0;
	private OauthRoomParam oauthRoomParam = new OauthRoomParam();
	/**
	 * True while a button-triggered room query is pending; it blocks further button presses and
	 * the poll, and is cleared by the reply or by ClearOauthRoomIng after 10 s.
	 */
	private boolean oauthRoomIng = false;
	/**
	 * Id of the last clicked view, read later by the async reply, showMiMa and processFunction;
	 * onClick assigns it before its busy check, so any click replaces it.
	 */
	private int clickBtnID;

	/**
	 * The handler is created with the activity on the main thread, so every message posted through
	 * these wrappers is handled there.
	 */
	public Message obtainMessage(int what, Object obj) {
		return mHandler.obtainMessage(what, obj);
	}

	public void sendMessage(Message msg) {
		mHandler.sendMessage(msg);
	}

	public void sendEmptyMessage(int msgId) {
		mHandler.sendEmptyMessage(msgId);
	}

	public void sendMessageDelayed(Message msg, long millis) {
		mHandler.sendMessageDelayed(msg, millis);
	}

	private MyHandler mHandler = new MyHandler(this);

	/**
	 * Holds the activity weakly so delayed messages do not keep a finished activity alive;
	 * messages that arrive after it is collected are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<FunMainActivity> mWeakReference;

		public MyHandler(FunMainActivity activity) {
			mWeakReference = new WeakReference<FunMainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FunMainActivity host = mWeakReference.get();
			if (host == null) {
				return;
			}
			switch (msg.what) {
			case FunMainActivity.ExitApp:
				// Stops the periodic room-state poll before the process exits.
				host.mHandler.removeMessages(FunMainActivity.SendOauthRoomCmd);
				// Closes all tracked activities, then this one, then ends the process.
				AtyContainer.getInstance().finishAllActivity();
				host.finish();
				System.exit(0);
				break;

			case FunMainActivity.ModifyPassword:
				ModifyPasswordParam modifyPasswordParam = (ModifyPasswordParam) msg.obj;
				host.showModifyPassword(modifyPasswordParam);
				break;

			case FunMainActivity.REFRESH_SET:
				// Applies the stored room-name text size; onCreate also sends this once.
				host.txtRoomName.setTextSize(PubUtil.instance.getRoomSize());
				break;
			case FunMainActivity.ChangeGuanGaoPic:
				// Dropping any queued copy keeps a single slideshow chain running.
				host.mHandler.removeMessages(FunMainActivity.ChangeGuanGaoPic);

				// With 3 pictures the index runs 0, 1, 2; at 3 it is past size - 1 = 2 and resets
				// to 0.
				if (host.curPicIndex > host.doorPicList.size() - 1)
					host.curPicIndex = 0;

				String url = "https://media.example/static/" + host.doorPicList.get(host.curPicIndex).MKP_PicUID;
				x.image().bind(host.imgGuanGao, url);

				// Advanced after binding, so the next tick shows the following picture.
				host.curPicIndex++;
				host.mHandler.sendEmptyMessageDelayed(ChangeGuanGaoPic, GuanGaoChangeIntervalTime);
				break;
			case FunMainActivity.LockScreen:
				// Idle lock: the ad covers the screen and the empty M_ID forces a new login on the
				// next button press.
				host.imgGuanGao.setVisibility(View.VISIBLE);
				PubVariable.loginClerk.M_ID = "";
				break;

			case FunMainActivity.ClearOauthRoomIng:
				// Fallback release for a button query whose reply never comes.
				host.oauthRoomIng = false;
				break;

			case FunMainActivity.SendOauthRoomCmd:
				// Reschedules before querying, so the 60 s cycle continues even when this round is
				// skipped.
				host.mHandler.removeMessages(FunMainActivity.SendOauthRoomCmd);
				host.mHandler.sendEmptyMessageDelayed(FunMainActivity.SendOauthRoomCmd, FunMainActivity.RoomStateIntervalTime);
				if (!host.oauthRoomIng) host.oauthRoom(false);//按键查询中不轮询,免得换掉它的监听
				break;

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the top-room layout has the room-state views, so txtRoomState is looked up only in
		// that branch and otherwise stays null.
		setContentView(PubVariable.bMenKouPingTopRoom ? R.layout.activity_main_toproom : R.layout.activity_main);
		INSTANCE = this;
		// 控件初始化
		txtSoftVer = findViewById(R.id.txtSoftVer);
		imgDianDan = findViewById(R.id.imgDianDan);
		imgXiaoFei = findViewById(R.id.imgXiaoFei);
		layoutRoom = findViewById(R.id.layoutRoom);
		txtRoomName = findViewById(R.id.txtRoomName);
		layoutFunBtn = findViewById(R.id.layoutFunBtn);
		imgBackgroud = findViewById(R.id.imgBackgroud);
		imgGuanGao = findViewById(R.id.imgGuanGao);

		// 屏幕背景
		ImageOptions bgImageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).build();
		x.image().bind(imgBackgroud, "https://media.example/static/" + PubVariable.doorRootColor.door_backgroundImage, bgImageOptions);

		// 按钮
		ImageOptions btnImageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_CENTER).build();
		x.image().bind(imgDianDan, "https://media.example/static/" + PubVariable.doorRootColor.button_foodPic, btnImageOptions);
		x.image().bind(imgXiaoFei, "https://media.example/static/" + PubVariable.doorRootColor.button_billPic, btnImageOptions);

		txtRoomName.setTextColor(Utils.parseColor(PubVariable.doorRootColor.room_textColor));
		mHandler.sendEmptyMessage(REFRESH_SET);

		// 设置事件
		txtSoftVer.setOnClickListener(this);
		imgDianDan.setOnClickListener(this);
		imgXiaoFei.setOnClickListener(this);

		if (PubVariable.bMenKouPingTopRoom) {
			layoutRoomState = findViewById(R.id.layoutRoomState);
			txtRoomState = findViewById(R.id.txtRoomState);

			// Gradient angle: 90 gives LEFT_RIGHT, 135 gives TL_BR and 45 gives BL_TR; 180 and any
			// other value leave TOP_BOTTOM.
			GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
			if (PubVariable.doorRootColor.state_backgroundDeg == 90)
				gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
			else if (PubVariable.doorRootColor.state_backgroundDeg == 180)
				gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
			else if (PubVariable.doorRootColor.state_backgroundDeg == 135)
				gradientOrientation = GradientDrawable.Orientation.TL_BR;
			else if (PubVariable.doorRootColor.state_backgroundDeg == 45)
				gradientOrientation = GradientDrawable.Orientation.BL_TR;

			GradientDrawable gradientDrawable = new GradientDrawable(gradientOrientation, new int[]{Utils.parseColor(PubVariable.doorRootColor.state_backgroundBegin), Utils.parseColor(PubVariable.doorRootColor.state_backgroundEnd)});
			// The corner radius is configured in dp and converted to pixels.
			gradientDrawable.setCornerRadius(Utils.dip2px(this, PubVariable.doorRootColor.state_borderRadius));
			layoutRoomState.setBackground(gradientDrawable);

			txtRoomState.setTextColor(Utils.parseColor(PubVariable.doorRootColor.state_textColor));
		}

		// 设置广告和功能按钮的显示
		if (PubVariable.bMenKouPingDianDan) {
			layoutRoom.setOnClickListener(this);
			imgGuanGao.setOnClickListener(this);
			layoutFunBtn.setVisibility(View.VISIBLE);
		} else {
			layoutFunBtn.setVisibility(View.INVISIBLE);
		}

		// The version name serves as both the Api client version and the shown label; on failure
		// the error is logged and both stay unchanged.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pkgVerInfo = pm.getPackageInfo(getPackageName(), 0);
			Api.clientVer = pkgVerInfo.versionName;

			PubVariable.softVer = pkgVerInfo.versionName;
			txtSoftVer.setText(String.format("v%s", PubVariable.softVer));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs before the queued REFRESH_SET is handled, because handler messages wait until
		// onCreate returns.
		PubUtil.instance.setPrefs(this);

		oauthRoomParam.Mac = PubVariable.deviceMac;
		// The login result stands in as room state until the first poll reply replaces it.
		PubVariable.roomState.RoomName = PubVariable.deviceLoginResult.RoomName;
		PubVariable.roomState.R_ID = PubVariable.deviceLoginResult.R_ID;
		PubVariable.roomState.MT_ID = PubVariable.deviceLoginResult.MT_ID;
		PubVariable.roomState.State = PubVariable.deviceLoginResult.State;
		txtRoomName.setText(PubVariable.deviceLoginResult.RoomName);
		getDoorPic();
		// The first poll runs at once; each run then schedules the next.
		mHandler.sendEmptyMessage(SendOauthRoomCmd);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears every pending timer and the poll so none of them fires after destruction.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void getDoorPic() {
		Api.INSTANCE.getDoorPic(new Api.GetDoorPicListener() {
			@Override
			public void onResult(GetDoorPicResult getDoorPicResult) {
				// An error message is shown, but the data is still used; a non-empty list reveals
				// the ad and starts the slideshow.
				if (getDoorPicResult.msg != null && !getDoorPicResult.msg.equals("")) {
					Tools.alertError(FunMainActivity.this, getDoorPicResult.msg);

				}
				doorPicList = getDoorPicResult.data;
				if (doorPicList.size() > 0) {
					imgGuanGao.setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessage(ChangeGuanGaoPic);
				}
			}
		}, "{}");
	}

	private void showModifyPassword(ModifyPasswordParam modifyPasswordParam) {
		// Ignored while the dialog is already open; the lock timer is removed and a screenshot is
		// stored in PubVariable before the dialog starts.
		if (ModifyPasswordActivity.showIng)
			return;
		mHandler.removeMessages(LockScreen);
		PubVariable.bitmapScreenshot = UtilBitmap.getDrawing(this);
		Intent intent = new Intent(this, ModifyPasswordActivity.class);
		intent.putExtra("MOBILE", modifyPasswordParam.MOBILE);
		intent.putExtra("OLD", modifyPasswordParam.OLD);
		startActivity(intent);
	}

	/**
	 * bShowMiMa is true for a button press and false for the periodic poll. Only a button press
	 * sets the busy guard, shows errors or continues to login, and only for the first reply: Api
	 * keeps one listener per path, so a poll's reply can arrive here too.
	 */
	private void oauthRoom(final boolean bShowMiMa) {
		// Marks the press as busy and schedules the 10 s fallback release.
		if (bShowMiMa) {
			oauthRoomIng = true;
			mHandler.sendEmptyMessageDelayed(ClearOauthRoomIng, 10 * 1000);
		}
		Api.INSTANCE.oauthRoom(new Api.OauthRoomListener() {
			@Override
			public void onResult(OauthRoomResult oauthRoomResult) {
				if (bShowMiMa) {
					if (!oauthRoomIng) return;//这次按键已处理(接口只留最后一个监听,轮询的返回也会到这里)
					oauthRoomIng = false;
					mHandler.removeMessages(ClearOauthRoomIng);
				}
				// An empty msg means success: the token is kept for later calls and the first data
				// row becomes the room state.
				if (oauthRoomResult.msg.equals("")) {
					Api.token = oauthRoomResult.Token;
					if (oauthRoomResult.data.size() > 0) {
						PubVariable.roomState = oauthRoomResult.data.get(0);
						if (txtRoomState != null)
							txtRoomState.setText("房态: " + Utils.getRoomStateName(PubVariable.roomState.State));
					}
					if (bShowMiMa) {
						// Order needs State "5" or "6", and bill needs a non-empty MT_ID. If that
						// check passes, an empty M_ID asks for a login, and otherwise the function
						// opens at once.
						if (clickBtnID == R.id.imgDianDan && !PubVariable.roomState.State.equals("5") && !PubVariable.roomState.State.equals("6")) {
							Tools.alertInfo(FunMainActivity.this, "此房台还未开台!");
						} else if (clickBtnID == R.id.imgXiaoFei && PubVariable.roomState.MT_ID.equals("")) {
							Tools.alertInfo(FunMainActivity.this, "此房台还未预订或开台!");
						} else if (PubVariable.loginClerk.M_ID.equals("")) {
							showMiMa();
						} else {
							processFunction();
						}
					}
				} else {
					if (bShowMiMa)
						Tools.alertError(FunMainActivity.this, oauthRoomResult.msg);
				}
			}
		}, JSON.toJSONString(oauthRoomParam));
	}

	private void showMiMa() {
		// Same single-instance guard as the password dialog; the title follows the pressed button.
		if (MimaActivity.showIng)
			return;
		String title = "";
		if (clickBtnID == R.id.imgDianDan) {
			title = "点单";
		} else if (clickBtnID == R.id.imgXiaoFei) {
			title = "查看消费";
		}
		mHandler.removeMessages(LockScreen);
		PubVariable.bitmapScreenshot = UtilBitmap.getDrawing(this);
		Intent intent = new Intent(this, MimaActivity.class);
		intent.putExtra("title", title);
		startActivityForResult(intent, RequestCode_PassActivity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results are ignored. Otherwise the first non-empty field wins: the scan code,
		// then the card number, then user name and password.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (requestCode == RequestCode_PassActivity) {
				if (!bundle.getString("code").equals(""))
					ProcessScanResult(bundle.getString("code"));
				else if (!bundle.getString("cardNo").equals("")) {
					ProcessShuaKaResult(bundle.getString("cardNo"));
				} else {
					ProcessMimaResult(bundle.getString("userName"), bundle.getString("passWord"), bundle.getString("loginMode"));
				}
			}
		}
	}

	private void ProcessMimaResult(String userName, String passWord, String loginMode) {
		// A fresh param each time keeps fields from an earlier login mode out of the request.
		findClerkParam = new FindClerkParam();
		// loginMode "1" sends the name as Number; any other mode sends it as User.
		if (loginMode.equals("1")) {
			findClerkParam.Number = userName;
		} else {
			findClerkParam.User = userName;
		}
		findClerkParam.Password = passWord;
		findClerkParam.HasJob = "1";
		getClerkInfo(findClerkParam);
	}

	private void ProcessShuaKaResult(String cardId) {
		findClerkParam = new FindClerkParam();
		findClerkParam.CardID = cardId;
		// All three login paths send HasJob "1".
		findClerkParam.HasJob = "1";
		getClerkInfo(findClerkParam);
	}

	private void ProcessScanResult(String token) {
		findClerkParam = new FindClerkParam();
		findClerkParam.Token = token;
		findClerkParam.HasJob = "1";
		getClerkInfo(findClerkParam);

	}

	private void getClerkInfo(FindClerkParam findClerkParam) {
		Api.INSTANCE.findClerk(new Api.FindClerkListener() {
			@Override
			public void onResult(FindClerkResult findClerkResult) {
				// err "0" means success, and the first returned clerk is used.
				if (findClerkResult.err.equals("0")) {
					if (findClerkResult.data.size() > 0) {
						successGetClerkInfo(findClerkResult.data.get(0));
					} else {
						Tools.alertError(FunMainActivity.this, "未找到员工！");
					}
				} else {
					Tools.alertError(FunMainActivity.this, findClerkResult.msg);
				}
			}
		}, JSON.toJSONString(findClerkParam));
	}

	private void successGetClerkInfo(Clerk c) {
		// Stored globally, so later presses skip the login until the idle lock or a room tap
		// clears M_ID.
		PubVariable.loginClerk = c;
		processFunction();
	}

	private void processFunction() {
		if (clickBtnID == R.id.imgDianDan) {
			// A ZW_Right_InputFolio of "0" denies ordering.
			if (PubVariable.loginClerk.child.ZW_Right_InputFolio.equals("0")) {
				Tools.alertError(this, "你没有点单权限!");
			} else {
				processDianDan();
			}
		} else if (clickBtnID == R.id.imgXiaoFei) {
			processZhangDan();
		}
	}

	private void processZhangDan() {
		// The lock timer is removed before leaving; onResume arms it again on return.
		mHandler.removeMessages(LockScreen);
		Intent intent = new Intent(this, EleBillActivity.class);
		startActivity(intent);
	}

	private void processDianDan() {
		mHandler.removeMessages(LockScreen);
		Intent intent = new Intent(this, InputFoodActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHandler.removeMessages(LockScreen);
		mHandler.sendEmptyMessageDelayed(LockScreen, LockScreenTime);
	}

	@Override
	public void onClick(View v) {
		// Any click restarts the idle timer.
		mHandler.removeMessages(LockScreen);
		mHandler.sendEmptyMessageDelayed(LockScreen, LockScreenTime);
		clickBtnID = v.getId();
		if (clickBtnID == R.id.txtSoftVer) {
			mHandler.removeMessages(LockScreen);
			Intent intent = new Intent(this, SetActivity.class);
			startActivity(intent);
		} else if (clickBtnID == R.id.imgDianDan || clickBtnID == R.id.imgXiaoFei) {
			// A button query is still pending, so the press is ignored.
			if (oauthRoomIng)
				return;
			oauthRoom(true);
		} else if (clickBtnID == R.id.layoutRoom) {
			// A room tap toggles the ad only when there are pictures, and always logs the clerk
			// out.
			if (doorPicList.size() > 0)
				imgGuanGao.setVisibility(imgGuanGao.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
			PubVariable.loginClerk.M_ID = "";
		} else if (clickBtnID == R.id.imgGuanGao) {
			// Tapping the ad hides it.
			imgGuanGao.setVisibility(View.INVISIBLE);
		}
	}

}
