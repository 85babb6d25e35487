// Stand-in for Minecraft's Button: runs its action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int width, Component message, OnPress onPress) {
        super(0, 0, width, 20, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void onPress() { onPress.onPress(this); }

    @Override
    public void onClick(double mx, double my) { onPress(); }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int width = 150;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * Only the width can be set here, while Minecraft's Button.Builder can also set position
         * and height through pos, size or bounds.
         */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Button build() { return new Button(width, message, onPress); }
    }
}
