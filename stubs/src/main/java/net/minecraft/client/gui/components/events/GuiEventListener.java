// Stand-in for Minecraft's GuiEventListener: mouse input, ignored unless overridden.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public interface GuiEventListener {
    default boolean mouseClicked(double mx, double my, int button) { return false; }

    default boolean mouseReleased(double mx, double my, int button) { return false; }

    default boolean mouseDragged(double mx, double my, int button, double dx, double dy) { return false; }

    default boolean mouseScrolled(double mx, double my, double sx, double sy) { return false; }

    ScreenRectangle getRectangle();
}
