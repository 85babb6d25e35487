// Stand-in for Minecraft's GuiGraphics: nothing is drawn here.
package net.minecraft.client.gui;

public class GuiGraphics {
    public void enableScissor(int x0, int y0, int x1, int y1) {
    }

    public void disableScissor() {
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
    }
}
