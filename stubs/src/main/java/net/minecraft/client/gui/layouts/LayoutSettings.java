// Stand-in for Minecraft's LayoutSettings: padding and horizontal alignment of one cell.
package net.minecraft.client.gui.layouts;

public class LayoutSettings {
    int padLeft;
    int padRight;
    int padBottom;
    float alignX;

    public LayoutSettings paddingHorizontal(int padding) {
        padLeft = padding;
        padRight = padding;
        return this;
    }

    public LayoutSettings paddingBottom(int padding) {
        padBottom = padding;
        return this;
    }

    public LayoutSettings alignHorizontallyCenter() {
        alignX = 0.5f;
        return this;
    }

    // x of an element of width w in a cell of width cellW starting at cellX.
    int place(int cellX, int cellW, int w) {
        return cellX + padLeft + (int) ((cellW - padLeft - padRight - w) * alignX);
    }
}
