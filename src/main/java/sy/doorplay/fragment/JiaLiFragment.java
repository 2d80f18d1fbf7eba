/*
 * Shows a single list fetched from the server each time the fragment resumes while visible to the
 * user. onResume posts JIALI_INFO_REQUEST. The getJiaLiInfo callback stores the result in
 * jialiInfoResult and posts JIALI_INFO_REFRESH, so the list is updated on the handler's thread.
 * The refresh either forwards the error message to MainActivity or refills the list. The adapter
 * and the last result outlive the view, so a rebuilt view first shows the previous rows.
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
import sy.doorplay.result.JiaLiInfoResult;
import sy.doorplay.server.ServerUtil;
import sy.doorplay.util.PubUtil;

@ContentView(R.layout.fragment_jiali)
public class JiaLiFragment extends Fragment{
	@ViewInject(R.id.jiaLiListView)
	ListView mListView;
	private CommAdapter adapter;
    private JiaLiInfoResult jialiInfoResult = new JiaLiInfoResult();
    /**
     * Assigned in onCreateView, so getINSTANCE returns null before the first view exists and
     * afterwards refers to the most recently created instance.
     */
    private static JiaLiFragment INSTANCE;
    public static int STATE;//1：已恢复 2：已暂停
    public JiaLiFragment(){
    }
    public static JiaLiFragment getINSTANCE() {
		return INSTANCE;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jiali, null);
        x.view().inject(this, view);
        // The adapter is kept across view rebuilds and cleared before it is refilled from the
        // cached result, so old rows are not added twice.
        if(adapter == null) adapter = new CommAdapter(getActivity());
        adapter.clear();
        adapter.addAll(jialiInfoResult.items);
        mListView.setAdapter(adapter);
        INSTANCE = this;
        System.out.println("lpl:JiaLi onCreateView");
        return view;
    }
	@Override  
    public void onResume() {
		System.out.println("lpl:JiaLi onResume");
		STATE = 1;
        super.onResume();  
        // Only a fragment marked visible to the user requests data, so resuming while hidden sends
        // nothing.
        if(getUserVisibleHint()){  
        	mHandler.sendEmptyMessage(JIALI_INFO_REQUEST);
        }  
    }
	@Override
	public void onPause() {
		System.out.println("lpl:JiaLi onPause");
		STATE = 2;
		super.onPause();
	}
	/**
	 * 按钮单击事件
	 * @param view
	 */
	@Event(type=View.OnClickListener.class, value = {R.id.btn_jiaLiReturn})
	private void onClick(View view) {
		if(PubUtil.instance.isFastDoubleClick()) return;
		if(view.getId() == R.id.btn_jiaLiReturn){
			MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(8,0)); //返回主菜单
		}
	}
	public static final int JIALI_INFO_REQUEST = 1; 
	/**
	 * This code is private, so only this class's callback posts the refresh; JIALI_INFO_REQUEST is
	 * public, so other classes can post it to trigger a refetch.
	 */
	private static final int JIALI_INFO_REFRESH = 2;
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case JIALI_INFO_REQUEST:
				System.out.println("JiaLiFragment:JIALI_INFO_REQUEST");
				ServerUtil.instance.getJiaLiInfo(new ServerUtil.JiaLiInfoListener(){
					@Override
					public void onResult(JiaLiInfoResult result) {
						jialiInfoResult = result;
						mHandler.sendEmptyMessage(JIALI_INFO_REFRESH);
					}});
				break;
			case JIALI_INFO_REFRESH:
				// When ErrorCode is "1", ErrorMsg goes to MainActivity's handler as a what 11
				// message and the list is left unchanged; a result with null items also leaves the
				// list unchanged.
				if(jialiInfoResult.ErrorCode.equals("1")){
		            MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(11,jialiInfoResult.ErrorMsg)); //显示提示信息
		        }else{
		        	if(jialiInfoResult.items == null) return;
					adapter.clear();
					adapter.addAll(jialiInfoResult.items);
					adapter.notifyDataSetChanged();
		        }
				break;
			}
		};
	};
}
