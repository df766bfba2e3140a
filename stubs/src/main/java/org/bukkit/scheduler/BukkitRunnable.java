// Bukkit API stand-in: a task timed in ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private long wait;
    private long period;

    /**
     * Returns nothing here, unlike Bukkit, which returns the scheduled BukkitTask.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.wait = delay;
        this.period = period;
        Bukkit.tasks.add(this);
    }

    public void tick() {
        if (--wait < 0) {
            wait = period - 1;
            run();
        }
    }
}
