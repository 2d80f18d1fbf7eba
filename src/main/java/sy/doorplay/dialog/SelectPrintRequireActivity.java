/*
 * A full-screen dialog for picking print requirements, stored as ";"-joined names in CPYQ_Name.
 * They belong to the static cartFoodItem or, when that is null, to cartPackDetail. The caller sets
 * one of these before launching. initView builds toggleable options from
 * PubVariable.printRequireMap, keyed by that item's CPYQ_ID, and marks the names already chosen.
 * It also appends chosen names that are not in the map. OK joins the selected names and the typed
 * text, rejects more than three entries, writes the result back and asks InputFoodActivity to
 * refresh; Close discards the changes.
 */
package sy.doorplay.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.BaseDialog;
import sy.doorplay.InputFoodActivity;
import sy.doorplay.R;
import sy.doorplay.adapter.PrintRequireAdapter;
import sy.doorplay.http.entity.CartFoodItem;
import sy.doorplay.http.entity.CartPackDetail;
import sy.doorplay.http.entity.PrintRequire;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Tools;

public class SelectPrintRequireActivity extends BaseDialog implements View.OnClickListener {

    public static SelectPrintRequireActivity INSTANCE;
    public static boolean showIng = false;

    /**
     * These two static targets are read by initView and written by OK; cartFoodItem takes
     * precedence whenever it is non-null.
     */
    public static CartFoodItem cartFoodItem;
    public static CartPackDetail cartPackDetail;

    private GridView gridViewPrintRequire;
    private List<PrintRequire> printRequireList = new ArrayList<>();
    private PrintRequireAdapter printRequireAdapter;
    private EditText editKouWei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_printrequire);
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        INSTANCE = this;
        initView();
    }

    @Override
    protected void onResume() {
        showIng = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showIng = false;
    }

    private void initView() {

        findViewById(R.id.imgPrintRequireClose).setOnClickListener(this);
        findViewById(R.id.btnSelfPrintRequireOk).setOnClickListener(this);
        editKouWei = findViewById(R.id.editKouWei);

        printRequireList.clear();

        // Both values come from the same target item, so the options shown match the item that OK
        // later writes to.
        String CPYQ_ID = cartFoodItem != null ? cartFoodItem.CPYQ_ID : cartPackDetail.CPYQ_ID;
        String chosenPrintNames = cartFoodItem != null ? cartFoodItem.CPYQ_Name : cartPackDetail.CPYQ_Name;

        List<PrintRequire> list = PubVariable.printRequireMap.get(CPYQ_ID);
        if (list != null) {

            for (int k = 0; k < list.size(); k++) {
                // Fresh PrintRequire objects are created, so toggling selection never changes the
                // entries stored in PubVariable.printRequireMap.
                PrintRequire option = new PrintRequire();
                option.CPYQ_Name = list.get(k).CPYQ_Name;
                option.selected = hasPrintName(chosenPrintNames, list.get(k).CPYQ_Name);

                printRequireList.add(option);

            }
        }

        // Keep already chosen names that are not among the predefined ones (e.g. typed in by hand)
        if (!chosenPrintNames.equals("")) {
            // For example, with "A;X" chosen and map options A and B, A is marked selected, B is
            // not, and X is appended as a selected option.
            String[] selectedPrint = chosenPrintNames.split(";");

            for (int i = 0; i < selectedPrint.length; i++) {

                if (!hasPrintName(printRequireList, selectedPrint[i])) {
                    PrintRequire option = new PrintRequire();
                    option.CPYQ_Name = selectedPrint[i];
                    option.selected = true;

                    printRequireList.add(option);
                }
            }
        }

        printRequireAdapter = new PrintRequireAdapter(this, printRequireList);
        gridViewPrintRequire = findViewById(R.id.gridViewPrintRequire);
        gridViewPrintRequire.setAdapter(printRequireAdapter);

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // position indexes printRequireList directly, because the adapter was built over
                // this same list.
                PrintRequire item = printRequireList.get(position);
                item.selected = !item.selected;
                printRequireAdapter.notifyDataSetChanged();
            }
        };
        gridViewPrintRequire.setOnItemClickListener(onItemClickListener);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnSelfPrintRequireOk:
                String kouwei = editKouWei.getText().toString();
                String printRequire = "";
                for (int i = 0; i < printRequireList.size(); i++) {
                    if (printRequireList.get(i).selected) {
                        // Selected names are joined in list order, with ";" only between names.
                        if (printRequire.equals("")) {
                            printRequire = printRequireList.get(i).CPYQ_Name;
                        } else {
                            printRequire += ";" + printRequireList.get(i).CPYQ_Name;
                        }
                    }
                }

                if (!kouwei.equals("")) {
                    // The typed text is added as the last entry. For example, with A and C
                    // selected and "less salt" typed, the result is "A;C;less salt".
                    printRequire += (printRequire.equals("") ? "" : ";") + kouwei;
                }

                // The typed text counts toward the limit, and any ";" inside it splits into extra
                // entries. An empty result splits to length 1 and passes.
                if(printRequire.split(";").length > 3){
                    Tools.alertInfo(this, "最多只能选择3种口味！");
                    return;
                }
                // Writing to the static object changes that cart item or pack detail in place;
                // InputFoodActivity is then told to redraw.
                if (cartFoodItem != null) {
                    cartFoodItem.CPYQ_Name = printRequire;
                } else {
                    cartPackDetail.CPYQ_Name = printRequire;
                }
                InputFoodActivity.INSTANCE.get().sendEmptyMessage(InputFoodActivity.NotifyDataSetChanged);
                this.finish();
                break;
            case R.id.imgPrintRequireClose:
                this.finish();
                break;
        }
    }

    /**
     * Checks for an exact match against the ";"-separated entries. An empty string on either side
     * returns false, so "" never counts as chosen.
     */
    private boolean hasPrintName(String chosenPrintNames, String printName) {
        boolean hasTheName = false;
        if (chosenPrintNames.equals("") || printName.equals("")) {
            return false;
        }
        String[] selectedPrint = chosenPrintNames.split(";");

        for (int i = 0; i < selectedPrint.length; i++) {

            if (selectedPrint[i].equals(printName)) {
                hasTheName = true;
                break;
            }
        }

        return hasTheName;

    }

    /**
     * Checks for an exact match on CPYQ_Name; it keeps names from being added twice when chosen
     * names are merged with the map options.
     */
    private boolean hasPrintName(List<PrintRequire> printRequireList, String printName) {
        boolean hasTheName = false;

        for (int i = 0; i < printRequireList.size(); i++) {

            if (printRequireList.get(i).CPYQ_Name.equals(printName)) {
                hasTheName = true;
                break;
            }
        }

        return hasTheName;

    }

}
