/*
 * Draws the wheel as SLOTS equal wedges in two alternating colours, each with its text placed
 * along the wedge's centre line at 65% of the radius. The circle fits the smaller padded dimension
 * and is centred in the view. angleOf gives LuckPanLayout the rotation that brings a slot to the
 * top, using the same slot order that onDraw uses.
 */
package com.pelrorel.voice1v1call.turntable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The wheel: eight equal slots, slot 0 centred at the top and the others following clockwise,
 * each with its bet text. LuckPanLayout turns it by its rotation.
 */
public class RotatePan extends View {

    public static final int SLOTS = 8;
    /**
     * 45 degrees for eight slots.
     */
    public static final float SLOT_ANGLE = 360f / SLOTS;

    /**
     * Wedge i takes COLORS[i % 2], so neighbouring slots alternate.
     */
    private static final int[] COLORS = {Color.parseColor("#FFE4F1"), Color.parseColor("#FFFFFF")};

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String[] strs = new String[SLOTS];

    public RotatePan(Context context) {
        this(context, null);
    }

    public RotatePan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatePan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#FC007D"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 11sp is converted to pixels with the display metrics, so the text follows the user's
        // font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /**
     * Slot texts in slot order; missing entries stay empty.
     */
    public void setStr(String[] strs) {
        // A null array becomes an empty one of SLOTS entries, so onDraw can always index it.
        this.strs = strs == null ? new String[SLOTS] : strs;
        invalidate();
    }

    public String[] getStr() {
        return strs;
    }

    /**
     * The rotation (0 to 360) that brings the centre of slot pos under the pointer at the top.
     */
    public static float angleOf(int pos) {
        // Rotation is clockwise, and slot pos sits pos × 45 degrees clockwise from the top, so the
        // wheel must turn 360 minus that. Example: pos 1 gives (360 - 45) % 360 = 315; pos 0 gives
        // 360 % 360 = 0.
        return (360f - pos * SLOT_ANGLE) % 360f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The diameter is the smaller of the padded width and height; if the view has no room,
        // nothing is drawn.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        for (int i = 0; i < SLOTS; i++) {
            arcPaint.setColor(COLORS[i % COLORS.length]);
            // drawArc measures angles clockwise from three o'clock. Adding -90 moves the start to
            // the top, and subtracting half a slot centres the wedge. Example: i 0 spans -112.5 to
            // -67.5, centred straight up.
            canvas.drawArc(oval, -90 + i * SLOT_ANGLE - SLOT_ANGLE / 2, SLOT_ANGLE, true, arcPaint);
            // A short array or a null entry leaves that slot without text.
            String text = i < strs.length ? strs[i] : null;
            if (text != null) {
                canvas.save();
                // The text is drawn straight above the centre on a canvas turned by i × 45
                // degrees, so it lands along slot i's centre line; restore undoes the turn for the
                // next slot.
                canvas.rotate(i * SLOT_ANGLE, cx, cy);
                canvas.drawText(text, cx, cy - radius * 0.65f, textPaint);
                canvas.restore();
            }
        }
    }
}
