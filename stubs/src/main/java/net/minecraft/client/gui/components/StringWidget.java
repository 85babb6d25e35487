// Stand-in for Minecraft's StringWidget: a text label as wide as its text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {
    public StringWidget(Component message, Font font) {
        super(0, 0, font.width(message), font.lineHeight, message);
    }

    // Text alignment only changes drawing, which this stand-in does not do.
    public StringWidget alignLeft() { return this; }
}
