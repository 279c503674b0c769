// Stand-in for the Bukkit API interface org.bukkit.entity.Player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {

	String getDisplayName();
}
