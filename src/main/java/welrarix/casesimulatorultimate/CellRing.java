/*
 * Draws a ring of 24 coloured cells that lights up clockwise from the top according to a
 * percentage, and picks random angles inside or outside the lit part. setPercent maps 0-100 to
 * 0-360 degrees and redraws. onDraw and getPositiveDegrees walk the same layout of gaps and
 * 13-degree cells, so the angle ranges match what is drawn. setFlipped mirrors both the drawing
 * and the random angles.
 */
package welrarix.casesimulatorultimate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class CellRing extends View {

    public final int[] cellcolors = new int[24];

    public int ringsize;
    public double spindegrees;
    public int realdegree;
    public int stkw;
    public RectF rectf;
    public int offcolor;
    public Paint paint;
    public boolean flipped = false;
    public Random random;

    public CellRing(Context context) {
        super(context);
        initialize();
    }

    public CellRing(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize();
    }

    public CellRing(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initialize();
    }

    /**
     * Walks the cells the same way onDraw does and returns the end angle, measured from the top,
     * of the last lit cell. For example, spindegrees 36 lights the cells that start at 1, 16 and
     * 31, and the method returns 44.
     */
    private int getPositiveDegrees() {
        int positiveDegrees = 0;
        for (int i = 0; i < 24; i++) {
            if (positiveDegrees + 2 < this.spindegrees) {
                positiveDegrees = i == 0 ? positiveDegrees + 1 : positiveDegrees + 2;
                if (positiveDegrees < this.spindegrees) {
                    positiveDegrees += 13;
                }
            }
        }
        return positiveDegrees;
    }

    public final void initialize() {
        random = new Random();
        this.ringsize = getResources().getDimensionPixelSize(R.dimen.upgrader_ring_wh);
        this.stkw = getResources().getDimensionPixelSize(R.dimen.upgrader_ring_paint_stroke_width);
        this.flipped = false;
        this.offcolor = getResources().getColor(R.color.upgrader_cell_off);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        float inset = (float) (this.stkw / 2);
        this.rectf = new RectF(inset, inset, this.ringsize - inset, this.ringsize - inset);
        // Hue runs from 0 to 115 in steps of 5, so the cells shade from red through yellow towards
        // green, all at saturation 0.7.
        for (int i = 0; i < 24; i++) {
            float[] hsv = {(((float) i) / ((float) this.cellcolors.length)) * 120.0f, 0.7f, 1.0f};
            this.cellcolors[i] = Color.HSVToColor(hsv);
        }
    }

    public int getRandomNegativeDegree() {
        int positivedegrees = getPositiveDegrees();
        // The result lies in positive..359, that is, at or beyond the end of the lit arc. When
        // flipped, the method returns 360 minus that value to match the mirrored drawing.
        int nextInt = this.random.nextInt(360 - positivedegrees) + positivedegrees;
        return !this.flipped ? nextInt : 360 - nextInt;
    }

    public int getRandomPositiveDegree() {
        // The result lies in 1..positive. random.nextInt needs a bound above zero, which holds
        // only once spindegrees exceeds 2.
        int nextInt = this.random.nextInt(getPositiveDegrees()) + 1;
        return !this.flipped ? nextInt : 360 - nextInt;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
        setScaleX(flipped ? -1 : 1);
    }

    public void setPercent(double percent) {
        this.spindegrees = percent * 3.6d;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing starts at -90 so that cell 0 begins at the top. One 1-degree gap, 23 two-degree
        // gaps and 24 arcs of 13 degrees together cover 359 degrees.
        this.realdegree = -90;
        this.paint.setStrokeWidth((float) this.stkw);
        for (int i = 0; i < 24; i++) {
            // transparent gap before each cell
            this.paint.setColor(0);
            if (i == 0) {
                canvas.drawArc(this.rectf, (float) this.realdegree, 1.0f, false, this.paint);
                this.realdegree++;
            } else {
                canvas.drawArc(this.rectf, (float) this.realdegree, 2.0f, false, this.paint);
                this.realdegree += 2;
            }
            // realdegree + 90 is the cell's start angle measured from the top, so a cell lights
            // once spindegrees passes its start.
            if (this.realdegree + 90 < this.spindegrees) {
                this.paint.setColor(this.cellcolors[i]);
            } else {
                this.paint.setColor(this.offcolor);
            }
            canvas.drawArc(this.rectf, (float) this.realdegree, 13.0f, false, this.paint);
            this.realdegree += 13;
        }
        super.onDraw(canvas);
    }
}
