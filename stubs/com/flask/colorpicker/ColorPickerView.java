// Stand-in for the colour picker library's ColorPickerView: no wheel; a strip of `density` hues on top and the
// chosen colour below. Touching the strip chooses the hue under the finger.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /** Accepted for the builder's wheelType; every type draws the same strip. */
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint paint = new Paint();
    private final int density;
    private final OnColorSelectedListener listener;
    private int selectedColor;

    public ColorPickerView(Context context, int initialColor, int density, OnColorSelectedListener listener) {
        super(context);
        this.selectedColor = initialColor;
        this.density = density;
        this.listener = listener;
        setMinimumHeight((int) (96 * getResources().getDisplayMetrics().density));
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Colours stay at full saturation and brightness, while the library's wheel also offers paler
     * shades toward its centre.
     */
    private int hue(int index) {
        return Color.HSVToColor(new float[]{360f * index / density, 1f, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) density;
        float half = getHeight() / 2f;
        for (int i = 0; i < density; i++) {
            paint.setColor(hue(i));
            canvas.drawRect(i * cell, 0, (i + 1) * cell, half, paint);
        }
        paint.setColor(selectedColor);
        canvas.drawRect(0, half, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getX() * density / Math.max(1, getWidth()));
        selectedColor = hue(Math.max(0, Math.min(density - 1, index)));
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
        invalidate();
        return true;
    }
}
