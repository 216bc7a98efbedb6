package com.elteza.fortune.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elteza.fortune.R;
import com.elteza.fortune.callback.SudoCallback;

/**
 * Sudoku board. With width W and cell size c = W / 9, the 9x9 grid fills the square from y = 0
 * to y = W, and a pad of nine keys (digits 1..9, each c wide) lies directly below it, from y = W
 * to y = W + c. Tap a free cell to select it, then tap a key to put that digit there.
 */
public class Sudo extends View {
    private static final int SIZE = 9;
    private static final int CELLS = SIZE * SIZE;

    private static final int COLOR_THIN_LINE = 0xFFB0B0B0;
    private static final int COLOR_BOX_LINE = 0xFF333333;
    private static final int COLOR_GIVEN = 0xFF222222;
    private static final int COLOR_PLAYER = 0xFF1E6FD9;
    private static final int COLOR_SELECTED = 0xFFFFE9A8;
    private static final int COLOR_KEY = 0xFFF0F4FA;

    /**
     * Current digits, 0 for an empty cell, indexed row * 9 + col.
     */
    private final int[] cells = new int[CELLS];
    /**
     * True for the non-zero cells of the board passed to initSTR; these cannot be changed.
     */
    private final boolean[] given = new boolean[CELLS];
    /**
     * Index of the selected cell, or -1 when nothing is selected.
     */
    private int selected = -1;

    private Paint lineP;
    private Paint fillP;
    private Paint textP;

    private SudoCallback callback;

    public Sudo(Context context) {
        this(context, null);
    }

    public Sudo(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineP = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineP.setStyle(Paint.Style.STROKE);
        fillP = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillP.setStyle(Paint.Style.FILL);
        textP = new Paint(Paint.ANTI_ALIAS_FLAG);
        textP.setTextAlign(Paint.Align.CENTER);
    }

    public void setCallback(SudoCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts a new board. Non-zero digits become fixed givens. Characters past 81 are dropped, a
     * short string is padded with empty cells, and any non-digit counts as empty.
     */
    public void initSTR(String puzzle) {
        for (int i = 0; i < CELLS; i++) {
            char ch = (puzzle != null && i < puzzle.length()) ? puzzle.charAt(i) : '0';
            cells[i] = (ch >= '1' && ch <= '9') ? ch - '0' : 0;
            given[i] = cells[i] != 0;
        }
        selected = -1;
        invalidate();
        if (callback != null && !isBoardValid()) {
            callback.onMessage(getContext().getString(R.string.fragment_sudo_invalid));
        }
    }

    /**
     * Replaces the current digits (used for undo). The givens from initSTR stay fixed. A string
     * that is not exactly 81 digits is ignored.
     */
    public void refreshSTR(String board) {
        if (board == null || board.length() != CELLS) {
            return;
        }
        for (int i = 0; i < CELLS; i++) {
            if (!Character.isDigit(board.charAt(i))) {
                return;
            }
        }
        for (int i = 0; i < CELLS; i++) {
            cells[i] = board.charAt(i) - '0';
        }
        selected = -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // 300dp when the parent leaves the width open.
            width = (int) (300 * getResources().getDisplayMetrics().density + 0.5f);
        }
        int height = width + width / SIZE;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claim the gesture so that ACTION_UP is delivered here.
                return true;
            case MotionEvent.ACTION_UP:
                handleTap(event.getX(), event.getY());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void handleTap(float x, float y) {
        float w = boardWidth();
        float c = w / SIZE;
        if (c <= 0 || x < 0 || x >= w || y < 0) {
            return;
        }
        int col = Math.min((int) (x / c), SIZE - 1);
        if (y < w) {
            // Grid tap: select a free cell; a given cell clears the selection.
            int idx = Math.min((int) (y / c), SIZE - 1) * SIZE + col;
            selected = given[idx] ? -1 : idx;
            invalidate();
        } else if (y < w + c) {
            placeDigit(col + 1);
        }
    }

    private void placeDigit(int digit) {
        if (selected < 0) {
            return;
        }
        if (conflicts(selected, digit)) {
            if (callback != null) {
                callback.onInvalidMove();
            }
            return;
        }
        cells[selected] = digit;
        invalidate();
        // Work out the dead end first, in case the callback replaces the board.
        boolean deadEnd = hasDeadEnd();
        if (callback != null) {
            callback.onBoardChanged(boardString());
            if (deadEnd) {
                callback.onMessage(getContext().getString(R.string.fragment_sudo_playfail));
            }
        }
    }

    /**
     * True if digit already appears in the row, column or 3x3 box of idx, not counting idx.
     */
    private boolean conflicts(int idx, int digit) {
        int row = idx / SIZE;
        int col = idx % SIZE;
        int boxRow = row / 3 * 3;
        int boxCol = col / 3 * 3;
        for (int i = 0; i < SIZE; i++) {
            int inRow = row * SIZE + i;
            int inCol = i * SIZE + col;
            int inBox = (boxRow + i / 3) * SIZE + boxCol + i % 3;
            if ((inRow != idx && cells[inRow] == digit) || (inCol != idx && cells[inCol] == digit)
                    || (inBox != idx && cells[inBox] == digit)) {
                return true;
            }
        }
        return false;
    }

    private boolean isBoardValid() {
        for (int i = 0; i < CELLS; i++) {
            if (cells[i] != 0 && conflicts(i, cells[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if some empty cell has no legal digit left. A full board is never a dead end.
     */
    private boolean hasDeadEnd() {
        for (int i = 0; i < CELLS; i++) {
            if (cells[i] != 0) {
                continue;
            }
            boolean stuck = true;
            for (int d = 1; d <= SIZE && stuck; d++) {
                stuck = conflicts(i, d);
            }
            if (stuck) {
                return true;
            }
        }
        return false;
    }

    private String boardString() {
        StringBuilder sb = new StringBuilder(CELLS);
        for (int i = 0; i < CELLS; i++) {
            sb.append((char) ('0' + cells[i]));
        }
        return sb.toString();
    }

    private float boardWidth() {
        int w = getMeasuredWidth();
        return w > 0 ? w : getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = boardWidth();
        float c = w / SIZE;
        canvas.drawColor(Color.WHITE);
        if (c <= 0) {
            return;
        }
        if (selected >= 0) {
            float left = selected % SIZE * c;
            float top = selected / SIZE * c;
            fillP.setColor(COLOR_SELECTED);
            canvas.drawRect(left, top, left + c, top + c, fillP);
        }
        textP.setTextSize(c * 0.6f);
        Paint.FontMetrics fm = textP.getFontMetrics();
        // Offset from a cell's centre to the text baseline, so digits sit vertically centred.
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < CELLS; i++) {
            if (cells[i] != 0) {
                textP.setColor(given[i] ? COLOR_GIVEN : COLOR_PLAYER);
                textP.setFakeBoldText(given[i]);
                canvas.drawText(String.valueOf(cells[i]), (i % SIZE + 0.5f) * c, (i / SIZE + 0.5f) * c + baseline,
                        textP);
            }
        }
        // Thin lines between cells, then thick lines around the 3x3 boxes.
        for (int i = 0; i <= SIZE; i++) {
            boolean box = i % 3 == 0;
            lineP.setColor(box ? COLOR_BOX_LINE : COLOR_THIN_LINE);
            lineP.setStrokeWidth(box ? Math.max(3f, c / 15) : 1f);
            float p = Math.min(i * c, w - 1);
            canvas.drawLine(p, 0, p, w, lineP);
            canvas.drawLine(0, p, w, p, lineP);
        }
        // Digit pad below the grid.
        textP.setColor(COLOR_PLAYER);
        textP.setFakeBoldText(false);
        lineP.setColor(COLOR_THIN_LINE);
        lineP.setStrokeWidth(2f);
        float inset = c * 0.06f;
        for (int d = 1; d <= SIZE; d++) {
            float left = (d - 1) * c;
            fillP.setColor(COLOR_KEY);
            canvas.drawRect(left + inset, w + inset, left + c - inset, w + c - inset, fillP);
            canvas.drawRect(left + inset, w + inset, left + c - inset, w + c - inset, lineP);
            canvas.drawText(String.valueOf(d), left + c / 2, w + c / 2 + baseline, textP);
        }
    }
}
