/*
 * Shows a bill as a list of entries plus a set of labelled sum values, fetched from the server
 * each time the fragment resumes while visible to the user. onResume posts BILL_INFO_REQUEST to
 * mHandler. The request's callback stores the result in billInfoResult and posts
 * BILL_INFO_REFRESH, so view updates run on the handler's thread rather than wherever the callback
 * ran. The last result and the adapter outlive the view, so a rebuilt view is filled from them
 * before the next fetch. The static INSTANCE and STATE let other code reach the live fragment and
 * check whether it is resumed.
 */
package sy.doorplay.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import sy.doorplay.MainActivity;
import sy.doorplay.R;
import sy.doorplay.adapter.CommAdapter;
import sy.doorplay.result.BillInfoResult;
import sy.doorplay.server.ServerUtil;
import sy.doorplay.util.PubUtil;
import sy.doorplay.view.BillSumView;

@ContentView(R.layout.fragment_bill)
public class BillFragment extends Fragment{
	@ViewInject(R.id.v_ZhiTaiFuWuYuan)
	BillSumView v_ZhiTaiFuWuYuan;
	@ViewInject(R.id.v_ZhiTaiGongZhu1)
	BillSumView v_ZhiTaiGongZhu1;
	@ViewInject(R.id.v_BJDX)
	BillSumView vBJDX;
	@ViewInject(R.id.v_DFJL)
	BillSumView vDFJL;
	@ViewInject(R.id.v_ZDXF)
	BillSumView vZDXF;
	@ViewInject(R.id.v_XFZE)
	BillSumView vXFZE;
	@ViewInject(R.id.v_KFSJ)
	BillSumView vKFSJ;
	@ViewInject(R.id.v_CCDX)
	BillSumView vCCDX;
	@ViewInject(R.id.v_DiXiaoNeiZheHouJinE)
	BillSumView v_DiXiaoNeiZheHouJinE;
	@ViewInject(R.id.listView)
	ListView mListView;
	private CommAdapter adapter;
    private BillInfoResult billInfoResult = new BillInfoResult();
    /**
     * Assigned in onCreateView, so getINSTANCE returns null until a view has been created once,
     * and afterwards returns the most recently created instance.
     */
    private static BillFragment INSTANCE;
    public static int STATE;//1：已恢复 2：已暂停
    public BillFragment(){
    }
    public static BillFragment getINSTANCE() {
		return INSTANCE;
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill, null);
        x.view().inject(this, view);
        // The adapter is created once and reused when the view is rebuilt; clearing it before
        // addAll keeps rows from the previous view from being added a second time.
        if(adapter == null) adapter = new CommAdapter(getActivity());
        adapter.clear();
        adapter.addAll(billInfoResult.items);
        mListView.setAdapter(adapter);
        INSTANCE = this;
        System.out.println("lpl:bill onCreateView");
        return view;
    }
	@Override  
    public void onResume() {
		System.out.println("lpl:bill onResume");
		STATE = 1;
        super.onResume();  
        // The fetch happens only when the fragment is marked visible to the user, so resuming
        // while hidden issues no request.
        if(getUserVisibleHint()){  
        	mHandler.sendEmptyMessage(BILL_INFO_REQUEST);
        }  
    }
	@Override
	public void onPause() {
		System.out.println("lpl:bill onPause");
		STATE = 2;
		super.onPause();
	}
	/**
	 * 按钮单击事件
	 * @param view
	 */
	@Event(type=View.OnClickListener.class, value = {R.id.btn_return})
	private void onClick(View view) {
		if(PubUtil.instance.isFastDoubleClick()) return;
		if(view.getId() == R.id.btn_return){
			MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(8,0)); //返回主菜单
		}
	}
	/**
	 * Both codes are public, so other classes can post BILL_INFO_REQUEST to this handler to force
	 * a refetch.
	 */
	public static final int BILL_INFO_REQUEST = 1; 
	public static final int BILL_INFO_REFRESH = 2;
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case BILL_INFO_REQUEST:
				System.out.println("BillFragment:BILL_INFO_REQUEST");
				ServerUtil.instance.getBillInfo(new ServerUtil.BillInfoListener(){
					@Override
					public void onResult(BillInfoResult result) {
						billInfoResult = result;
						mHandler.sendEmptyMessage(BILL_INFO_REFRESH);
					}});
				break;
			case BILL_INFO_REFRESH:
				// When ErrorCode is "1", ErrorMsg is forwarded to MainActivity's handler as a what
				// 11 message, and none of the views here are updated.
				if(billInfoResult.ErrorCode.equals("1")){
		            MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(11,billInfoResult.ErrorMsg)); //显示提示信息
		        }else{
		        	// With no items, the handler returns before any sum view is touched, so the
		        	// list and every sum keep their previous values.
		        	if(billInfoResult.items == null) return;
					adapter.clear();
					adapter.addAll(billInfoResult.items);
					adapter.notifyDataSetChanged();
					vDFJL.setValue(billInfoResult.ReserveClerk);
					vZDXF.setValue(billInfoResult.ZuiDiXiaoFei);
					vXFZE.setValue(billInfoResult.XiaoFieZongE);
					vKFSJ.setValue(billInfoResult.CheckInDateTime);
					vBJDX.setValue(billInfoResult.BuJiDiXiao);
					v_ZhiTaiFuWuYuan.setValue(billInfoResult.ZhiTaiFuWuYuan);
					v_ZhiTaiGongZhu1.setValue(billInfoResult.ZhiTaiGongZhu1);
					v_DiXiaoNeiZheHouJinE.setValue(billInfoResult.DiXiaoNeiZheHouJinE);
					// Both strings must parse as floats, or Float.valueOf throws. Example:
					// DiXiaoNeiZheHouJinE "500" and ZuiDiXiaoFei "300" give 200.0, which vCCDX
					// shows as "200.0"; a negative difference is shown as it is.
					Float dx = Float.valueOf(billInfoResult.DiXiaoNeiZheHouJinE) - Float.valueOf(billInfoResult.ZuiDiXiaoFei);
					vCCDX.setValue(dx.toString());
		        }
				break;
			}
		};
	};
}
