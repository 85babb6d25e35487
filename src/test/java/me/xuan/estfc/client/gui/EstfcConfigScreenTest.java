/*
 * Drives the mod's config screen as a player would. The screen is opened from a blank mods-list
 * screen through the factory the mod registers with Forge. Tabs, edit boxes, cycle buttons, list
 * rows and confirm dialogs are then used by clicking at their centres. Each test has its own
 * temporary game folder, where the config is written and loaded fresh, so values start at their
 * defaults and the TOML can be read afterwards. Typed values reach the Config entries at once, and
 * Save writes the typed value to the file.
 */
package me.xuan.estfc.client.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.xuan.estfc.Config;
import me.xuan.estfc.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractContainerWidget;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Opens the screen as Forge's mods list does and drives it with mouse clicks and typed values.
class EstfcConfigScreenTest {
    private static final Minecraft MC = Minecraft.m_91087_();
    /**
     * Opaque red in ARGB, the text colour a box shows for a rejected value.
     */
    private static final int RED = 0xFFFF0000;
    /**
     * An empty screen that acts as the mods list; it is the parent the config screen returns to on
     * Save, Done and a confirmed discard.
     */
    private final Screen modsList = new Screen(Component.literal("Mods")) { };
    @TempDir
    Path gameDir;

    @BeforeAll
    static void startGame() throws Exception {
        TestGame.get();
    }

    // A fresh game folder per test: the config is written with its defaults and loaded.
    @BeforeEach
    void openFromModsList() {
        ModLoadingContext.loadConfigs(gameDir);
        MC.setScreen(modsList);
        var factory = ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
        // The factory is applied with MC.screen, which is modsList, as the parent, as the mods
        // list does.
        MC.setScreen(factory.screenFunction().apply(MC, MC.screen));
        assertInstanceOf(EstfcConfigScreen.class, MC.screen);
        assertEquals("ES TFC Config", MC.screen.getTitle().getString());
    }

    @Test
    void typedNumberIsSavedToFileAndGetter() throws Exception {
        click("Climate Calculation");
        // The box is on the Climate Calculation tab; switching to Snow Texture before Save means
        // the value must outlast its box leaving the widget list.
        find(EditBox.class, "Chunk Tick Interval").setValue("40");
        click("Snow Texture");
        click("Save");
        assertSame(modsList, MC.screen);
        String toml = Files.readString(gameDir.resolve("config/estfc-common.toml"));
        // \s* and \b accept any spacing around = and reject a longer number such as 400.
        assertTrue(toml.matches("(?s).*tickChunkIntervalTicks\\s*=\\s*40\\b.*"), toml);
        assertEquals(40, Config.tickChunkIntervalTicks());
    }

    @Test
    void outOfRangeOrBadNumberTurnsRedAndKeepsValue() {
        click("Snow Temperature");
        EditBox melt = find(EditBox.class, "Snow Melt Temp");
        assertEquals("0", melt.getValue());
        // 600 and -300 are rejected like the non-number cold: each one turns the text red while
        // the entry stays 0.0.
        for (String bad : List.of("600", "-300", "cold")) {
            melt.setValue(bad);
            assertEquals(RED, melt.getTextColor(), bad);
            assertEquals(0.0, Config.SNOW_MELT_TEMP.get());
        }
        // A valid value clears the red and reaches the entry at once, before any Save.
        melt.setValue("-2.5");
        assertNotEquals(RED, melt.getTextColor());
        assertEquals(-2.5, Config.SNOW_MELT_TEMP.get());
    }

    @Test
    void backAsksToDiscardAndResetAsksFirst() throws Exception {
        Screen screen = MC.screen;
        click("Snow Texture");
        // Clicking the button that shows OFF sets SNOW_TEXTURE_SIMPLE_MODE to true, the change
        // that Back must warn about.
        click(find(CycleButton.class, "OFF"));
        assertTrue(Config.SNOW_TEXTURE_SIMPLE_MODE.get());
        click("Back");
        assertConfirm("Discard changes?", "Your changes will not be saved.");
        click("No");
        // No leaves the same screen instance in place, so the edit is kept.
        assertSame(screen, MC.screen);
        click("Discard");
        click("Yes");
        assertSame(modsList, MC.screen);
        // After Discard and Yes the file still says false, so the true value was never written.
        assertTrue(Files.readString(gameDir.resolve("config/estfc-common.toml")).contains("snowTextureSimpleMode = false"));

        // The same screen instance is reopened and the toggle is set again, so Reset can be tried
        // first with No and then with Yes.
        MC.setScreen(screen);
        click(find(CycleButton.class, "OFF"));
        click("Reset");
        assertConfirm("Reset to defaults?",
                "Every option on every tab returns to its default. Nothing is written until you press Save.");
        click("No");
        assertTrue(Config.SNOW_TEXTURE_SIMPLE_MODE.get());
        click("Reset");
        click("Yes");
        assertSame(screen, MC.screen);
        assertFalse(Config.SNOW_TEXTURE_SIMPLE_MODE.get());
        // After the reset, exactly one OFF button is shown again.
        assertEquals(1, all(CycleButton.class, "OFF").size());
        click("Done");
        assertSame(modsList, MC.screen);
    }

    @Test
    void discardRestoresTheOpeningValues() throws Exception {
        click("Snow Temperature");
        // 120 is typed over the opening 80 and then thrown away by Back and Yes; the entry, a
        // reopened screen and the file after Done all show 80.
        find(EditBox.class, "No-Snow Rainfall").setValue("120");
        click("Back");
        click("Yes");
        assertEquals(80, Config.SNOW_RAINFALL_NO_SNOW.get());
        openFromModsList();
        click("Snow Temperature");
        assertEquals("80", find(EditBox.class, "No-Snow Rainfall").getValue());
        click("Done");
        assertTrue(Files.readString(gameDir.resolve("config/estfc-common.toml")).contains("snowRainfallNoSnow = 80"));
    }

    @Test
    void listEditorExpandsAddsAndDeletes() {
        click("TFC Block Snow");
        // Collapsed, the header shows the right arrow and the entry count (1); expanded, it shows
        // the down arrow and no count, with one edit box per entry.
        click("\u25b6 Leaf Snow Blocks (1)");
        assertEquals(List.of("regex:plant/.*_leaves"), values());
        click("+ Add");
        assertEquals(List.of("regex:plant/.*_leaves", ""), values());
        // The new row is the second box with empty text; typing into it updates the config list at
        // once.
        all(EditBox.class, "").get(1).setValue("plant/");
        assertEquals(List.of("regex:plant/.*_leaves", "plant/"), Config.SNOW_TFC_LEAVES_BLOCKS.get());
        // The first ✕ button deletes the first row, leaving only plant/ in the boxes and in the
        // entry.
        click(all(AbstractWidget.class, "\u2715").get(0));
        assertEquals(List.of("plant/"), values());
        assertEquals(List.of("plant/"), Config.SNOW_TFC_LEAVES_BLOCKS.get());
        click("\u25bc Leaf Snow Blocks");
        assertTrue(all(EditBox.class, "").isEmpty());
        find(AbstractWidget.class, "\u25b6 Leaf Snow Blocks (1)");
    }

    private static void assertConfirm(String title, String message) {
        assertEquals(title, MC.screen.getTitle().getString());
        assertEquals(message, assertInstanceOf(ConfirmScreen.class, MC.screen).getMessage().getString());
    }

    private static List<String> values() {
        return all(EditBox.class, "").stream().map(EditBox::getValue).toList();
    }

    // The screen's widgets and those inside the scroll container, by their shown text.
    private static <T extends AbstractWidget> List<T> all(Class<T> type, String label) {
        // The children of container widgets are added right after their parent, one level deep,
        // and labels must match exactly.
        List<AbstractWidget> widgets = new ArrayList<>();
        for (AbstractWidget w : MC.screen.children()) {
            widgets.add(w);
            if (w instanceof AbstractContainerWidget c) c.children().forEach(ch -> widgets.add((AbstractWidget) ch));
        }
        return widgets.stream().filter(type::isInstance).filter(w -> w.getMessage().getString().equals(label))
                .map(type::cast).toList();
    }

    private static <T extends AbstractWidget> T find(Class<T> type, String label) {
        // The first match in screen order; if none is found the test fails with the label.
        return all(type, label).stream().findFirst().orElseThrow(() -> new AssertionError("no widget " + label));
    }

    private static void click(String label) {
        click(find(AbstractWidget.class, label));
    }

    // A left click at the widget's centre, delivered through the current screen.
    private static void click(AbstractWidget w) {
        // A false return from mouseClicked means no widget took the click, and the test fails with
        // that widget's label.
        assertTrue(MC.screen.mouseClicked(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0),
                () -> "click missed " + w.getMessage().getString());
    }
}
