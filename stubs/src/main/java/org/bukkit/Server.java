// Stand-in for the Bukkit API interface org.bukkit.Server: the members the plug-in calls.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

public interface Server {

	PluginManager getPluginManager();

	Logger getLogger();

	PluginCommand getPluginCommand(String name);
}
