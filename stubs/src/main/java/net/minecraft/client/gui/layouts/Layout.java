// Stand-in for Minecraft's Layout: an element that places child elements.
package net.minecraft.client.gui.layouts;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public interface Layout extends LayoutElement {
    void visitChildren(Consumer<LayoutElement> consumer);

    default void arrangeElements() {
    }

    @Override
    default void visitWidgets(Consumer<AbstractWidget> consumer) {
        visitChildren(e -> e.visitWidgets(consumer));
    }
}
