// Bukkit API stand-in: the server, in memory, and the host's start.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Bukkit {
    public static List<Player> players = new ArrayList<>();
    public static List<BukkitRunnable> tasks = new ArrayList<>();
    public static boolean running = true;
    private static List<Listener> listeners = new ArrayList<>();

    public static List<Player> getOnlinePlayers() {
        return new ArrayList<>(players);
    }

    public static List<World> getWorlds() {
        return Arrays.asList(() -> System.out.println("World saved."));
    }

    /**
     * Only ends the loop in main; players stay in the list, unlike Bukkit's shutdown.
     */
    public static void shutdown() {
        running = false;
    }

    public static void broadcastMessage(String message) {
        System.out.println(message);
        for (Player player : players) {
            player.sendMessage(message);
        }
    }

    public Bukkit getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(Event event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getDeclaredMethods()) {
                if (Arrays.equals(method.getParameterTypes(), new Class<?>[] {event.getClass()})) {
                    method.setAccessible(true);
                    method.invoke(listener, event);
                }
            }
        }
    }

    public static void tick() {
        for (BukkitRunnable task : tasks) {
            task.tick();
        }
    }

    public static void main(String[] args) throws Exception {
        Properties plugin = new Properties();
        plugin.load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin main = (JavaPlugin) Class.forName(plugin.getProperty("main")).newInstance();
        main.onEnable();
        if (args.length > 0) {
            main.onCommand(new CommandSender(), new Command(), args[0], Arrays.copyOfRange(args, 1, args.length));
        }
        while (running) {
            tick();
            Thread.sleep(50);
        }
    }
}
