// Stand-in for the Paper server: plug-in tasks run on the tick they are due.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class StandInScheduler implements BukkitScheduler {

    private final StandInServer server;
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    StandInScheduler(StandInServer server) {
        this.server = server;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 1);
    }

    /**
     * A delay below one tick still waits for the next tick.
     */
    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(plugin, task, currentTick + Math.max(1, delay));
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.owner == plugin);
    }

    /**
     * Runs the tasks due by the next tick in the order they were scheduled; a task scheduled by
     * one of them waits for a later tick.
     */
    void tick() {
        currentTick++;
        List<Task> due = tasks.stream().filter(task -> task.dueTick <= currentTick).toList();
        tasks.removeAll(due);
        for (Task task : due) {
            try {
                task.runnable.run();
            } catch (RuntimeException ex) {
                server.print("[WARN] Task of " + task.owner.getName() + " threw " + ex);
                ex.printStackTrace(server.out);
            }
        }
    }

    private final class Task implements BukkitTask {

        private final Plugin owner;
        private final Runnable runnable;
        private final long dueTick;

        Task(Plugin owner, Runnable runnable, long dueTick) {
            this.owner = owner;
            this.runnable = runnable;
            this.dueTick = dueTick;
        }

        @Override
        public void cancel() {
            tasks.remove(this);
        }
    }
}
