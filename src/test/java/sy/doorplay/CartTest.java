package sy.doorplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import sy.doorplay.dialog.MimaActivity;
import sy.doorplay.utils.PubVariable;

public class CartTest extends AppCase {
    private void open() {
        PubVariable.foodIsTextMode = false;
        launchAs("AA:BB:CC:00:00:01");
        assertTrue(host.waitForScreen(FunMainActivity.class, 15000));
        host.tap("imgDianDan");
        assertTrue(host.waitForScreen(MimaActivity.class, 5000));
        for (String d : "8001".split("")) host.tap("btnNum" + d);
        host.tap("txtInput");
        for (String d : "1234".split("")) host.tap("btnNum" + d);
        host.tap("btnGongHaoLogin");
        assertTrue(host.waitForScreen(InputFoodActivity.class, 5000));
        assertTrue(host.waitFor(() -> grid().getAdapter().getCount() > 0 && PubVariable.cartFoodItemList.size() == 4, 5000));
    }

    private GridView grid() { return host.find(InputFoodActivity.class).findViewById(R.id.gridViewFood); }

    @Test
    public void explore() {
        open();
        View r = grid().getAdapter().getView(0, null, grid());
        r.findViewById(R.id.imgAdd).performClick();
        host.settle();
        host.tap("layoutCart");
        ListView lv = (ListView) host.view("cartListView");
        System.out.println("children " + lv.getChildCount() + " count " + lv.getCount());
        System.out.println(host.screen());
    }
}
