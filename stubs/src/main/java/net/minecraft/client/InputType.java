// Stand-in for Minecraft's InputType: how the player last moved focus.
package net.minecraft.client;

public enum InputType {
    NONE, MOUSE, KEYBOARD_TAB;

    public boolean isKeyboard() { return this == KEYBOARD_TAB; }
}
