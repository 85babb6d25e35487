// Stand-in for Minecraft's Screen: a titled set of widgets, rebuilt by init when shown.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.InputType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    private final List<AbstractWidget> children = new ArrayList<>();
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected void clearWidgets() { children.clear(); }

    public List<AbstractWidget> children() { return children; }

    public boolean mouseClicked(double mx, double my, int button) {
        minecraft.lastInputType = InputType.MOUSE;
        // The first widget that takes the click ends the loop, while Minecraft's screen would also
        // give that widget focus.
        for (AbstractWidget w : List.copyOf(children)) if (w.mouseClicked(mx, my, button)) return true;
        return false;
    }

    public void onClose() { minecraft.setScreen(null); }
}
