// Stand-in for Minecraft's GridLayout: cells in rows; a column is as wide as its widest cell.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class GridLayout extends AbstractLayout {
    private final List<Cell> cells = new ArrayList<>();
    private final LayoutSettings cellSettings = new LayoutSettings();

    private record Cell(LayoutElement e, int row, int col, int span) {
    }

    public LayoutSettings defaultCellSetting() { return cellSettings; }

    public RowHelper createRowHelper(int columns) { return new RowHelper(columns); }

    @Override
    public void visitChildren(Consumer<LayoutElement> consumer) {
        cells.forEach(c -> consumer.accept(c.e));
    }

    @Override
    public void arrangeElements() {
        int rows = 0;
        int cols = 0;
        for (Cell c : cells) {
            if (c.e instanceof Layout l) l.arrangeElements();
            rows = Math.max(rows, c.row + 1);
            cols = Math.max(cols, c.col + c.span);
        }
        int padW = cellSettings.padLeft + cellSettings.padRight;
        int[] colW = new int[cols];
        int[] rowH = new int[rows];
        // Single cells size the columns first; a spanning cell widens its last column if needed.
        for (int pass = 1; pass <= 2; pass++) {
            for (Cell c : cells) {
                if ((c.span == 1) != (pass == 1)) continue;
                int missing = c.e.getWidth() + padW - sum(colW, c.col, c.span);
                if (missing > 0) colW[c.col + c.span - 1] += missing;
                rowH[c.row] = Math.max(rowH[c.row], c.e.getHeight() + cellSettings.padBottom);
            }
        }
        for (Cell c : cells) {
            c.e.setX(cellSettings.place(getX() + sum(colW, 0, c.col), sum(colW, c.col, c.span), c.e.getWidth()));
            // Elements sit at the top of their row, while Minecraft's grid can also align them
            // vertically within the row.
            c.e.setY(getY() + sum(rowH, 0, c.row));
        }
        width = sum(colW, 0, cols);
        height = sum(rowH, 0, rows);
    }

    private static int sum(int[] a, int from, int n) {
        int s = 0;
        for (int i = from; i < from + n; i++) s += a[i];
        return s;
    }

    public final class RowHelper {
        private final int columns;
        private int index;

        RowHelper(int columns) { this.columns = columns; }

        public <T extends LayoutElement> T addChild(T e) { return addChild(e, 1); }

        public <T extends LayoutElement> T addChild(T e, int span) {
            // A span that runs past the end of the row stays on that row, while Minecraft's
            // RowHelper starts a new row instead.
            cells.add(new Cell(e, index / columns, index % columns, span));
            index += span;
            return e;
        }
    }
}
