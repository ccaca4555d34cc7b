/*
 * Touch events drive the pattern. ACTION_DOWN resets the pattern and the used grid and notifies
 * cleared and then start; ACTION_DOWN and ACTION_MOVE both try addCell at the touch point;
 * ACTION_UP reports a copy of the pattern if it is not empty. onDraw reads the same state to draw
 * each cell's circle, the lines between successive cells and, while a touch is active, a line from
 * the last cell to the finger. disableInput makes touches go unhandled until enableInput.
 */
package Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern view: a touch drawn across the cells builds the pattern, each cell once, and the
 * release reports it through onPatternDetected.
 */
public class LockPatternView extends View {

    /**
     * A grid position whose row and column run from 0 to 2; addCell creates one for each cell that
     * is joined.
     */
    public static class Cell {
        private int row;
        private int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private OnPatternListener listener;
    /**
     * Cells in the order they were joined; used mirrors this list so that a cell is added at most
     * once per gesture.
     */
    private List<Cell> pattern = new ArrayList<>();
    private boolean[][] used = new boolean[3][3];
    private boolean inputEnabled = true;
    private boolean drawing = false;
    /**
     * The last touch point, kept for the trailing line that onDraw draws while drawing is true.
     */
    private float touchX, touchY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    private float centerX(int column) {
        // The center of a column's third of the width; a width of 300 gives centers at 50, 150 and
        // 250.
        return getWidth() / 3f * (column + 0.5f);
    }

    private float centerY(int row) {
        return getHeight() / 3f * (row + 0.5f);
    }

    private float radius() {
        // A quarter of a third of the smaller side; on a 300x300 view each circle has a radius of
        // 25.
        return Math.min(getWidth(), getHeight()) / 3f / 4f;
    }

    // Adds the cell under (x, y) when the point lies in its circle and the cell is not used yet.
    private void addCell(float x, float y) {
        // Scales the point into 0..3 and truncates it to a grid index; x 160 on width 300 gives
        // 1.6, so column 1. A point slightly left of the view truncates to 0, and the distance
        // check then rejects it.
        int column = (int) (x * 3 / getWidth());
        int row = (int) (y * 3 / getHeight());
        if (row < 0 || row > 2 || column < 0 || column > 2 || used[row][column]) {
            return;
        }
        // A hit must lie within 1.5 radii of the cell center, which is 37.5 px on a 300x300 view,
        // so moving through the gaps between cells adds nothing.
        if (Math.hypot(x - centerX(column), y - centerY(row)) > radius() * 1.5) {
            return;
        }
        used[row][column] = true;
        pattern.add(new Cell(row, column));
        if (listener != null) {
            listener.onPatternCellAdded(pattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled) {
            // Returning false leaves the event to other handlers, and this view then receives no
            // further events of that gesture.
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                // Both the list and the grid start empty for each new gesture.
                used = new boolean[3][3];
                drawing = true;
                if (listener != null) {
                    listener.onPatternCleared();
                    listener.onPatternStart();
                }
                addCell(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addCell(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (!pattern.isEmpty() && listener != null) {
                    // A copy is passed so the listener keeps its pattern after the next
                    // ACTION_DOWN clears the list; onPatternCellAdded, by contrast, receives the
                    // live list.
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
        }
        // Redraws after every handled event so the circles and the trailing line follow the
        // finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // Joined cells are drawn blue and the rest gray, as read from the used grid.
                paint.setColor(used[r][c] ? Color.BLUE : Color.GRAY);
                canvas.drawCircle(centerX(c), centerY(r), radius(), paint);
            }
        }
        paint.setColor(Color.BLUE);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
    }
}
