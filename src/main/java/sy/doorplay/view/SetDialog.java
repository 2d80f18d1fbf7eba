/*
 * Shows and edits the connection and room settings held in PubUtil.instance. onCreateView copies
 * the current values into the fields, and the save button writes them back, sends message 1 to
 * MainActivity's handler and closes the dialog. Cancel only closes the dialog, and exit sends
 * message 12 without closing it.
 */
package sy.doorplay.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import sy.doorplay.MainActivity;
import sy.doorplay.R;
import sy.doorplay.util.PubParam;
import sy.doorplay.util.PubUtil;

@ContentView(R.layout.dialog_set)
public class SetDialog extends DialogFragment {
    @ViewInject(R.id.edt_ip)
    EditText edt_ip;
    @ViewInject(R.id.edt_pcName)
    EditText edt_pcName;
    @ViewInject(R.id.edt_port)
    EditText edt_port;
    @ViewInject(R.id.edt_roomSize)
    EditText edt_roomSize;
    @ViewInject(R.id.edt_roomStateSize)
    EditText edt_roomStateSize;
    @ViewInject(R.id.txtSoftVer)
    TextView txtSoftVer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title bar; a theme of 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_set, container, false);
        // Injects into the inflated view, so the fields are set before they are filled below.
        x.view().inject(this, view);
        edt_ip.setText(PubUtil.instance.getSERVER_IP());
        edt_pcName.setText(PubUtil.instance.getPC_Name());
        // The numbers are stored as ints and turned into text for the edit fields.
        edt_port.setText(Integer.toString(PubUtil.instance.getSERVER_PORT()));
        edt_roomSize.setText(Integer.toString(PubUtil.instance.getRoomSize()));
        edt_roomStateSize.setText(Integer.toString(PubUtil.instance.getRoomStateSize()));
        txtSoftVer.setText("V" + PubParam.versionName);
        return view;
    }

    /**
     * The xUtils Event annotation routes clicks on the three buttons to this method.
     */
    @Event(value = {R.id.btn_save, R.id.btn_exit, R.id.btn_cancel}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // The numbers are read first: an empty or non-numeric one saves nothing and the
                // dialog stays open.
                int port, roomSize, roomStateSize;
                try {
                    port = Integer.parseInt(edt_port.getText().toString());
                    roomSize = Integer.parseInt(edt_roomSize.getText().toString());
                    roomStateSize = Integer.parseInt(edt_roomStateSize.getText().toString());
                } catch (NumberFormatException e) {
                    break;
                }
                // IP and PC name are saved exactly as typed, with no format check.
                PubUtil.instance.setSERVER_IP(edt_ip.getText().toString());
                PubUtil.instance.setPC_Name(edt_pcName.getText().toString());
                PubUtil.instance.setSERVER_PORT(port);
                PubUtil.instance.setRoomSize(roomSize);
                PubUtil.instance.setRoomStateSize(roomStateSize);
                // Sent after all five setters, so whatever handles the message reads the new
                // values.
                MainActivity.getINSTANCE().mHandler.sendEmptyMessage(1);
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_exit:
                // Exit does not dismiss the dialog; what happens next depends on how MainActivity
                // handles message 12.
                MainActivity.getINSTANCE().mHandler.sendEmptyMessage(12);
                break;

        }
    }
}
