package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for android-gif-drawable's GifImageView, whose native decoder can't load on the JVM.
 * It shows the first frame of its source through a GifDrawable wrapper.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable d = getDrawable();
        if (d != null) setImageDrawable(new GifDrawable(d));
    }
}
