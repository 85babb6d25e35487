// Stand-in for Minecraft's CycleButton: each press moves to the next value and tells the listener.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final List<T> values;
    private final List<Component> labels;
    private final OnValueChange<T> listener;
    private int index;

    CycleButton(int x, int y, int w, int h, List<T> values, List<Component> labels, int index, OnValueChange<T> listener) {
        super(x, y, w, h, labels.get(index));
        this.values = values;
        this.labels = labels;
        this.index = index;
        this.listener = listener;
    }

    public static Builder<Boolean> onOffBuilder(boolean initial) {
        return new Builder<>(List.of(true, false), List.of(Component.literal("ON"), Component.literal("OFF")), initial ? 0 : 1);
    }

    public T getValue() { return values.get(index); }

    public void onPress() {
        // This always steps forward and wraps around, while Minecraft's CycleButton steps backward
        // when Shift is held.
        index = (index + 1) % values.size();
        setMessage(labels.get(index));
        listener.onValueChange(this, getValue());
    }

    @Override
    public void onClick(double mx, double my) { onPress(); }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final List<Component> labels;
        private final int index;

        Builder(List<T> values, List<Component> labels, int index) {
            this.values = values;
            this.labels = labels;
            this.index = index;
        }

        // Only the value's label is shown, which is all this stand-in shows anyway.
        public Builder<T> displayOnlyValue() { return this; }

        /**
         * The name argument is ignored here, so it never reaches the message.
         */
        public CycleButton<T> create(int x, int y, int w, int h, Component name, OnValueChange<T> listener) {
            return new CycleButton<>(x, y, w, h, values, labels, index, listener);
        }
    }
}
