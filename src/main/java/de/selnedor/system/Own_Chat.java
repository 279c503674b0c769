/*
 * Handles chat events in two modes, picked by main's flags. With OwnChat on, the first handler
 * rewrites the normal broadcast format using the configured global design and the second handler
 * does nothing. With OwnChat off and RangeChat on, the second handler cancels the broadcast and
 * sends each nearby player a message chosen by the range-chat distance tiers in
 * Nachrichten_System. In both modes a player without Aperm or UseChatperm has the event cancelled
 * and gets the permission message.
 */
package de.selnedor.system;

import de.selnedor.cmds.CHAT_CMD;
import de.selnedor.main.main;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Own_Chat implements Listener {

	@EventHandler
	public void Own_Chat_System(PlayerChatEvent e) {
		Player p = e.getPlayer();
		// Only one of the two handlers acts per event; this one is active only in OwnChat mode.
		if (!main.OwnChat) {
			return;
		}
		if (p.hasPermission(main.Aperm) || p.hasPermission(main.UseChatperm)) {
			String msg = e.getMessage();
			// Only holders of Aperm can use & colour codes.
			if (p.hasPermission(main.Aperm))
				msg = msg.replace("&", "§");
			// The text is inserted into the string given to setFormat, which Bukkit treats as a
			// Formatter pattern, so a literal % would be read as a conversion.
			msg = msg.replace("%", "Prozent");
			String nachricht = main.nachrichten.get("Global.Standart_Design");
			if (main.PermissionsEX) {
				// The PermissionsEx prefix, with its & codes turned into §, goes straight before
				// the name.
				nachricht = nachricht.replace("%p%", PermissionsEx.getUser(p).getPrefix().replace("&", "§") + p.getName());
				nachricht = nachricht.replace("%message%", msg);
				e.setFormat(nachricht);
			} else {
				nachricht = nachricht.replace("%p%", p.getDisplayName());
				nachricht = nachricht.replace("%message%", msg);
				e.setFormat(nachricht);
			}
		} else {
			p.sendMessage(main.nachrichten.get("Permisions.UseChat"));
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void Own_Chat_Range_Chat(PlayerChatEvent e) {
		Player p = e.getPlayer();
		if (main.OwnChat) {
			// Returning in OwnChat mode keeps the message from being handled by both handlers.
			return;
		}
		if (!main.RangeChat) {
			return;
		}
		if (p.hasPermission(main.Aperm) || p.hasPermission(main.UseChatperm)) {
			// Cancelling stops the server-wide broadcast; delivery then happens only through the
			// messages below.
			e.setCancelled(true);
			String msg = e.getMessage();
			// These players, if in the sender's world, get the raw text, before the colour and %
			// replacement.
			if (!CHAT_CMD.players.isEmpty()) {
				// A listed player who is also in range gets both this line and a tier message.
				for (Player ps : CHAT_CMD.players) {
					if (p.getName() != ps.getName() && p.getWorld().equals(ps.getWorld())) {
						int blocks = (int) p.getLocation().distance(ps.getLocation());
						ps.sendMessage("§e" + p.getName() + " » Schreibt: §7" + msg + " - §8[§a" + blocks + "m entfernt§8]");
					}
				}
			}
			if (p.hasPermission(main.Aperm))
				msg = msg.replace("&", "§");
			msg = msg.replace("%", "Prozent");
			if (main.PermissionsEX) {
				String nametag = PermissionsEx.getUser(p).getPrefix().replace("&", "§") + p.getName();
				// Same cube search and tier order as in Nachrichten_System: with 10/30/50 a player
				// 31 blocks away gets the large-distance design.
				for (Entity es : p.getNearbyEntities(Nachrichten_System.Clargedistance, Nachrichten_System.Clargedistance, Nachrichten_System.Clargedistance)) {
					if (es instanceof Player) {
						Player b = (Player) es;
						int blocks = (int) p.getLocation().distance(b.getLocation());
						if (blocks <= Nachrichten_System.Clowdistance) {
							String mesg = main.nachrichten.get("Range.ChatDesign_lowDistance");
							mesg = mesg.replace("%p%", nametag);
							b.sendMessage(mesg.replace("%message%", msg));
						} else if (blocks <= Nachrichten_System.Cmediumdistance) {
							String mesg = main.nachrichten.get("Range.ChatDesign_mediumDistance");
							mesg = mesg.replace("%p%", nametag);
							b.sendMessage(mesg.replace("%message%", msg));
						} else if (blocks <= Nachrichten_System.Clargedistance) {
							String mesg = main.nachrichten.get("Range.ChatDesign_largeDistance");
							mesg = mesg.replace("%p%", nametag);
							b.sendMessage(mesg.replace("%message%", msg));
						}
					}
				}
				// The sender is left out of getNearbyEntities, so this confirmation is its own
				// copy.
				p.sendMessage(main.nachrichten.get("Range.SenderMessage").replace("%message%", msg).replace("%p%", nametag));
			} else {
				// Without PermissionsEx the plain account name is used here, not the display name
				// used by the OwnChat handler.
				for (Entity es : p.getNearbyEntities(Nachrichten_System.Clargedistance, Nachrichten_System.Clargedistance, Nachrichten_System.Clargedistance)) {
					if (es instanceof Player) {
						Player b = (Player) es;
						int blocks = (int) p.getLocation().distance(b.getLocation());
						if (blocks <= Nachrichten_System.Clowdistance) {
							String mesg = main.nachrichten.get("Range.ChatDesign_lowDistance");
							mesg = mesg.replace("%p%", p.getName());
							b.sendMessage(mesg.replace("%message%", msg));
						} else if (blocks <= Nachrichten_System.Cmediumdistance) {
							String mesg = main.nachrichten.get("Range.ChatDesign_mediumDistance");
							mesg = mesg.replace("%p%", p.getName());
							b.sendMessage(mesg.replace("%message%", msg));
						} else if (blocks <= Nachrichten_System.Clargedistance) {
							String mesg = main.nachrichten.get("Range.ChatDesign_largeDistance");
							mesg = mesg.replace("%p%", p.getName());
							b.sendMessage(mesg.replace("%message%", msg));
						}
					}
				}
				p.sendMessage(main.nachrichten.get("Range.SenderMessage").replace("%message%", msg).replace("%p%", p.getName()));
			}
		} else {
			// Cancelling here also hides the message in OwnChat mode, where the event would
			// otherwise still broadcast.
			p.sendMessage(main.nachrichten.get("Permisions.UseChat"));
			e.setCancelled(true);
		}
	}
}
