// Stand-in for Minecraft's LinearLayout: children in one row or one column with spacing between.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class LinearLayout extends AbstractLayout {
    private final boolean horizontal;
    private final List<LayoutElement> children = new ArrayList<>();
    private final List<LayoutSettings> settings = new ArrayList<>();
    private int spacing;

    private LinearLayout(boolean horizontal) { this.horizontal = horizontal; }

    public static LinearLayout vertical() { return new LinearLayout(false); }

    public static LinearLayout horizontal() { return new LinearLayout(true); }

    public LinearLayout spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public <T extends LayoutElement> T addChild(T e) { return addChild(e, s -> { }); }

    public <T extends LayoutElement> T addChild(T e, Consumer<LayoutSettings> settings) {
        LayoutSettings s = new LayoutSettings();
        settings.accept(s);
        children.add(e);
        this.settings.add(s);
        return e;
    }

    @Override
    public void visitChildren(Consumer<LayoutElement> consumer) { children.forEach(consumer); }

    @Override
    public void arrangeElements() {
        int cross = 0;
        for (int i = 0; i < children.size(); i++) {
            LayoutElement e = children.get(i);
            LayoutSettings s = settings.get(i);
            if (e instanceof Layout l) l.arrangeElements();
            cross = Math.max(cross, horizontal ? e.getHeight() + s.padBottom : e.getWidth() + s.padLeft + s.padRight);
        }
        int pos = 0;
        for (int i = 0; i < children.size(); i++) {
            LayoutElement e = children.get(i);
            LayoutSettings s = settings.get(i);
            if (i > 0) pos += spacing;
            if (horizontal) {
                e.setX(getX() + pos + s.padLeft);
                // Children of a row always sit at its top, while Minecraft's LinearLayout can also
                // align them vertically.
                e.setY(getY());
                pos += s.padLeft + e.getWidth() + s.padRight;
            } else {
                e.setX(s.place(getX(), cross, e.getWidth()));
                e.setY(getY() + pos);
                pos += e.getHeight() + s.padBottom;
            }
        }
        width = horizontal ? pos : cross;
        height = horizontal ? cross : pos;
    }
}
