/*
 * Lets the device pick the room it is bound to: two spinners filter by region and room type, and a
 * grid lists the matching rooms from the server. Every Api listener wraps its result in a Message
 * and posts it to the weakly held handler, which copies the data into the lists behind the
 * adapters and refreshes them. Changing either filter clears the selection and asks for rooms
 * again, with at most one room request in flight. Confirming sends the chosen room ID and
 * PubVariable.deviceMac to Api.updateBox and, on err "0", finishes with RESULT_OK; closing instead
 * finishes and asks MainActivity to exit.
 */
package sy.doorplay.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sy.doorplay.BaseDialog;
import sy.doorplay.MainActivity;
import sy.doorplay.R;
import sy.doorplay.adapter.BoxRoomAdapter;
import sy.doorplay.http.Api;
import sy.doorplay.http.entity.BoxRoom;
import sy.doorplay.http.entity.RoomRegion;
import sy.doorplay.http.entity.RoomType;
import sy.doorplay.http.param.GetBoxRoomParam;
import sy.doorplay.http.param.UpdateBoxParam;
import sy.doorplay.http.result.GetBoxRoomResult;
import sy.doorplay.http.result.RoomRegionListResult;
import sy.doorplay.http.result.RoomTypeListResult;
import sy.doorplay.http.result.UpdateBoxResult;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Tools;
import sy.doorplay.utils.UtilBitmap;

//绑定房台
public class BoundRoomActivity extends BaseDialog implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no dialog exists.
     */
    @SuppressLint("StaticFieldLeak")
    public static BoundRoomActivity INSTANCE;
    /**
     * True from onResume until onDestroy; pausing does not reset it.
     */
    public static boolean showIng = false;

    /**
     * Public code for a finished binding, so another class could also post it; the other three
     * codes carry the replies of getBoxRoom, getRoomRegion and getRoomType.
     */
    public final static int ResultOK = 1;

    private static final int GetBoxRoomList = 2;
    private static final int GetRoomRegionList = 3;
    private static final int GetRoomTypeList = 4;

    private ImageView imgScreenshot;

    private GridView boxRoomGridView;
    /**
     * Grid data; the adapter keeps this same list, so replies refill it in place instead of
     * swapping it.
     */
    private List<BoxRoom> boxRoomList = new ArrayList<>();
    private BoxRoomAdapter boxRoomAdapter;
    /**
     * The room the user tapped; getBoxRoom resets it to a new BoxRoom so a room from an older
     * filter can never be confirmed.
     */
    public BoxRoom selectedBoxRoom = new BoxRoom();

    private Spinner areaSpinner;
    /**
     * Region objects behind areaList: spinner position p greater than 0 maps to index p - 1,
     * because position 0 is the "all" entry.
     */
    private List<RoomRegion> roomRegionList = new ArrayList<>();
    private ArrayAdapter<String> areaAdapter;
    /**
     * Labels shown in the area spinner, refilled in place because areaAdapter holds this list;
     * typeList below works the same way for room types.
     */
    private List<String> areaList = new ArrayList<>();

    private Spinner typeSpinner;
    private List<RoomType> roomTypeList = new ArrayList<>();
    private ArrayAdapter<String> typeAdapter;
    private List<String> typeList = new ArrayList<>();

    /**
     * Current filter IDs sent with each room request; an empty string stands for the "all" entry.
     */
    private String RR_ID = "";
    private String RT_ID = "";
    /**
     * The room list request on its way, or null. Api hands every reply to the latest call's
     * listener, so one request goes at a time, and a reply for a filter changed since asks again.
     */
    private GetBoxRoomParam boxRoomAsked = null;


    private MyHandler mHandler = new MyHandler(this);

    /**
     * These let other code queue messages on this dialog's handler.
     */
    public Message obtainMessage(int what, Object obj) {
        return mHandler.obtainMessage(what,obj);
    }
    public void sendMessage(Message m) { mHandler.sendMessage(m); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_boundroom);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initView();
        INSTANCE = this;
    }

    static class MyHandler extends Handler {
        WeakReference<BoundRoomActivity> mWeakReference;

        MyHandler(BoundRoomActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            final BoundRoomActivity bp = mWeakReference.get();
            if (bp == null) return;

            switch (msg.what) {
                case ResultOK:
                    // The starting intent goes back unchanged as the result data, so RESULT_OK
                    // alone reports success.
                    Intent intent = bp.getIntent();
                    bp.setResult(Activity.RESULT_OK, intent);
                    // The blurred screenshot is hidden before finishing, as on the close button.
                    bp.imgScreenshot.setVisibility(View.INVISIBLE);
                    bp.finish();


                    break;
                case GetBoxRoomList:


                    GetBoxRoomResult getBoxRoomResult = (GetBoxRoomResult) msg.obj;
                    GetBoxRoomParam asked = bp.boxRoomAsked;
                    // Cleared before the filter check so the getBoxRoom call just below is not
                    // stopped by its in-flight guard.
                    bp.boxRoomAsked = null;
                    // A reply for an outdated filter is thrown away and replaced by a request for
                    // the current one; for example a reply for region "" that arrives after the
                    // user picked region A asks again with A and never shows the unfiltered rooms.
                    if (asked != null && !(asked.RR_ID.equals(bp.RR_ID) && asked.RT_ID.equals(bp.RT_ID))) {
                        bp.getBoxRoom();
                        break;
                    }

                    if (getBoxRoomResult.err.equals("0")) {

                        // Removing all of a list's own elements empties it while keeping the
                        // object the adapter reads.
                        bp.boxRoomList.removeAll(bp.boxRoomList);


                        for (int i = 0; i < getBoxRoomResult.data.size(); i++) {
                            BoxRoom r = getBoxRoomResult.data.get(i);
                            bp.boxRoomList.add(r);
                        }

                        bp.boxRoomAdapter.notifyDataSetChanged();


                    } else {

                        // On an error reply the old rooms stay in the grid and the server message
                        // is shown.
                        Tools.alertError(bp,getBoxRoomResult.msg);
                    }


                    break;

                case GetRoomRegionList:

                    RoomRegionListResult roomRegionListResult = (RoomRegionListResult)msg.obj;
                    if (roomRegionListResult.err.equals("0")){

                        bp.areaList.removeAll(bp.areaList);
                        // The "all" label is always first, matching the position offset used in
                        // the spinner listener.
                        bp.areaList.add("全部区域");

                        // The whole server list is taken by reference; only the spinner listener
                        // reads it by index.
                        bp.roomRegionList = roomRegionListResult.data;

                        //逐步添加区域名称
                        for (int i = 0; i < roomRegionListResult.data.size(); i++) {

                            RoomRegion roomRegion = roomRegionListResult.data.get(i);
                            bp.areaList.add(roomRegion.RR_Name);
                        }
                        bp.areaAdapter.notifyDataSetChanged();

                    }else{
                        Tools.alertError(bp,roomRegionListResult.msg);
                    }

                    break;

                case GetRoomTypeList:

                    RoomTypeListResult roomTypeListResult = (RoomTypeListResult)msg.obj;
                    if (roomTypeListResult.err.equals("0")){

                        bp.typeList.removeAll(bp.typeList);
                        bp.typeList.add("全部类别");

                        bp.roomTypeList = roomTypeListResult.data;

                        //逐步添加类别名称
                        for (int i = 0; i < roomTypeListResult.data.size(); i++) {
                            RoomType roomType = roomTypeListResult.data.get(i);
                            bp.typeList.add(roomType.RT_Name);
                        }
                        bp.typeAdapter.notifyDataSetChanged();


                    }else{

                        // As with regions, an error keeps the old entries and shows the server
                        // message.
                        Tools.alertError(bp,roomTypeListResult.msg);

                    }

                    break;

            }
        }
    }

    private void initView() {

        imgScreenshot = findViewById(R.id.imgScreenshot);
        // The screenshot, when one exists, is shown blurred behind the dialog.
        if (PubVariable.bitmapScreenshot != null) {
            imgScreenshot.setImageBitmap(PubVariable.bitmapScreenshot);
            UtilBitmap.blurImageView(this, imgScreenshot,10f,0);
        }

        // The root and dialog views also get this listener, but onClick acts only on the confirm
        // and close buttons, so taps elsewhere do nothing.
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.ll_dialog).setOnClickListener(this);
        findViewById(R.id.btnConfirmBound).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);

        boxRoomGridView = findViewById(R.id.boxRoomGridView);
        boxRoomAdapter = new BoxRoomAdapter(this,boxRoomList);
        boxRoomGridView.setAdapter(boxRoomAdapter);
        boxRoomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is notified so the grid redraws after the selection changes.
                selectedBoxRoom = boxRoomList.get(position);
                boxRoomAdapter.notifyDataSetChanged();
            }
        });

        areaSpinner = findViewById(R.id.areaSpinner);
        areaAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,areaList);
        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        areaSpinner.setAdapter(areaAdapter);
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the "all" entry and clears the filter; a position past the end of
                // roomRegionList leaves RR_ID as it was, though rooms are still requested.
                if (position <= 0){
                    RR_ID = "";
                }else{
                    if (roomRegionList.size() > position-1) {
                        RoomRegion roomRegion = roomRegionList.get(position - 1);
                        RR_ID = roomRegion.RR_ID;
                    }
                }

                getBoxRoom();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        typeSpinner = findViewById(R.id.typeSpinner);
        typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,typeList);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position <= 0){
                    RT_ID = "";
                }else{
                    // Same mapping as the region spinner: for position 2 RT_ID comes from
                    // roomTypeList.get(1).
                    if (roomTypeList.size() > position-1) {
                        RoomType roomType = roomTypeList.get(position - 1);
                        RT_ID = roomType.RT_ID;
                    }
                }

                getBoxRoom();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The three requests start only after every adapter exists, because their replies refresh
        // those adapters.
        getRoomRegion();
        getRoomType();
        getBoxRoom();
    }

    private void getRoomRegion(){
        // The listener only posts the result, so all list and view updates happen in the handler;
        // the type request below works the same way.
        Api.INSTANCE.roomRegionList(new Api.RoomRegionListListener() {
            @Override
            public void onResult(RoomRegionListResult result) {

                Message msg = new Message();
                msg.what = GetRoomRegionList;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        },"{}");
    }

    private void getRoomType(){
        Api.INSTANCE.roomTypeList(new Api.RoomTypeListListener() {
            @Override
            public void onResult(RoomTypeListResult result) {
                Message msg = new Message();
                msg.what = GetRoomTypeList;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        },"{}");
    }

    private void getBoxRoom(){

        // The selection is cleared even when the request is skipped, so a filter change always
        // leaves nothing selected.
        selectedBoxRoom = new BoxRoom();

        // When a request is already in flight this returns at once; the reply handler compares
        // that request with the current RR_ID and RT_ID and asks again if they changed.
        if (boxRoomAsked != null) return;
        GetBoxRoomParam param = new GetBoxRoomParam();
        param.RR_ID = RR_ID;
        param.RT_ID = RT_ID;
        // Recorded before the call so the reply handler can tell which filter the result belongs
        // to.
        boxRoomAsked = param;

        Api.INSTANCE.getBoxRoom(new Api.GetBoxRoomListener() {
            @Override
            public void onResult(GetBoxRoomResult result) {

                Message msg = new Message();
                msg.what = GetBoxRoomList;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        }, JSON.toJSONString(param));


    }

    @Override
    protected void onResume() {
        showIng = true;
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The statics are reset before destruction, and queued replies are removed afterwards so
        // none reaches the destroyed dialog.
        showIng = false;
        INSTANCE = null;
        super.onDestroy();

        mHandler.removeCallbacksAndMessages(null);

    }

    private void confirmBound() {

        // An empty R_ID means no room is picked, so an error is shown and nothing is sent.
        if (selectedBoxRoom.R_ID.equals("")){
            Tools.alertError(this,"请先选择房台");
            return;
        }

        UpdateBoxParam param = new UpdateBoxParam();
        param.R_ID = selectedBoxRoom.R_ID;
        // The device's MAC goes with the room ID so the server can record which device sits in
        // that room.
        param.RDL_MacNo = PubVariable.deviceMac;

        Api.INSTANCE.updateBox(new Api.UpdateBoxListener() {
            @Override
            public void onResult(UpdateBoxResult result) {

                // Success finishes the dialog through the handler with ResultOK; a failure only
                // shows the server message and leaves the dialog open for another try.
                if (result.err.equals("0")) {
                    mHandler.sendEmptyMessage(ResultOK);

                }else{
                    Tools.alertError(BoundRoomActivity.this,result.msg);
                }

            }
        }, JSON.toJSONString(param));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Closing sets no result, so the caller receives the default cancelled result.
            // MainActivity gets ExitApp if it exists.
            case R.id.btnClose:
                imgScreenshot.setVisibility(View.INVISIBLE);
                finish();
                if(MainActivity.INSTANCE != null){
                    MainActivity.INSTANCE.sendEmptyMessage(MainActivity.ExitApp);
                }

                break;
            // Confirming may finish the dialog only after the server answers, in the ResultOK
            // handling.
            case R.id.btnConfirmBound:
                confirmBound();
                break;

        }
    }
}
