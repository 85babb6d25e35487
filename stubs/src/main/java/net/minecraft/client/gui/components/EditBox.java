// Stand-in for Minecraft's EditBox: a text value that tells its responder when it changes.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Consumer<String> responder;
    private int textColor = 0xE0E0E0;

    public EditBox(Font font, int width, int height, Component message) {
        super(0, 0, width, height, message);
    }

    public void setValue(String value) {
        // The value is kept at any length, while Minecraft's EditBox cuts it to its maximum
        // length, 32 by default.
        this.value = value;
        if (responder != null) responder.accept(value);
    }

    public String getValue() { return value; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setTextColor(int color) { this.textColor = color; }

    public int getTextColor() { return textColor; }
}
