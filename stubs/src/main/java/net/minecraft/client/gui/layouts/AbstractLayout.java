// Stand-in for Minecraft's AbstractLayout: moving the layout moves its children with it.
package net.minecraft.client.gui.layouts;

public abstract class AbstractLayout implements Layout {
    private int x;
    private int y;
    protected int width;
    protected int height;

    @Override
    public void setX(int x) {
        int dx = x - this.x;
        this.x = x;
        visitChildren(e -> e.setX(e.getX() + dx));
    }

    @Override
    public void setY(int y) {
        int dy = y - this.y;
        this.y = y;
        visitChildren(e -> e.setY(e.getY() + dy));
    }

    @Override
    public int getX() { return x; }

    @Override
    public int getY() { return y; }

    @Override
    public int getWidth() { return width; }

    @Override
    public int getHeight() { return height; }
}
