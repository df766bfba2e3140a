/*
 * Drives the plugin through one scenario on the in-memory Bukkit stubs: a refused and an allowed
 * command, a forced restart that cancels chat, a cancel that keeps the server running, then a
 * restart that counts down, saves, kicks and shuts down.
 */
package ca.pridanix.reboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.junit.Test;

public class PureRebootTest {
    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            Bukkit.tick();
        }
    }

    @Test
    public void restartsWhenForcedAndStopsWhenCancelled() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Console and player messages both print to System.out, so the assertions read the whole
        // transcript from out.
        System.setOut(new PrintStream(out));
        PureReboot plugin = new PureReboot();
        plugin.onEnable();
        // Stub players lack every permission and the stub console has all, so the first command is
        // refused and the second answered.
        Bukkit.players.add(new Player());
        CommandSender console = new CommandSender();
        Command reboot = new Command();
        plugin.onCommand(Bukkit.players.get(0), reboot, "reboot", new String[] {"now"});
        plugin.onCommand(console, reboot, "reboot", new String[0]);
        assertEquals("No permission.\nRestart in 12 hours.\n", out.toString());

        plugin.onCommand(console, reboot, "reboot", new String[] {"NOW"});
        tick(1);
        AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent();
        plugin.getServer().callEvent(chat);
        plugin.getServer().callEvent(new PlayerJoinEvent(new Player()));
        assertTrue(PureReboot.isRebooting() && chat.isCancelled());
        assertTrue(out.toString().endsWith("5 seconds.\nServer restarting.\n"));

        plugin.onCommand(console, reboot, "reboot", new String[] {"cancel"});
        // A hundred ticks after cancelling, the server must still be running with no restart
        // pending.
        tick(100);
        assertTrue(!PureReboot.isRebooting() && Bukkit.running && out.toString().endsWith("cancelled.\n"));

        plugin.onCommand(console, reboot, "reboot", new String[] {"now"});
        tick(120);
        assertTrue(out.toString().matches("(?s).*4 sec.*3 sec.*2 sec.*1 second.\nServer restarting.\nWorld saved.\n"));
        // Kicking removes each stub player from the list, and shutdown clears running.
        assertTrue(Bukkit.players.isEmpty() && !Bukkit.running);
    }
}
