/*
 * Defers one piece of screen work until it runs on the UI thread; run branches on kind, and only
 * kind 1 does anything. That branch casts target to GamePipesActivity, so a task of kind 1 needs
 * that screen as its target.
 */
package tasks;

import android.view.ViewGroup;
import android.widget.ImageView;

import welrarix.casesimulatorultimate.GamePipesActivity;
import welrarix.casesimulatorultimate.PipeMap;

/**
 * Work posted to a screen's view; kind tells which. Kind 1 runs once the pipes board is laid
 * out: it sizes the start and end pipes to one tile and puts them beside the start cell (left of
 * row 1) and the end cell (right of row rows - 2).
 */
public final class ActivityTask implements Runnable {
    public final Object target;
    public final int kind;

    public ActivityTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            GamePipesActivity activity = (GamePipesActivity) target;
            PipeMap map = activity.pipeMap;
            int size = map.getCellSize();
            // The start pipe goes one tile left of the grid and one tile below its top. For
            // example, with 100 px tiles and the grid's left edge at x 20 inside the map, its x is
            // map x - 80.
            placePipe(activity.startPipe, size, map.getX() + map.getGridLeft() - size,
                    map.getY() + map.getGridTop() + size);
            // The end pipe sits just past the last column, gridSize[0] tiles in, and gridSize[1] -
            // 2 tiles down from the grid top.
            placePipe(activity.endPipe, size, map.getX() + map.getGridLeft() + size * PipeMap.gridSize[0],
                    map.getY() + map.getGridTop() + size * (PipeMap.gridSize[1] - 2));
        }
    }

    /**
     * Width and height are written through the layout params and set back, which requests a new
     * layout; x and y are placed in the parent's coordinates.
     */
    private static void placePipe(ImageView pipe, int size, float x, float y) {
        ViewGroup.LayoutParams params = pipe.getLayoutParams();
        params.width = size;
        params.height = size;
        pipe.setLayoutParams(params);
        pipe.setX(x);
        pipe.setY(y);
    }
}
