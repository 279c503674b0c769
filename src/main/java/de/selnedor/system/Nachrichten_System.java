/*
 * Sends a player's whispered or shouted text to other players, choosing the wording by how far
 * away each listener stands. The single static method walks two groups: players in
 * CHAT_CMD.players in the sender's world, who each get a fixed line with the distance, and players
 * near the sender, who get a message whose template depends on three distance tiers. The sender
 * then receives a confirmation line. The nine static distance fields are shared with Own_Chat and
 * must be assigned before any call.
 */
package de.selnedor.system;

import de.selnedor.cmds.CHAT_CMD;
import de.selnedor.main.main;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Nachrichten_System {

	/**
	 * Whisper tiers in blocks; unboxing a null here throws NullPointerException, so they must be
	 * set first, and they only work as tiers if low ≤ medium ≤ large.
	 */
	public static Integer Wlowdistance;
	public static Integer Wmediumdistance;
	public static Integer Wlargedistance;

	/**
	 * Shout tiers, used the same way as the whisper tiers when status is not 0.
	 */
	public static Integer Rlowdistance;
	public static Integer Rmediumdistance;
	public static Integer Rlargedistance;

	/**
	 * Range-chat tiers, read only by Own_Chat's range handler.
	 */
	public static Integer Clowdistance;
	public static Integer Cmediumdistance;
	public static Integer Clargedistance;

	private Nachrichten_System() {
	}

	/**
	 * status 0 whispers and any other value shouts. Every player in CHAT_CMD.players in the sender's
	 * world, except the sender, gets a line with the distance, however far away they are.
	 */
	public static void Send_Nachrichten_To_Player(Player p, String msg, int status) {
		// Whispern
		if (status == 0) {
			if (!CHAT_CMD.players.isEmpty()) {
				for (Player ps : CHAT_CMD.players) {
					if (p.getName() != ps.getName() && p.getWorld().equals(ps.getWorld())) {
						// The distance is truncated to whole blocks, so 7.9 counts as 7.
						int blocks = (int) p.getLocation().distance(ps.getLocation());
						ps.sendMessage("§e" + p.getName() + " » Flüstert: §7" + msg + " - §8[§a" + blocks + "m entfernt§8]");
					}
				}
			}
			// getNearbyEntities searches a cube, not a sphere, so corner players can lie beyond
			// the large distance: at offset (15,15,0) with Wlargedistance 20 the distance is 21,
			// no tier matches and nothing is sent.
			for (Entity es : p.getNearbyEntities(Wlargedistance, Wlargedistance, Wlargedistance)) {
				if (es instanceof Player) {
					Player b = (Player) es;
					int blocks = (int) p.getLocation().distance(b.getLocation());
					// Tiers are tested smallest first: with 5/10/20, a player 7 blocks away fails
					// the first test and gets the medium text.
					if (blocks <= Wlowdistance) {
						b.sendMessage(main.nachrichten.get("Whispern_lowdistance").replace("%message%", msg).replace("%p%", p.getName()));
					} else if (blocks <= Wmediumdistance) {
						b.sendMessage(main.nachrichten.get("Whispern_mediumdistance").replace("%message%", msg).replace("%p%", p.getName()));
					} else if (blocks <= Wlargedistance) {
						b.sendMessage(main.nachrichten.get("Whispern_largedistance").replace("%message%", msg).replace("%p%", p.getName()));
					}
				}
			}
			// Bukkit's getNearbyEntities leaves out the sender, so this line is the sender's only
			// copy.
			p.sendMessage(main.nachrichten.get("Whispern_Message_Sender").replace("%message%", msg).replace("%p%", p.getName()));
			// Rufen
		} else {
			if (!CHAT_CMD.players.isEmpty()) {
				for (Player ps : CHAT_CMD.players) {
					if (p.getName() != ps.getName() && p.getWorld().equals(ps.getWorld())) {
						int blocks = (int) p.getLocation().distance(ps.getLocation());
						ps.sendMessage("§e" + p.getName() + " » Schreit: §7" + msg + " - §8[§a" + blocks + "m entfernt§8]");
					}
				}
			}
			for (Entity es : p.getNearbyEntities(Rlargedistance, Rlargedistance, Rlargedistance)) {
				if (es instanceof Player) {
					Player b = (Player) es;
					int blocks = (int) p.getLocation().distance(b.getLocation());
					if (blocks <= Rlowdistance) {
						b.sendMessage(main.nachrichten.get("Rufen_lowdistance").replace("%message%", msg).replace("%p%", p.getName()));
					} else if (blocks <= Rmediumdistance) {
						b.sendMessage(main.nachrichten.get("Rufen_mediumdistance").replace("%message%", msg).replace("%p%", p.getName()));
					} else if (blocks <= Rlargedistance) {
						b.sendMessage(main.nachrichten.get("Rufen_largedistance").replace("%message%", msg).replace("%p%", p.getName()));
					}
				}
			}
			p.sendMessage(main.nachrichten.get("Rufen_Message_Sender").replace("%message%", msg).replace("%p%", p.getName()));
		}
	}
}
