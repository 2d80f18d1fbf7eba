/*
 * Client side of a request/reply protocol with a server, carried over an Apache MINA TCP
 * connection. Each public request method stores its callback in a field kept for that request
 * type, then frames and sends CRLF-separated text sections under a numeric message flag. The reply
 * comes back through onReceiveMessage, which switches on the same flag, parses the section list by
 * fixed positions into a result object and hands it to the stored callback. Many requests read
 * shared values from PubParam, and the clerk-info reply writes values back into it. Sending works
 * only after connectServer has succeeded and setServerIoSession has supplied a session.
 */
package sy.doorplay.server;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import sy.doorplay.entity.BillInfoItem;
import sy.doorplay.entity.FoodAddsInfo;
import sy.doorplay.entity.FoodItem;
import sy.doorplay.entity.FoodType;
import sy.doorplay.entity.JiaLiInfoItem;
import sy.doorplay.entity.PackChildDetailData;
import sy.doorplay.entity.PackChildItem;
import sy.doorplay.entity.SelectFoodItem;
import sy.doorplay.entity.XunFangItem;
import sy.doorplay.para.ConfirmInputFoodPara;
import sy.doorplay.para.FoodListPara;
import sy.doorplay.para.FoodTypePara;
import sy.doorplay.para.SelectFoodPara;
import sy.doorplay.result.BillInfoResult;
import sy.doorplay.result.GetRoomStateResult;
import sy.doorplay.result.GetSysParaResult;
import sy.doorplay.result.JiaLiInfoResult;
import sy.doorplay.result.PackChildResult;
import sy.doorplay.result.RoomBoundResult;
import sy.doorplay.result.RoomStateAndInfoResult;
import sy.doorplay.result.SelectFoodResult;
import sy.doorplay.result.XunFangResult;
import sy.doorplay.util.PubParam;
import sy.doorplay.util.PubUtil;

/**
 * @category 服务器连接和消息处理工具类(单例)
 * 
 */
public class ServerUtil implements sy.doorplay.server.MessageListener
{
	/**
	 * Session that sendMessage writes to. connectServer does not assign it, so it stays null until
	 * setServerIoSession is called.
	 */
	private IoSession serverIoSession;
	/**
	 * Each flag goes out as the first non-empty line of a request and is matched again in
	 * onReceiveMessage to route the reply, so a request and its reply share one constant.
	 * rtSaveXunFang has no case there, so a reply to it is only printed.
	 */
	public static final int rtGetSysPara = 61; // 获取系统参数
	public static final int rtGetClerkInfo = 102; // 根据员工编号获取员工信息
	public static final int rtRoomStateAndInfo = 119; // 获取房间信息
	public static final int rtRoomBound = 100; // 房间登录
	public static final int rtRefreshRoomState = 999; // 刷新房间状态
	public static final int rtFoodType = 103; // 食品分类
	public static final int rtFoodList = 104; // 食品列表
	public static final int rtAddInfoOfFood = 106; // 食品附加信息
	public static final int rtSelectFood = 105; // 点菜
	public static final int rtPackChild = 107; // 套餐详情
	public static final int rtAutoFreeFood = 108; // 赠送（多）
	public static final int rtConfirmInputFood = 114; // 确认录入数据
	public static final int rtConfirmFreeFood = 115; // 确认赠送
	public static final int rtBillInfo = 109; // 点菜单查询
	public static final int rtGongGuanListOfRoom = 125; // 根据门号获取宫观列表
	public static final int rtShowXunFangList = 193; // 显示巡房列表
	public static final int rtSaveXunFang = 192; // 保存巡房记录
	
	/**
	 * Kept as a field so a failed connect can dispose it; a new connector is created on every
	 * connectServer call.
	 */
	private NioSocketConnector connector;
	
	/**
	 * Created eagerly when the class loads. The class declares no constructor, so the implicit
	 * public one remains.
	 */
	public static  ServerUtil instance = new ServerUtil();
	// 连接服务器事件
	public void connectServer(String serverIP, int serverPort,
			ConnectListener connectListener)
	{
		IoSession ioSession = null;
		// This sets a JVM-wide system property, so it affects the whole process and not only this
		// connection.
		System.setProperty("java.net.preferIPv6Addresses", "false"); // 不尝试使用IPv6
		try
		{
			connector = new NioSocketConnector(); // 实例化一个客户端连接器
			// 6 * 1000 ms gives the six-second limit. When it runs out, the future ends without a
			// session and the catch below takes over.
			connector.setConnectTimeoutMillis(6 * 1000); // 设置连接超时时长为6s
			DefaultIoFilterChainBuilder filterChain = new DefaultIoFilterChainBuilder();
			// 设置编码过滤器
			filterChain
					.addLast("codec", new ProtocolCodecFilter(
							new SyCodecFactory(Charset.forName("GB18030"))));
			// The chain holds a single codec filter, built by SyCodecFactory for GB18030, the same
			// charset sendMessage uses when it measures and encodes frames. The builder is set
			// before connect so the new session gets the filter.
			connector.setFilterChainBuilder(filterChain);
			// 设置通讯处理器
			ServerIoHandler serverIoHandler = new ServerIoHandler(
					connectListener,  this);
			// ServerIoHandler receives both the caller's ConnectListener and this object, which as
			// a sy.doorplay.server.MessageListener takes the parsed replies in onReceiveMessage.
			connector.setHandler(serverIoHandler);
			connector.getSessionConfig().setReadBufferSize(4096); // 设置初始接收缓冲区大小
			// MINA raises a both-idle event to the handler whenever ten seconds pass with neither
			// a read nor a write on the session.
			connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 10); // 设置心跳频率
			// 设置服务器地址和端口
			SocketAddress serverAddress = new InetSocketAddress(serverIP,
					serverPort);
			// 执行连接
			ConnectFuture future = connector.connect(serverAddress); // 异步方式连接
			// Blocks the calling thread until the connect succeeds, fails or hits the six-second
			// limit. Interrupting the thread does not cut the wait short.
			future.awaitUninterruptibly(); // 等待连接创建完成
			// MINA's getSession throws when the connection failed. Failure is therefore detected
			// through the catch rather than by a null check here.
			ioSession = future.getSession(); // 获取session
		} catch (Exception e)
		{
			// 获取session抛出异常 则说明连接超时
			e.printStackTrace();
			ioSession = null;
		}
		// On success nothing more happens here: the session is not stored, and the listener hears
		// nothing from this method. On failure the connector is disposed so its I/O threads stop,
		// and then onConnectTimeOut is called on the caller's thread. This happens for any
		// exception, not only a timeout.
		if (ioSession == null)
		{
			// 由于是异步连接 所以这里要手动终止连接线程
			connector.dispose();
			connectListener.onConnectTimeOut();
		}
	}
	
	/**
	 * Must receive the live session before any request method is used, because every request goes
	 * through sendMessage, which writes to this field.
	 */
	public void setServerIoSession(IoSession serverIoSession)
	{
		this.serverIoSession = serverIoSession;
	}
	
	// 向服务器发送消息
	public void sendMessage(int msgFlag, String... contents)
	{
		// With no session the request is dropped without notice, so the listener stored by the
		// caller is never called.
		if (serverIoSession != null)
		{
			// Body layout is CRLF, the flag in decimal, CRLF, then each section followed by CRLF.
			// A section that itself contains CRLF therefore reads as extra sections on the wire.
			StringBuilder messageStringBuilder = new StringBuilder(String
					.format("\r\n%d\r\n", msgFlag));
			for (String contentString : contents)
			{
				messageStringBuilder.append(contentString + "\r\n"); // 板块之间以回车换行分隔
			}
			try
			{
				// The length counts the body bytes in GB18030, plus 6 for this length field and 1
				// for the checksum byte, so it equals the full frame size. Example: flag 61 with
				// one section "A" gives the body "\r\n61\r\nA\r\n" of 9 bytes, so the length is
				// 9+1+6 = 16 and the field reads "000016".
				String messageLength = String.format("%06d",
						messageStringBuilder.toString().getBytes("GB18030").length + 1 + 6);
				// The prefix and body are encoded together because the checksum computed next
				// covers both of them.
				byte[] messageBytes = (messageLength + messageStringBuilder
						.toString()).getBytes("GB18030");
				// 获取crc校验值
				byte crc = (byte) Crc8.compute(messageBytes);
				// The frame is the encoded bytes followed by the single checksum byte. In the
				// example above that gives 15 + 1 = 16 bytes, matching the length field.
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				byteArrayOutputStream
						.write(messageBytes, 0, messageBytes.length);
				byteArrayOutputStream.write(crc);
				messageBytes = byteArrayOutputStream.toByteArray();
				// Hands the byte array to the session's filter chain. The returned write future is
				// not inspected, so a failure during the actual write does not reach this catch.
				serverIoSession.write(messageBytes);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	// 向服务器发送消息
	public void sendMessage(int msgFlag, List<String> contentStrings)
	{
		// Same framing as the varargs overload, for callers that assemble a variable number of
		// sections. There is no session check here: with no session, the write throws a
		// NullPointerException, which the catch prints, so nothing is sent in that case either.
		StringBuilder messageStringBuilder = new StringBuilder(String.format(
				"\r\n%d\r\n", msgFlag));
		for (String contentString : contentStrings)
		{
			messageStringBuilder.append(contentString + "\r\n"); // 板块之间以回车换行分隔
		}
		try
		{
			String messageLength = String.format("%06d",
					messageStringBuilder.toString().getBytes("GB18030").length + 1 + 6);
			byte[] messageBytes = (messageLength + messageStringBuilder
					.toString()).getBytes("GB18030");
			// 获取crc校验值
			byte crc = (byte) Crc8.compute(messageBytes);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byteArrayOutputStream.write(messageBytes, 0, messageBytes.length);
			byteArrayOutputStream.write(crc);
			messageBytes = byteArrayOutputStream.toByteArray();
			serverIoSession.write(messageBytes);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Callback for rtGetSysPara replies. ProcessGetSysPara hands it a GetSysParaResult.
	 */
	public interface GetSysParaListener
	{
		public void onResult(GetSysParaResult result);
	}
	
	/**
	 * Holds only the latest listener. If getSysPara is called again before the first reply
	 * arrives, both replies go to the second listener. The same single-slot rule applies to every
	 * listener field below.
	 */
	private GetSysParaListener getSysParaListener = null;
	
	// 获取系统 参数
	public void getSysPara(GetSysParaListener getSysParaListener,
			List<String> paraNos)
	{
		// The listener is stored before the frame is sent, so it is already in place when the
		// reply is dispatched.
		this.getSysParaListener = getSysParaListener;
		sendMessage(rtGetSysPara, paraNos);
	}
	
	public interface GetRoomStateListener
	{
		public void onResult(GetRoomStateResult result);
	}
	
	private GetRoomStateListener getRoomStateListener = null;
	
	// 获取房间状态
	public void getRoomState(GetRoomStateListener getRoomStateListener,
			List<String> contents)
	{
		try
		{
			// Sent under rtRefreshRoomState. The reply is parsed by ProcessGetRoomState.
			this.getRoomStateListener = getRoomStateListener;
			sendMessage(rtRefreshRoomState, contents);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// 确认录入执行回调接口
	public interface MessageListener
	{
		/**
		 * Used for the confirm-input, confirm-free and clerk-info replies. onSucceed is called
		 * when the reply's first section is "0"; otherwise onFail is called with the second
		 * section as the message.
		 */
		public void onSucceed();
		
		public void onFail(String message);
	}
	
	/**
	 * Like the listener fields below, this one is set by the matching request method and read,
	 * within this class, only by the matching process method.
	 */
	BillInfoListener billInfoListener;
	
	// 获取点菜单信息
	public interface BillInfoListener
	{
		public void onResult(BillInfoResult billInfoResult);
	}
	
	JiaLiInfoListener jiaLiInfoListener;
	
	public interface JiaLiInfoListener
	{
		public void onResult(JiaLiInfoResult jiaLiInfoResult);
	}
	
	XunFangListener xunFangListener;
	
	public interface XunFangListener
	{
		public void onResult(XunFangResult xunFangResult);
	}
	
	RoomBoundListener roomBoundListener;
	
	public interface RoomBoundListener
	{
		public void onResult(RoomBoundResult roomBoundResult);
	}
	
	RoomStateAndInfoListener roomStateAndInfoListener;
	
	public interface RoomStateAndInfoListener
	{
		public void onResult(RoomStateAndInfoResult roomStateAndInfoResult);
	}
	
	// 获取点菜单信息
	public void getBillInfo(BillInfoListener billInfoListener)
	{
		try
		{
			this.billInfoListener = billInfoListener;
			// Sends eight sections. The room number and master ID come from PubParam at call time,
			// so they must already be set; the other six are fixed values.
			sendMessage(rtBillInfo, PubParam.roomNo, "0", "", "0",
					PubParam.masterID, "0", "0", "0");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// 获取佳丽信息
	public void getJiaLiInfo(JiaLiInfoListener jiaLiInfoListener)
	{
		try
		{
			this.jiaLiInfoListener = jiaLiInfoListener;
			// Requests rtGongGuanListOfRoom keyed by PubParam.masterID. The reply is parsed by
			// processJiaLiInfo.
			sendMessage(rtGongGuanListOfRoom, PubParam.masterID, "0", "1",
					"", "");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// 获取巡房信息
	public void getXunFang(XunFangListener xunFangListener)
	{
		try
		{
			this.xunFangListener = xunFangListener;
			// Sends a single section, the master ID from PubParam. ProcessXunFang parses the
			// reply.
			sendMessage(rtShowXunFangList, PubParam.masterID);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// 获取房间信息
	public void getRoomBound(RoomBoundListener roomBoundListener)
	{
		try
		{
			this.roomBoundListener = roomBoundListener;
			// The first section comes from PubUtil.instance.getPC_Name(), followed by "4" and five
			// empty sections, seven in all. processRoomBound then fills RoomNo, RoomIP, RoomType,
			// PrintLocate and PriceID from the reply.
			sendMessage(rtRoomBound, PubUtil.instance.getPC_Name(), "", "4",
					"", "", "", "");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// 根据房间获取房间信息
	public void getRoomStateAndInfo(
			RoomStateAndInfoListener roomStateAndInfoListener)
	{
		try
		{
			this.roomStateAndInfoListener = roomStateAndInfoListener;
			// Sends the room number from PubParam, an empty section and "0".
			// processRoomStateAndInfo parses the reply.
			sendMessage(rtRoomStateAndInfo, PubParam.roomNo, "", "0");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	FoodTypeListener foodTypeListener;
	
	// 菜单分类执行回调接口
	public interface FoodTypeListener
	{
		public void onResult(List<FoodType> list);
	}
	
	// 获取食品分类
	public void getFoodType(FoodTypeListener foodTypeListener,
			FoodTypePara foodTypePara)
	{
		try
		{
			this.foodTypeListener = foodTypeListener;
			// PubParam.foodMode is an int, so it is turned into text first. Page size, current
			// page and free VIP ID come from the para object, and the clerk and room numbers from
			// PubParam, giving eight sections.
			sendMessage(rtFoodType, Integer.toString(PubParam.foodMode),
					foodTypePara.getPageSize(), foodTypePara.getCurPage(),
					PubParam.clerkNo, foodTypePara.getFreeVipID(), "2", "",
					PubParam.roomNo);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	FoodListListener foodListListener;
	
	// 食品列表执行回调
	public interface FoodListListener
	{
		public void onResult(List<FoodItem> list);
	}
	
	// 获取食品列表
	public void getFoodList(FoodListListener foodListListener,
			FoodListPara foodListPara)
	{
		try
		{
			// Prints the para object to standard output. It then sends thirteen sections that mix
			// para values with PubParam's food mode, price ID, clerk number, room type and room
			// number.
			System.out.println(foodListPara);
			this.foodListListener = foodListListener;
			sendMessage(rtFoodList, Integer.toString(PubParam.foodMode),
					foodListPara.getFoodTypeNo(), PubParam.priceID,
					foodListPara.getPageSize(), foodListPara.getCurPage(),
					PubParam.clerkNo, foodListPara.getFreeVipID(),
					PubParam.roomType, PubParam.roomNo,
					foodListPara.getIfHot(), foodListPara.getShowLocate(), "2",
					"");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	AddInfoListener addInfoListener;
	
	// 附加信息执行回调接口
	public interface AddInfoListener
	{
		public void onResult(List<FoodAddsInfo> list);
	}
	
	// 获取食品附加信息
	public void getFoodAddInfo(AddInfoListener addInfoListener,
			String foodAddInfoNo)
	{
		try
		{
			this.addInfoListener = addInfoListener;
			// Sends the add-info number as the only section. processAddInfo turns the reply into a
			// list of names.
			sendMessage(rtAddInfoOfFood, foodAddInfoNo);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	SelectFoodListener selectFoodListener;
	
	public interface SelectFoodListener
	{
		public void onResult(SelectFoodResult selectFoodResult);
	}
	
	// 获取点菜信息（未设置套餐内项目）
	public void getSelectFood(SelectFoodListener selectFoodListener,
			SelectFoodPara selectFoodPara)
	{
		try
		{
			this.selectFoodListener = selectFoodListener;
			// Sends six sections: type, food number, count and clerk number from the para, plus
			// room number and price ID from PubParam.
			sendMessage(rtSelectFood, selectFoodPara.getType(),
					PubParam.roomNo, selectFoodPara.getFoodNo(),
					selectFoodPara.getCount(), PubParam.priceID,
					selectFoodPara.getClerkNo());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	PackChildListener packChildListener;
	
	public interface PackChildListener
	{
		public void onResult(PackChildResult packChildResult);
	}
	
	// 获取点菜信息（套餐内项目）
	public void getPackChild(PackChildListener packChildListener,
			String selectFoodPara)
	{
		try
		{
			this.packChildListener = packChildListener;
			// The string is sent unchanged as one section. processPackChild parses the reply into
			// groups and their child items.
			sendMessage(rtPackChild, selectFoodPara);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Shares the PackChildListener type because ProcessMltFree also yields a PackChildResult. It
	 * is a separate slot, so a pack-child request and a multi-free request can be outstanding at
	 * the same time.
	 */
	PackChildListener mltFreeListener;
	
	public void getMltFree(PackChildListener mltFreeListener,
			String selectFoodPara)
	{
		try
		{
			this.mltFreeListener = mltFreeListener;
			// Sent under rtAutoFreeFood. The reply goes to ProcessMltFree, which reads a wider
			// record layout than processPackChild.
			sendMessage(rtAutoFreeFood, selectFoodPara);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	MessageListener confirmInputFoodListener;
	
	// 确认录入（具体录入信息见ConfirmInputFoodPara）
	public void ConfirmInputFood(MessageListener confirmInputFoodListener)
	{
		try
		{
			this.confirmInputFoodListener = confirmInputFoodListener;
			// Builds a header of eleven sections from PubParam and the static ConfirmInputFoodPara
			// fields, the last two empty. The item count sent is getDataCount(); this method does
			// not derive it from SelectedItems.
			List<String> contents = new ArrayList<String>();
			contents.add(PubParam.roomNo);
			contents.add(ConfirmInputFoodPara.ClerkMode);
			contents.add(ConfirmInputFoodPara.InputModule);
			contents.add(PubParam.clerkNo);
			contents.add(ConfirmInputFoodPara.PassWord);
			contents.add(ConfirmInputFoodPara.getTotalMoney());
			contents.add(ConfirmInputFoodPara.getDataCount());
			contents.add(ConfirmInputFoodPara.SouceType);
			contents.add(ConfirmInputFoodPara.CheckInRoomMode);
			contents.add("");
			contents.add("");
			// Each selected item adds thirty sections in this fixed order, so item k (counting
			// from 0) starts at list position 11 + 30 × k. Example: the second item starts at
			// position 41.
			for (SelectFoodItem selectFoodItem : ConfirmInputFoodPara.SelectedItems)
			{
				contents.add(selectFoodItem.getFoodNo());
				contents.add(selectFoodItem.getFoodName());
				contents.add(selectFoodItem.getPrice());
				contents.add(selectFoodItem.getFlag());
				contents.add(selectFoodItem.getQuantity());
				contents.add(selectFoodItem.getCanDiscount());
				contents.add(selectFoodItem.getAdds1Name());
				contents.add(selectFoodItem.getAdds2Name());
				contents.add(selectFoodItem.getMonad());
				contents.add(selectFoodItem.getIfLowLimitPrice());
				contents.add(selectFoodItem.getPrinterNo());
				contents.add(selectFoodItem.getOverTimes());
				contents.add(selectFoodItem.getIfPack());
				contents.add(selectFoodItem.getIfPackChild());
				contents.add(selectFoodItem.getAutoFreed());
				contents.add(selectFoodItem.getAutoFreeCount());
				contents.add(selectFoodItem.getGroupID());
				contents.add(selectFoodItem.getParentFoodNo());
				contents.add(selectFoodItem.getCanReward());
				contents.add(selectFoodItem.getLimitDisRate());
				contents.add(selectFoodItem.getNote());
				contents.add(selectFoodItem.getDeduckClerkName());
				contents.add(selectFoodItem.getFlowerGirlsNo());
				contents.add(selectFoodItem.getUseVipSpecialPrice());
				contents.add(selectFoodItem.getVipPrice());
				contents.add(selectFoodItem.getIfFlowerItem());
				contents.add(selectFoodItem.getRetain2());
				contents.add(selectFoodItem.getRetain3());
				contents.add(selectFoodItem.getRetain4());
				contents.add(selectFoodItem.getRetain5());
			}
			// Uses the List overload of sendMessage, since the number of sections grows with the
			// number of items.
			sendMessage(rtConfirmInputFood, contents);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	MessageListener confirmFreeFoodListener;
	
	// 确认赠送菜（具体参数见ConfirmInputFoodPara）
	public void ConfirmFreeFood(MessageListener confirmFreeFoodListener)
	{
		try
		{
			this.confirmFreeFoodListener = confirmFreeFoodListener;
			// The header has six sections, in a different order from ConfirmInputFood: clerk
			// number, then password, then input module. There is no total money, source type or
			// check-in mode.
			List<String> contents = new ArrayList<String>();
			contents.add(PubParam.roomNo);
			contents.add(ConfirmInputFoodPara.ClerkMode);
			contents.add(PubParam.clerkNo);
			contents.add(ConfirmInputFoodPara.PassWord);
			contents.add(ConfirmInputFoodPara.InputModule);
			contents.add(ConfirmInputFoodPara.getDataCount());
			// Each item adds 27 sections: 21 taken from the item (with the flag replaced), then
			// "0" and five empty sections.
			for (SelectFoodItem selectFoodItem : ConfirmInputFoodPara.SelectedItems)
			{
				contents.add(selectFoodItem.getFoodNo());
				contents.add(selectFoodItem.getFoodName());
				contents.add(selectFoodItem.getPrice());
				// The flag sent here is always "F", whatever the item's own flag holds.
				contents.add("F");
				contents.add(selectFoodItem.getQuantity());
				contents.add(selectFoodItem.getCanDiscount());
				contents.add(selectFoodItem.getAdds1Name());
				contents.add(selectFoodItem.getAdds2Name());
				contents.add(selectFoodItem.getMonad());
				contents.add(selectFoodItem.getIfLowLimitPrice());
				contents.add(selectFoodItem.getPrinterNo());
				contents.add(selectFoodItem.getOverTimes());
				contents.add(selectFoodItem.getIfPack());
				contents.add(selectFoodItem.getIfPackChild());
				contents.add(selectFoodItem.getAutoFreed());
				contents.add(selectFoodItem.getAutoFreeCount());
				contents.add(selectFoodItem.getGroupID());
				contents.add(selectFoodItem.getParentFoodNo());
				contents.add(selectFoodItem.getCanReward());
				contents.add(selectFoodItem.getLimitDisRate());
				contents.add(selectFoodItem.getNote());
				contents.add("0");
				contents.add("");
				contents.add("");
				contents.add("");
				contents.add("");
				contents.add("");
				
			}
			sendMessage(rtConfirmFreeFood, contents);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	MessageListener getClerkInfoListener;
	
	// 查找员工信息
	public void getClerkInfo(MessageListener getClerkInfoListener,
			String clerkNo)
	{
		try
		{
			this.getClerkInfoListener = getClerkInfoListener;
			// Sends seven sections with the clerk number fourth. On success, ProcessGetClerkInfo
			// writes the clerk number, name and department into PubParam before calling onSucceed.
			sendMessage(rtGetClerkInfo, "0", "", "", clerkNo, "", "", "");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// 保存巡房记录
	public void saveXunFangRecord(String contents)
	{
		try
		{
			// No listener is stored, and the reply flag has no case in onReceiveMessage. Sends the
			// master ID plus the clerk name and department from PubParam, which
			// ProcessGetClerkInfo sets, followed by the caller's text.
			sendMessage(rtSaveXunFang, PubParam.masterID, PubParam.clerkName,
					PubParam.clerkBuMenName, contents);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// 服务器返回消息通用处理
	@Override
	public void onReceiveMessage(int msgFlag, List<String> msgBodyStrings)
	{
		// Receives the reply's flag and its sections already split into strings. Every reply is
		// printed to standard output before dispatch.
		System.out.println("cmd-" + msgFlag + ":" + msgBodyStrings);
		// Flags without a case, including rtSaveXunFang, fall through the switch and are dropped
		// after the print.
		switch (msgFlag)
		{
		case rtGetSysPara:
			ProcessGetSysPara(msgBodyStrings);
			break;
		case rtGetClerkInfo:
			ProcessGetClerkInfo(msgBodyStrings);
			break;
		case rtRoomStateAndInfo:
			processRoomStateAndInfo(msgBodyStrings);
			break;
		case rtRoomBound:
			processRoomBound(msgBodyStrings);
			break;
		case rtRefreshRoomState:
			ProcessGetRoomState(msgBodyStrings);
			break;
		case rtFoodType:
			processFoodType(msgBodyStrings);
			break;
		case rtFoodList:
			processFoodList(msgBodyStrings);
			break;
		case rtAddInfoOfFood:
			processAddInfo(msgBodyStrings);
			break;
		case rtSelectFood:
			processSelectFood(msgBodyStrings);
			break;
		case rtPackChild:
			processPackChild(msgBodyStrings);
			break;
		case rtAutoFreeFood:
			ProcessMltFree(msgBodyStrings);
			break;
		case rtConfirmInputFood:
			ProcessConfirmInputFood(msgBodyStrings);
			break;
		case rtConfirmFreeFood:
			ProcessConfirmFreeFood(msgBodyStrings);
			break;
		case rtBillInfo:
			processBillInfo(msgBodyStrings);
			break;
		case rtGongGuanListOfRoom:
			processJiaLiInfo(msgBodyStrings);
			break;
		case rtShowXunFangList:
			ProcessXunFang(msgBodyStrings);
			break;
		}
	}
	
	private void processBillInfo(List<String> msgBodyStrings)
	{
		// 0出错信息,1错误信息,2预定服务人员,3所属部门,4入住日期2014/04/01 0:04:00,5折扣服务员工工号,6折扣
		// ,7,最低消费,8消费总额,9不计低消,10低消内折后金额,
		// 最低消费扣点金额,最低消费扣卡金额,最低消费扣券金额,位台服务员,收银修改最低消费,再打折前金额,打折前扣点金额,打折前扣卡金额,打折前扣券金额,职台供酒1,职台供酒2,调房之前总消费,0:不允许录入,
		// 料号,品名,5单价,数量,单位,折扣,是否支援,是否回送,录入收银员,录入时间,
		BillInfoResult billInfoResult = new BillInfoResult();
		try
		{
			// Sections 0 and 1 are the error code and message. The remaining fields are read only
			// when the code is "0", so an error reply reaches the listener with just those two
			// set.
			billInfoResult.ErrorCode = msgBodyStrings.get(0);
			billInfoResult.ErrorMsg = msgBodyStrings.get(1);
			if (billInfoResult.ErrorCode.equals("0"))
			{
				billInfoResult.ReserveClerk = msgBodyStrings.get(2);
				billInfoResult.ReserveClerkDep = msgBodyStrings.get(3);
				billInfoResult.CheckInDateTime = msgBodyStrings.get(4);
				billInfoResult.DiscountClerk = msgBodyStrings.get(5);
				billInfoResult.DiscountRate = msgBodyStrings.get(6);
				billInfoResult.ZuiDiXiaoFei = msgBodyStrings.get(7);
				billInfoResult.XiaoFieZongE = msgBodyStrings.get(8);
				billInfoResult.BuJiDiXiao = msgBodyStrings.get(9);
				billInfoResult.DiXiaoNeiZheHouJinE = msgBodyStrings.get(10);
				// Positions 11, 12 and 14 to 21 are skipped. The written n+1 indices read
				// positions 13, 22, 23 and 24, with the item count at 24.
				billInfoResult.ZhiTaiFuWuYuan =msgBodyStrings.get(12+1);
				billInfoResult.ZhiTaiGongZhu1 =msgBodyStrings.get(21+1);
				billInfoResult.ZhiTaiGongZhu2 =msgBodyStrings.get(22+1);
				billInfoResult.DataCount = msgBodyStrings.get(23 + 1);
				// DataCount only decides whether to build the list; the number of items read comes
				// from the list size. A non-numeric count throws NumberFormatException, which the
				// catch absorbs, leaving items null.
				if(Integer.valueOf(billInfoResult.DataCount)>0)
				{
					billInfoResult.items=new ArrayList<BillInfoItem>();
					// Items start at 25 and are 16 sections apart, though only the first 11 of
					// each are read. Example: 58 sections give items at 25 and 41, while 57 is not
					// < 57. If the last item is short, get throws, the catch prints it, and the
					// items already added are kept.
					for(int index=24+1;index<msgBodyStrings.size()-1;index+=16)
					{
						BillInfoItem item=new BillInfoItem();
						item.FoodName=msgBodyStrings.get(index);
						item.Price=msgBodyStrings.get(index+1);
						item.Quantity=msgBodyStrings.get(index+2);
						item.Monad=msgBodyStrings.get(index+3);
						item.Flag=msgBodyStrings.get(index+4);
						item.DisRate=msgBodyStrings.get(index+5);
						item.PackChildFlag=msgBodyStrings.get(index+6);
						item.ReturnFlag=msgBodyStrings.get(index+7);
						item.InputClerk=msgBodyStrings.get(index+8);
						item.InputTime=msgBodyStrings.get(index+9);
						item.FreeClerk=msgBodyStrings.get(index+10);
						billInfoResult.items.add(item);
					}
				}
				
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			// Called in finally, so the listener gets the result even when parsing stops part way.
			// It may therefore receive a partly filled BillInfoResult.
			billInfoListener.onResult(billInfoResult);
		}
		
	}
	
	private void ProcessXunFang(List<String> msgBodyStrings)
	{
		XunFangResult xunFangResult = new XunFangResult();
		try
		{
			xunFangResult.ErrorCode = msgBodyStrings.get(0);
			xunFangResult.ErrorMsg = msgBodyStrings.get(1);
			if (xunFangResult.ErrorCode.equals("0"))
			{
				
				// The count is at section 2. Items start at 3, six apart, and the first four
				// sections of each are read. Example: 16 sections give items at 3 and 9, while 15
				// is not < 15.
				xunFangResult.DataCount = msgBodyStrings.get(2);
				if (Integer.valueOf(xunFangResult.DataCount) > 0)
				{
					xunFangResult.items = new ArrayList<XunFangItem>();
					for (int index = 3; index < msgBodyStrings.size() - 1; index += 6)
					{
						XunFangItem item = new XunFangItem();
						item.xingMing = msgBodyStrings.get(index);
						item.buMen = msgBodyStrings.get(index + 1);
						item.time = msgBodyStrings.get(index + 2);
						item.descript = msgBodyStrings.get(index + 3);
						xunFangResult.items.add(item);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			xunFangListener.onResult(xunFangResult);
		}
	}
	
	private void processJiaLiInfo(List<String> msgBodyStrings)
	{
		JiaLiInfoResult jiaLiResult = new JiaLiInfoResult();
		try
		{
			jiaLiResult.ErrorCode = msgBodyStrings.get(0);
			jiaLiResult.ErrorMsg = msgBodyStrings.get(1);
			if (jiaLiResult.ErrorCode.equals("0"))
			{
				// Sections 2 and 3 are skipped and the count is at 4. Items start at 5, eleven
				// sections each, all of them read. Example: 28 sections give items at 5 and 16,
				// while 27 is not < 27.
				jiaLiResult.DataCount = msgBodyStrings.get(4);
				if (Integer.valueOf(jiaLiResult.DataCount) > 0)
				{
					jiaLiResult.items = new ArrayList<JiaLiInfoItem>();
					for (int index = 5; index < msgBodyStrings.size() - 1; index += 11)
					{
						JiaLiInfoItem item = new JiaLiInfoItem();
						item.YiMing = msgBodyStrings.get(index);
						item.LingDui = msgBodyStrings.get(index + 1);
						item.DaiFang = msgBodyStrings.get(index + 2);
						item.KaiShiShiJian = msgBodyStrings.get(index + 3);
						item.JieShuShiJian = msgBodyStrings.get(index + 4);
						item.DangAnID = msgBodyStrings.get(index + 5);
						item.State = msgBodyStrings.get(index + 6);
						item.HeiZuanCount = msgBodyStrings.get(index + 7);
						item.LanZuanCount = msgBodyStrings.get(index + 8);
						item.HongZuanCount = msgBodyStrings.get(index + 9);
						item.JinZuanCount = msgBodyStrings.get(index + 10);
						jiaLiResult.items.add(item);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			jiaLiInfoListener.onResult(jiaLiResult);
		}
		
	}
	
	private void processRoomBound(List<String> msgBodyStrings)
	{
		RoomBoundResult roomBoundResult = new RoomBoundResult();
		try
		{
			roomBoundResult.ErrorCode = msgBodyStrings.get(0);
			roomBoundResult.ErrorMsg = msgBodyStrings.get(1);
			// The five room fields are filled only when the error code is "0"; otherwise only the
			// code and message are set.
			if (roomBoundResult.ErrorCode.equals("0"))
			{
				roomBoundResult.RoomNo = msgBodyStrings.get(2);
				roomBoundResult.RoomIP = msgBodyStrings.get(3);
				roomBoundResult.RoomType = msgBodyStrings.get(4);
				roomBoundResult.PrintLocate = msgBodyStrings.get(5);
				roomBoundResult.PriceID = msgBodyStrings.get(6);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			roomBoundListener.onResult(roomBoundResult);
		}
	}
	
	private void processRoomStateAndInfo(List<String> msgBodyStrings)
	{
		RoomStateAndInfoResult roomStateAndInfoResult = new RoomStateAndInfoResult();
		try
		{
			roomStateAndInfoResult.ErrorCode = msgBodyStrings.get(0);
			roomStateAndInfoResult.ErrorMsg = msgBodyStrings.get(1);
			if (roomStateAndInfoResult.ErrorCode.equals("0"))
			{
				// Fields come from scattered positions, read in this order: 2, 5 and 6, then 41,
				// then 31 to 38. A reply with 41 or fewer sections sets State, MasterID and
				// PriceID; get(41) then throws, and the DJ and server fields stay unset.
				roomStateAndInfoResult.State = msgBodyStrings.get(2);
				roomStateAndInfoResult.MasterID = msgBodyStrings.get(5);
				roomStateAndInfoResult.PriceID = msgBodyStrings.get(6);
				roomStateAndInfoResult.PrintLocate = msgBodyStrings.get(41);
				roomStateAndInfoResult.DJ1_DangAnID = msgBodyStrings.get(31);
				roomStateAndInfoResult.DJ1_XingMing = msgBodyStrings.get(32);
				roomStateAndInfoResult.DJ2_DangAnID = msgBodyStrings.get(33);
				roomStateAndInfoResult.DJ2_XingMing = msgBodyStrings.get(34);
				roomStateAndInfoResult.DJ3_DangAnID = msgBodyStrings.get(35);
				roomStateAndInfoResult.DJ3_XingMing = msgBodyStrings.get(36);
				roomStateAndInfoResult.Srver1_DangAnID = msgBodyStrings.get(37);
				roomStateAndInfoResult.Server1_XingMing = msgBodyStrings
						.get(38);
				
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			roomStateAndInfoListener.onResult(roomStateAndInfoResult);
		}
	}
	
	private void processFoodType(List<String> msgBodyStrings)
	{
		List<FoodType> list = new ArrayList<FoodType>();
		try
		{
			// There is no error-code check. Sections 0 to 4 are skipped, and each 7-section record
			// from position 5 gives a type number and name from its first two sections. Example:
			// 20 sections give records at 5 and 12, while 19 is not < 19.
			int size = msgBodyStrings.size();
			for (int index = 5; index < size - 1; index += 7) // 每七个为一项
			{
				String foodTypeNo = msgBodyStrings.get(index);
				String foodTypeName = msgBodyStrings.get(index + 1);
				list.add(new FoodType(foodTypeNo, foodTypeName));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			foodTypeListener.onResult(list);
		}
	}
	
	private void processFoodList(List<String> msgBodyStrings)
	{
		List<FoodItem> list = new ArrayList<FoodItem>();
		try
		{
			// Only lists of five or more sections are parsed; shorter ones give an empty list.
			// Records start at 5, are 16 apart and contribute 11 fields each, and a record must
			// start before size − 4. Example: 38 sections give records at 5 and 21, while 37 is
			// not < 34.
			if (msgBodyStrings.size() > 4)
			{
				// 格式 出错代码,错误信息,数据量,回车
				for (int index = 5; index < msgBodyStrings.size() - 4; index += 16)// 批次
				{
					FoodItem item = new FoodItem();
					item.setFoodNo(msgBodyStrings.get(index));
					item.setFoodName_Cha(msgBodyStrings.get(index + 1));
					item.setFoodName_Eng(msgBodyStrings.get(index + 2));
					item.setFoodPrice(msgBodyStrings.get(index + 3));
					item.setFoodMonad(msgBodyStrings.get(index + 4));
					item.setFoodStand(msgBodyStrings.get(index + 5));
					item.setFoodLimitFree(msgBodyStrings.get(index + 6));
					item.setIfPack(msgBodyStrings.get(index + 7));
					item.setIfFlowerItem(msgBodyStrings.get(index + 8));
					item.setAddInfoNo1(msgBodyStrings.get(index + 9));
					item.setAddInfoNo2(msgBodyStrings.get(index + 10));
					list.add(item);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			foodListListener.onResult(list);
		}
	}
	
	private void processAddInfo(List<String> msgBodyStrings)
	{
		List<FoodAddsInfo> list = new ArrayList<FoodAddsInfo>();
		try
		{
			// Section 0 is a count, used only to test for a value above zero. Every section from 1
			// up to, but not including, the last becomes one FoodAddsInfo name. Example: ["2",
			// "a", "b", ""] gives the names a and b. A non-numeric count throws, and the listener
			// gets an empty list.
			int dataSize = Integer.valueOf(msgBodyStrings.get(0));
			if (dataSize > 0)
			{
				
				for (int index = 1; index < msgBodyStrings.size() - 1; index++)// 批次
				{
					FoodAddsInfo item = new FoodAddsInfo();
					item.setFDA_Name(msgBodyStrings.get(index));
					list.add(item);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			addInfoListener.onResult(list);
		}
	}
	
	private void processSelectFood(List<String> msgBodyStrings)
	{
		SelectFoodResult selectFoodResult = new SelectFoodResult();
		try
		{
			// There is no error-code gate. Sections 0 to 6 are copied into the header first, so a
			// reply with fewer than seven sections throws and reaches the listener with only the
			// fields before that point set.
			selectFoodResult.setErrorCode(msgBodyStrings.get(0));
			selectFoodResult.setErrorMsg(msgBodyStrings.get(1));
			selectFoodResult.setHasMultFreeItems(msgBodyStrings.get(2));
			selectFoodResult.setMultFreeCount(msgBodyStrings.get(3));
			selectFoodResult.setMultFreeItemsSetID(msgBodyStrings.get(4));
			selectFoodResult.setGroupID(msgBodyStrings.get(5));
			selectFoodResult.setDataCount(msgBodyStrings.get(6));
			// Records start at 7 and are 27 sections apart. Positions 0 to 20 of a record are
			// required, while 21 to 26 are read only if present. Example: with 30 sections, a
			// record at 7 reads through position 29, so UseVipSpecialPrice and IfFlowerItem are
			// set and the four retain fields stay unset.
			if (Integer.valueOf(selectFoodResult.getDataCount()) > 0)
			{
				selectFoodResult.setItems(new ArrayList<SelectFoodItem>());
				for (int index = 7; index < msgBodyStrings.size() - 1; index += 27)
				{
					SelectFoodItem item = new SelectFoodItem();
					item.setFoodNo(msgBodyStrings.get(index));
					item.setFoodName(msgBodyStrings.get(index + 1));
					item.setPrice(msgBodyStrings.get(index + 2));
					item.setFlag(msgBodyStrings.get(index + 3));
					item.setQuantity(msgBodyStrings.get(index + 4));
					item.setCanDiscount(msgBodyStrings.get(index + 5));
					item.setMonad(msgBodyStrings.get(index + 6));
					item.setIfLowLimitPrice(msgBodyStrings.get(index + 7));
					// The stored printer number is the server's value with PubParam.printLocate
					// appended as text, so getPrinterNo() later returns the combined string.
					item.setPrinterNo(msgBodyStrings.get(index + 8)
							+ PubParam.printLocate);
					item.setOverTimes(msgBodyStrings.get(index + 9));
					item.setIfPack(msgBodyStrings.get(index + 10));
					item.setIfPackChild(msgBodyStrings.get(index + 11));
					item.setAutoFreed(msgBodyStrings.get(index + 12));
					item.setAutoFreeCount(msgBodyStrings.get(index + 13));
					item.setParentFoodNo(msgBodyStrings.get(index + 14));
					item.setCanReward(msgBodyStrings.get(index + 15));
					item.setAutoFreeSetIDOfMutilToOne(msgBodyStrings
							.get(index + 16));
					item.setLimitDisRate(msgBodyStrings.get(index + 17));
					item.setSendMobileMsgWhenFree(msgBodyStrings.get(index + 18));
					item.setNote(msgBodyStrings.get(index + 19));
					item.setVipPrice(msgBodyStrings.get(index + 20));
					if(msgBodyStrings.size()>index + 21)
						item.setUseVipSpecialPrice(msgBodyStrings.get(index + 21));
					if(msgBodyStrings.size()>index + 22)
						item.setIfFlowerItem(msgBodyStrings.get(index + 22));
					if(msgBodyStrings.size()>index + 23)
						item.setRetain2(msgBodyStrings.get(index + 23));
					if(msgBodyStrings.size()>index + 24)
						item.setRetain3(msgBodyStrings.get(index + 24));
					if(msgBodyStrings.size()>index + 25)
						item.setRetain4(msgBodyStrings.get(index + 25));
					if(msgBodyStrings.size()>index + 26)
						item.setRetain5(msgBodyStrings.get(index + 26));
					// GroupID is not part of the record; each item gets the header's group ID from
					// section 5.
					item.setGroupID(selectFoodResult.getGroupID());
					selectFoodResult.getItems().add(item);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			selectFoodListener.onResult(selectFoodResult);
		}
	}
	
	// 套餐详情
	private void processPackChild(List<String> msgBodyStrings)
	{
		PackChildResult packChildResult = new PackChildResult();
		try
		{
			// Sections 2 and 3 give the number of group records and of child records. Both counts
			// drive fixed-stride loops, so a count larger than the data makes get throw, and the
			// listener receives whatever was built so far.
			int setItemDetailCount = Integer.valueOf(msgBodyStrings.get(2));
			int detailCount = Integer.valueOf(msgBodyStrings.get(3));
			packChildResult.setSetItemsDataCount(setItemDetailCount);
			packChildResult.setDetailDataCount(detailCount);
			// Group records start at 4 and are 7 wide, of which five sections are read. The note
			// is set to fixed text rather than read from the reply.
			int nextFlag = 4;
			for (int index = 0; index < setItemDetailCount; index++)
			{
				PackChildDetailData packChildDetailData = new PackChildDetailData();
				packChildDetailData.setSetID(msgBodyStrings.get(nextFlag));
				packChildDetailData
						.setSetItemName(msgBodyStrings.get(nextFlag + 1));
				packChildDetailData.setSetNote("套餐内项目");
				packChildDetailData
						.setSetSumCount(msgBodyStrings.get(nextFlag + 2));
				packChildDetailData.setCountMode(Integer
						.parseInt(msgBodyStrings.get(nextFlag + 3)));
				packChildDetailData.setNotShare(Integer
						.parseInt(msgBodyStrings.get(nextFlag + 4)));
				packChildResult.getDetailDatas().add(packChildDetailData);
				nextFlag += 7;
			}
			List<PackChildItem> items = new ArrayList<>();
			// Child records start right after the groups, at 4 + 7 × group count, and are 10 wide.
			// Position 3 is skipped and the price is set to "0". Example: 2 groups and 3 children
			// put the groups at 4 and 11 and the children at 18, 28 and 38.
			nextFlag = 4 + setItemDetailCount * 7;
			for (int index = 0; index < detailCount; index++)
			{
				PackChildItem packChildData = new PackChildItem();
				packChildData.setSetID(msgBodyStrings.get(nextFlag));
				packChildData.setFoodNo(msgBodyStrings.get(nextFlag + 1));
				packChildData.setFoodName(msgBodyStrings.get(nextFlag + 2));
				packChildData.setPrice("0");
				packChildData.setMonad(msgBodyStrings.get(nextFlag + 4));
				packChildData.setPrintType(msgBodyStrings.get(nextFlag + 5));
				packChildData.setOverTimes(msgBodyStrings.get(nextFlag + 6));
				packChildData.setSingleCount(Integer.parseInt(msgBodyStrings
						.get(nextFlag + 7)));
				items.add(packChildData);
				nextFlag += 10;
			}
			// Each group is mapped to the children whose set ID equals its own. Children whose set
			// ID matches no group are left out, and a group with no children gets an empty list.
			// The nested scan makes groups × children comparisons.
			for (PackChildDetailData detail : packChildResult.getDetailDatas())
			{
				List<PackChildItem> list = new ArrayList<>();
				for (PackChildItem child : items)
				{
					if (child.getSetID().equals(detail.getSetID()))
					{
						list.add(child);
					}
				}
				packChildResult.getChildItems().put(detail, list);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			packChildListener.onResult(packChildResult);
		}
	}
	
	// 赠送（多） 详情
	private void ProcessMltFree(List<String> msgBodyStrings)
	{
		PackChildResult packChildResult = new PackChildResult();
		try
		{
			// Uses the same counts and grouping as processPackChild. Here, though, group records
			// are 8 wide with the note read at position 2, and children are 11 wide with the price
			// read at position 4.
			int setItemDetailCount = Integer.valueOf(msgBodyStrings.get(2));
			int detailCount = Integer.valueOf(msgBodyStrings.get(3));
			packChildResult.setSetItemsDataCount(setItemDetailCount);
			packChildResult.setDetailDataCount(detailCount);
			int nextFlag = 4;
			for (int index = 0; index < setItemDetailCount; index++)
			{
				PackChildDetailData packChildDetailData = new PackChildDetailData();
				packChildDetailData.setSetID(msgBodyStrings.get(nextFlag));
				packChildDetailData
						.setSetItemName(msgBodyStrings.get(nextFlag + 1));
				packChildDetailData
						.setSetNote(msgBodyStrings.get(nextFlag + 2));
				packChildDetailData
						.setSetSumCount(msgBodyStrings.get(nextFlag + 3));
				packChildDetailData.setCountMode(Integer
						.parseInt(msgBodyStrings.get(nextFlag + 4)));
				packChildDetailData.setNotShare(Integer
						.parseInt(msgBodyStrings.get(nextFlag + 5)));
				packChildResult.getDetailDatas().add(packChildDetailData);
				nextFlag += 8;
			}
			List<PackChildItem> items = new ArrayList<>();
			// Example: 1 group and 2 children put the group at 4 and the children at 12 and 23.
			nextFlag = 4 + setItemDetailCount * 8;
			for (int index = 0; index < detailCount; index++)
			{
				PackChildItem packChildData = new PackChildItem();
				packChildData.setSetID(msgBodyStrings.get(nextFlag));
				packChildData.setFoodNo(msgBodyStrings.get(nextFlag + 1));
				packChildData.setFoodName(msgBodyStrings.get(nextFlag + 2));
				packChildData.setPrice(msgBodyStrings.get(nextFlag + 4));
				packChildData.setMonad(msgBodyStrings.get(nextFlag + 5));
				packChildData.setPrintType(msgBodyStrings.get(nextFlag + 6));
				packChildData.setOverTimes(msgBodyStrings.get(nextFlag + 7));
				packChildData.setSingleCount(Integer.parseInt(msgBodyStrings
						.get(nextFlag + 8)));
				items.add(packChildData);
				nextFlag += 11;
			}
			for (PackChildDetailData detail : packChildResult.getDetailDatas())
			{
				List<PackChildItem> list = new ArrayList<>();
				for (PackChildItem child : items)
				{
					if (child.getSetID().equals(detail.getSetID()))
					{
						list.add(child);
					}
				}
				packChildResult.getChildItems().put(detail, list);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			// Delivered to mltFreeListener, not packChildListener, even though the result type is
			// the same.
			mltFreeListener.onResult(packChildResult);
		}
	}
	
	// 确认录入点菜
	private void ProcessConfirmInputFood(List<String> msgBodyStrings)
	{
		// There is no try here, so an empty reply makes get(0) throw out of onReceiveMessage and
		// no listener is called. Any code other than "0" passes section 1 to onFail.
		if (msgBodyStrings.get(0).equals("0"))
		{
			// 成功
			confirmInputFoodListener.onSucceed();
		} else
		{
			// 失败
			confirmInputFoodListener.onFail(msgBodyStrings.get(1));
		}
	}
	
	// 确认赠送
	private void ProcessConfirmFreeFood(List<String> msgBodyStrings)
	{
		// Same rule as ProcessConfirmInputFood, applied to the confirm-free listener.
		if (msgBodyStrings.get(0).equals("0"))
		{
			// 成功
			confirmFreeFoodListener.onSucceed();
		} else
		{
			// 失败
			confirmFreeFoodListener.onFail(msgBodyStrings.get(1));
		}
	}
	
	// 处理获取系统参数结果
	private void ProcessGetSysPara(final List<String> contentsList)
	{
		GetSysParaResult getSysParaResult = new GetSysParaResult();
		try
		{
			getSysParaResult.errorCode = contentsList.get(0);
			getSysParaResult.errorMsg = contentsList.get(1);
			// sysPara is the third section when present; a reply with only a code and message
			// leaves it unset.
			if (contentsList.size() > 2)
			{
				getSysParaResult.sysPara = contentsList.get(2);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Called after the try rather than in finally. Because the catch absorbs every exception,
		// the listener is reached in both cases.
		getSysParaListener.onResult(getSysParaResult);
		
	}
	
	// 获取员工信息
	private void ProcessGetClerkInfo(List<String> msgBodyStrings)
	{
		if (msgBodyStrings.get(0).equals("0"))
		{
			// On success, the clerk's number, name and department are stored in PubParam before
			// onSucceed, so the listener and later requests read the new values. The department is
			// at section 40, so the reply needs at least 41 sections.
			PubParam.clerkNo = msgBodyStrings.get(2);
			PubParam.clerkName = msgBodyStrings.get(3);
			PubParam.clerkBuMenName = msgBodyStrings.get(40);
			getClerkInfoListener.onSucceed();
		} else
		{
			getClerkInfoListener.onFail(msgBodyStrings.get(1));
		}
	}
	
	// 处理刷新房间信息结果
	private void ProcessGetRoomState(List<String> contentsList)
	{
		GetRoomStateResult getRoomStateResult = new GetRoomStateResult();
		try
		{
			getRoomStateResult.errorCode = contentsList.get(0);
			getRoomStateResult.errorMsg = contentsList.get(1);
			// Master ID, state and flag are filled only when there are more than four sections,
			// and checkMasterState runs only after they are set.
			if (contentsList.size() > 4)
			{
				getRoomStateResult.masterID = contentsList.get(2);
				getRoomStateResult.masterState = contentsList.get(3);
				getRoomStateResult.flag = contentsList.get(4);
				getRoomStateResult.checkMasterState();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		getRoomStateListener.onResult(getRoomStateResult);
	}
	
}
