/*
 * A full-screen dialog for typing a quantity of up to four digits. It starts from the count passed
 * in and rebuilds a string with each key press. OK turns that string into a normalized integer and
 * returns it on the same intent. Cancel closes without a result.
 */
package sy.doorplay.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import sy.doorplay.BaseDialog;
import sy.doorplay.R;

/**
 * Number keyboard for a quantity. Extras in: "foodName" and "foodCount" (the prefilled count).
 * OK returns RESULT_OK with "foodCount", always an integer string ("0" when cleared).
 */
public class NumKeyBoardActivity extends BaseDialog implements View.OnClickListener {
    private TextView txtCount;
    /**
     * The digits typed so far. It starts as the prefilled count, or empty when none is passed.
     */
    private String sCount = "";
    // 第一次按数字时替换预填的数量
    private boolean bFirstInput = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_numkeyboard);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.txtFoodName)).setText(getIntent().getStringExtra("foodName"));
        txtCount = findViewById(R.id.txtCount);
        // A missing extra leaves sCount as "", so the display starts empty.
        if (getIntent().getStringExtra("foodCount") != null) {
            sCount = getIntent().getStringExtra("foodCount");
        }
        txtCount.setText(sCount);

        // Digit buttons are handled by their label text, so each btnNumN must show its own digit.
        int[] ids = {R.id.btnNum0, R.id.btnNum1, R.id.btnNum2, R.id.btnNum3, R.id.btnNum4, R.id.btnNum5, R.id.btnNum6,
                R.id.btnNum7, R.id.btnNum8, R.id.btnNum9, R.id.btnDelete, R.id.btnClear, R.id.btnOk, R.id.btnCancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNum0:
            case R.id.btnNum1:
            case R.id.btnNum2:
            case R.id.btnNum3:
            case R.id.btnNum4:
            case R.id.btnNum5:
            case R.id.btnNum6:
            case R.id.btnNum7:
            case R.id.btnNum8:
            case R.id.btnNum9:
                // Example: with "12" prefilled, pressing 5 gives "5". Pressing Delete first gives
                // "1", and then 5 gives "15", because any key except OK or Cancel ends first-input
                // mode.
                if (bFirstInput) {
                    sCount = "";
                }
                // 最多4位
                if (sCount.length() < 4) {
                    sCount += ((TextView) v).getText().toString();
                }
                break;
            case R.id.btnDelete:
                if (sCount.length() > 0) {
                    sCount = sCount.substring(0, sCount.length() - 1);
                }
                break;
            case R.id.btnClear:
                sCount = "";
                break;
            case R.id.btnOk: {
                // Reusing the launching intent sends "foodName" and any other extras back along
                // with the new count.
                Intent intent = getIntent();
                // parseInt drops leading zeros, so "007" comes back as "7".
                intent.putExtra("foodCount", sCount.equals("") ? "0" : Integer.toString(Integer.parseInt(sCount)));
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            case R.id.btnCancel:
                finish();
                return;
        }
        // Reached only by digits, Delete and Clear, because OK and Cancel return above.
        bFirstInput = false;
        txtCount.setText(sCount);
    }
}
