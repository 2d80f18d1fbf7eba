/*
 * Lets the user browse food by type. A MenuDrawer holds a list of food types as its menu and a
 * list of food items as its content, and both ListViews are built in code. onResume fetches the
 * types, and their callback stores them in menuList and posts FOODTYPE_RESULT. Handling that
 * message marks the active type and fetches its items, which arrive as FOODLIST_RESULT. Tapping
 * another type fetches that type's items the same way. The selection counter and the send button
 * read ConfirmInputFoodPara.SelectedItems, which this class never changes.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import sy.doorplay.MainActivity;
import sy.doorplay.R;
import sy.doorplay.adapter.CommAdapter;
import sy.doorplay.entity.FoodItem;
import sy.doorplay.entity.FoodType;
import sy.doorplay.para.ConfirmInputFoodPara;
import sy.doorplay.para.FoodListPara;
import sy.doorplay.para.FoodTypePara;
import sy.doorplay.server.ServerUtil;
import sy.doorplay.util.PubParam;
import sy.doorplay.util.PubUtil;
import sy.doorplay.view.FoodSendDialog;

@ContentView(R.layout.fragment_food)
public class FoodFragment extends Fragment{
	@ViewInject(R.id.topView)
	View topView;
	@ViewInject(R.id.menuDrawer)
	private MenuDrawer menuDrawer;
	private ListView mListView;
	private ListView foodListView;
	private List<FoodType> menuList;
	private List<FoodItem> mFoodList;
	/**
	 * Index into menuList of the type whose items are shown; it is kept across refetches of the
	 * type list and reset to 0 when the new list is too short.
	 */
	private int mActivePosition = 0;
	@ViewInject(R.id.txt_count)
	TextView txt_count;
	private CommAdapter foodTypeAdapter;
	private CommAdapter foodListAdapter;
	private static FoodFragment INSTANCE;
	public static int STATE;
	public FoodFragment() {
		foodTypeAdapter = null;
		foodListAdapter = null;
	}
	public static FoodFragment getINSTANCE() {
		return INSTANCE;
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food, null);
        x.view().inject(this, view);
		mListView = new ListView(getActivity());
        mListView.setOnItemClickListener(mItemClickListener);
        menuDrawer.setMenuView(mListView);
		
		foodListView = new ListView(getActivity());
		menuDrawer.setContentView(foodListView);
		// The drawer's menu width follows the screen width: 290 when the width is above 800,
		// otherwise 190, so a width of exactly 800 gets 190.
		if(PubParam.screenWidth > 800){
			menuDrawer.setMenuSize(290);
		}else {
			menuDrawer.setMenuSize(190);
		}
		// Adapters are created only while null, so when the view is rebuilt the new ListViews
		// receive the same adapters together with their existing rows.
		if(foodListAdapter == null) foodListAdapter = new CommAdapter(getActivity());
		if(foodTypeAdapter == null) foodTypeAdapter = new CommAdapter(getActivity());
		mListView.setAdapter(foodTypeAdapter);
		foodListView.setAdapter(foodListAdapter);
		INSTANCE = this;
        return view;
    }
	 
	@Override
    public void onResume() {
		System.out.println("FoodFragment:onResume");
		STATE = 1;
        super.onResume();
        if(getUserVisibleHint()){
        	FoodTypePara para = FoodTypePara.getInstance();
        	ServerUtil.instance.getFoodType(new ServerUtil.FoodTypeListener(){
				@Override
				public void onResult(List<FoodType> result) {
					menuList = result;
					mHandler.sendEmptyMessage(FOODTYPE_RESULT);
				}}, para);
        }
    }
	@Override
	public void onPause() {
		System.out.println("FoodFragment:onPause");
		STATE = 2;
		super.onPause();
	}
	@Event(type=View.OnClickListener.class, value = {R.id.btn_return, R.id.btn_waitSend})
	private void onClick(View view) {
		if(PubUtil.instance.isFastDoubleClick()) return;
		switch (view.getId()) {
		case R.id.btn_return:
			MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(8,0)); //返回主菜单
			break;
		case R.id.btn_waitSend:
			// The send dialog opens only when at least one item is selected; with none, a tip text
			// goes to MainActivity's handler as a what 11 message instead.
			if(ConfirmInputFoodPara.SelectedItems.size() > 0){
				FoodSendDialog sendDialog = new FoodSendDialog();
				sendDialog.show(MainActivity.mFragmentManager, "FoodSendDialog");
			}else{
				MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(11,"请点选菜品!")); //显示提示信息
			}
		default:
			break;
		}
	}
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Tapping the type that is already shown does nothing, so no duplicate request is
			// sent.
			if (mActivePosition != position) {
				FoodListPara foodpara = FoodListPara.getInstance();
				foodpara.setFoodTypeNo(menuList.get(position).getId());
				foodpara.setIfHot("0");
				ServerUtil.instance.getFoodList(new ServerUtil.FoodListListener(){
					@Override
					public void onResult(List<FoodItem> result) {
						mHandler.sendMessage(mHandler.obtainMessage(FOODLIST_RESULT, result));
					}
				}, foodpara);
				// mActivePosition changes at tap time, before the items arrive, so a later
				// FOODTYPE_RESULT requests this same type again.
				mActivePosition = position;
				// After this loop exactly one type has selected "1" and all others have "0"; the
				// type adapter is then notified so the list redraws.
				for(int i=0;i<menuList.size();i++){
					if(i == position){
						menuList.get(i).setSelected("1");
					}else {
						menuList.get(i).setSelected("0");
					}
				}
				foodTypeAdapter.notifyDataSetChanged();
			}
		}
	};
	
	public static final int FOODTYPE_RESULT = 0; //菜品类型
	private static final int FOODLIST_RESULT = 1; //菜品列表操作
	public static final int FOODLIST_UPDATE = 2; //菜品操作 后更新
	public static final int SHOW_TOPVIEW = 3;
	public static final int HIDE_TOPVIEW = 4;
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if(msg.what == FOODTYPE_RESULT) {
				foodTypeAdapter.clear();
				foodTypeAdapter.addAll(menuList);
				foodListAdapter.notifyDataSetChanged();
				//请求菜品
				if(menuList.size()>0) {
					// Clamps the kept position to the new list. For example, position 5 with a new
					// list of 3 types falls back to 0.
					if(mActivePosition > (menuList.size()-1)) mActivePosition = 0;
					menuList.get(mActivePosition).setSelected("1");
					FoodListPara foodpara = FoodListPara.getInstance();
					foodpara.setFoodTypeNo(menuList.get(mActivePosition).getId());
					foodpara.setIfHot("0");
					ServerUtil.instance.getFoodList(new ServerUtil.FoodListListener(){
						@Override
						public void onResult(List<FoodItem> result) {
							mHandler.sendMessage(mHandler.obtainMessage(FOODLIST_RESULT, result));
						}
					}, foodpara);
				}else{
					// With no types, the item list is emptied so that items from a previous type
					// are not left on screen.
					foodListAdapter.clear();
					foodListAdapter.notifyDataSetChanged();
				}
			}else if(msg.what == FOODLIST_RESULT) {
				// msg.obj carries the List<FoodItem> handed to the listener, and it replaces all
				// rows of the item list.
				mFoodList = (List<FoodItem>)msg.obj;
				foodListAdapter.clear();
				foodListAdapter.addAll(mFoodList);
				foodListAdapter.notifyDataSetChanged();
				txt_count.setText(Integer.toString(ConfirmInputFoodPara.SelectedItems.size()));//商品当前数量 
			}else if(msg.what == FOODLIST_UPDATE){
				foodListAdapter.notifyDataSetChanged();
				txt_count.setText(Integer.toString(ConfirmInputFoodPara.SelectedItems.size()));//商品当前数量 
			}else if(msg.what == SHOW_TOPVIEW){
				topView.setVisibility(View.VISIBLE);
			}else if(msg.what == HIDE_TOPVIEW){
				// INVISIBLE hides topView but keeps its layout space, unlike GONE.
				topView.setVisibility(View.INVISIBLE);
			}
		};
	};
}
