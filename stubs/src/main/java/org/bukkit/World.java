// Stand-in for the Bukkit API interface org.bukkit.World: the plug-in only compares worlds.
package org.bukkit;

public interface World {
}
