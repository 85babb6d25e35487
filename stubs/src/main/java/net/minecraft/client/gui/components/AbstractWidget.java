// Stand-in for Minecraft's AbstractWidget: a box with a message that reacts to clicks inside it.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener, LayoutElement {
    private int x;
    private int y;
    protected int width;
    protected int height;
    private Component message;
    private Tooltip tooltip;
    public boolean visible = true;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void render(GuiGraphics g, int mx, int my, float pt) {
        // Unlike Minecraft, this tracks no hover state and never shows the tooltip.
        if (visible) renderWidget(g, mx, my, pt);
    }

    protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
    }

    protected void updateWidgetNarration(NarrationElementOutput output) {
    }

    public void onClick(double mx, double my) {
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Unlike Minecraft, there is no active flag, so a widget can't be set to ignore clicks,
        // and no click sound plays.
        if (button != 0 || !isMouseOver(mx, my)) return false;
        onClick(mx, my);
        return true;
    }

    public boolean isMouseOver(double mx, double my) {
        return visible && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    @Override
    public ScreenRectangle getRectangle() { return new ScreenRectangle(x, y, width, height); }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> consumer) { consumer.accept(this); }

    public Component getMessage() { return message; }

    public void setMessage(Component message) { this.message = message; }

    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }

    @Override
    public void setX(int x) { this.x = x; }

    @Override
    public void setY(int y) { this.y = y; }

    @Override
    public int getX() { return x; }

    @Override
    public int getY() { return y; }

    @Override
    public int getWidth() { return width; }

    @Override
    public int getHeight() { return height; }

    public void setWidth(int width) { this.width = width; }

    public void setHeight(int height) { this.height = height; }
}
