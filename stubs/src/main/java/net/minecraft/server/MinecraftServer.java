// Stand-in for Minecraft's integrated server: its levels, players and the tasks queued for its thread.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ServerLevel overworld;

    public PlayerList m_6846_() { return playerList; }

    public void setOverworld(ServerLevel level) { overworld = level; }

    // Queues a task for the server thread.
    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
