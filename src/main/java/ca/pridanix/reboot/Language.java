/*
 * Looks up each constant's text in the root-locale messages bundle by the constant's exact name,
 * can swap one placeholder for a value, and sends the result to a command sender.
 */
package ca.pridanix.reboot;

import java.util.Locale;
import java.util.ResourceBundle;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public enum Language {
    REBOOT_KICK, REBOOT_TIME, REBOOT_CANCLLED, REBOOT_FORCED, ERROR_NO_PERMISSION;

    private static ResourceBundle messages;

    /**
     * Must run before any message is read; until then messages is null and getMessage throws
     * NullPointerException.
     */
    public static void loadMessages(JavaPlugin plugin) {
        messages = ResourceBundle.getBundle("messages", Locale.ROOT, plugin.getClass().getClassLoader());
    }

    public String getMessage() {
        return messages.getString(name());
    }

    public String getMessage(String placeholder, String value) {
        return getMessage().replace(placeholder, value);
    }

    public void sendTo(CommandSender sender) {
        sender.sendMessage(getMessage());
    }

    public void sendTo(CommandSender sender, String placeholder, String value) {
        sender.sendMessage(getMessage(placeholder, value));
    }
}
