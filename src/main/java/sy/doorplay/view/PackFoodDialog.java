/*
 * Lets the user pick the child items of a pack, or a set of free items, and adds the choices to
 * the order. onCreateView asks ServerUtil for the group and child data. processPackChildResult
 * scales count-mode-1 groups by foodCount and posts the result to mHandler. mHandler flattens the
 * groups into header and child rows for the adapter and passes the result and count to
 * PackFoodRowView through static setters. OK checks each group's selected count against its rules.
 * It then appends ConfirmInputFoodPara.PackFoodTmpItems and one SelectFoodItem per selected child
 * to ConfirmInputFoodPara.SelectedItems, and tells FoodFragment to refresh.
 */
package sy.doorplay.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import sy.doorplay.MainActivity;
import sy.doorplay.R;
import sy.doorplay.adapter.CommAdapter;
import sy.doorplay.entity.FoodItem;
import sy.doorplay.entity.PackChildDetailData;
import sy.doorplay.entity.PackChildItem;
import sy.doorplay.entity.PackFoodList;
import sy.doorplay.entity.SelectFoodItem;
import sy.doorplay.fragment.FoodFragment;
import sy.doorplay.para.ConfirmInputFoodPara;
import sy.doorplay.result.PackChildResult;
import sy.doorplay.server.ServerUtil;
import sy.doorplay.util.PubParam;

/**
 *  套餐选择
 */
@ContentView(R.layout.dialog_packfood)
public class PackFoodDialog extends DialogFragment {

	/**
	 * Null when the dialog was made by the no-argument constructor, which closes it in
	 * onCreateView when bIsPack is set.
	 */
	private FoodItem food;
	/**
	 * True loads pack children by food number; false loads the free items.
	 */
	private boolean bIsPack = true;
	private int foodCount; // 主项数量
	@ViewInject(R.id.listview_packfood)
	ListView mListView;
	@ViewInject(R.id.txt_PackFoodName)
	TextView packFoodName;
	@ViewInject(R.id.btn_ok)
	Button btnOk;
	/**
	 * Null until the first PACKFOOD_UPDATE has been handled.
	 */
	private PackChildResult mPackChildResult;
	private CommAdapter adapter;
	// 包含标题项和子项两种
	private List<PackFoodList> list = new ArrayList<>();
 
	public static final int PACKFOOD_UPDATE = 0;
	/**
	 * Set only by the three-argument constructor, so it holds the last dialog built that way, or
	 * null.
	 */
	private static PackFoodDialog INSTANCE;

	public PackFoodDialog() {

	}

	public PackFoodDialog(FoodItem food, boolean bIsPack, int foodCount) {
		this.food = food;
		this.bIsPack = bIsPack;
		this.foodCount = foodCount;
		INSTANCE=this;
	}

	public static PackFoodDialog getINSTANCE() {
		return INSTANCE;
	}
	
	/**
	 * Bound to the looper of the thread that builds the dialog. List and adapter changes from
	 * server results therefore happen there.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PACKFOOD_UPDATE:
				mPackChildResult = (PackChildResult) msg.obj;
				list.clear();
				PackFoodList item;
				for (PackChildDetailData datas : mPackChildResult
						.getDetailDatas()) {
					item = new PackFoodList();
					item.setType(true);

					item.setSetID(datas.getSetID());
					item.setSetItemName(datas.getSetItemName());
					// Parsing and formatting again normalizes the count, e.g. "03" becomes "3". A
					// non-numeric value throws.
					item.setSetSumCount(String.valueOf(Integer.parseInt(datas
							.getSetSumCount())));
					item.setSelectedCount(datas.getSelectedCount());
					item.setOpenFlag(datas.getOpenFlag());
					item.setCountMode(datas.getCountMode());
					item.setNotShare(datas.getNotShare());
					// 当 packChildItem 长度为1，并且是按一份的算法时，且 非免单记录才自动选中。（针对加入套餐判断）
					if (mPackChildResult.getChildItems().get(datas).size() == 1
							&& datas.getNotShare() != 1
							&& datas.getCountMode() != 1) {
						// 自动选中唯一的子项
						datas.setSelectedCount(Integer.parseInt(datas
								.getSetSumCount())
								* PackFoodDialog.this.foodCount);
						// item was filled before the auto-select, so its count is copied again.
						// The single child also gets the count, so the child row below shows it.
						// For example, SetSumCount "2" and foodCount 3 give 6 to all three.
						item.setSelectedCount(datas
								.getSelectedCount());
						mPackChildResult.getChildItems().get(datas)
								.get(0)
								.setSelctedCount(datas.getSelectedCount());
					}

					// Each header row comes before its children. Children are added only when the
					// group's OpenFlag is true, so a closed group shows only its header.
					list.add(item);
					if (datas.getOpenFlag()) {
						for (PackChildItem childItem : mPackChildResult
								.getChildItems().get(datas)) {
							PackFoodList childListItem = new PackFoodList();

							// Child rows take the count mode and free flag of their group, so row
							// logic can apply the group's rules.
							childListItem.setCountMode(datas.getCountMode());
							childListItem.setNotShare(datas.getNotShare());
							childListItem.setType(false);

							childListItem.setSelectedCount(childItem
									.getSelctedCount());
							// 子项名称 编号 单位
							childListItem.setSetID(childItem.getSetID());
							childListItem.setFoodName(childItem.getFoodName());
							childListItem.setFoodNo(childItem.getFoodNo());
							childListItem.setMonad(childItem.getMonad());
							childListItem.setOverTimes(childItem.getOverTimes());
							childListItem.setPrintType(childItem.getPrintType());
							childListItem.setSingleCount(childItem.getSingleCount());
							
							list.add(childListItem);
						}
					}
				}

				adapter.clear();
				adapter.addAll(list);
				adapter.notifyDataSetChanged();
				// Every PackFoodRowView shares these static values, so they are replaced on each
				// update.
				PackFoodRowView.setmPackChildResult(mPackChildResult);
				PackFoodRowView.setmFoodCount(foodCount);
				break;
			}
		}
	};

	@Override
	public void onResume() {
		// FoodFragment's INSTANCE must exist. It gets SHOW_TOPVIEW on every resume and HIDE_TOPVIEW
		// on every stop.
		FoodFragment.getINSTANCE().mHandler.sendEmptyMessage(FoodFragment.SHOW_TOPVIEW);
		super.onResume();
	}

	@Override
	public void onStop() {
		FoodFragment.getINSTANCE().mHandler.sendEmptyMessage(FoodFragment.HIDE_TOPVIEW);
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A theme of 0 lets the dialog use the default theme for the no-frame style.
		this.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	}

	/**
	 * Each detail must have a child list in getChildItems. Only count-mode-1 groups change. For
	 * children with counts 1 and 2 and foodCount 3, SetSumCount becomes "3", the children become 3
	 * and 6, and SelectedCount becomes 9.
	 */
	private void processPackChildResult(PackChildResult result) {
		for (PackChildDetailData dtl : result.getDetailDatas()) {
			// 分量计费：子项数量按主项数量放大
			if (dtl.getCountMode() == 1) {
				int selectedCount = 0;
				int total = 0;
				for (PackChildItem childItem : result.getChildItems().get(dtl)) {
					total += childItem.getSelctedCount();
					childItem.setSelctedCount(childItem.getSelctedCount()
							* foodCount);
					selectedCount += childItem.getSelctedCount();
				}
				dtl.setSetSumCount(String.valueOf(total));
				dtl.setSelectedCount(selectedCount);
			}
		}
		// The result is posted rather than applied directly, so the list update runs on mHandler's
		// thread.
		mHandler.sendMessage(mHandler.obtainMessage(PACKFOOD_UPDATE, result));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.dialog_packfood, container, false);
		// Binds the annotated views and the @Event click method against root.
		x.view().inject(this, root);
		adapter = new CommAdapter(getActivity());
		// list is usually empty here; the real rows arrive with PACKFOOD_UPDATE.
		adapter.addAll(list);
		mListView.setAdapter(adapter);

		// A pack loads its children by food number. Otherwise the free items are loaded from
		// PubParam.MltFreeItemsSetID. A dialog that the system made again through the no-argument
		// constructor has no food, and closes.
		if (bIsPack && food == null) {
			dismissAllowingStateLoss();
		} else if (bIsPack) {
			// For example, name "A", count 3 and unit "份" give the title "A(3份)".
			packFoodName.setText(String.format("%s(%d%s)",
					food.getFoodName_Cha(),foodCount,food.getFoodMonad()));
			// 根据项目编号获取子项列表
			ServerUtil.instance.getPackChild(new ServerUtil.PackChildListener() {
				@Override
				public void onResult(PackChildResult result) {
					processPackChildResult(result);
				}
			}, food.getFoodNo());
		} else {
			packFoodName.setText("可赠送项目");
			// 获取可赠送项目
			ServerUtil.instance.getMltFree(new ServerUtil.PackChildListener() {
				@Override
				public void onResult(PackChildResult result) {
					processPackChildResult(result);
				}
			}, PubParam.MltFreeItemsSetID);
		}

		return root;
	}

	@Event(value = { R.id.btn_ok, R.id.btn_cancel, R.id.btn_bottom }, type = android.view.View.OnClickListener.class)
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok: {

			// mPackChildResult is set only after an update has been handled; until then OK does
			// nothing. For a non-free group in mode 0, the selection must equal SetSumCount times
			// foodCount, e.g. 2 x 3 = 6. Other modes need at least one selection.
			if (mPackChildResult == null)
				break;
			for (PackChildDetailData data : mPackChildResult.getDetailDatas()) {
				// Groups with NotShare 0 must each be satisfied on their own. Free groups
				// (NotShare 1) have the looser rules below.
				if (data.getNotShare() == 0) {
					if (data.getCountMode() == 0) { //非分量计费， 子项目数量必须等于主项数目
						if (data.getSelectedCount() != Integer
								.parseInt(data.getSetSumCount())
								* foodCount) {
							// Message 11 with its text goes to MainActivity. The return leaves the
							// dialog open with nothing added.
							MainActivity
									.getINSTANCE()
									.mHandler
									.sendMessage(MainActivity
											.getINSTANCE().mHandler
											.obtainMessage(11, "还有子项没有选择!"));
							return;
						}
					} else {
						//分量模式时，仅判断是否有选中即可。 
						if (data.getSelectedCount() > 0) {
							// 有选中的分量
						} else
						{
							// 含有几个分量的项目，至少要有一个分量
							MainActivity
									.getINSTANCE()
									.mHandler
									.sendMessage(MainActivity
											.getINSTANCE().mHandler
											.obtainMessage(11, "还有子项没有选择!"));
							return;
						}
					}
				} else { //赠菜参数
					
					// 未选中时，只要其他项有一个选择了，就可以了。
					if (data.getSelectedCount() > 0) {
						// A free group that has a selection must meet the same count rule as a
						// normal group.
						if (data.getCountMode() == 0) {
							if (data.getSelectedCount() != Integer
									.parseInt(data.getSetSumCount())
									* foodCount) {
								MainActivity
										.getINSTANCE()
										.mHandler
										.sendMessage(MainActivity
												.getINSTANCE().mHandler
												.obtainMessage(11, "还有子项没有选择!"));
								return;
							}
						} else {
							// 含有几个分量的项目，至少要有一个分量
							if (data.getSelectedCount() > 0) {
								// 有选中的分量
							} else
							{
								MainActivity
										.getINSTANCE()
										.mHandler
										.sendMessage(MainActivity
												.getINSTANCE().mHandler
												.obtainMessage(11, "还有子项没有选择!"));
								return;
							}
						}
					} else {
						// A free group with no selection passes if any other free group with a
						// different SetID has one. With two free groups and only one chosen, both
						// pass; with none chosen, both fail.
						boolean bSelctedOther = false;
						for (PackChildDetailData subData : mPackChildResult
								.getDetailDatas()) {
							if ((!subData.getSetID().equals(data.getSetID()))
									&& subData.getNotShare() == 1
									&& subData.getSelectedCount() > 0)
								bSelctedOther = true;
						}
						if (!bSelctedOther) {
							MainActivity
									.getINSTANCE()
									.mHandler
									.sendMessage(MainActivity
											.getINSTANCE().mHandler
											.obtainMessage(11, "还有子项没有选择!"));
							return;
						}
					}
				}
			}
			// OK is disabled once every group has passed, before anything is added.
			btnOk.setEnabled(false);
			// The main item rows go in before their children, so they come first in SelectedItems.
			for (SelectFoodItem item : ConfirmInputFoodPara.PackFoodTmpItems) {
				// 加入到已选项目
				ConfirmInputFoodPara.SelectedItems.add(item);
			}
			// 遍历获取选中的子项目
			for (PackChildDetailData data : mPackChildResult.getDetailDatas()) {
				for (PackChildItem item : mPackChildResult.getChildItems().get(
						data)) { 
					// Children with a count of zero produce no order item.
					if (item.getSelctedCount() > 0) {			
					
						SelectFoodItem tmpItem = new SelectFoodItem();
						tmpItem.setFoodName(item.getFoodName());
						tmpItem.setFoodNo(item.getFoodNo());
						tmpItem.setMonad(item.getMonad());
						tmpItem.setOverTimes(item.getOverTimes());						
						tmpItem.setPrinterNo(item.getPrintType() + PubParam.printLocate);
						tmpItem.setQuantity(Integer.toString(item.getSelctedCount()));
						tmpItem.setPrice(item.getPrice());
						// Pack children take their group ID, parent food number, pack flag and
						// discount settings from the first main item. If PackFoodTmpItems is
						// empty, those fields stay unset.
						if (bIsPack) {
							// 套餐子项
							tmpItem.setFlag("N");
							tmpItem.setIfPackChild("1");
							tmpItem.setAutoFreed("0");
							tmpItem.setAutoFreeCount("0");
							if(ConfirmInputFoodPara.PackFoodTmpItems.size()>0){
								tmpItem.setGroupID(ConfirmInputFoodPara.PackFoodTmpItems.get(0).getGroupID());
								tmpItem.setParentFoodNo(ConfirmInputFoodPara.PackFoodTmpItems.get(0).getFoodNo());								
								tmpItem.setIfPack(ConfirmInputFoodPara.PackFoodTmpItems.get(0).getIfPack());								
								
								tmpItem.setIfLowLimitPrice(ConfirmInputFoodPara.PackFoodTmpItems.get(0).getIfLowLimitPrice());
								tmpItem.setCanDiscount(ConfirmInputFoodPara.PackFoodTmpItems.get(0).getCanDiscount());
								tmpItem.setLimitDisRate(ConfirmInputFoodPara.PackFoodTmpItems.get(0).getLimitDisRate());								
							}
						}
						else
						{
							//赠送套
							tmpItem.setFlag("F");
							tmpItem.setIfPackChild("0");
							tmpItem.setAutoFreed("1");
							tmpItem.setAutoFreeCount(Integer.toString(item.getSelctedCount()));
							tmpItem.setParentFoodNo("");
							tmpItem.setCanDiscount("0");							
							tmpItem.setIfLowLimitPrice("0");
							tmpItem.setIfPack("0");
							tmpItem.setLimitDisRate("0");
							if(ConfirmInputFoodPara.PackFoodTmpItems.size()>0){
								tmpItem.setGroupID(ConfirmInputFoodPara.PackFoodTmpItems.get(0).getGroupID());
							}
						}
						tmpItem.setCanReward("0");						
												
						// Every child of a group gets that group's SetNote as its note.
						tmpItem.setNote(data.getSetNote());
						tmpItem.setAutoFreeSetIDOfMutilToOne("0");
						tmpItem.setSendMobileMsgWhenFree("0");
						tmpItem.setUseVipSpecialPrice("0");
						tmpItem.setVipPrice("0");
						tmpItem.setIfFlowerItem("");
						//备注字段，按之前的写。
						tmpItem.setRetain2("");
						tmpItem.setRetain3("");
						tmpItem.setRetain4("");
						tmpItem.setRetain5("");
						ConfirmInputFoodPara.SelectedItems.add(tmpItem);
					}
				}
			}
			// FoodFragment is told to refresh only after all items have been added, and then the
			// dialog closes.
			FoodFragment.getINSTANCE().mHandler.sendEmptyMessage(FoodFragment.FOODLIST_UPDATE);
			this.dismiss();
		}
			break;
		case R.id.btn_cancel:
			// Cancel closes the dialog without touching SelectedItems.
			this.dismiss();
			break;
		case R.id.btn_bottom:
			// Message 8 with object 0 goes to MainActivity before the dialog closes.
			MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity
					.getINSTANCE().mHandler.obtainMessage(8, 0));
			this.dismiss();
			break;
		}
	}
}
