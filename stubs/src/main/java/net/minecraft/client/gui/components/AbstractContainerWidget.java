// Stand-in for Minecraft's AbstractContainerWidget: a widget that passes mouse input to its children.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerWidget extends AbstractWidget {
    private GuiEventListener focused;

    public AbstractContainerWidget(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract List<? extends GuiEventListener> children();

    public void setFocused(@Nullable GuiEventListener focused) { this.focused = focused; }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        for (GuiEventListener child : List.copyOf(children())) {
            if (child.mouseClicked(mx, my, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        // Unlike Minecraft, this tries every child in turn, not only the child under the cursor.
        for (GuiEventListener child : children()) if (child.mouseReleased(mx, my, button)) return true;
        return false;
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        // Unlike Minecraft, this forwards drags of any mouse button, and no dragging flag has to
        // be set by an earlier press.
        return focused != null && focused.mouseDragged(mx, my, button, dx, dy);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        for (GuiEventListener child : children()) if (child.mouseScrolled(mx, my, sx, sy)) return true;
        return false;
    }
}
