/*
 * Builds, shows and checks a rotating-pipe puzzle on a grid of PipeField tiles. generatePipes
 * fills the grid from a caller's route and scrambles it, and rotateCellAt turns a touched tile.
 * traceConnections floods from a tile through matching openings, flagging tiles as connected, and
 * getFinalPath then searches breadth-first through those flags for the start-to-end route. All
 * methods share cells, pathCells and the static gridSize, so initGrid must run after gridSize
 * changes. traceConnections never clears connected flags or pathCells, so a retrace needs them
 * reset first.
 */
package welrarix.casesimulatorultimate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Random;

import app.ui.PipeField;

/**
 * The pipes board: gridSize[0] columns by gridSize[1] rows of pipe tiles, indexed [x][y]. A
 * tile's rotation holds its four openings as '1'/'0' in the order left, up, right, down, so a
 * quarter turn clockwise moves the last flag to the front. The start pipe enters cell (0, 1) from
 * the left and the end pipe leaves cell (columns - 1, rows - 2) to the right.
 */
public class PipeMap extends View {

    /**
     * Static, so every board shares it; cells is sized from it only in initGrid, and a change
     * without a new initGrid makes the loops below index past the array.
     */
    public static int[] gridSize = new int[]{7, 7};

    /** Column and row steps for the directions left, up, right, down. */
    public static final int[][] DIRECTIONS = new int[][]{{-1, 0}, {0, -1}, {1, 0}, {0, 1}};

    public PipeField[][] cells;
    /** Cells reached by the last traceConnections from the start cell. */
    public ArrayList<PipeField> pathCells = new ArrayList<>();
    /**
     * One Paint reused for every background square; its colour is set again per tile in onDraw.
     */
    public Paint paint;
    public Random random;
    /** Pipe colours of the levels; each level takes one for all its pipes. */
    public int[] pipeColors;

    public PipeMap(Context context) {
        super(context);
        initialize(context);
    }

    public PipeMap(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize(context);
    }

    public PipeMap(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initialize(context);
    }

    /**
     * All three constructors end here, so a board always has cells before its first draw; those
     * cells are closed tiles with no drawable until generatePipes runs.
     */
    public final void initialize(Context context) {
        random = new Random();
        paint = new Paint();
        paint.setAntiAlias(true);
        pipeColors = new int[]{context.getColor(R.color.pipes_color1), context.getColor(R.color.pipes_color2),
                context.getColor(R.color.pipes_color3), context.getColor(R.color.pipes_color4)};
        initGrid();
    }

    /** Empties the board: every tile closed, unmarked and not connected. */
    public final void initGrid() {
        cells = new PipeField[gridSize[0]][gridSize[1]];
        for (int x = 0; x < gridSize[0]; x++) {
            for (int y = 0; y < gridSize[1]; y++) {
                PipeField cell = new PipeField();
                cell.x = x;
                cell.y = y;
                cell.rotation = "0000";
                cells[x][y] = cell;
            }
        }
        pathCells.clear();
    }

    public final int[] getSize() {
        return gridSize;
    }

    /**
     * Lays a pipe along the path (coordinates from the start cell to the end cell, each next to
     * the one before), random pipes everywhere else, then turns every tile a random number of
     * quarter turns. All pipes of the level get one colour, kept as the tiles' weight.
     */
    public final void generatePipes(int[][] path) {
        int color = pipeColors[random.nextInt(pipeColors.length)];
        for (int i = 0; i < path.length; i++) {
            // The start pipe lies left of the first cell, the end pipe right of the last one.
            int from = i == 0 ? 0 : directionTo(path[i], path[i - 1]);
            int to = i == path.length - 1 ? 2 : directionTo(path[i], path[i + 1]);
            char[] openings = "0000".toCharArray();
            openings[from] = '1';
            openings[to] = '1';
            cells[path[i][0]][path[i][1]].rotation = new String(openings);
        }
        for (int x = 0; x < gridSize[0]; x++) {
            for (int y = 0; y < gridSize[1]; y++) {
                PipeField cell = cells[x][y];
                // Only tiles with markRed keep the openings set above; every other tile gets a
                // random straight or corner.
                if (!cell.markRed) {
                    cell.rotation = random.nextBoolean() ? "1010" : "1100";
                }
                // The straight-or-corner test comes after this turn, so it must accept both
                // straight forms.
                cell.rotate(random.nextInt(4));
                cell.weight = color;
                cell.connected = false;
                boolean straight = cell.rotation.equals("1010") || cell.rotation.equals("0101");
                // mutate gives each tile its own drawable state, so the colour filter here and the
                // one in setFilter change only this tile.
                cell.drawable = getContext().getDrawable(straight ? R.drawable.pipe_straight : R.drawable.pipe_corner).mutate();
                cell.drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /** Direction (0 left, 1 up, 2 right, 3 down) from a cell to the next one. */
    public static int directionTo(int[] cell, int[] next) {
        // A cell that is not next to next falls through to 0, the same answer as left.
        for (int d = 0; d < 4; d++) {
            if (cell[0] + DIRECTIONS[d][0] == next[0] && cell[1] + DIRECTIONS[d][1] == next[1]) {
                return d;
            }
        }
        return 0;
    }

    public final int getCellSize() {
        // Integer division keeps tiles square. Example: a 700 by 900 view with 7 by 7 tiles gives
        // min(100, 128) = 100, so getGridLeft is 0 and getGridTop is (900 - 700) / 2 = 100. Before
        // layout the size is 0.
        return Math.min(getWidth() / gridSize[0], getHeight() / gridSize[1]);
    }

    public final int getGridLeft() {
        return (getWidth() - getCellSize() * gridSize[0]) / 2;
    }

    public final int getGridTop() {
        return (getHeight() - getCellSize() * gridSize[1]) / 2;
    }

    /** Turns the tile under the touch point (in view pixels) a quarter turn clockwise. */
    public final void rotateCellAt(int touchX, int touchY) {
        int size = getCellSize();
        // A zero size before layout would make floorDiv throw.
        if (size <= 0) {
            return;
        }
        // floorDiv rounds down, so a touch 30 pixels left of the grid gives column -1 and is
        // ignored; plain division would give 0 and turn a tile in column 0.
        int x = Math.floorDiv(touchX - getGridLeft(), size);
        int y = Math.floorDiv(touchY - getGridTop(), size);
        if (x >= 0 && x < gridSize[0] && y >= 0 && y < gridSize[1]) {
            cells[x][y].rotate(1);
        }
    }

    /**
     * Follows the pipes from cell, entered through side from: marks each tile reached as
     * connected and adds it to pathCells. A neighbour joins when its facing side is open too.
     */
    public final void traceConnections(PipeField cell, int from) {
        // Setting the flag before recursing stops loops of pipes from revisiting tiles. Depth is
        // at most the number of tiles.
        cell.connected = true;
        pathCells.add(cell);
        for (int d = 0; d < 4; d++) {
            // The side entered through is skipped; the open check applies only to the other sides.
            // The start tile's own entry side is never checked.
            if (d == from || cell.rotation.charAt(d) != '1') {
                continue;
            }
            int x = cell.x + DIRECTIONS[d][0];
            int y = cell.y + DIRECTIONS[d][1];
            if (x < 0 || x >= gridSize[0] || y < 0 || y >= gridSize[1]) {
                continue;
            }
            PipeField next = cells[x][y];
            // (d + 2) % 4 is the side facing back: leaving right (2) means entering the
            // neighbour's left (0).
            if (!next.connected && next.rotation.charAt((d + 2) % 4) == '1') {
                traceConnections(next, (d + 2) % 4);
            }
        }
    }

    /**
     * The connected route from the start cell to the end cell, as {x, y} coordinates in flow
     * order (shortest way through the connected tiles); the reached tiles when the end is not
     * connected.
     */
    public final int[][] getFinalPath() {
        PipeField start = cells[0][1];
        PipeField end = cells[gridSize[0] - 1][gridSize[1] - 2];
        PipeField[][] previous = new PipeField[gridSize[0]][gridSize[1]];
        ArrayDeque<PipeField> queue = new ArrayDeque<>();
        queue.add(start);
        // The start points to itself so it counts as visited; the backtrack loop below stops on
        // reaching it.
        previous[0][1] = start;
        // The search stops once the end is reached, and breadth-first order makes that route the
        // shortest through the connected tiles.
        while (!queue.isEmpty() && previous[end.x][end.y] == null) {
            PipeField cell = queue.poll();
            for (int d = 0; d < 4; d++) {
                int x = cell.x + DIRECTIONS[d][0];
                int y = cell.y + DIRECTIONS[d][1];
                if (x < 0 || x >= gridSize[0] || y < 0 || y >= gridSize[1] || previous[x][y] != null) {
                    continue;
                }
                PipeField next = cells[x][y];
                // Moves only into tiles flagged by traceConnections, so this gives the full route
                // only after a trace from the start.
                if (next.connected && cell.rotation.charAt(d) == '1' && next.rotation.charAt((d + 2) % 4) == '1') {
                    previous[x][y] = cell;
                    queue.add(next);
                }
            }
        }
        ArrayList<PipeField> route = new ArrayList<>();
        if (previous[end.x][end.y] == null) {
            // With no route, the result is every tile the trace reached, in the depth-first order
            // it reached them.
            route.addAll(pathCells);
        } else {
            // Walks parent links back from the end, inserting each tile at the front so the list
            // reads from start to end.
            for (PipeField cell = end; cell != start; cell = previous[cell.x][cell.y]) {
                route.add(0, cell);
            }
            route.add(0, start);
        }
        int[][] coordinates = new int[route.size()][2];
        for (int i = 0; i < route.size(); i++) {
            coordinates[i] = new int[]{route.get(i).x, route.get(i).y};
        }
        return coordinates;
    }

    /** Fills the pipe of tile (x, y) with the flow colour, as the start and end pipes get it. */
    public final void setFilter(int x, int y) {
        Drawable drawable = cells[x][y].drawable;
        if (drawable != null) {
            // SRC_ATOP with alpha 115 tints the pipe's opaque pixels translucently. This replaces
            // the MULTIPLY filter from generatePipes.
            drawable.setColorFilter(ColorUtils.setAlphaComponent(Color.rgb(0, 190, 254), 115), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /** Angle of a tile's picture: the straight pipe is drawn left-right, the corner left-up. */
    public static int angleOf(String rotation) {
        if (rotation.equals("1010")) {
            return 0;
        }
        if (rotation.equals("0101")) {
            return 90;
        }
        // A corner is named by its first open side followed clockwise by another open side: "1100"
        // gives 0, "0110" 90, "0011" 180, "1001" 270. Any other string gives 0.
        for (int i = 0; i < 4; i++) {
            if (rotation.charAt(i) == '1' && rotation.charAt((i + 1) % 4) == '1') {
                return i * 90;
            }
        }
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = getCellSize();
        int left = getGridLeft();
        int top = getGridTop();
        for (int x = 0; x < gridSize[0]; x++) {
            for (int y = 0; y < gridSize[1]; y++) {
                PipeField cell = cells[x][y];
                int cellLeft = left + x * size;
                int cellTop = top + y * size;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getContext().getColor(R.color.pipes_cell_color));
                // The one-pixel inset leaves gaps between background squares that show as grid
                // lines.
                canvas.drawRect(cellLeft + 1, cellTop + 1, cellLeft + size - 1, cellTop + size - 1, paint);
                // Tiles without a drawable, as before generatePipes, show only their background
                // square.
                if (cell.drawable != null) {
                    // save and restore keep each tile's rotation from carrying over to the next
                    // tile.
                    canvas.save();
                    canvas.rotate(angleOf(cell.rotation), cellLeft + size / 2f, cellTop + size / 2f);
                    cell.drawable.setBounds(cellLeft, cellTop, cellLeft + size, cellTop + size);
                    cell.drawable.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }
}
