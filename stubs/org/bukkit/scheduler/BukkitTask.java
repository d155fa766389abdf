// Stand-in for the Bukkit API's BukkitTask: a task on the server's scheduler, run every period ticks.
package org.bukkit.scheduler;

public class BukkitTask {
    private final Runnable runnable;
    private final long period;
    private long nextTick;
    private boolean cancelled;

    public BukkitTask(Runnable runnable, long firstTick, long period) {
        this.runnable = runnable;
        this.nextTick = firstTick;
        this.period = period;
    }

    public void cancel() { cancelled = true; }

    /** Runs the task if it is due on this tick; true once it is done for good. */
    public boolean runIfDue(long tick) {
        if (!cancelled && tick >= nextTick) {
            runnable.run();
            nextTick = tick + period;
        }
        return cancelled;
    }
}
