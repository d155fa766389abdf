// Stand-in for the Bukkit API's BukkitRunnable: a task that schedules and cancels itself.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        // No already-scheduled check, unlike Bukkit.
        task = plugin.getServer().schedule(this, delay, period);
        return task;
    }

    public void cancel() { task.cancel(); }
}
