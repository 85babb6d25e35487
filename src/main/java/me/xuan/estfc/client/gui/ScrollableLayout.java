/*
 * Shows a Layout through a viewport of at most maxHeight pixels, clipping it and shifting it up by
 * a scroll offset. arrangeElements first lets the content size itself, then sizes the inner
 * ScrollContainer to the content width plus bar space and to the smaller of the content height and
 * maxHeight. It then refreshes the container's widget list, clamps the offset and repositions the
 * content. Only the container is exposed as a child, so it alone is registered with the screen and
 * it draws, hit-tests and forwards input for the content's widgets. setScroll is the single place
 * where scrollAmount changes and the content moves.
 */
package me.xuan.estfc.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractContainerWidget;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * 内容超出时出现可拖拽、可点击的滚动条；内容变短时自动消失。
 */
public class ScrollableLayout implements Layout {
    /**
     * Pixels moved per wheel notch, also used as the extra margin when keyboard focus scrolls a
     * widget into view.
     */
    private static final int SCROLL_RATE = 12;
    private static final int BAR_W = 6;
    private static final int BAR_GAP = 4;
    /**
     * Keeps the thumb grabbable when the content is much taller than the viewport.
     */
    private static final int BAR_MIN_H = 16;

    private final Layout content;
    private final ScrollContainer container;
    private int maxHeight;

    public ScrollableLayout(Minecraft minecraft, Layout content, int maxHeight) {
        this.content = content;
        this.maxHeight = Math.max(1, maxHeight);
        this.container = new ScrollContainer(minecraft);
    }

    public void setMaxHeight(int h) {
        this.maxHeight = Math.max(1, h);
        // Applies the new cap straight away, resizing the container and clamping the scroll.
        this.arrangeElements();
    }

    @Override
    public void arrangeElements() {
        // 1. 先让内容按照自己的期望高度排列
        this.content.arrangeElements();

        int cw = Math.max(1, this.content.getWidth());
        int ch = Math.max(1, this.content.getHeight());
        // Example: content 300 tall with maxHeight 200 gets a bar, width cw + 10 and height 200;
        // content 150 tall gets no bar and height 150.
        boolean bar = ch > this.maxHeight;
        int barReserved = bar ? BAR_GAP + BAR_W : 0;

        int w = cw + barReserved;
        int h = Math.min(ch, this.maxHeight);

        // 2. 更新窗口尺寸
        this.container.resize(w, Math.max(1, h));

        // 3. 同步子组件
        this.container.syncChildren();
        // Needed after a resize because shorter content lowers maxScroll; an old offset of 100
        // drops to 0 once the content fits.
        this.container.clampScroll();
        this.content.setX(this.container.getX());
        this.content.setY(this.container.getY() - this.container.scrollAmount);
    }

    @Override
    public void visitChildren(Consumer<LayoutElement> consumer) {
        // Only the container is visited, which keeps the content's widgets from being registered
        // twice.
        consumer.accept(this.container);
    }

    @Override
    public void setX(int x) {
        this.container.setX(x);
        this.content.setX(x);
    }

    @Override
    public void setY(int y) {
        this.container.setY(y);
        // The content keeps the scroll offset relative to the new top.
        this.content.setY(y - this.container.scrollAmount);
    }

    @Override
    public int getX() {
        return this.container.getX();
    }

    @Override
    public int getY() {
        return this.container.getY();
    }

    @Override
    public int getWidth() {
        return this.container.getWidth();
    }

    @Override
    public int getHeight() {
        return this.container.getHeight();
    }

    private class ScrollContainer extends AbstractContainerWidget {
        private final Minecraft minecraft;
        private final List<AbstractWidget> widgets = new ArrayList<>();
        /**
         * Pixels the content is shifted up, kept within 0 to maxScroll by setScroll.
         */
        int scrollAmount;
        /**
         * Set by a left press on the bar and cleared by any release, even outside the widget.
         */
        boolean dragging;
        /**
         * Distance from the thumb's top to the cursor, so a drag keeps the same grip point.
         */
        int grabOffset;

        ScrollContainer(Minecraft mc) {
            super(0, 0, 0, 0, CommonComponents.EMPTY);
            this.minecraft = mc;
        }

        void resize(int w, int h) {
            this.width = w;
            this.height = h;
        }

        void syncChildren() {
            // Rebuilt on each arrange; children() returns this same list, so input routing follows
            // the current widgets.
            this.widgets.clear();
            content.visitWidgets(this.widgets::add);
        }

        int contentH() {
            return Math.max(1, content.getHeight());
        }

        int maxScroll() {
            // For example, content 300 tall in a 200 viewport gives 100.
            return Math.max(0, this.contentH() - this.height);
        }

        boolean scrollable() {
            return this.maxScroll() > 0;
        }

        void clampScroll() {
            this.setScroll(this.scrollAmount);
        }

        void setScroll(int v) {
            this.scrollAmount = Mth.clamp(v, 0, this.maxScroll());
            content.setY(this.getY() - this.scrollAmount);
        }

        int barX() {
            return this.getX() + this.width - BAR_W;
        }

        int barH() {
            if (!this.scrollable()) {
                return this.height;
            }
            // Proportional thumb: 200 * 200 / 300 = 133. With content 5000 tall, 8 is raised to
            // BAR_MIN_H, 16.
            return Mth.clamp(this.height * this.height / this.contentH(), BAR_MIN_H, this.height);
        }

        int barY() {
            if (!this.scrollable()) {
                return this.getY();
            }
            int travel = Math.max(1, this.height - this.barH());
            // With travel 200 - 133 = 67 and maxScroll 100, a scroll of 50 puts the thumb 50 * 67
            // / 100 = 33 px down.
            return this.getY() + this.scrollAmount * travel / Math.max(1, this.maxScroll());
        }

        boolean overBar(double mx, double my) {
            return this.scrollable()
                    && mx >= this.barX() && mx < this.barX() + BAR_W
                    && my >= this.getY() && my < this.getY() + this.height;
        }

        boolean overThumb(double mx, double my) {
            int by = this.barY();
            int bh = this.barH();
            return this.overBar(mx, my) && my >= by && my < by + bh;
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
            // 只有子组件在当前窗口可见范围内才渲染
            g.enableScissor(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height);
            for (AbstractWidget w : this.widgets) {
                // Skips widgets entirely outside the viewport; the scissor trims those that are
                // partly inside.
                if (w.getY() + w.getHeight() > this.getY() && w.getY() < this.getY() + this.height) {
                    w.render(g, mx, my, pt);
                }
            }
            g.disableScissor();

            // Drawn after the scissor is turned off, in the BAR_GAP + BAR_W strip that
            // arrangeElements reserves beside the content.
            if (this.scrollable()) {
                int x0 = this.barX();
                int x1 = x0 + BAR_W;
                int y0 = this.getY();
                int y1 = y0 + this.height;
                int by = this.barY();
                int bh = this.barH();

                g.fill(x0, y0, x1, y1, 0x44000000);
                g.fill(x0, by, x1, by + bh, 0xAAFFFFFF);
            }
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
        }

        @Override
        public boolean mouseScrolled(double mx, double my, double sx, double sy) {
            if (this.visible && this.isMouseOver(mx, my)) {
                // A positive wheel delta (scrolling up) lowers the offset by 12 px per notch.
                this.setScroll(this.scrollAmount - (int) (sy * SCROLL_RATE));
                return true;
            }
            return false;
        }

        @Override
        public boolean mouseClicked(double mx, double my, int btn) {
            if (!this.isMouseOver(mx, my)) {
                return false;
            }

            // A press on the thumb keeps its grip point; a press elsewhere on the track centres
            // the thumb on the cursor and jumps there.
            if (btn == 0 && this.overBar(mx, my)) {
                if (this.overThumb(mx, my)) {
                    this.grabOffset = (int) my - this.barY();
                } else {
                    this.grabOffset = this.barH() / 2;
                    this.scrollToMouse(my);
                }
                this.dragging = true;
                return true;
            }

            // Other clicks go to the child widgets through AbstractContainerWidget.
            return super.mouseClicked(mx, my, btn);
        }

        @Override
        public boolean mouseReleased(double mx, double my, int btn) {
            this.dragging = false;
            return super.mouseReleased(mx, my, btn);
        }

        @Override
        public boolean mouseDragged(double mx, double my, int btn, double dx, double dy) {
            if (this.dragging && btn == 0 && this.scrollable()) {
                this.scrollToMouse(my);
                return true;
            }
            return super.mouseDragged(mx, my, btn, dx, dy);
        }

        private void scrollToMouse(double my) {
            int travel = Math.max(1, this.height - this.barH());
            // Maps the thumb's top linearly onto the scroll range; a top 40 px down with travel 67
            // and maxScroll 100 gives 40 * 100 / 67 = 59.
            int local = (int) my - this.getY() - this.grabOffset;
            this.setScroll(local * Math.max(1, this.maxScroll()) / travel);
        }

        @Override
        public void setFocused(@Nullable GuiEventListener focused) {
            super.setFocused(focused);
            // Only keyboard focus scrolls. A widget 5 px above the viewport moves the offset up by
            // 5 + 12 = 17; one past the bottom moves it down by the overhang plus 12.
            if (focused != null && this.minecraft.getLastInputType().isKeyboard()) {
                ScreenRectangle area = this.getRectangle();
                ScreenRectangle rect = focused.getRectangle();
                int topD = rect.top() - area.top();
                int botD = rect.bottom() - area.bottom();
                if (topD < 0) {
                    this.setScroll(this.scrollAmount + topD - SCROLL_RATE);
                } else if (botD > 0) {
                    this.setScroll(this.scrollAmount + botD + SCROLL_RATE);
                }
            }
        }

        @Override
        public List<? extends GuiEventListener> children() {
            // Returns the live list that syncChildren refills.
            return this.widgets;
        }
    }
}
