// Stand-in for Minecraft's ConfirmScreen: a question with Yes and No buttons that answer the callback.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    private final BooleanConsumer callback;
    private final Component message;

    public ConfirmScreen(BooleanConsumer callback, Component title, Component message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    public Component getMessage() { return message; }

    @Override
    protected void init() {
        Button yes = addRenderableWidget(Button.builder(Component.literal("Yes"), b -> callback.accept(true)).build());
        Button no = addRenderableWidget(Button.builder(Component.literal("No"), b -> callback.accept(false)).build());
        yes.setX(width / 2 - 155);
        no.setX(width / 2 + 5);
        // The row is fixed at height / 6 + 96, while Minecraft's ConfirmScreen can move it lower
        // to fit a long message.
        yes.setY(height / 6 + 96);
        no.setY(height / 6 + 96);
    }
}
