/*
 * Runs a colour-flooding board: a square grid of cells, each in one of six resource colours, where
 * an owned region starts at the top-left cell and grows over adjacent cells of the chosen colour.
 * createGrid fills a fresh grid at random and floods once with the start colour. Later calls to
 * floodFill(colorIndex) repaint the region and absorb any new matches. onDraw paints the grid
 * centred inside a white frame. Construction builds a 12 x 12 board.
 */
package welrarix.casesimulatorultimate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ui.FloodCell;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Random;

public class FloodMap extends View {

    /**
     * Side length of the square grid. createGrid overwrites it, and every loop and bounds check
     * reads it.
     */
    public int fieldsx = 12;

    /**
     * Indexed [x][y]; color holds a colour value, owned marks owned cells, and x and y repeat the
     * cell's own position.
     */
    public FloodCell[][] cells;
    public Paint paint;
    public int[] colors;
    public Random random;
    /**
     * This is an index into colors, not a colour value.
     */
    public int startcolor;

    /**
     * Offsets are given as {dx, dy}: above, left, right, below. There are no diagonals.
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

    public final void createGrid(int size) {
        this.fieldsx = size;
        // Each call creates a new array, so every slot starts null and the loop below creates
        // every cell.
        this.cells = (FloodCell[][]) Array.newInstance(FloodCell.class, new int[]{size, size});
        int startColorIndex = this.random.nextInt(this.colors.length);
        this.startcolor = startColorIndex;
        for (int x = 0; x < this.fieldsx; x++) {
            for (int y = 0; y < this.fieldsx; y++) {
                if (this.cells[x][y] == null) {
                    FloodCell cell = new FloodCell();
                    cell.color = -1;
                    cell.owned = false;
                    this.cells[x][y] = cell;
                }
                this.cells[x][y].owned = false;
                // Only (0,0) gets the chosen start colour. The other cells are random, so any
                // neighbours that happen to match are merged by the flood below.
                if (x == 0 && y == 0) {
                    this.cells[x][y].color = this.colors[startColorIndex];
                } else {
                    FloodCell cell = this.cells[x][y];
                    cell.color = this.colors[this.random.nextInt(this.colors.length)];
                }
                FloodCell cell = this.cells[x][y];
                cell.x = x;
                cell.y = y;
            }
        }
        // (0,0) seeds the owned region. For example, if (1,0) and (2,0) share the start colour,
        // the flood makes both of them owned.
        this.cells[0][0].owned = true;
        floodFill(startColorIndex);
    }

    /**
     * colorIndex is an index into colors. Each pass repaints owned cells, then claims unowned
     * in-grid 4-neighbours that already have that colour. Cells claimed during a pass are only
     * expanded in the next one. Recursion stops after a pass claims nothing; every other pass claims at least
     * one cell, so a 12 x 12 grid needs at most 144 passes.
     */
    public final void floodFill(int colorIndex) {
        // (0,0) is repainted here because onDraw takes the colour for every owned cell from it.
        this.cells[0][0].color = this.colors[colorIndex];
        int[][] ownedFields = getOwnedFields();
        for (int[] owned : ownedFields) {
            this.cells[owned[0]][owned[1]].color = this.colors[colorIndex];
        }
        int ownedIndex = 0;
        int claimed = 0;
        while (true) {
            if (ownedIndex >= ownedFields.length) {
                break;
            }
            int[] ownedCell = ownedFields[ownedIndex];
            FloodCell cell = this.cells[ownedCell[0]][ownedCell[1]];
            ArrayList neighbours = new ArrayList();
            for (int[] offset : this.neighbour_offsets) {
                int nx = cell.x + offset[0];
                int ny = cell.y + offset[1];
                // Neighbours outside 0..fieldsx-1 on either axis are dropped, so edge cells check
                // three neighbours and corner cells check two.
                if (nx >= 0) {
                    int size = this.fieldsx;
                    if (nx < size && ny >= 0 && ny < size) {
                        neighbours.add(this.cells[nx][ny]);
                    }
                }
            }
            int[][] neighbourCells = toCoordinateArray(neighbours);
            for (int n = 0; n < neighbourCells.length; n++) {
                FloodCell neighbour = this.cells[neighbourCells[n][0]][neighbourCells[n][1]];
                // An already owned neighbour is skipped, so claimed counts only newly owned cells.
                if (neighbour.color == this.colors[colorIndex] && !neighbour.owned) {
                    neighbour.owned = true;
                    claimed++;
                }
            }
            ownedIndex++;
        }
        if (claimed > 0) {
            floodFill(colorIndex);
        }
    }

    public final void initialize(Context context) {
        this.colors = new int[]{context.getColor(R.color.flood_color1), context.getColor(R.color.flood_color2), context.getColor(R.color.flood_color3), context.getColor(R.color.flood_color4), context.getColor(R.color.flood_color5), context.getColor(R.color.flood_color6)};
        this.random = new Random();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        createGrid(12);
    }

    /**
     * Copies each cell's own x and y into a pair. An empty list gives an empty array.
     */
    public static int[][] toCoordinateArray(ArrayList<FloodCell> arrayList) {
        int[][] coords = new int[arrayList.size()][2];
        for (int i = 0; i < arrayList.size(); i++) {
            coords[i] = new int[]{arrayList.get(i).x, arrayList.get(i).y};
        }
        return coords;
    }

    public int getFieldsX() {
        return this.fieldsx;
    }

    public int[][] getOwnedFields() {
        ArrayList owned = new ArrayList();
        for (int x = 0; x < this.fieldsx; x++) {
            for (int y = 0; y < this.fieldsx; y++) {
                FloodCell cell = this.cells[x][y];
                if (cell.owned) {
                    owned.add(cell);
                }
            }
        }
        return toCoordinateArray(owned);
    }

    /**
     * This is the width divided by the grid size, without the 12 pixels that onDraw reserves for
     * the frame. For example, width 600 gives 50 here, while onDraw draws cells of 49.
     */
    public int getRealDrawnFieldWidth() {
        return getWidth() / this.fieldsx;
    }

    public int getStartColor() {
        return this.startcolor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 6 pixels of frame are taken off each side before dividing, and integer division drops
        // the remainder. For example, a 600 x 800 view with 12 cells gives cellSize 49, gridSize
        // 588, left 6 and top 106.
        int cellSize = (getWidth() - (((int) 6.0f) * 2)) / this.fieldsx;
        int gridSize = this.fieldsx * cellSize;
        int left = (getWidth() - gridSize) / 2;
        int top = (getHeight() - gridSize) / 2;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(6.0f);
        int right = left + gridSize;
        int bottom = gridSize + top;
        // The stroke is centred on the grid edge, and the cells drawn after it cover its inner
        // half.
        canvas.drawRect((float) left, (float) top, (float) right, (float) bottom, this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        for (int x = 0; x < this.fieldsx; x++) {
            for (int y = 0; y < this.fieldsx; y++) {
                FloodCell cell = this.cells[x][y];
                // Every owned cell takes the colour of (0,0), so the region always draws as one
                // block.
                if (cell.owned) {
                    this.paint.setColor(this.cells[0][0].color);
                } else {
                    this.paint.setColor(cell.color);
                }
                float cellLeft = (float) (x * cellSize + left);
                float cellTop = (float) (y * cellSize + top);
                float side = (float) cellSize;
                canvas.drawRect(cellLeft, cellTop, cellLeft + side, cellTop + side, this.paint);
            }
        }
        super.onDraw(canvas);
    }
}
