/*
 * Two bitmap helpers. One draws an activity's whole decor view into a new ARGB_8888 bitmap. The
 * other fakes a blur on an ImageView by shrinking its bitmap by radius and stretching it back with
 * filtering, then optionally tints it.
 */
package sy.doorplay.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class UtilBitmap {
    //activity截屏,窗口还没有大小时返回null
    public static Bitmap getDrawing(Activity activity) {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    //把ImageView中的图片模糊: 按radius缩小再放大,color不为0时再盖一层该颜色
    public static void blurImageView(Context context, ImageView imageView, float radius, int color) {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) return;
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        // A radius below 1 would enlarge instead of shrink, so the view is left untouched.
        if (source == null || radius < 1) return;
        // Example: a 400×300 bitmap with radius 8 becomes 50×37 before being stretched back to
        // 400×300, and Math.max keeps tiny images at least 1×1.
        int w = Math.max(1, (int) (source.getWidth() / radius));
        int h = Math.max(1, (int) (source.getHeight() / radius));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        // drawColor paints over the whole bitmap, so only a colour with some transparency leaves
        // the image visible beneath it.
        if (color != 0) new Canvas(blurred).drawColor(color);
        imageView.setImageBitmap(blurred);
    }
}
