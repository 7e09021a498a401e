package welrarix.casesimulatorultimate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ui.SpinState;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Random;

public class FloodMap extends View {

    public int fieldsx = 12;

    /**
     * Indexed [x][y]; index holds a colour value, active marks owned cells, bet and stage repeat
     * the cell's own x and y.
     */
    public SpinState[][] cells;
    public Paint paint;
    public int[] colors;
    public Random random;
    public int startcolor;

    /**
     * Four orthogonal neighbours as {dx, dy}; diagonal cells never join the flood.
     */
    public final int[][] neighbour_offsets = new int[][]{new int[]{0, -1}, new int[]{-1, 0}, new int[]{1, 0}, new int[]{0, 1}};

    public FloodMap(Context context) {
        super(context);
        initialize(context);
    }

    public FloodMap(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize(context);
    }

    public FloodMap(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initialize(context);
    }

    public final void createGrid(int i) {
        this.fieldsx = i;
        // A fresh array holds only nulls, so every cell below is newly created.
        this.cells = (SpinState[][]) Array.newInstance(SpinState.class, new int[]{i, i});
        // startcolor is an index into colors, not a colour value; cell (0,0) gets that colour.
        int nextInt = this.random.nextInt(this.colors.length);
        this.startcolor = nextInt;
        for (int i2 = 0; i2 < this.fieldsx; i2++) {
            for (int i3 = 0; i3 < this.fieldsx; i3++) {
                if (this.cells[i2][i3] == null) {
                    SpinState spinstate = new SpinState();
                    spinstate.index = -1;
                    spinstate.active = false;
                    this.cells[i2][i3] = spinstate;
                }
                this.cells[i2][i3].active = false;
                if (i2 == 0 && i3 == 0) {
                    this.cells[i2][i3].index = this.colors[nextInt];
                } else {
                    SpinState spinstate2 = this.cells[i2][i3];
                    int[] iArr = this.colors;
                    spinstate2.index = iArr[this.random.nextInt(iArr.length)];
                }
                SpinState spinstate3 = this.cells[i2][i3];
                spinstate3.bet = i2;
                spinstate3.stage = i3;
            }
        }
        // Only the origin starts owned; floodFill then claims every same-coloured cell connected
        // to it.
        this.cells[0][0].active = true;
        floodFill(nextInt);
    }

    /**
     * i is a colour index. Each pass repaints owned cells, then claims unowned in-grid
     * 4-neighbours that already have that colour. Cells claimed during a pass are only expanded in
     * the next one. Recursion stops after a pass claims nothing; every other pass claims at least
     * one cell, so a 12 x 12 grid needs at most 144 passes.
     */
    public final void floodFill(int i) {
        this.cells[0][0].index = this.colors[i];
        int[][] ownedFields = getOwnedFields();
        for (int[] iArr : ownedFields) {
            this.cells[iArr[0]][iArr[1]].index = this.colors[i];
        }
        int i3 = 0;
        int i4 = 0;
        while (true) {
            if (i3 >= ownedFields.length) {
                break;
            }
            int[] iArr2 = ownedFields[i3];
            SpinState spinstate = this.cells[iArr2[0]][iArr2[1]];
            ArrayList arrayList = new ArrayList();
            for (int[] iArr3 : this.neighbour_offsets) {
                int i5 = spinstate.bet + iArr3[0];
                int i6 = spinstate.stage + iArr3[1];
                if (i5 >= 0) {
                    int i7 = this.fieldsx;
                    if (i5 < i7 && i6 >= 0 && i6 < i7) {
                        arrayList.add(this.cells[i5][i6]);
                    }
                }
            }
            int[][] iArr4 = toCoordinateArray(arrayList);
            for (int i8 = 0; i8 < iArr4.length; i8++) {
                SpinState spinstate2 = this.cells[iArr4[i8][0]][iArr4[i8][1]];
                if (spinstate2.index == this.colors[i] && !spinstate2.active) {
                    spinstate2.active = true;
                    i4++;
                }
            }
            i3++;
        }
        if (i4 > 0) {
            floodFill(i);
        }
    }

    /**
     * colors and random must be set before createGrid, which uses both.
     */
    public final void initialize(Context context) {
        this.colors = new int[]{context.getColor(R.color.flood_color1), context.getColor(R.color.flood_color2), context.getColor(R.color.flood_color3), context.getColor(R.color.flood_color4), context.getColor(R.color.flood_color5), context.getColor(R.color.flood_color6)};
        this.random = new Random();
        Paint paint2 = new Paint();
        this.paint = paint2;
        paint2.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        createGrid(12);
    }

    public static int[][] toCoordinateArray(ArrayList<SpinState> arrayList) {
        int[][] r0 = new int[arrayList.size()][2];
        for (int i = 0; i < arrayList.size(); i++) {
            r0[i] = new int[]{arrayList.get(i).bet, arrayList.get(i).stage};
        }
        return r0;
    }

    public int getFieldsX() {
        return this.fieldsx;
    }

    public int[][] getOwnedFields() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.fieldsx; i++) {
            for (int i2 = 0; i2 < this.fieldsx; i2++) {
                SpinState spinstate = this.cells[i][i2];
                if (spinstate.active) {
                    arrayList.add(spinstate);
                }
            }
        }
        return toCoordinateArray(arrayList);
    }

    /**
     * Does not subtract the 12 px margin used in onDraw: width 600 with 12 fields gives 50 here,
     * while cells are drawn 49 wide.
     */
    public int getRealDrawnFieldWidth() {
        return getWidth() / this.fieldsx;
    }

    public int getStartColor() {
        return this.startcolor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Leaves 6 px each side, then integer division; the square grid is centred both ways.
        // Width 600 with 12 fields: cells 49, grid 588, left offset 6.
        int width = (getWidth() - (((int) 6.0f) * 2)) / this.fieldsx;
        int i = this.fieldsx * width;
        int width2 = (getWidth() - i) / 2;
        int height = (getHeight() - i) / 2;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(6.0f);
        int i2 = width2 + i;
        int i3 = i + height;
        canvas.drawRect((float) width2, (float) height, (float) i2, (float) i3, this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        for (int i4 = 0; i4 < this.fieldsx; i4++) {
            for (int i5 = 0; i5 < this.fieldsx; i5++) {
                SpinState spinstate = this.cells[i4][i5];
                // Owned cells are always drawn in the origin's colour.
                if (spinstate.active) {
                    this.paint.setColor(this.cells[0][0].index);
                } else {
                    this.paint.setColor(spinstate.index);
                }
                float f = (float) (i4 * width + width2);
                float f2 = (float) (i5 * width + height);
                float f3 = (float) width;
                canvas.drawRect(f, f2, f + f3, f2 + f3, this.paint);
            }
        }
        super.onDraw(canvas);
    }
}
