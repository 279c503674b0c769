/*
 * Handles the whisper command under both of its names. When whispering is enabled and the player
 * holds the master or whisper permission, the arguments are joined and passed to
 * Nachrichten_System with mode 0.
 */
package de.selnedor.cmds;

import de.selnedor.main.main;
import de.selnedor.system.Nachrichten_System;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class W_CMD implements CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if(sender instanceof Player)
	    {
			Player p = (Player)sender;
			if(cmd.getName().equalsIgnoreCase("W") || cmd.getName().equalsIgnoreCase("Whispern"))
			  {
				// The disabled check comes first, so while the feature is off no permission
				// message is sent.
				if(!main.Flüstern)
				{
					p.sendMessage(main.nachrichten.get("Whispern.CommandDisabled").replace("%p%", p.getName()));
					return true;
				}
				if(p.hasPermission(main.Aperm) || p.hasPermission(main.Wperm))
				{
					if(args.length != 0)
					{
						String message = "";
						for(int i = 0; i < args.length; i++)
						{
							  // Words are joined with a trailing space each, so the arguments
							  // leise bitte become 'leise bitte '.
							  message = message + args[i] + " ";
						}
						Nachrichten_System.Send_Nachrichten_To_Player(p, message, 0);
						return true;
					}
					else
					{
						p.sendMessage(main.nachrichten.get("Whispern_Syntax").replace("%p%", p.getName()));
					}
				}
				else
				{
					if(main.Flüstern)
					{
					p.sendMessage(main.nachrichten.get("Permissions_No_Whispern").replace("%p%", p.getName()));
					}
				}
			  }
	    }
		return false;
	}
}
