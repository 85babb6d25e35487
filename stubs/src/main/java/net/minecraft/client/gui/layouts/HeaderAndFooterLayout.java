// Stand-in for Minecraft's HeaderAndFooterLayout: header band, content area, footer band, each centred.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;

public class HeaderAndFooterLayout implements Layout {
    private final Screen screen;
    private final int headerHeight;
    private final int footerHeight;
    private final List<LayoutElement> header = new ArrayList<>();
    private final List<LayoutElement> contents = new ArrayList<>();
    private final List<LayoutElement> footer = new ArrayList<>();

    public HeaderAndFooterLayout(Screen screen, int headerHeight, int footerHeight) {
        this.screen = screen;
        this.headerHeight = headerHeight;
        this.footerHeight = footerHeight;
    }

    public <T extends LayoutElement> T addToHeader(T e) { header.add(e); return e; }

    public <T extends LayoutElement> T addToContents(T e) { contents.add(e); return e; }

    public <T extends LayoutElement> T addToFooter(T e) { footer.add(e); return e; }

    public int getContentHeight() { return screen.height - headerHeight - footerHeight; }

    @Override
    public void arrangeElements() {
        visitChildren(e -> {
            if (e instanceof Layout l) l.arrangeElements();
            e.setX((screen.width - e.getWidth()) / 2);
        });
        header.forEach(e -> e.setY((headerHeight - e.getHeight()) / 2));
        // Contents sit at the top of the content area here; Minecraft centres them vertically
        // between header and footer.
        contents.forEach(e -> e.setY(headerHeight));
        footer.forEach(e -> e.setY(screen.height - footerHeight + (footerHeight - e.getHeight()) / 2));
    }

    @Override
    public void visitChildren(Consumer<LayoutElement> consumer) {
        header.forEach(consumer);
        contents.forEach(consumer);
        footer.forEach(consumer);
    }

    // The layout always fills the screen.
    @Override
    public void setX(int x) {
    }

    @Override
    public void setY(int y) {
    }

    @Override
    public int getX() { return 0; }

    @Override
    public int getY() { return 0; }

    @Override
    public int getWidth() { return screen.width; }

    @Override
    public int getHeight() { return screen.height; }
}
