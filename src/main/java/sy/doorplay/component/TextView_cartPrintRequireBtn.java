/*
 * A TextView subclass with just the two standard constructors, so it behaves exactly as a TextView
 * but is a type of its own.
 */
package sy.doorplay.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

//购物车行里的按钮(口味、推销人)
public class TextView_cartPrintRequireBtn extends TextView {
    public TextView_cartPrintRequireBtn(Context context) {
        super(context);
    }

    public TextView_cartPrintRequireBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
