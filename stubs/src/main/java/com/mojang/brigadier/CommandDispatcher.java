// Stand-in for Brigadier's CommandDispatcher: parses a line word by word through the registered nodes.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Only appends the literal as a new root and returns nothing, while Brigadier merges it into
     * its root node and returns the built node.
     */
    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Drops a leading slash, which Brigadier's own execute does not do.
        String line = input.startsWith("/") ? input.substring(1) : input;
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        Map<String, Object> arguments = new HashMap<>();
        // Trims the line and splits on any run of whitespace, while Brigadier expects exactly one
        // space between arguments and fails on doubled spaces.
        for (String word : line.trim().split("\\s+")) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            // The first child that accepts the word wins, in registration order, while Brigadier
            // tries each relevant child and keeps the best parse.
            for (ArgumentBuilder<S, ?> child : children) {
                try {
                    Object value = child.match(word);
                    if (value != null) {
                        next = child;
                        if (!(child instanceof LiteralArgumentBuilder)) arguments.put(child.getName(), value);
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) {
                throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
            }
            node = next;
            children = next.getChildren();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: '" + line + "'");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
