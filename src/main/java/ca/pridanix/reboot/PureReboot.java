/*
 * Counts down to a server shutdown, broadcasting warnings at set numbers of seconds left, then
 * kicking every player, saving each world and shutting down at zero. A repeating task lowers the
 * shared countdown once per run, and in the last five seconds sets a static flag that the event
 * handlers read to kick joining players and cancel chat and inventory opening. Commands report the
 * time left, pause the countdown, or jump it to six seconds.
 */
package ca.pridanix.reboot;

import com.google.common.collect.Sets;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PureReboot extends JavaPlugin implements Listener {
    /**
     * Read by the asynchronous chat handler as well as the main thread, and exposed through
     * isRebooting.
     */
    private static volatile boolean restarting = false;
    private boolean cancelled = false;
    /**
     * Seconds, because the task below runs every 20 ticks.
     */
    private int time = 43200; // 12 hours to shutdown
    /**
     * Seconds-left values that trigger a broadcast, e.g. 3600 shows as "1 hour".
     */
    private Set<Integer> warnings = Sets.newHashSet(1, 2, 3, 4, 5, 15, 30, 60, 300, 600, 3600);

    @Override
    public void onEnable() {
        Language.loadMessages(this);
        getServer().getPluginManager().registerEvents(this, this);
        new BukkitRunnable() {
            @Override
            public void run() {
                // A cancel only pauses the countdown: the task keeps running but skips all work,
                // and "now" clears this flag to resume.
                if (cancelled) {
                    return;
                }
                // Decremented before any check, so the first run at zero delay turns 43200 into
                // 43199.
                time--;
                // Once set, restarting stays true until a cancel; from here on, joins are kicked
                // and chat and inventories are blocked.
                if (time < 6 && !restarting) {
                    restarting = true;
                }
                if (time < 1) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.kickPlayer(Language.REBOOT_KICK.getMessage());
                    }
                    for (World world : Bukkit.getWorlds()) {
                        world.save();
                    }
                    Bukkit.shutdown();
                    return;
                }
                if (warnings.contains(time)) {
                    Bukkit.broadcastMessage(Language.REBOOT_TIME.getMessage("%time%", format(time)));
                }
            }
        }.runTaskTimer(this, 0, 20);
    }

    @EventHandler
    private void onJoin(PlayerJoinEvent event) {
        if (restarting) {
            event.getPlayer().kickPlayer(Language.REBOOT_KICK.getMessage());
        }
    }

    @EventHandler
    private void onInventoryOpen(InventoryOpenEvent event) {
        if (restarting) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    private void onChat(AsyncPlayerChatEvent event) {
        if (restarting) {
            event.setCancelled(true);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // With no arguments the sender gets the time; an unknown subcommand does nothing, and true
        // is still returned.
        switch (args.length > 0 ? args[0].toLowerCase() : "time") {
            case "cancel": {
                if (sender.hasPermission("purereboot.cancel")) {
                    cancelled = true;
                    restarting = false;
                    Language.REBOOT_CANCLLED.sendTo(sender);
                } else {
                    Language.ERROR_NO_PERMISSION.sendTo(sender);
                }
                break;
            }
            case "time": {
                Language.REBOOT_TIME.sendTo(sender, "%time%", format(time));
                break;
            }
            case "now": {
                if (sender.hasPermission("purereboot.force")) {
                    // Six, so the next run lowers it to 5, which sets restarting and matches the
                    // 5-second warning.
                    time = 6;
                    cancelled = false;
                    Language.REBOOT_FORCED.sendTo(sender);
                } else {
                    Language.ERROR_NO_PERMISSION.sendTo(sender);
                }
                break;
            }
        }
        return true;
    }

    /**
     * For 3725: 0 days, 1 hour, 2 minutes, 5 seconds gives " 1 hour 2 minutes 5 seconds", with a
     * leading space when there are no days; 0 gives an empty string.
     */
    private String format(int secs) {
        int days = secs / 86400;
        secs = secs % 86400;
        int hours = secs / 3600;
        int minutes = (secs % 3600) / 60;
        int seconds = secs % 60;
        String fDays = (days > 0 ? days + " day" + (days > 1 ? "s" : "") : "");
        String fHours = (hours > 0 ? " " + hours + " hour" + (hours > 1 ? "s" : "") : "");
        String fMinutes = (minutes > 0 ? " " + minutes + " minute" + (minutes > 1 ? "s" : "") : "");
        String fSeconds = (seconds > 0 ? " " + seconds + " second" + (seconds > 1 ? "s" : "") : "");
        return fDays + fHours + fMinutes + fSeconds;
    }

    public static boolean isRebooting() {
        return restarting;
    }
}
