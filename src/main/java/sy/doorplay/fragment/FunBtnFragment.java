/*
 * Builds a panel of buttons that route the user to other screens. One shared click listener reads
 * the clicked view's id. The settings button opens a SetDialog, and each other button posts a what
 * 8 message to MainActivity's handler with its own Integer as obj.
 */
package sy.doorplay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import sy.doorplay.MainActivity;
import sy.doorplay.R;
import sy.doorplay.util.PubParam;
import sy.doorplay.view.SetDialog;

public class FunBtnFragment extends Fragment {
	@ViewInject(R.id.btn_set)
	Button btn_set;
	@ViewInject(R.id.btn_jiaLi)
	ImageButton btn_jiaLi;
	@ViewInject(R.id.btn_xiaoFeiChaXun)
	ImageButton btn_xiaoFeiChaXun;
	@ViewInject(R.id.btn_jingLiZengSong)
	ImageButton btn_jingLiZengSong;
	@ViewInject(R.id.btn_caiPinLuoDan)
	ImageButton btn_caiPinLuoDan;
	@ViewInject(R.id.btn_zhiTai)
	ImageButton btn_zhiTai;
	@ViewInject(R.id.btn_xunFang)
	ImageButton btn_xunFang;
	public FunBtnFragment() {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This class has no ContentView annotation, so the layout is inflated here before
        // x.view().inject binds the fields; setOnClickListener below needs those fields to be
        // non-null.
        View view = inflater.inflate(R.layout.fragment_funbtn, null);
        x.view().inject(this, view);
        // One listener object is registered on all seven injected buttons below; any other id
        // falls to the default branch and does nothing.
        View.OnClickListener mClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_set:
					SetDialog settingDialog = new SetDialog();
					settingDialog.show(getFragmentManager(), "SetDialog");
					break;
				case R.id.btn_caiPinLuoDan:
					// Both food buttons post obj 2. PubParam.foodMode is set first, to FOOD_INPUT
					// here and to FOOD_FREE for btn_jingLiZengSong, so the mode is already in
					// place when the queued message is handled.
					PubParam.foodMode = PubParam.FOOD_INPUT;
					MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(8,2));
					break;
				case R.id.btn_jiaLi:
					MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(8,3));
					break;
				case R.id.btn_xiaoFeiChaXun:
					MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(8,1));
					break;
				case R.id.btn_jingLiZengSong:
					PubParam.foodMode = PubParam.FOOD_FREE;
					MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(8,2));
					break;
				case R.id.btn_zhiTai:
					MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(8,4));
					break;
				case R.id.btn_xunFang:
					MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(8,5));
					break;
				default:
					break;
				}
			}
		};
		btn_set.setOnClickListener(mClick);
		btn_jingLiZengSong.setOnClickListener(mClick);
		btn_caiPinLuoDan.setOnClickListener(mClick);
		btn_xiaoFeiChaXun.setOnClickListener(mClick);
		btn_jiaLi.setOnClickListener(mClick);
		btn_zhiTai.setOnClickListener(mClick);
		btn_xunFang.setOnClickListener(mClick);
        return view;
    }
}
