/*
 * Shows one XunFangItem as a row of four texts. Each of the three constructors inflates the same
 * layout and injects the text views, so setObject works whichever one built the row. setObject
 * keeps the item so getObject can return it later.
 */
package sy.doorplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import sy.doorplay.R;
import sy.doorplay.entity.XunFangItem;

@ContentView(R.layout.convert_xunfang_row)
public class XunFangRow extends LinearLayout {
    private XunFangItem object;
    @ViewInject(R.id.txtXingMing)
    TextView txtXingMing;
    @ViewInject(R.id.txtBuMen)
    TextView txtBuMen;
    @ViewInject(R.id.txtTime)
    TextView txtTime;
    @ViewInject(R.id.txtDescript)
    TextView txtDescript;

    public XunFangItem getObject() {
        return object;
    }

    /**
     * Copies the four public fields into the text views and keeps the item. A null item throws on
     * the first field access.
     */
    public void setObject(XunFangItem object) {
        this.object = object;
        txtXingMing.setText(object.xingMing);
        txtBuMen.setText(object.buMen);
        txtTime.setText(object.time);
        txtDescript.setText(object.descript);
    }

    public XunFangRow(Context context) {
        super(context);
        inflate(context, R.layout.convert_xunfang_row, this);
        // Injection must follow inflate so the text views exist to be found; the other two
        // constructors repeat this order.
        x.view().inject(this);
    }

    public XunFangRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.convert_xunfang_row, this);
        x.view().inject(this);
    }

    public XunFangRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.convert_xunfang_row, this);
        x.view().inject(this);
    }
}
