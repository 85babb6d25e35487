// Stand-in for Minecraft's client: the local level and player, models and the screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.ModelManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    private final ModelManager modelManager = new ModelManager();

    public static Minecraft m_91087_() { return INSTANCE; }

    public ModelManager m_91304_() { return modelManager; }

    // --- GUI members (screens) below ---
    // The GUI-scaled window size a screen is laid out for.
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;
    public Screen screen;
    public final Font font = new Font();
    public InputType lastInputType = InputType.NONE;

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public InputType getLastInputType() { return lastInputType; }
}
