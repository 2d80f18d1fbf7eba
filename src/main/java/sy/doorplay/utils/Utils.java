/*
 * Static helpers for an Android app. They turn key codes into typed characters, format
 * second-based timestamps and dates, compute a file's MD5 hex string, convert dp to pixels, and
 * parse hex colour strings into ARGB ints. They also map state and "hot" codes to display names
 * and build cart summaries. getKaiTaiPeiGroupList sorts cart items into up to three groups, and
 * getKaiTaiPeiSelectedInfo then walks those groups to total prices and build one label/value text
 * line per group. The only mutable static state is lastClickTime, used by isFastClick;
 * getKaiTaiPeiSelectedInfo also reads PubVariable.nKaiTaiPeiKeXuanFoodLength.
 */
package sy.doorplay.utils;

import android.content.Context;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sy.doorplay.http.Const;
import sy.doorplay.http.entity.CartFoodItem;
import sy.doorplay.http.entity.CartPackDetail;
import sy.doorplay.http.entity.CartPackItem;
import sy.doorplay.http.entity.KaiTaiPeiGroup;
import sy.doorplay.http.entity.KaiTaiPeiSelectedInfo;
import sy.doorplay.http.entity.LabelValue;
import sy.doorplay.http.entity.PackItem;
import sy.doorplay.http.entity.PackSelectedInfo;

public class Utils {
	/**
	 * Millisecond time of the last click isFastClick accepted. It is shared by every caller and
	 * starts at 0, so the first call always counts as slow.
	 */
	private static long lastClickTime;
	public final static String uploadFileUrl = "https://sy-pan.oss-cn-hangzhou.aliyuncs.com/static/";

	/**
	 * A call within 500 ms of the last accepted call returns true and leaves lastClickTime
	 * unchanged, so a burst is measured from its first accepted click. Example: accepted at 1000,
	 * then 1300 gives true and 1600 gives false and records 1600. A zero or negative gap, such as
	 * a clock moving back, counts as slow.
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {

			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static String keyCodeToChar(int keyCode, boolean Caps) {
		// Caps selects the shifted symbol for digits and punctuation as well as upper case for
		// letters. Left Shift gives no text, and any unlisted code gives "?".
		String result = "";
		switch (keyCode) {
		case KeyEvent.KEYCODE_0: {
			result = Caps ? ")" : "0";
		}
			break;
		case KeyEvent.KEYCODE_1: {
			result = Caps ? "!" : "1";
		}
			break;
		case KeyEvent.KEYCODE_2: {
			result = Caps ? "@" : "2";
		}
			break;
		case KeyEvent.KEYCODE_3: {
			result = Caps ? "#" : "3";
		}
			break;
		case KeyEvent.KEYCODE_4: {
			result = Caps ? "$" : "4";
		}
			break;
		case KeyEvent.KEYCODE_5: {
			result = Caps ? "%" : "5";
		}
			break;
		case KeyEvent.KEYCODE_6: {
			result = Caps ? "^" : "6";
		}
			break;
		case KeyEvent.KEYCODE_7: {
			result = Caps ? "&" : "7";
		}
			break;
		case KeyEvent.KEYCODE_8: {
			result = Caps ? "*" : "8";
		}
			break;
		case KeyEvent.KEYCODE_9: {
			result = Caps ? "(" : "9";
		}
			break;
		case KeyEvent.KEYCODE_A: {
			result = Caps ? "A" : "a";
		}
			break;
		case KeyEvent.KEYCODE_B: {
			result = Caps ? "B" : "b";
		}
			break;
		case KeyEvent.KEYCODE_C: {
			result = Caps ? "C" : "c";
		}
			break;
		case KeyEvent.KEYCODE_D: {
			result = Caps ? "D" : "d";
		}
			break;
		case KeyEvent.KEYCODE_E: {
			result = Caps ? "E" : "e";
		}
			break;
		case KeyEvent.KEYCODE_F: {
			result = Caps ? "F" : "f";
		}
			break;
		case KeyEvent.KEYCODE_G: {
			result = Caps ? "G" : "g";
		}
			break;
		case KeyEvent.KEYCODE_H: {
			result = Caps ? "H" : "h";
		}
			break;
		case KeyEvent.KEYCODE_I: {
			result = Caps ? "I" : "i";
		}
			break;
		case KeyEvent.KEYCODE_J: {
			result = Caps ? "J" : "j";
		}
			break;
		case KeyEvent.KEYCODE_K: {
			result = Caps ? "K" : "k";
		}
			break;
		case KeyEvent.KEYCODE_L: {
			result = Caps ? "L" : "l";
		}
			break;
		case KeyEvent.KEYCODE_M: {
			result = Caps ? "M" : "m";
		}
			break;
		case KeyEvent.KEYCODE_N: {
			result = Caps ? "N" : "n";
		}
			break;
		case KeyEvent.KEYCODE_O: {
			result = Caps ? "O" : "o";
		}
			break;
		case KeyEvent.KEYCODE_P: {
			result = Caps ? "P" : "p";
		}
			break;
		case KeyEvent.KEYCODE_Q: {
			result = Caps ? "Q" : "q";
		}
			break;
		case KeyEvent.KEYCODE_R: {
			result = Caps ? "R" : "r";
		}
			break;
		case KeyEvent.KEYCODE_S: {
			result = Caps ? "S" : "s";
		}
			break;
		case KeyEvent.KEYCODE_T: {
			result = Caps ? "T" : "t";
		}
			break;
		case KeyEvent.KEYCODE_U: {
			result = Caps ? "U" : "u";
		}
			break;
		case KeyEvent.KEYCODE_V: {
			result = Caps ? "V" : "v";
		}
			break;
		case KeyEvent.KEYCODE_W: {
			result = Caps ? "W" : "w";
		}
			break;
		case KeyEvent.KEYCODE_X: {
			result = Caps ? "X" : "x";
		}
			break;
		case KeyEvent.KEYCODE_Y: {
			result = Caps ? "Y" : "y";
		}
			break;
		case KeyEvent.KEYCODE_Z: {
			result = Caps ? "Z" : "z";
		}
			break;
		case KeyEvent.KEYCODE_COMMA: {
			result = Caps ? "<" : ",";
		}
			break;
		case KeyEvent.KEYCODE_PERIOD: {
			result = Caps ? ">" : ".";
		}
			break;
		case KeyEvent.KEYCODE_SEMICOLON: {
			result = Caps ? ":" : ";";
		}
			break;
		case KeyEvent.KEYCODE_APOSTROPHE: {
			result = Caps ? "\"" : "'";
		}
			break;
		case KeyEvent.KEYCODE_SLASH: {
			result = Caps ? "?" : "/";
		}
			break;
		case KeyEvent.KEYCODE_MINUS: {
			result = Caps ? "_" : "-";
		}
			break;
		case KeyEvent.KEYCODE_EQUALS: {
			result = Caps ? "+" : "=";
		}
			break;
		case KeyEvent.KEYCODE_LEFT_BRACKET: {
			result = Caps ? "{" : "[";
		}
			break;
		case KeyEvent.KEYCODE_RIGHT_BRACKET: {
			result = Caps ? "}" : "]";
		}
			break;
		case KeyEvent.KEYCODE_BACKSLASH: {
			result = Caps ? "|" : "\\";
		}
			break;
		case KeyEvent.KEYCODE_GRAVE: {
			result = Caps ? "~" : "`";
		}
			break;
		case KeyEvent.KEYCODE_SHIFT_LEFT: {
			result = "";
		}
			break;
		default: {
			result = "?";
		}
			break;
		}
		return result;
	}

	/**
	 * The stamp is whole seconds since the epoch, scaled by 1000 into Date's milliseconds. For
	 * example, "86400" is one day after the epoch, shown in the default time zone. Null, empty and
	 * "0" give "". Non-numeric text throws NumberFormatException.
	 */
	public static String stampToTime(String stamp, String formate) {
		if (stamp == null || stamp.equals("") || stamp.equals("0")) {
			return "";
		}
		// Building a formatter per call keeps SimpleDateFormat, which is not thread-safe, from
		// being shared between threads.
		SimpleDateFormat sdf = new SimpleDateFormat(formate);
		Date date = new Date(Long.parseLong(stamp) * 1000);
		return sdf.format(date);
	}

	public static String dateToTime(Date date, String formate) {
		SimpleDateFormat sdf = new SimpleDateFormat(formate);
		return sdf.format(date);
	}

	/**
	 * Returns null when the path is not a regular file or when any exception occurs while hashing.
	 * The file is read in 1024-byte chunks, so memory use does not grow with file size.
	 */
	public static String getFileMD5(File file) {
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;

		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Signum 1 reads the digest bytes as an unsigned number. %032x puts back leading zeros
		// that BigInteger drops, so the result is always 32 lowercase hex characters.
		BigInteger bigInt = new BigInteger(1, digest.digest());
		return String.format("%032x", bigInt);
	}

	public static int dip2px(Context context, double dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example: 3
		// dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 颜色字符串只能包含数字+字母,并去掉前面的#
	 */
	private static String processColorString(String colorString) {
		// A null string is treated as empty and so ends up as "000000".
		if (colorString == null) {
			colorString = "";
		}
		// Removes every character that is not a letter or digit, such as a leading '#'. Letters
		// after 'f' are kept and make Long.parseLong throw in the callers.
		colorString = colorString.replaceAll("[^0-9a-zA-Z]", "");
		// Only the first six characters are kept, so an eight-digit "FF62CECB" becomes "FF62CE".
		if (colorString.length() > 6) {
			colorString = colorString.substring(0, 6);
		}
		int length = colorString.length();
		// Short strings are padded on the right with zeros, so "FFF" becomes "FFF000".
		if (length < 6) {
			for (int i = 0; i < (6 - length); i++) {
				colorString += "0";
			}
		}
		return colorString;
	}

	/**
	 * 62CECB颜色字符串生成android颜色int
	 */
	public static int parseColor(String colorString) {
		// ORing in 0xFF000000 forces full opacity. The int cast keeps the low 32 bits, so
		// "#62CECB" gives 0xFF62CECB, which is a negative int.
		return (int) (Long.parseLong(processColorString(colorString), 16) | 0xFF000000L);
	}

	/**
	 * 透明度30 ,62CECB颜色字符串生成android颜色int
	 */
	public static int parseAlphaColor(String colorString, String alpha) {
		long rgb = Long.parseLong(processColorString(colorString), 16);
		// The alpha text is used raw as hex digits in the top byte. "30" gives 0x30000000, which
		// is alpha 48 of 255, and an empty alpha gives fully transparent. Digits beyond two are
		// shifted past 32 bits and dropped by the cast.
		return (int) (rgb | Long.parseLong("00" + alpha + "000000", 16));
	}

	/**
	 * 获取房间状态名称
	 */
	public static String getRoomStateName(String State) {
		String result = "";
		// Codes not listed, including "3", give an empty string. A null State throws
		// NullPointerException.
		if (State.equals("0")) {
			result = "空闲";
		} else if (State.equals("1")) {
			result = "联台";
		} else if (State.equals("2")) {
			result = "预订";
		} else if (State.equals("4")) {
			result = "留台";
		} else if (State.equals("5")) {
			result = "使用";
		} else if (State.equals("6")) {
			result = "结账";
		} else if (State.equals("7")) {
			result = "清洁";
		} else if (State.equals("8")) {
			result = "维修";
		}
		return result;
	}

	public static String getHotName(int IsHot) {
		String name = "";
		// Values outside 1 to 4 give an empty name.
		if (IsHot == 1) {
			name = "推荐";
		} else if (IsHot == 2) {
			name = "招牌";
		} else if (IsHot == 3) {
			name = "爆款";
		} else if (IsHot == 4) {
			name = "新品";
		}
		return name;
	}

	/**
	 * Each entry of allPackItemList is a list of alternatives. Every item in a non-empty list is
	 * stamped in place with that list's index and size, and only its first item is returned. Empty
	 * lists are skipped but still use up an index. Example: sizes 2, 0 and 3 return two items with
	 * indices 0 and 2 and lengths 2 and 3.
	 */
	public static List<PackItem> getPackItemList(CartFoodItem cartFoodItem) {
		List<PackItem> packList = new ArrayList<PackItem>();
		for (int beiXuanIndex = 0; beiXuanIndex < cartFoodItem.allPackItemList.size(); beiXuanIndex++) {
			List<PackItem> beiXuanAry = cartFoodItem.allPackItemList.get(beiXuanIndex);
			int beiXuanLength = beiXuanAry.size();
			if (beiXuanLength > 0) {
				for (int i = 0; i < beiXuanLength; i++) {
					PackItem packItem = beiXuanAry.get(i);
					packItem.beiXuanIndex = beiXuanIndex;
					packItem.beiXuanLength = beiXuanLength;
				}
				packList.add(beiXuanAry.get(0));
			}
		}
		return packList;
	}

	/**
	 * Builds one LabelValue per pack entry. canChangePackChild is set if any level offers more
	 * than one option: pack alternatives, child count, or detail alternatives.
	 */
	public static PackSelectedInfo getPackSelectedInfo(CartFoodItem cartFoodItem) {
		PackSelectedInfo packSelectedInfo = new PackSelectedInfo();
		for (int i = 0; i < cartFoodItem.pack.size(); i++) {
			CartPackItem cartPackItem = cartFoodItem.pack.get(i);
			if (cartPackItem.beiXuanLength > 1) {
				packSelectedInfo.canChangePackChild = true;
			}
			LabelValue labelValue = new LabelValue();
			// An entry whose GroupID is "-1" gets a fixed label chosen by whether the food's
			// FT_Flag equals Const.FT_Flag_Pack.
			if (cartPackItem.GroupID.equals("-1")) {
				labelValue.label = cartFoodItem.FT_Flag.equals(Const.FT_Flag_Pack) ? "必选" : "赠送";
			} else {
				labelValue.label = cartPackItem.GroupName;
			}
			if (cartPackItem.child.size() > 1) {
				packSelectedInfo.canChangePackChild = true;
			}
			for (int j = 0; j < cartPackItem.child.size(); j++) {
				CartPackDetail cartPackDetail = cartPackItem.child.get(j);
				if (cartPackDetail.beiXuanLength > 1) {
					packSelectedInfo.canChangePackChild = true;
				}
				if (!cartPackDetail.CPYQ_ID.equals("")) {
					packSelectedInfo.canChangeKouWei = true;
				}
				// Zero-quantity details are left out of the text but still affect both flags
				// above.
				if (cartPackDetail.F_Quantity > 0) {
					// Entries render as name*quantity followed by the unit, plus an optional 口味
					// note, and are joined with "、". Example: "A*2份、B*1个(口味:x)". LabelValue.value
					// must start non-null for equals to work.
					if (labelValue.value.equals("")) {
						labelValue.value = String.format("%s*%s%s%s", cartPackDetail.FD_Name, cartPackDetail.F_Quantity,
								cartPackDetail.FD_DanWei,
								cartPackDetail.CPYQ_Name.equals("") ? "" : "(口味:" + cartPackDetail.CPYQ_Name + ")");
					} else {
						labelValue.value = String.format("%s、%s*%s%s%s", labelValue.value, cartPackDetail.FD_Name,
								cartPackDetail.F_Quantity, cartPackDetail.FD_DanWei,
								cartPackDetail.CPYQ_Name.equals("") ? "" : "(口味:" + cartPackDetail.CPYQ_Name + ")");
					}
				}
			}
			packSelectedInfo.infoAry.add(labelValue);
		}
		return packSelectedInfo;
	}

	/**
	 * Only items with F_GroupFlag "3" are grouped. Among those, F_Flag "F" goes to the gift list,
	 * optional foods go to the optional list, and the rest go to the required list.
	 */
	public static List<KaiTaiPeiGroup> getKaiTaiPeiGroupList(List<CartFoodItem> cartList, Boolean showKeXuan) {
		List<KaiTaiPeiGroup> groupList = new ArrayList<KaiTaiPeiGroup>();
		List<CartFoodItem> biXuanList = new ArrayList<CartFoodItem>();
		List<CartFoodItem> keXuanList = new ArrayList<CartFoodItem>();
		List<CartFoodItem> zengSongList = new ArrayList<CartFoodItem>();
		for (int i = 0; i < cartList.size(); i++) {
			CartFoodItem cartFoodItem = cartList.get(i);
			if (cartFoodItem.F_GroupFlag != null && cartFoodItem.F_GroupFlag.equals("3")) {
				if (cartFoodItem.F_Flag != null && cartFoodItem.F_Flag.equals("F")) {
					zengSongList.add(cartFoodItem);
				} else {
					if (cartFoodItem.isKeXuanFood) {
						// Shows every optional food when showKeXuan is true, otherwise only
						// selected ones. A null Boolean throws NullPointerException when unboxed.
						if (showKeXuan) {
							keXuanList.add(cartFoodItem);
						} else {
							if (cartFoodItem.isKeXuanAndSelected) {
								keXuanList.add(cartFoodItem);
							}
						}
					} else {
						biXuanList.add(cartFoodItem);
					}
				}
			}
		}
		// Groups are added in a fixed order with flags "0", "1" and "2", and empty ones are
		// omitted. The list can hold zero to three groups, so a group's position need not match
		// its flag.
		if (biXuanList.size() > 0) {
			groupList.add(new KaiTaiPeiGroup("必选", biXuanList, "0", "必点项目"));
		}
		if (keXuanList.size() > 0) {
			groupList.add(new KaiTaiPeiGroup("可选", keXuanList, "1", "可选项目"));
		}
		if (zengSongList.size() > 0) {
			groupList.add(new KaiTaiPeiGroup("赠送", zengSongList, "2", "赠送项目"));
		}
		return groupList;
	}

	/**
	 * 1.可选口位 2.售价变更
	 */
	public static KaiTaiPeiSelectedInfo getKaiTaiPeiSelectedInfo(List<KaiTaiPeiGroup> groupList) {
		// Builds one LabelValue per group, keeping groupList's order.
		KaiTaiPeiSelectedInfo kaiTaiPeiSelectedInfo = new KaiTaiPeiSelectedInfo();
		for (int g = 0; g < groupList.size(); g++) {
			KaiTaiPeiGroup group = groupList.get(g);
			LabelValue labelValue = new LabelValue();
			labelValue.label = group.label;
			for (int l = 0; l < group.list.size(); l++) {
				CartFoodItem cartFoodItem = group.list.get(l);
				// Groups whose RKFPD_Flag is "2" add nothing to either total, but their items
				// still appear in the text.
				if (group.RKFPD_Flag != null && group.RKFPD_Flag.equals("2")) {
				} else {
					// Each item adds its price times quantity. For example, 12.5 × 2 adds 25 to
					// foodMoney.
					kaiTaiPeiSelectedInfo.foodMoney += (cartFoodItem.FD_Price * cartFoodItem.F_Quantity);
					kaiTaiPeiSelectedInfo.foodVipMoney += (cartFoodItem.FD_VipPrice * cartFoodItem.F_Quantity);
				}
				// Items with pack contents are described by their pack details; items without are
				// described by their own name, quantity and unit.
				if (cartFoodItem.pack.size() > 0) {
					for (int i = 0; i < cartFoodItem.pack.size(); i++) {
						CartPackItem cartPackItem = cartFoodItem.pack.get(i);
						if (cartPackItem.beiXuanLength > 1) {
							kaiTaiPeiSelectedInfo.canChangeKaiTaiPei = true;
						}
						if (cartPackItem.child.size() > 1) {
							kaiTaiPeiSelectedInfo.canChangeKaiTaiPei = true;
						}
						for (int j = 0; j < cartPackItem.child.size(); j++) {
							CartPackDetail cartPackDetail = cartPackItem.child.get(j);
							if (cartPackDetail.beiXuanLength > 1) {
								kaiTaiPeiSelectedInfo.canChangeKaiTaiPei = true;
							}
							if (!cartPackDetail.CPYQ_ID.equals("")) {
								kaiTaiPeiSelectedInfo.canChangeKouWei = true;
							}
							if (cartPackDetail.F_Quantity > 0) {
								if (labelValue.value.equals("")) {
									labelValue.value = String.format("%s*%s%s%s", cartPackDetail.FD_Name,
											cartPackDetail.F_Quantity, cartPackDetail.FD_DanWei,
											cartPackDetail.CPYQ_Name.equals("") ? ""
													: "(口味:" + cartPackDetail.CPYQ_Name + ")");
								} else {
									labelValue.value = String.format("%s、%s*%s%s%s", labelValue.value,
											cartPackDetail.FD_Name, cartPackDetail.F_Quantity, cartPackDetail.FD_DanWei,
											cartPackDetail.CPYQ_Name.equals("") ? ""
													: "(口味:" + cartPackDetail.CPYQ_Name + ")");
								}
							}
						}
					}
				} else {
					if (cartFoodItem.F_Quantity > 0) {
						if (labelValue.value.equals("")) {
							labelValue.value = String.format("%s*%s%s%s", cartFoodItem.FD_Name, cartFoodItem.F_Quantity,
									cartFoodItem.FD_DanWei,
									cartFoodItem.CPYQ_Name.equals("") ? "" : "(口味:" + cartFoodItem.CPYQ_Name + ")");
						} else {
							labelValue.value = String.format("%s、%s*%s%s%s", labelValue.value, cartFoodItem.FD_Name,
									cartFoodItem.F_Quantity, cartFoodItem.FD_DanWei,
									cartFoodItem.CPYQ_Name.equals("") ? "" : "(口味:" + cartFoodItem.CPYQ_Name + ")");
						}
					}
				}
			}
			kaiTaiPeiSelectedInfo.infoAry.add(labelValue);
		}

		// The global optional-food count can also enable changing. Checked after the loop, it can
		// set the flag but never clear it.
		if (PubVariable.nKaiTaiPeiKeXuanFoodLength > 1) {
			kaiTaiPeiSelectedInfo.canChangeKaiTaiPei = true;
		}
		return kaiTaiPeiSelectedInfo;
	}

	public static float strToFloat(String value) {
		// Null or empty parses as 0. Other non-numeric text throws NumberFormatException.
		if (value == null || value.equals("")) {
			value = "0";
		}
		return Float.valueOf(value);
	}

	public static String formatFloat(Float f) {
		String result = "";
		// Rounds the fractional part to hundredths to choose 0, 1 or 2 decimals. 3.0 gives "3",
		// 3.5 gives "3.5" and 3.25 gives "3.25". 2.999 rounds to 100 hundredths, so it prints as
		// "3". Output uses the default locale's decimal separator.
		int hundredths = Math.round((f - f.intValue()) * 100);
		if (hundredths % 100 == 0) {
			result = String.format("%.0f", f);
		} else if (hundredths % 10 == 0) {
			result = String.format("%.1f", f);
		} else {
			result = String.format("%.2f", f);
		}
		return result;
	}

	public static String formatFloat(String value) {
		// Null or empty becomes "0" before parsing, so such input prints as "0".
		if (value == null || value.equals("")) {
			value = "0";
		}
		Float f = Float.valueOf(value);
		return formatFloat(f);
	}
}
