// Stand-in for Minecraft's CommandSourceStack: where a command runs and where its output goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerLevel level;
    private final Entity entity;
    private final Vec3 position;
    private final Consumer<Component> output;

    public CommandSourceStack(ServerLevel level, Entity entity, Vec3 position, Consumer<Component> output) {
        this.level = level;
        this.entity = entity;
        this.position = position;
        this.output = output;
    }

    public ServerLevel m_81372_() { return level; }

    public Entity m_81373_() { return entity; }

    public Vec3 m_81371_() { return position; }

    /**
     * The broadcast flag is ignored here, while Minecraft also tells operators when it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { output.accept(message.get()); }

    /**
     * The message is passed on unstyled here, while Minecraft makes failure messages red.
     */
    public void sendFailure(Component message) { output.accept(message); }
}
