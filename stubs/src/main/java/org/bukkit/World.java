// Bukkit API stand-in.
package org.bukkit;

public interface World {
    void save();
}
