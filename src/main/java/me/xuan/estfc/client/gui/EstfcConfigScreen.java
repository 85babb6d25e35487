/*
 * Everything the screen shows is rebuilt from scratch on each structural change: switching tabs,
 * resetting, expanding or collapsing a list, and adding or deleting a list item all call
 * clearWidgets then init. init reads activeTab and expandedListKey to decide what to build, and
 * wraps the active tab's two-column grid in a ScrollableLayout. Typing in a box or flipping a
 * toggle only writes to the config value and does not rebuild. Because the snapshot is kept across
 * rebuilds, hasModifications always compares against the values as they were when the screen was
 * opened.
 */
package me.xuan.estfc.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import me.xuan.estfc.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Tabbed config editor. Every widget writes into the live config value as soon as it changes. The
 * snapshot taken at construction tells whether anything differs, which drives the footer labels and
 * the discard prompt, and a confirmed discard restores it.
 */
public final class EstfcConfigScreen extends Screen {
    /**
     * Screen shown again on every close path: save, confirmed discard, or close with nothing
     * changed.
     */
    private final Screen parent;
    private static final int LABEL_W = 150;
    private static final int INPUT_W = 160;
    private static final int ROW_H = 20;
    private static final int TAB_W = 100;

    /**
     * Raw-typed because the values have mixed generic types. The order is also the index into
     * initialValues, and only values listed here are snapshotted, compared, restored on discard
     * and reset to defaults.
     */
    private static final ForgeConfigSpec.ConfigValue[] ALL_VALUES = {
            Config.SNOW_APPEARANCE_TEMP, Config.SNOW_FULL_COVERAGE_TEMP,
            Config.SNOW_MELT_TEMP, Config.SNOW_RAINFALL_NO_SNOW,
            Config.SNOW_RAINFALL_FULL_SNOW, Config.DH_TEMP_PREFETCH_RADIUS,
            Config.DH_TEMP_REQUESTS_PER_TICK, Config.DH_TEMP_SERVER_THREADS,
            Config.DH_TEMP_SERVER_SUBMIT_PER_TICK, Config.TICK_CHUNK_INTERVAL_TICKS, Config.BIOME_SYNC_INTERVAL_TICKS,
            Config.SNOW_TEXTURE_SIMPLE_MODE, Config.SNOW_TEXTURE_REPLACE_MODE,
            Config.TFC_CONNECTED_TEXTURE, Config.SNOW_TFC_BLOCK_PREFIXES,
            Config.SNOW_TFC_SIMPLE_SNOW_BLOCKS, Config.SNOW_BLOCK_NAMESPACES,
            Config.SNOW_TFC_LEAVES_BLOCKS
    };

    /**
     * The array index is the tab number that buildTabContent switches on, and the tab buttons are
     * created in this order.
     */
    private static final String[] TAB_KEYS = {
            "estfc.config.section.general",
            "estfc.config.section.snowTemperature",
            "estfc.config.section.climateCalculation",
            "estfc.config.section.snowTexture",
            "estfc.config.section.tfcBlockSnowPrefixes"
    };

    /**
     * Kept in fields rather than rebuilt, so each rebuild through init shows the same tab and the
     * same expanded list.
     */
    private int activeTab = 0;
    private HeaderAndFooterLayout layout;
    /**
     * Holds the key of the single expanded list editor; null means every list is collapsed, so at
     * most one is open at a time.
     */
    private String expandedListKey = null;
    /**
     * Filled once by the constructor and never changed afterwards, so rebuilds and resets leave
     * the baseline where it was.
     */
    private final Object[] initialValues = new Object[ALL_VALUES.length];

    public EstfcConfigScreen(ModContainer modContainer, Screen parent) {
        super(Component.translatable("estfc.config.title"));
        this.parent = parent;
        captureInitialValues();
    }

    /** Registers this screen with Forge's mods list; called on the client only. */
    public static void register(ModLoadingContext context) {
        ModContainer container = context.getActiveContainer();
        // The factory builds a new screen each time it is opened from the mods list, so each
        // opening takes a fresh snapshot.
        context.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class, () ->
                new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new EstfcConfigScreen(container, parent)));
    }

    private void captureInitialValues() {
        for (int i = 0; i < ALL_VALUES.length; i++) {
            initialValues[i] = ALL_VALUES[i].get();
        }
    }

    private boolean hasModifications() {
        for (int i = 0; i < ALL_VALUES.length; i++) {
            // Objects.equals tolerates nulls and compares lists element by element, so a list
            // edited and then typed back to its old contents counts as unchanged.
            if (!Objects.equals(ALL_VALUES[i].get(), initialValues[i])) return true;
        }
        return false;
    }

    @Override
    protected void init() {
        // Fixed header and footer heights in pixels; whatever height is left becomes
        // getContentHeight, which caps the scroll viewport.
        this.layout = new HeaderAndFooterLayout(this, 61, 33);

        LinearLayout header = layout.addToHeader(LinearLayout.vertical().spacing(8));
        header.addChild(new StringWidget(Component.translatable("estfc.config.title"), this.font),
                LayoutSettings::alignHorizontallyCenter);

        LinearLayout tabRow = header.addChild(LinearLayout.horizontal()).spacing(2);
        for (int i = 0; i < TAB_KEYS.length; i++) {
            final int idx = i;
            // The current tab's button is still clickable, but switchTab ignores a click on the
            // tab that is already active.
            Component label = i == activeTab
                    ? Component.translatable(TAB_KEYS[i]).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                    : Component.translatable(TAB_KEYS[i]);
            tabRow.addChild(Button.builder(label, b -> switchTab(idx)).width(TAB_W).build());
        }

        GridLayout grid = new GridLayout();
        grid.defaultCellSetting().paddingHorizontal(5).paddingBottom(3).alignHorizontallyCenter();
        // Two columns: a label followed by its input. List editor rows pass a span of 2 so they
        // cover both columns.
        GridLayout.RowHelper rows = grid.createRowHelper(2);
        buildTabContent(rows, activeTab);

        ScrollableLayout scroll = new ScrollableLayout(minecraft, grid, layout.getContentHeight());
        layout.addToContents(scroll);

        buildFooter();

        // ScrollableLayout exposes only its ScrollContainer, so the grid's widgets are not added
        // to the screen one by one. The container renders them and routes input to them.
        layout.visitWidgets(this::addRenderableWidget);
        // Arranging runs after registration and places the grid at the container's y minus the
        // current scroll.
        layout.arrangeElements();
    }

    private void buildFooter() {
        LinearLayout footer = layout.addToFooter(LinearLayout.horizontal()).spacing(8);
        // The three buttons split the width less 40 px; for example, a width of 400 gives 120 px
        // each.
        int btnW = (this.width - 40) / 3;
        // Labels reflect the state at the last rebuild. Typing in a box does not rebuild, so the
        // labels catch up on the next tab switch or other rebuild.
        boolean modified = hasModifications();

        MutableComponent leftText = modified
                ? Component.translatable("estfc.config.discard")
                : Component.translatable("estfc.config.back");
        footer.addChild(Button.builder(leftText, b -> onClose(false)).width(btnW).build());

        footer.addChild(Button.builder(Component.translatable("estfc.config.reset"), b -> confirmReset())
                .width(btnW).build());

        MutableComponent rightText = modified
                ? Component.translatable("estfc.config.save")
                : Component.translatable("estfc.config.done");
        footer.addChild(Button.builder(rightText, b -> onClose(true)).width(btnW).build());
    }

    private void switchTab(int idx) {
        if (idx == activeTab) return;
        activeTab = idx;
        this.clearWidgets();
        this.init();
    }

    @Override
    public void onClose() {
        onClose(false);
    }

    private void onClose(boolean save) {
        if (save) {
            // The widgets have already written every change into the live values, so saving only
            // has to persist them.
            Config.SPEC.save();
            Objects.requireNonNull(this.minecraft).setScreen(this.parent);
        } else if (hasModifications()) {
            this.minecraft.setScreen(new ConfirmScreen(confirmed -> {
                if (confirmed) {
                    // Writes each snapshot value back by index, undoing typed edits, resets and
                    // list changes together.
                    for (int i = 0; i < ALL_VALUES.length; i++) ALL_VALUES[i].set(initialValues[i]);
                    Objects.requireNonNull(this.minecraft).setScreen(this.parent);
                } else {
                    // Returns to this same instance, so the snapshot, tab and expanded list
                    // survive the prompt.
                    this.minecraft.setScreen(this);
                }
            }, Component.translatable("estfc.config.discardConfirm"),
                    Component.translatable("estfc.config.discardConfirm.message")));
        } else {
            Objects.requireNonNull(this.minecraft).setScreen(this.parent);
        }
    }

    private void confirmReset() {
        // Either answer returns to this screen; only a confirmation changes any values.
        this.minecraft.setScreen(new ConfirmScreen(confirmed -> {
            if (confirmed) resetToDefaults();
            this.minecraft.setScreen(this);
        }, Component.translatable("estfc.config.resetConfirm"),
                Component.translatable("estfc.config.resetConfirm.message")));
    }

    /**
     * Defaults are set in memory only and the snapshot is left alone, so the footer then offers
     * Discard and Save, and a discard restores the values from before the reset.
     */
    private void resetToDefaults() {
        for (ForgeConfigSpec.ConfigValue v : ALL_VALUES) {
            v.set(v.getDefault());
        }
        // Rebuilds so every widget re-reads its now-default value.
        this.clearWidgets();
        this.init();
    }

    // ==================== Tab content ====================

    private void buildTabContent(GridLayout.RowHelper rows, int tab) {
        // Case numbers match TAB_KEYS positions; any other number leaves the grid empty.
        switch (tab) {
            case 0 -> { // 通用
                addBoolRow(rows, Config.TFC_CONNECTED_TEXTURE, "estfc.config.tfcConnectedTexture");
            }
            case 1 -> { // 积雪温度（参数）+ Distant Horizons 设置
                // The unit string only reaches the tooltip; the box holds the bare number.
                addDoubleRow(rows, Config.SNOW_APPEARANCE_TEMP, "estfc.config.snowAppearanceTemp", "\u00b0C");
                addDoubleRow(rows, Config.SNOW_FULL_COVERAGE_TEMP, "estfc.config.snowFullCoverageTemp", "\u00b0C");
                addDoubleRow(rows, Config.SNOW_MELT_TEMP, "estfc.config.snowMeltTemp", "\u00b0C");
                addIntRow(rows, Config.SNOW_RAINFALL_NO_SNOW, "estfc.config.snowRainfallNoSnow", " mm");
                addIntRow(rows, Config.SNOW_RAINFALL_FULL_SNOW, "estfc.config.snowRainfallFullSnow", " mm");
                addIntRow(rows, Config.DH_TEMP_PREFETCH_RADIUS, "estfc.config.dhTempPrefetchRadius", " blocks");
                addIntRow(rows, Config.DH_TEMP_REQUESTS_PER_TICK, "estfc.config.dhTempRequestsPerTick", " requests");
                addIntRow(rows, Config.DH_TEMP_SERVER_THREADS, "estfc.config.dhTempServerThreads", " threads");
                addIntRow(rows, Config.DH_TEMP_SERVER_SUBMIT_PER_TICK, "estfc.config.dhTempServerSubmitPerTick", " points");
            }
            case 2 -> { // 气候计算
                addIntRow(rows, Config.TICK_CHUNK_INTERVAL_TICKS, "estfc.config.tickChunkIntervalTicks", " ticks");
                addIntRow(rows, Config.BIOME_SYNC_INTERVAL_TICKS, "estfc.config.biomeSyncIntervalTicks", " ticks");
            }
            case 3 -> { // 积雪纹理
                addBoolRow(rows, Config.SNOW_TEXTURE_SIMPLE_MODE, "estfc.config.snowTextureSimpleMode");
                addBoolRow(rows, Config.SNOW_TEXTURE_REPLACE_MODE, "estfc.config.snowTextureReplaceMode");
            }
            case 4 -> { // TFC方块积雪前缀 + 额外积雪方块 + 积雪方块所属命名空间
                // The raw cast lets each of these values be passed as a ConfigValue<List<String>>.
                buildListEditor(rows, (ForgeConfigSpec.ConfigValue) Config.SNOW_TFC_BLOCK_PREFIXES,
                        "estfc.config.tfcSnowBlockPrefixes");
                buildListEditor(rows, (ForgeConfigSpec.ConfigValue) Config.SNOW_TFC_SIMPLE_SNOW_BLOCKS,
                        "estfc.config.tfcSimpleSnowBlocks");
                buildListEditor(rows, (ForgeConfigSpec.ConfigValue) Config.SNOW_TFC_LEAVES_BLOCKS,
                        "estfc.config.tfcLeavesSnowBlocks");
                buildListEditor(rows, (ForgeConfigSpec.ConfigValue) Config.SNOW_BLOCK_NAMESPACES,
                        "estfc.config.blockNamespaces");
            }
            default -> {
            }
        }
    }

    // ==================== Row builders ====================

    private StringWidget makeLabel(String key) {
        StringWidget label = new StringWidget(
                Component.translatable(key).withStyle(ChatFormatting.GRAY), this.font);
        // A fixed width and row height keep every label in line with the input beside it.
        label.setHeight(ROW_H);
        label.setWidth(LABEL_W);
        label.alignLeft();
        return label;
    }

    private void addBoolRow(GridLayout.RowHelper rows, ForgeConfigSpec.BooleanValue spec, String key) {
        rows.addChild(makeLabel(key));
        // Starts from the current value. displayOnlyValue drops the caption because the label is a
        // separate widget, and each click writes the new value at once.
        CycleButton<Boolean> btn = CycleButton.onOffBuilder(spec.get())
                .displayOnlyValue()
                .create(0, 0, INPUT_W, ROW_H, CommonComponents.EMPTY,
                        (button, value) -> spec.set(value));
        attachTooltip(btn, key);
        rows.addChild(btn);
    }

    private void addDoubleRow(GridLayout.RowHelper rows, ForgeConfigSpec.DoubleValue spec, String key, String unit) {
        rows.addChild(makeLabel(key));
        // formatDouble shows whole numbers without a trailing ".0".
        rows.addChild(makeNumberBox(spec, key, unit, Double::parseDouble, EstfcConfigScreen::formatDouble));
    }

    private void addIntRow(GridLayout.RowHelper rows, ForgeConfigSpec.IntValue spec, String key, String unit) {
        rows.addChild(makeLabel(key));
        rows.addChild(makeNumberBox(spec, key, unit, Integer::parseInt, String::valueOf));
    }

    private <V extends Number> EditBox makeNumberBox(
            ForgeConfigSpec.ConfigValue<V> spec, String key, String unit,
            Function<String, V> parser, Function<V, String> formatter) {
        EditBox box = new EditBox(this.font, INPUT_W, ROW_H, Component.translatable(key));
        box.setValue(formatter.apply(spec.get()));
        // Runs on every text change. Text that parses and fits the spec's range is written;
        // otherwise the text turns red and the config keeps its last valid value. For a range of 0
        // to 10, typing "12" turns red with nothing written, while "" or "-" make parsing throw
        // and also turn red.
        box.setResponder(text -> {
            try {
                V v = parser.apply(text);
                // The range is null for values defined without one, and then any parsed number is
                // accepted.
                ForgeConfigSpec.Range<? extends Comparable<?>> r = spec.getSpec().getRange();
                if (r != null && !r.test(v)) {
                    box.setTextColor(0xFFFF0000);
                    return;
                }
                spec.set(v);
                box.setTextColor(0xE0E0E0);
            } catch (Exception e) {
                box.setTextColor(0xFFFF0000);
            }
        });
        attachTooltip(box, key, unit);
        return box;
    }

    // ==================== 通用列表编辑器 ====================

    private void buildListEditor(GridLayout.RowHelper rows, ForgeConfigSpec.ConfigValue<List<String>> spec,
                                 String key) {
        // A copy, so the header count and the boxes reflect the list as it was when built.
        List<String> items = new ArrayList<>(spec.get());
        boolean expanded = key.equals(expandedListKey);

        // Only the collapsed header shows the item count, for example " (3)".
        MutableComponent headerText = expanded
                ? Component.literal("\u25bc ").append(Component.translatable(key))
                : Component.literal("\u25b6 ").append(Component.translatable(key))
                           .append(" (" + items.size() + ")");
        Button headerBtn = Button.builder(
                headerText.withStyle(ChatFormatting.GOLD),
                b -> { expandedListKey = expanded ? null : key; this.clearWidgets(); this.init(); }
        ).build();
        attachTooltip(headerBtn, key);
        rows.addChild(headerBtn, 2);
        if (!expanded) return;

        // 160 + 150 - 23 = 287 px for the box, leaving room for the 4 px gap and the 20 px delete
        // button inside the two-column span.
        int listBoxW = INPUT_W + LABEL_W - 23;
        for (int i = 0; i < items.size(); i++) {
            final int idx = i;
            EditBox box = new EditBox(this.font, listBoxW, ROW_H, Component.empty());
            box.setValue(items.get(i));
            // Re-reads the live list instead of using items, so edits to other rows made since
            // this build are kept. The index guard skips writes once the list has become shorter
            // than idx. No rebuild happens, so the box keeps focus while typing.
            box.setResponder(text -> {
                List<String> cur = new ArrayList<>(spec.get());
                if (idx < cur.size()) { cur.set(idx, text); spec.set(cur); }
            });
            Button del = Button.builder(
                    Component.literal("\u2715").withStyle(ChatFormatting.RED),
                    b -> deleteListItem(spec, idx)
            ).width(20).build();
            LinearLayout row = LinearLayout.horizontal().spacing(4);
            row.addChild(box);
            row.addChild(del);
            rows.addChild(row, 2);
        }
        rows.addChild(
                Button.builder(Component.translatable("estfc.config.listAdd"),
                        b -> addListItem(spec))
                        .build(), 2);
    }

    private void addListItem(ForgeConfigSpec.ConfigValue<List<String>> spec) {
        List<String> cur = new ArrayList<>(spec.get());
        // A new entry starts as an empty string and stays in the list that way until it is edited
        // or deleted.
        cur.add("");
        spec.set(cur);
        this.clearWidgets(); this.init();
    }

    private void deleteListItem(ForgeConfigSpec.ConfigValue<List<String>> spec, int idx) {
        List<String> cur = new ArrayList<>(spec.get());
        // Ignores an index beyond the current list, but still writes and rebuilds.
        if (idx < cur.size()) cur.remove(idx);
        spec.set(cur);
        this.clearWidgets(); this.init();
    }

    // ==================== Tooltip ====================

    private void attachTooltip(AbstractWidget widget, String key) {
        attachTooltip(widget, key, null);
    }

    private void attachTooltip(AbstractWidget widget, String key, String unit) {
        String tk = key + ".tooltip";
        MutableComponent tip = Component.translatable(key).withStyle(ChatFormatting.BOLD);
        MutableComponent detail = Component.translatable(tk);
        // A missing translation resolves to its own key, so detail text exists only when the
        // resolved string differs from tk.
        boolean has = !tk.equals(detail.getString());
        // Adds a blank-line gap only when something follows the bold title.
        if (unit != null || has) {
            tip.append(Component.literal("\n\n").withStyle(ChatFormatting.RESET));
        }
        if (unit != null) {
            tip.append(Component.literal(unit).withStyle(ChatFormatting.GRAY));
        }
        if (has) {
            // With both present, the unit line comes first and the detail sits on the next line.
            if (unit != null) tip.append(Component.literal("\n"));
            tip.append(detail.withStyle(ChatFormatting.GRAY));
        }
        widget.setTooltip(Tooltip.create(tip));
    }

    private static String formatDouble(double v) {
        // A whole value such as 5.0 prints as "5", while 2.5 prints as "2.5".
        if (v == (long) v) return String.valueOf((long) v);
        return String.valueOf(v);
    }
}
