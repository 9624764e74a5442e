/*
 * Strokes a rounded rectangle inside its bounds, at least 1 px thick with 2 dp corners. Alpha and
 * colour filter are passed to the single paint.
 */
package ctrip.android.hotel.view.common.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded-corner outline in one colour, used behind small badges.
 */
public class HotelBorderDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;

    public HotelBorderDrawable(int color) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        // 1 dp, but never under 1 px: density 0.75 gives 1 px and density 3 gives 3 px.
        paint.setStrokeWidth(Math.max(1f, density));
        paint.setColor(color);
        radius = 2 * density;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float half = paint.getStrokeWidth() / 2;
        // The inset of half the stroke keeps the stroke, which is centred on the path, inside the
        // bounds instead of clipped at the edges.
        rect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only the outline is painted, so the rest of the bounds shows through.
        return PixelFormat.TRANSLUCENT;
    }
}
