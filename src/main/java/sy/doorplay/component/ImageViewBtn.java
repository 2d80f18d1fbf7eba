/*
 * An ImageView that sets its own opacity from its pressed state each time that state changes.
 */
package sy.doorplay.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

//图片按钮: 按下时变暗
public class ImageViewBtn extends ImageView {
    public ImageViewBtn(Context context) {
        super(context);
    }

    public ImageViewBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // 0.6 while held, fully opaque on release; this overwrites any alpha set elsewhere on the
        // view.
        setAlpha(pressed ? 0.6f : 1f);
    }
}
