/*
 * Shows the current and new version numbers from the intent and answers the caller with a "down"
 * result: "ok" with downUrl and md5 to go ahead, or "cancel". In initView both buttons are hidden
 * and the confirm click is triggered at once, so the dialog normally answers "ok" without waiting
 * for the user. onClick builds each answer on the starting intent, sets RESULT_OK and finishes, so
 * the caller reads the choice from the extras.
 */
package sy.doorplay.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import sy.doorplay.BaseDialog;
import sy.doorplay.R;
import sy.doorplay.utils.Utils;

//下载更新提示
public class DownTipsActivity extends BaseDialog implements View.OnClickListener {

    /**
     * Set in onCreate and not cleared in onDestroy.
     */
    @SuppressLint("StaticFieldLeak")
    public static DownTipsActivity INSTANCE;
    /**
     * True from onResume until onDestroy; pausing does not reset it.
     */
    public static boolean showIng = false;

    private Button btnCancelUpdate;
    private Button btnConfirmUpdate;

    private String downUrl;
    private String md5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_downtips);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initView();
        INSTANCE = this;
    }

    private void initView() {

        btnCancelUpdate = findViewById(R.id.btnCancelUpdate);
        btnConfirmUpdate = findViewById(R.id.btnConfirmUpdate);

        btnCancelUpdate.setOnClickListener(this);
        btnConfirmUpdate.setOnClickListener(this);

        TextView txtVerDescript = findViewById(R.id.txtVerDescript);

        Intent intent = getIntent();
        downUrl = intent.getStringExtra("downUrl");
        md5 = intent.getStringExtra("md5");
        // Missing version extras default to 0; curVer 3 and newVer 5 show "当前版本V3,最新版本V5".
        int curVer = intent.getIntExtra("curVer",0);
        int newVer = intent.getIntExtra("newVer",0);
        txtVerDescript.setText(String.format("当前版本V%d,最新版本V%d",curVer,newVer));
        btnCancelUpdate.setVisibility(View.GONE);
        btnConfirmUpdate.setVisibility(View.GONE);

        // The simulated confirm click goes through onClick, so the "ok" answer is only returned if
        // Utils.isFastClick lets it pass.
        btnConfirmUpdate.callOnClick();

    }

    @Override
    public void onClick(View v) {
        // Clicks that Utils.isFastClick flags are dropped, so a quick double tap cannot answer
        // twice.
        if(Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnCancelUpdate:
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("down","cancel");
                intent.putExtras(bundle);
                // Cancel still uses RESULT_OK; the "down" value "cancel" is what tells the caller
                // not to download.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.btnConfirmUpdate:

                Intent intent2 = getIntent();
                Bundle bundle2 = new Bundle();
                bundle2.putString("down","ok");
                // downUrl and md5 are passed back so the caller can start the download with them.
                bundle2.putString("downUrl",downUrl);
                bundle2.putString("md5",md5);
                intent2.putExtras(bundle2);
                setResult(Activity.RESULT_OK, intent2);
                finish();

                break;

        }
    }

    @Override
    protected void onResume() {
        showIng = true;
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        showIng = false;
        super.onDestroy();

    }
}
