// Bukkit API stand-in: a player, with no permission.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    public void kickPlayer(String message) {
        Bukkit.players.remove(this);
        sendMessage(message);
    }
}
