/*
 * Runs a full-screen dialog where the user types a phone number, the old password and the new
 * password twice on an on-screen digit keypad, over a blurred copy of
 * PubVariable.bitmapScreenshot. The field the keypad edits is held in rowID. Tapping a field sets
 * rowID, and the digit and delete buttons change that field's string and redraw its TextView, with
 * the three passwords shown masked. OK checks the entries, sends phone, old and new password as
 * JSON to Api.modifyPassword, and closes the dialog only when the server reports success.
 */
package sy.doorplay.dialog;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import sy.doorplay.BaseDialog;
import sy.doorplay.R;
import sy.doorplay.http.Api;
import sy.doorplay.http.param.ModifyPasswordParam;
import sy.doorplay.http.result.CommResult;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Tools;
import sy.doorplay.utils.UtilBitmap;
import sy.doorplay.utils.Utils;

public class ModifyPasswordActivity extends BaseDialog implements View.OnClickListener {
    /**
     * Public static flag that is set true in onResume and false in onDestroy, so it stays true
     * while the dialog is paused behind another screen.
     */
    public static boolean showIng = false;
    private ImageView imgScreenshot;
    private TextView txtMobile, txtOld, txtNew, txtRNew;
    /**
     * Index of the field that keypad presses edit: 0 is mobile, 1 old, 2 new, 3 the repeat of the
     * new password. setCheckedBg, clickNum and clickDel all branch on it.
     */
    private int rowID = 0;
    /**
     * Raw digits of each field; only sMobile is shown as typed, the three password strings are
     * shown through getPw.
     */
    private String sMobile, sOld, sNew, sRNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modifypassword);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        initView();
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

    /**
     * Returns one asterisk per character, so "1234" becomes "****" and the field shows the length
     * but not the digits.
     */
    private String getPw(String password) {
        String pw = "";
        int iCount = password.length();
        for (int i = 0; i < iCount; i++) {
            pw += "*";
        }
        return pw;
    }

    /**
     * Gives the active field the mima_input02 background and the other three mima_input; a rowID
     * outside 0..3 changes no background.
     */
    private void setCheckedBg() {
        switch (rowID) {
            case 0:
                txtMobile.setBackgroundResource(R.mipmap.mima_input02);
                txtOld.setBackgroundResource(R.mipmap.mima_input);
                txtNew.setBackgroundResource(R.mipmap.mima_input);
                txtRNew.setBackgroundResource(R.mipmap.mima_input);
                break;
            case 1:
                txtMobile.setBackgroundResource(R.mipmap.mima_input);
                txtOld.setBackgroundResource(R.mipmap.mima_input02);
                txtNew.setBackgroundResource(R.mipmap.mima_input);
                txtRNew.setBackgroundResource(R.mipmap.mima_input);
                break;
            case 2:
                txtMobile.setBackgroundResource(R.mipmap.mima_input);
                txtOld.setBackgroundResource(R.mipmap.mima_input);
                txtNew.setBackgroundResource(R.mipmap.mima_input02);
                txtRNew.setBackgroundResource(R.mipmap.mima_input);
                break;
            case 3:
                txtMobile.setBackgroundResource(R.mipmap.mima_input);
                txtOld.setBackgroundResource(R.mipmap.mima_input);
                txtNew.setBackgroundResource(R.mipmap.mima_input);
                txtRNew.setBackgroundResource(R.mipmap.mima_input02);
                break;
        }
    }

    private void initView() {
        txtMobile = findViewById(R.id.txtMobile);
        txtOld = findViewById(R.id.txtOld);
        txtNew = findViewById(R.id.txtNew);
        txtRNew = findViewById(R.id.txtRNew);
        imgScreenshot = findViewById(R.id.imgScreenshot);
        // The backdrop is set and blurred only when a screenshot was stored; otherwise the image
        // view keeps its layout default.
        if (PubVariable.bitmapScreenshot != null) {
            imgScreenshot.setImageBitmap(PubVariable.bitmapScreenshot);
            UtilBitmap.blurImageView(ModifyPasswordActivity.this, imgScreenshot, 10f, 0);
        }
        // Everything is cleared and row 0 selected before the extras are read, so the keypad
        // starts empty with the mobile field active.
        sMobile = "";
        sOld = "";
        sNew = "";
        sRNew = "";
        txtMobile.setText("");
        txtOld.setText("");
        txtNew.setText("");
        txtRNew.setText("");
        rowID = 0;
        setCheckedBg();
        // Optional extras prefill the phone number and the old password; the old one is kept raw
        // in sOld for sending but shown masked.
        if (getIntent().getStringExtra("MOBILE") != null) {
            sMobile = getIntent().getStringExtra("MOBILE");
            txtMobile.setText(sMobile);
        }
        if (getIntent().getStringExtra("OLD") != null) {
            sOld = getIntent().getStringExtra("OLD");
            txtOld.setText(getPw(sOld));
        }
        // root and ll_dialog get listeners but have no case in onClick, so taps on them are taken
        // and do nothing.
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.ll_dialog).setOnClickListener(this);
        findViewById(R.id.btnNum0).setOnClickListener(this);
        findViewById(R.id.btnNum1).setOnClickListener(this);
        findViewById(R.id.btnNum2).setOnClickListener(this);
        findViewById(R.id.btnNum3).setOnClickListener(this);
        findViewById(R.id.btnNum4).setOnClickListener(this);
        findViewById(R.id.btnNum5).setOnClickListener(this);
        findViewById(R.id.btnNum6).setOnClickListener(this);
        findViewById(R.id.btnNum7).setOnClickListener(this);
        findViewById(R.id.btnNum8).setOnClickListener(this);
        findViewById(R.id.btnNum9).setOnClickListener(this);
        findViewById(R.id.btnDelete).setOnClickListener(this);
        findViewById(R.id.btnOK).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        txtMobile.setOnClickListener(this);
        txtOld.setOnClickListener(this);
        txtNew.setOnClickListener(this);
        txtRNew.setOnClickListener(this);
    }

    /**
     * Appends one digit to the active field and redraws it. The mobile field stops at 11 digits
     * and each password at 10, so a 12th digit on the mobile field is dropped without any message.
     */
    private void clickNum(String num) {
        switch (rowID) {
            case 0: {
                if (sMobile.length() < 11) {
                    sMobile += num;
                    txtMobile.setText(sMobile);
                }
                break;
            }
            case 1: {
                if (sOld.length() < 10) {
                    sOld += num;
                    txtOld.setText(getPw(sOld));
                }
                break;
            }
            case 2: {
                if (sNew.length() < 10) {
                    sNew += num;
                    txtNew.setText(getPw(sNew));
                }
                break;
            }
            case 3: {
                if (sRNew.length() < 10) {
                    sRNew += num;
                    txtRNew.setText(getPw(sRNew));
                }
                break;
            }
        }
    }

    /**
     * Drops the last digit of the active field and redraws it; on an empty field nothing changes.
     */
    private void clickDel() {
        switch (rowID) {
            case 0: {
                if (sMobile.length() > 0) {
                    sMobile = sMobile.substring(0, sMobile.length() - 1);
                    txtMobile.setText(sMobile);
                }
                break;
            }
            case 1: {
                if (sOld.length() > 0) {
                    sOld = sOld.substring(0, sOld.length() - 1);
                    txtOld.setText(getPw(sOld));
                }
                break;
            }
            case 2: {
                if (sNew.length() > 0) {
                    sNew = sNew.substring(0, sNew.length() - 1);
                    txtNew.setText(getPw(sNew));
                }
                break;
            }
            case 3: {
                if (sRNew.length() > 0) {
                    sRNew = sRNew.substring(0, sRNew.length() - 1);
                    txtRNew.setText(getPw(sRNew));
                }
                break;
            }
        }
    }

    /**
     * Checks run in this order and stop at the first failure with an error alert. The repeat field
     * has no empty check of its own: sNew is non-empty by the last check, so an empty sRNew fails
     * the equality test.
     */
    private void clickOk() {
        if (sMobile.isEmpty()) {
            Tools.alertError(ModifyPasswordActivity.this, "请输入手机号!");
            return;
        }
        if (sOld.isEmpty()) {
            Tools.alertError(ModifyPasswordActivity.this, "请输入原密码!");
            return;
        }
        if (sNew.isEmpty()) {
            Tools.alertError(ModifyPasswordActivity.this, "请输入新密码!");
            return;
        }
        if (!sNew.equals(sRNew)) {
            Tools.alertError(ModifyPasswordActivity.this, "新密码2次输入不一致！");
            return;
        }
        // Only phone, old and new password go to the server; the repeated password is used just
        // for the local match.
        ModifyPasswordParam modifyPasswordParam = new ModifyPasswordParam();
        modifyPasswordParam.MOBILE = sMobile;
        modifyPasswordParam.OLD = sOld;
        modifyPasswordParam.NEW = sNew;
        Api.INSTANCE.modifyPassword(new Api.ModifyPasswordListener() {
            @Override
            public void onResult(CommResult commonResult) {
                // An err of "0" shows a success alert and closes the dialog. Any other value shows
                // the server's msg and keeps the typed entries so they can be corrected.
                if (commonResult.err.equals("0")) {
                    Tools.alertSuccess(ModifyPasswordActivity.this, "密码修改成功!");
                    finish();
                } else
                    Tools.alertError(ModifyPasswordActivity.this, commonResult.msg);
            }
        }, JSON.toJSONString(modifyPasswordParam));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                // The blurred backdrop is hidden before the dialog finishes.
                imgScreenshot.setVisibility(View.INVISIBLE);
                finish();
                break;

            case R.id.btnNum0:
                clickNum("0");
                break;
            case R.id.btnNum1:
                clickNum("1");
                break;
            case R.id.btnNum2:
                clickNum("2");
                break;
            case R.id.btnNum3:
                clickNum("3");
                break;
            case R.id.btnNum4:
                clickNum("4");
                break;
            case R.id.btnNum5:
                clickNum("5");
                break;
            case R.id.btnNum6:
                clickNum("6");
                break;
            case R.id.btnNum7:
                clickNum("7");
                break;
            case R.id.btnNum8:
                clickNum("8");
                break;
            case R.id.btnNum9:
                clickNum("9");
                break;

            case R.id.txtMobile:
                rowID = 0;
                setCheckedBg();
                break;
            case R.id.txtOld:
                rowID = 1;
                setCheckedBg();
                break;
            case R.id.txtNew:
                rowID = 2;
                setCheckedBg();
                break;
            case R.id.txtRNew:
                rowID = 3;
                setCheckedBg();
                break;

            case R.id.btnDelete:
                clickDel();
                break;

            case R.id.btnOK:
                // Presses for which Utils.isFastClick() returns true are dropped before clickOk
                // runs.
                if (Utils.isFastClick())
                    break;
                clickOk();
                break;
        }
    }
}
