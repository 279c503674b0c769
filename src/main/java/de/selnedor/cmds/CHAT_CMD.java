/*
 * Handles the chat admin command for players. With no arguments it prints a help page. With one
 * argument it toggles the caller's notify membership, switches global chat, or prints a status
 * page. With two arguments it switches whispering, shouting or range chat on or off. Each switch
 * updates a static flag on main, which the whisper and shout executors read, then writes the
 * matching key into settings.yml. Global and range chat are kept apart: turning either one on
 * turns the other off, both in memory and in the file.
 */
package de.selnedor.cmds;

import de.selnedor.main.main;
import de.selnedor.system.Nachrichten_System;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Executor for the chat command; it keeps no per-instance state, only the static notify list
 * below.
 */
public class CHAT_CMD implements CommandExecutor {
	
	/**
	 * Players who opted in with /Chat notify; a second notify removes them again. Membership is
	 * tested with Player equality, and the list is public and static, so it is reachable without
	 * an instance of this executor.
	 */
	public static ArrayList<Player> players = new ArrayList<>();
	
	/**
	 * Checks run in a fixed order: the sender must be a player, the command name must be CHAT in
	 * any case, and the player needs the master or chat permission. Only then does the argument
	 * count pick a branch. Counts other than 0, 1 or 2, and unmatched words, fall through to the
	 * final return false.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if(sender instanceof Player)
	    {
			Player p = (Player)sender;
			if(cmd.getName().equalsIgnoreCase("CHAT"))
			  {
				// Either permission node is enough. A denied player gets the configured message
				// with %p% replaced by their name, and control then also reaches return false.
				if(!p.hasPermission(main.Aperm) && !p.hasPermission(main.CMDperm))
				{
					String msg = main.nachrichten.get("Permisions.CMD_CHAT");
					msg = msg.replace("%p%", p.getName());
					p.sendMessage(msg);
				}
				else
				{
			    // Shows the help page.
			    if(args.length == 0)
				{
					// The help page opens and closes with the same divider line. The permission
					// lines print the node strings currently held in main, so renamed nodes show
					// up here without edits.
					p.sendMessage("\u00a7f\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022");
					p.sendMessage("");
					p.sendMessage("§8[§4§lLittle-RP-System§8]");
					p.sendMessage("");
					p.sendMessage("§c§lAdmin-Nachrichten:");
					p.sendMessage("");
					p.sendMessage("§7Du kannst einzelne Funktionen");
					p.sendMessage("§7in dem Plugin §cdeaktivieren§7!");
					p.sendMessage("");
					p.sendMessage("§3Befehle:");
					p.sendMessage("§7/Chat§a - Auflistung aller Befehle");
					p.sendMessage("§7/Chat Whispern on§a - Aktiviere Whispern");
					p.sendMessage("§7/Chat Whispern off§a - Deaktiviere Whispern");
					p.sendMessage("§7/Chat Rufen on§a - Aktiviere Rufen");
					p.sendMessage("§7/Chat Rufen off§a - Deaktiviere Rufen");
					p.sendMessage("");
					p.sendMessage("§7/Chat on§a - Aktivere den Globalen-Chat");
					p.sendMessage("§7/Chat off§a - Dektivere den Globalen-Chat");
					p.sendMessage("§7/Chat Range on§a - Aktivere den Range-Chat");
					p.sendMessage("§7/Chat Range off§a - Deaktivere den Range-Chat");
					p.sendMessage("");
					p.sendMessage("§7/Chat Status§a - Erhalte Informationen!");
					p.sendMessage("§7/Chat notify§a - Erhalte §nalle§a Nachrichten!");
					p.sendMessage("");
					p.sendMessage("§cPermissions für Befehle:");
					p.sendMessage("§7Whispern: §a" + main.Wperm);
					p.sendMessage("§7Rufen: §a" + main.Rperm);
					p.sendMessage("§7Chat: §a" + main.CMDperm);
					p.sendMessage("");
					p.sendMessage("§cPermissions für Chat-Use:");
					p.sendMessage("§7Use-Global-Chat:§a " + main.UseChatperm);
					p.sendMessage("");
					p.sendMessage("§cMaster Permissions:");
					p.sendMessage("§7Use-All:§a " + main.Aperm);
					p.sendMessage("");
					p.sendMessage("\u00a7f\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022");
					return true;
				}
			    // Two-argument form: the first word picks the feature (Rufen, Whispern or Range)
			    // and the second must be on or off, both matched case-insensitively, so /chat
			    // range OFF matches. Any other pair leaves this block without returning.
			    if(args.length == 2)
			    {
			    	if(args[0].equalsIgnoreCase("Rufen"))
			    	  {
			    		if(args[1].equalsIgnoreCase("on"))
			    		{
			    			// If the feature is already in the requested state, the player gets a
			    			// reply and the settings file is not touched.
			    			if(main.Schreien)
			    			{
			    				p.sendMessage("§8[§cChat§8]§7 Das §3Schreien/Rufen§7 ist bereits §aaktiviert§7!");
			    				return true;
			    			}
			    			
			    			// Relative path, so it resolves against the server's working
			    			// directory. The file is loaded afresh for each change, and the save
			    			// writes back everything that was loaded plus the keys set here.
			    			File file = new File("plugins//LittleRP-System//settings.yml");
				    	    YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			    			// The in-memory flag is set before saving. If saving throws, only the
			    			// stack trace is printed: the flag stays changed for this run and the
			    			// player still gets the success message.
			    			main.Schreien = true;
			    			// Stored as a String value rather than a YAML boolean.
			    			cfg.set("Rufen.Status", "true");
			    			try {
								cfg.save(file);
							} catch (IOException e) {
								e.printStackTrace();
							}
					    	p.sendMessage("§8[§cChat§8]§7 Das §3Schreien/Rufen§7 ist nun §aaktiviert§7!");
							return true;
			    		} else
			    		if(args[1].equalsIgnoreCase("off"))
			    		{
			    			if(!main.Schreien)
			    			{
			    				p.sendMessage("§8[§cChat§8]§7 Das §3Schreien/Rufen§7 ist bereits §cdeaktiviert§7!");
			    				return true;
			    			}
			    			
			    			File file = new File("plugins//LittleRP-System//settings.yml");
				    	    YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
				    	    // Mirror of the on branch, with false both in memory and in the file.
				    	    main.Schreien = false;
			    			cfg.set("Rufen.Status", "false");
			    			try {
								cfg.save(file);
							} catch (IOException e) {
								e.printStackTrace();
							}
					    	p.sendMessage("§8[§cChat§8]§7 Das §3Schreien/Rufen§7 ist nun §cdeaktiviert§7!");
							return true;
			    		}
			    	  }
			    	// This is a plain if, not else-if. When Rufen matched but the second word was
			    	// neither on nor off, these checks still run, fail, and flow continues toward
			    	// return false.
			    	if(args[0].equalsIgnoreCase("Whispern"))
			    	{
			    		if(args[1].equalsIgnoreCase("on"))
			    		{
			    			// This flag is what W_CMD checks before accepting a whisper.
			    			if(main.Flüstern)
			    			{
			    				p.sendMessage("§8[§cChat§8]§7 Das §3Whispern§7 ist bereits §aaktiviert§7!");
			    				return true;
			    			}
			    			
			    			File file = new File("plugins//LittleRP-System//settings.yml");
				    	    YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
				    	    main.Flüstern = true;
			    			cfg.set("Whispern.Status", "true");
			    			try {
								cfg.save(file);
							} catch (IOException e) {
								e.printStackTrace();
							}
					    	p.sendMessage("§8[§cChat§8]§7 Das §3Whispern§7 ist nun §aaktiviert§7!");
							return true;
			    		} else
			    		if(args[1].equalsIgnoreCase("off"))
			    		{
			    			if(!main.Flüstern)
			    			{
			    				p.sendMessage("§8[§cChat§8]§7 Das §3Whispern§7 ist bereits §cdeaktiviert§7!");
			    				return true;
			    			}
			    			
			    			File file = new File("plugins//LittleRP-System//settings.yml");
				    	    YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
				    	    main.Flüstern = false;
			    			cfg.set("Whispern.Status", "false");
			    			try {
								cfg.save(file);
							} catch (IOException e) {
								e.printStackTrace();
							}
					    	p.sendMessage("§8[§cChat§8]§7 Das §3Whispern§7 ist nun §cdeaktiviert§7!");
							return true;
			    		}
			    	}
			    	// The Range branch is the only two-word switch that also touches the global
			    	// chat setting.
			    	if(args[0].equalsIgnoreCase("Range"))
			    	{
			    		if(args[1].equalsIgnoreCase("on"))
			    		{
			    			if(main.RangeChat)
			    			{
			    				p.sendMessage("§8[§cChat§8]§7 Der §6Range-Chat§7 ist bereits §aaktiviert§7!");
			    				return true;
			    			}
			    			
			    			File file = new File("plugins//LittleRP-System//settings.yml");
				    	    YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			    			// Turning range on forces global chat off and writes Global.Status as
			    			// false, so the two modes are not both on after this command.
			    			main.RangeChat = true;
			    			main.OwnChat = false;
			    			cfg.set("Range.ChatDesign_Range", "true");
			    			cfg.set("Global.Status", "false");

			    			try {
								cfg.save(file);
							} catch (IOException e) {
								e.printStackTrace();
							}
					    	p.sendMessage("§8[§cChat§8]§7 Der §6Range-Chat§7 ist nun §aaktiviert§7!");
					    	p.sendMessage("§8[§cChat§8]§5 Global-Chat §7wurde§c deaktiviert!");

							return true;
			    		} else
			    		if(args[1].equalsIgnoreCase("off"))
			    		{
			    			if(!main.RangeChat)
			    			{
			    				p.sendMessage("§8[§cChat§8]§7 Der §6Range-Chat§7 ist bereits §cdeaktiviert§7!");
			    				return true;
			    			}
			    			
			    			File file = new File("plugins//LittleRP-System//settings.yml");
				    	    YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
				    	    // Turning range off leaves global chat as it is. After /Chat off
				    	    // followed by /Chat Range off, both are off, and Status reports both
				    	    // as off.
				    	    main.RangeChat = false;
			    			cfg.set("Range.ChatDesign_Range", "false");

			    			try {
								cfg.save(file);
							} catch (IOException e) {
								e.printStackTrace();
							}
					    	p.sendMessage("§8[§cChat§8]§7 Der §6Range-Chat§7 ist nun §cdeaktiviert§7!");
							return true;
			    		}
			    	}
			    }
			    // One-word sub-commands, matched case-insensitively in the order notify, on, off,
			    // Status. An unknown word falls through to return false.
			    if(args.length == 1)
			    {
			    	if(args[0].equalsIgnoreCase("notify"))
			    	{
			    		// Toggle example: the first call adds p and prints the hint for leaving;
			    		// the second call finds p and removes it.
			    		if(players.contains(p))
			    		{
							players.remove(p);
							p.sendMessage("§8[§cChat§8]§7 Du hast die Ansicht verlassen.");
							p.sendMessage("§8[§cChat§8]§7 Nun erhälst du nicht mehr §nalle§7 Nachrichten!");
							p.sendMessage("");
			    		}
			    		else
			    		{
							players.add(p);
							p.sendMessage("§8[§cChat§8]§7 Du betritts die Ansicht!");
							p.sendMessage("§8[§cChat§8]§7 Nun kannst du §nalle§7 Nachrichten lesen!");
							p.sendMessage("");
							p.sendMessage("§cAnsicht verlassen? §a/Chat notify");
			    		}
			    		return true;
			    	}
			    	if(args[0].equalsIgnoreCase("on"))
			    	{
			    		if(main.OwnChat)
			    		{
		    				p.sendMessage("§8[§cChat§8]§7 Der §5Global-Chat§7 ist bereits §aaktiviert§7!");
		    				return true;
			    		}
		    			
		    			File file = new File("plugins//LittleRP-System//settings.yml");
			    	    YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		    			// Mirror of Range on: enabling global chat disables range chat and writes
		    			// both keys to the file.
		    			main.OwnChat = true;
		    			main.RangeChat = false;

		    			cfg.set("Global.Status", "true");
		    			cfg.set("Range.ChatDesign_Range", "false");

		    			try {
							cfg.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
				    	p.sendMessage("§8[§cChat§8]§7 Der §5Global-Chat§7 ist nun §aaktiviert§7!");
				    	p.sendMessage("§8[§cChat§8]§6 Range-Chat §7wurde§c deaktiviert!");

						return true;
			    	}
			    	if(args[0].equalsIgnoreCase("off"))
			    	{
			    		if(!main.OwnChat)
			    		{
		    				p.sendMessage("§8[§cChat§8]§7 Der §5Global-Chat§7 ist bereits §cdeaktiviert§7!");
		    				return true;
			    		}
		    			
		    			File file = new File("plugins//LittleRP-System//settings.yml");
			    	    YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		    			// Only global chat is switched off; range chat keeps its current value.
		    			main.OwnChat = false;
		    			cfg.set("Global.Status", "false");

		    			try {
							cfg.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
				    	p.sendMessage("§8[§cChat§8]§7 Der §5Global-Chat§7 ist nun §cdeaktiviert§7!");
						return true;
			    	}
			    	if(args[0].equalsIgnoreCase("Status"))
			    	{
			    		// The status page reads the flags only and changes nothing.
			    		p.sendMessage("\u00a7f\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022");
			    		p.sendMessage("");
						p.sendMessage("§8[§4§lLittle-RP-System§8]");
						p.sendMessage("");
	    				p.sendMessage("§2§lInformationen");
	    				p.sendMessage("");
						p.sendMessage("§3Chat:");
						// Range distances are printed only in this global-off branch. When global
						// chat is on, the only range line that can appear is the off line.
						if(!main.OwnChat)
						{
				    		p.sendMessage("§6Global-Chat:§c off");
				    		if(main.RangeChat)
				    		{
				    	    	p.sendMessage("");
					    		p.sendMessage("§6Range-Chat:§a on");
					    		// Distance values are read from the static fields of
					    		// Nachrichten_System and printed as they are.
					    		p.sendMessage("§7Low-Distance:§e " + Nachrichten_System.Clowdistance);
					    		p.sendMessage("§7Medium-Distance:§e " + Nachrichten_System.Cmediumdistance);
					    		p.sendMessage("§7Large-Distance:§e " + Nachrichten_System.Clargedistance);
				    		}
				    		else
				    		{
				    	    	p.sendMessage("");
					    		p.sendMessage("§6Range-Chat:§c off");
				    		}
						}
						else
						{
					    	p.sendMessage("");
				    		p.sendMessage("§6Global-Chat:§a on");
							// The preview fills the configured global design with the player's
							// name and a sample text. For example, the design '%p%: %message%' for
							// player Tom gives 'Tom: Test-Nachricht!'.
							String design = main.nachrichten.get("Global.Standart_Design");
							design = design.replace("%p%", p.getName());
							design = design.replace("%message%", "Test-Nachricht!");
				    		p.sendMessage("§7Global-Design:§e " + design);
				    		if(!main.RangeChat)
			    			{
				    	    	p.sendMessage("");
					    		p.sendMessage("§6Range-Chat:§c off");
			    			}
						}
			    	    p.sendMessage("");
						p.sendMessage("§3Befehle:");
						// The shout and whisper sections list their three distance tiers only
						// while the feature is enabled.
						if(main.Schreien)
						{
				    		p.sendMessage("§6/Rufen:§a on");
				    		p.sendMessage("§7Low-Distance:§e " + Nachrichten_System.Rlowdistance);
				    		p.sendMessage("§7Medium-Distance:§e " + Nachrichten_System.Rmediumdistance);
				    		p.sendMessage("§7Large-Distance:§e " + Nachrichten_System.Rlargedistance);
						}
						else
						{
				    		p.sendMessage("§6/Rufen:§c off");
						}
						if(main.Flüstern)
						{
				    	    p.sendMessage("");
				    		p.sendMessage("§6/Whispern:§a on");
				    		p.sendMessage("§7Low-Distance:§e " + Nachrichten_System.Wlowdistance);
				    		p.sendMessage("§7Medium-Distance:§e " + Nachrichten_System.Wmediumdistance);
				    		p.sendMessage("§7Large-Distance:§e " + Nachrichten_System.Wlargedistance);
						}
						else
						{
				    		p.sendMessage("§6/Whispern:§c off");
						}
			    		p.sendMessage("");
			    		p.sendMessage("\u00a7f\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022");
			    		return true;
			    	}
			    }
				}
			  }
	    }
		// Reached for non-players, denied players, other command names and unknown sub-commands.
		// Bukkit then sends the command's usage text from plugin.yml, or "/Chat" where none is set.
		return false;
	}
}
