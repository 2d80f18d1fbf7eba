/*
 * A settings dialog that shows PubVariable.deviceMac, plus the room size and auto-start flag read
 * from PubUtil.instance. Save stores both values and sends REFRESH_SET to FunMainActivity. Exit
 * closes the dialog and sends ExitApp. Cancel only closes it.
 */
package sy.doorplay.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import sy.doorplay.BaseDialog;
import sy.doorplay.FunMainActivity;
import sy.doorplay.R;
import sy.doorplay.utils.Keybords;
import sy.doorplay.utils.PubUtil;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Tools;

public class SetActivity extends BaseDialog implements View.OnClickListener {
    @SuppressLint("StaticFieldLeak")
    public static SetActivity INSTANCE;
    public static boolean showIng = false;

    private TextView txt_mac;
    private EditText edt_roomSize;   //房间大小
    private CheckBox checkbox_ziqi;   //开机自启

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        SetActivity.INSTANCE =this;
        initView();
    }

    @Override
    protected void onResume() {
        SetActivity.showIng=true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SetActivity.showIng=false;
    }

    private void initView(){
        txt_mac = findViewById(R.id.txt_mac);
        edt_roomSize = findViewById(R.id.edt_roomSize);
        checkbox_ziqi =findViewById(R.id.checkbox_ziqi);

        txt_mac.setText(PubVariable.deviceMac);
        // The room size is formatted with %d, so it shows as a plain integer.
        edt_roomSize.setText(String.format("%d",PubUtil.instance.getRoomSize()));
        // The checkbox starts from the stored auto-start flag, so Save with no change writes the
        // same value back.
        checkbox_ziqi.setChecked(PubUtil.instance.getKaiJiZiQi());

        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_exit:
                // The dialog is finished before FunMainActivity is sent ExitApp.
                finish();
                // FunMainActivity handles ExitApp through its own message handling.
                FunMainActivity.INSTANCE.sendEmptyMessage(FunMainActivity.ExitApp);
                break;

            case R.id.btn_cancel:
                finish();
                break;

            case R.id.btn_save:
                // An empty size saves nothing (the field takes up to 3 digits only). There is no
                // range check on the value.
                if (edt_roomSize.getText().toString().isEmpty())
                    break;
                // The text is parsed as an int. The auto-start flag is saved only along with a
                // non-empty size, because an empty field breaks out before either setter runs.
                int roomSize= Integer.parseInt(edt_roomSize.getText().toString());
                PubUtil.instance.setRoomSize(roomSize);
                PubUtil.instance.setKaiJiZiQi(checkbox_ziqi.isChecked());
                // FunMainActivity is notified with REFRESH_SET only after both settings are stored.
                FunMainActivity.INSTANCE.sendEmptyMessage(FunMainActivity.REFRESH_SET);
                // The soft keyboard tied to the room-size field is hidden before the success alert
                // is shown; the dialog stays open after saving.
                Keybords.closeKeybord(edt_roomSize,this);
                Tools.alertSuccess(this,"保存成功!");
                break;
        }
    }
}
