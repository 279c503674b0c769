/*
 * Runs the LittleRP-System plug-in end to end on StandInServer. A test feeds it console lines:
 * join with coordinates and permission nodes, world, prefix, or a player's command or chat. It
 * then compares what the players received, read from one shared buffer. Each test first deletes
 * settings.yml, so the plug-in writes its defaults on enable. start resets the plug-in's static
 * fields and builds a new server; called again mid-test it acts as a restart, after which only
 * settings.yml carries state and players must join again.
 */
package de.selnedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.selnedor.cmds.CHAT_CMD;
import de.selnedor.main.main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Each test plays console lines on the stand-in server, which loads the plug-in from plugin.yml. */
class LittleRPTest {

	/**
	 * Relative, so it resolves against the working directory; the plug-in writes its settings here
	 * on enable.
	 */
	private static final File SETTINGS = new File("plugins/LittleRP-System/settings.yml");
	/**
	 * The first test also expects this text stored in settings with & in place of §, under the key
	 * spelled Permisions.
	 */
	private static final String VERWEIGERT = "§8[§cPermissions§8]§7 Fehlende Permissions!";

	private final ByteArrayOutputStream aus = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void ersterStart() throws Exception {
		// A missing file only makes delete return false, which is ignored here.
		SETTINGS.delete();
		start(false);
	}

	/** A real server starts the plug-in in a new JVM; here its static state is set back to that. */
	private void start(boolean permissionsEx) throws Exception {
		// These static fields outlive a server within one JVM; without this reset, a toggle from
		// an earlier test would carry into this start.
		main.OwnChat = true;
		main.RangeChat = false;
		main.PermissionsEX = false;
		main.Schreien = false;
		main.Flüstern = false;
		CHAT_CMD.players.clear();
		// UTF-8 keeps § and umlauts intact in aus; permissionsEx true registers a plug-in named
		// PermissionsEx, which the prefix checks need.
		server = new StandInServer(new PrintStream(aus, true, StandardCharsets.UTF_8), permissionsEx);
	}

	/** Plays the console lines and gives what the players received, one "[NAME] text" a line. */
	private String run(String... zeilen) {
		// Reset first, so output of earlier calls, such as joins, is left out of the result.
		aus.reset();
		for (String zeile : zeilen) {
			server.line(zeile);
		}
		return aus.toString(StandardCharsets.UTF_8);
	}

	private static String zeilen(String... zeilen) {
		return String.join("\n", zeilen) + "\n";
	}

	/**
	 * The edit changes Whispern's low distance from 8 to 3 (the only key with value 8) and drops
	 * the Range largeDistance line. After start(false) the 3 is kept, 90 is back, and /Chat Status
	 * shows 3.
	 */
	@Test
	void enableWritesDefaultsKeepsEditsAndPutsBackRemovedKeys() throws Exception {
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(SETTINGS);
		assertEquals("true", cfg.getString("Global.Status"));
		assertEquals("&c%p%&7 » &7%message%", cfg.getString("Global.Standart_Design"));
		assertEquals(90, cfg.getInt("Range.ChatPrefix_largeDistance"));
		assertEquals("chat.chat", cfg.getString("Permissions.UseChat"));
		assertEquals(VERWEIGERT.replace('§', '&'), cfg.getString("Permisions.UseChat"));

		String datei = Files.readString(SETTINGS.toPath());
		// The removed text includes its two-space indent and newline, so no broken line is left in
		// the YAML.
		Files.writeString(SETTINGS.toPath(), datei.replace("ChatPrefix_lowDistance: 8", "ChatPrefix_lowDistance: 3").replace("  ChatPrefix_largeDistance: 90\n", ""));
		start(false);
		cfg = YamlConfiguration.loadConfiguration(SETTINGS);
		assertEquals(3, cfg.getInt("Whispern.ChatPrefix_lowDistance"));
		assertEquals(90, cfg.getInt("Range.ChatPrefix_largeDistance"));
		assertTrue(run("join Anna 0 0 0 admin.chat", "Anna /Chat Status").contains("§6/Whispern:§a on\n[Anna] §7Low-Distance:§e 3\n"));
	}

	/**
	 * Anna is at the origin: Ben at 8 gets the low tier, Carl at 12.9 the medium, Dora at 20 the
	 * large. Emil at (15, 15, 0) lies inside a 20-block box but is √450 ≈ 21.2 away, and Finn is
	 * at 21, so neither hears. Receivers need no node.
	 */
	@Test
	void whisperReachesEachTierBySenderDistance() {
		run("join Anna 0 0 0 whispern.chat", "join Ben 8 0 0", "join Carl 12.9 0 0", "join Dora 0 20 0", "join Emil 15 15 0", "join Finn 0 0 21");
		String erwartet = zeilen("[Ben] §1**§0 Anna ~ Flüstert » §7hallo welt  §1**",
				"[Carl] §3**§8 Anna ~ Flüstert » §7hallo welt  §3**",
				"[Dora] §9**§7 Anna ~ Flüstert » §7hallo welt  §1**",
				"[Anna] §f*** §aDu flüsterst: §7hallo welt §f ***");
		assertEquals(erwartet, run("Anna /W hallo welt"));
		assertEquals(erwartet, run("Anna /Whispern hallo welt"));
	}

	/**
	 * Tiers at 20, 30.5 and 40; Emil at (30, 30, 0) is √1800 ≈ 42.4 away and Finn at 41, both past
	 * the large distance of 40.
	 */
	@Test
	void shoutReachesEachTierOnAllThreeCommands() {
		run("join Anna 0 0 0 rufen.chat", "join Ben 20 0 0", "join Carl 30.5 0 0", "join Dora 0 0 40", "join Emil 30 30 0", "join Finn 41 0 0");
		String erwartet = zeilen("[Ben] §1**§0 Anna ~ Schreit » §7hallo  §1**",
				"[Carl] §3**§8 Anna ~ Schreit » §7hallo  §3**",
				"[Dora] §9**§7 Anna ~ Schreit » §7hallo  §1**",
				"[Anna] §f*** §aDu schreist: §7hallo §f ***");
		assertEquals(erwartet, run("Anna /S hallo"));
		assertEquals(erwartet, run("Anna /schreien hallo"));
		assertEquals(erwartet, run("Anna /Rufen hallo"));
	}

	/**
	 * Ben holds only the two command nodes: with no text he gets the help lines, then the
	 * plugin.yml usage /W, so the command returned false. Carl holds none and gets the denial plus
	 * usage.
	 */
	@Test
	void whisperAndShoutErrors() {
		run("join Anna 0 0 0 admin.chat", "join Ben 1 0 0 whispern.chat rufen.chat", "join Carl 2 0 0");
		assertEquals(zeilen("[Ben] §8[§6System§8]§7 /W §a<Text> ", " Flüstere in einem Radius von bis zu ", "  X m.", "[Ben] /W"), run("Ben /W"));
		assertEquals(zeilen("[Ben] §8[§6System§8]§7 /S §a<Text> ", " Schreie in einem Radius von bis zu ", " X m.", "[Ben] /S"), run("Ben /S"));
		assertEquals(zeilen("[Carl] " + VERWEIGERT, "[Carl] /W", "[Carl] " + VERWEIGERT, "[Carl] /S"), run("Carl /W x", "Carl /S x"));
		assertTrue(run("Anna /W x", "Anna /S x").contains("[Anna] §f*** §aDu schreist: §7x §f ***"));

		// Once disabled, even Carl without nodes gets the disabled notice instead of the denial,
		// and no usage follows, so the toggle is checked first.
		run("Anna /Chat Whispern off", "Anna /Chat Rufen off");
		assertEquals(zeilen("[Ben] §8[§6System§8]§7 Der Befehl Whispern wurde deaktiviert!", "[Carl] §8[§6System§8]§7 Der Befehl Rufen wurde deaktiviert!"),
				run("Ben /W x", "Carl /Rufen x"));
	}

	/**
	 * chat.verwaltung.chat and admin.chat see the same 36-line help page; chat.chat alone is
	 * refused for /Chat and /Chat Status, each time followed by the usage.
	 */
	@Test
	void chatHelpPageAndDenial() {
		run("join Anna 0 0 0 admin.chat", "join Ben 1 0 0 chat.verwaltung.chat", "join Carl 2 0 0 chat.chat");
		String hilfe = run("Ben /Chat");
		assertEquals(36, hilfe.split("\n").length);
		assertTrue(hilfe.contains("[Ben] §7Whispern: §awhispern.chat\n[Ben] §7Rufen: §arufen.chat\n[Ben] §7Chat: §achat.verwaltung.chat\n"));
		assertTrue(hilfe.contains("[Ben] §7Use-All:§a admin.chat\n"));
		assertEquals(hilfe.replace("[Ben]", "[Anna]"), run("Anna /Chat"));
		assertEquals(zeilen("[Carl] " + VERWEIGERT, "[Carl] /Chat", "[Carl] " + VERWEIGERT, "[Carl] /Chat"), run("Carl /Chat", "Carl /Chat Status"));
	}

	/**
	 * The on/off word is read case-insensitively ("whispern OFF"), a repeat reports bereits, and
	 * the status is stored as the string "false". After each start(false) the file, not the values
	 * start sets, decides.
	 */
	@Test
	void whisperAndShoutTogglesAreSavedAndKeptAfterRestart() throws Exception {
		run("join Anna 0 0 0 admin.chat");
		assertEquals(zeilen("[Anna] §8[§cChat§8]§7 Das §3Whispern§7 ist nun §cdeaktiviert§7!",
				"[Anna] §8[§cChat§8]§7 Das §3Whispern§7 ist bereits §cdeaktiviert§7!",
				"[Anna] §8[§cChat§8]§7 Das §3Schreien/Rufen§7 ist nun §cdeaktiviert§7!",
				"[Anna] §8[§cChat§8]§7 Das §3Schreien/Rufen§7 ist bereits §cdeaktiviert§7!"),
				run("Anna /Chat Whispern off", "Anna /Chat whispern OFF", "Anna /Chat Rufen off", "Anna /Chat Rufen off"));
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(SETTINGS);
		assertEquals("false", cfg.getString("Whispern.Status"));
		assertEquals("false", cfg.getString("Rufen.Status"));

		start(false);
		assertTrue(run("join Anna 0 0 0 admin.chat", "Anna /W x", "Anna /S x").endsWith("Whispern wurde deaktiviert!\n[Anna] §8[§6System§8]§7 Der Befehl Rufen wurde deaktiviert!\n"));
		assertEquals(zeilen("[Anna] §8[§cChat§8]§7 Das §3Whispern§7 ist nun §aaktiviert§7!",
				"[Anna] §8[§cChat§8]§7 Das §3Whispern§7 ist bereits §aaktiviert§7!",
				"[Anna] §8[§cChat§8]§7 Das §3Schreien/Rufen§7 ist nun §aaktiviert§7!",
				"[Anna] §8[§cChat§8]§7 Das §3Schreien/Rufen§7 ist bereits §aaktiviert§7!"),
				run("Anna /Chat Whispern on", "Anna /Chat Whispern on", "Anna /Chat Rufen on", "Anna /Chat Rufen on"));

		start(false);
		assertEquals(zeilen("[Anna] §f*** §aDu flüsterst: §7x §f ***", "[Anna] §f*** §aDu schreist: §7x §f ***"), run("join Anna 0 0 0 admin.chat", "Anna /W x", "Anna /S x"));
	}

	/**
	 * Turning Range on also switches Global off, which is why the later /Chat off only reports it
	 * already off.
	 */
	@Test
	void globalAndRangeChatExcludeEachOtherAndAreSaved() throws Exception {
		run("join Anna 0 0 0 admin.chat");
		assertEquals(zeilen("[Anna] §8[§cChat§8]§7 Der §6Range-Chat§7 ist nun §aaktiviert§7!",
				"[Anna] §8[§cChat§8]§5 Global-Chat §7wurde§c deaktiviert!",
				"[Anna] §8[§cChat§8]§7 Der §6Range-Chat§7 ist bereits §aaktiviert§7!",
				"[Anna] §8[§cChat§8]§7 Der §5Global-Chat§7 ist bereits §cdeaktiviert§7!"),
				run("Anna /Chat Range on", "Anna /Chat Range on", "Anna /Chat off"));
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(SETTINGS);
		assertEquals("false", cfg.getString("Global.Status"));
		assertEquals("true", cfg.getString("Range.ChatDesign_Range"));

		start(false);
		assertEquals(zeilen("[Anna] §cAnna§7 » §ahi"), run("join Anna 0 0 0 admin.chat", "Anna hi"));
		assertEquals(zeilen("[Anna] §8[§cChat§8]§7 Der §5Global-Chat§7 ist nun §aaktiviert§7!",
				"[Anna] §8[§cChat§8]§6 Range-Chat §7wurde§c deaktiviert!",
				"[Anna] §8[§cChat§8]§7 Der §6Range-Chat§7 ist bereits §cdeaktiviert§7!",
				"[Anna] §cAnna§7 » §7hi"),
				run("Anna /Chat on", "Anna /Chat Range off", "Anna hi"));
		assertEquals("false", YamlConfiguration.loadConfiguration(SETTINGS).getString("Range.ChatDesign_Range"));

		// With both chats off, the message shows in the chat event's default <name> text format,
		// and this too survives a restart.
		assertEquals(zeilen("[Anna] §8[§cChat§8]§7 Der §5Global-Chat§7 ist nun §cdeaktiviert§7!", "[Anna] <Anna> hi"), run("Anna /Chat off", "Anna hi"));
		start(false);
		assertEquals(zeilen("[Anna] <Anna> hi"), run("join Anna 0 0 0 admin.chat", "Anna hi"));
	}

	/**
	 * Distance lines follow the flags: defaults show Rufen 20/30/40 and Whispern 8/12/20 with none
	 * for Range. Once Range is on, its 40/65/90 appear and the disabled commands lose theirs.
	 */
	@Test
	void statusPageFollowsFlagsAndDistances() {
		run("join Anna 0 0 0 admin.chat");
		String status = run("Anna /Chat Status");
		assertTrue(status.contains(zeilen("[Anna] §3Chat:", "[Anna] ", "[Anna] §6Global-Chat:§a on", "[Anna] §7Global-Design:§e §cAnna§7 » §7Test-Nachricht!",
				"[Anna] ", "[Anna] §6Range-Chat:§c off", "[Anna] ", "[Anna] §3Befehle:", "[Anna] §6/Rufen:§a on", "[Anna] §7Low-Distance:§e 20",
				"[Anna] §7Medium-Distance:§e 30", "[Anna] §7Large-Distance:§e 40", "[Anna] ", "[Anna] §6/Whispern:§a on", "[Anna] §7Low-Distance:§e 8",
				"[Anna] §7Medium-Distance:§e 12", "[Anna] §7Large-Distance:§e 20", "[Anna] ")));

		run("Anna /Chat Range on", "Anna /Chat Rufen off", "Anna /Chat Whispern off");
		status = run("Anna /Chat Status");
		assertTrue(status.contains(zeilen("[Anna] §3Chat:", "[Anna] §6Global-Chat:§c off", "[Anna] ", "[Anna] §6Range-Chat:§a on", "[Anna] §7Low-Distance:§e 40",
				"[Anna] §7Medium-Distance:§e 65", "[Anna] §7Large-Distance:§e 90", "[Anna] ", "[Anna] §3Befehle:", "[Anna] §6/Rufen:§c off",
				"[Anna] §6/Whispern:§c off", "[Anna] ")));

		run("Anna /Chat Range off");
		assertTrue(run("Anna /Chat Status").contains(zeilen("[Anna] §6Global-Chat:§c off", "[Anna] ", "[Anna] §6Range-Chat:§c off")));
	}

	/**
	 * Ben at 100 is past every tier, yet Anna in the notify view sees each of his messages with
	 * its distance, the chat one raw as typed with &e and %.
	 */
	@Test
	void notifyShowsEveryWhisperShoutAndRangeMessageUntilLeft() {
		run("join Anna 0 0 0 admin.chat", "join Ben 100 0 0 whispern.chat rufen.chat chat.chat", "Anna /Chat Range on");
		assertTrue(run("Anna /Chat notify").contains("[Anna] §8[§cChat§8]§7 Du betritts die Ansicht!\n"));
		assertEquals(zeilen("[Anna] §eBen » Flüstert: §7leise  - §8[§a100m entfernt§8]",
				"[Ben] §f*** §aDu flüsterst: §7leise §f ***",
				"[Anna] §eBen » Schreit: §7laut  - §8[§a100m entfernt§8]",
				"[Ben] §f*** §aDu schreist: §7laut §f ***",
				"[Anna] §eBen » Schreibt: §7&ehallo 5% - §8[§a100m entfernt§8]",
				"[Ben] §cBen§7 » §a&ehallo 5Prozent"),
				run("Ben /W leise", "Ben /S laut", "Ben &ehallo 5%"));
		assertFalse(run("Anna /W selbst").contains("Anna » Flüstert"));
		// After Anna moves to world_nether she gets nothing; Location.distance throws across
		// worlds, so this also checks that such a viewer is skipped without breaking Ben's line.
		assertEquals(zeilen("[Ben] §f*** §aDu flüsterst: §7leise §f ***", "[Ben] §f*** §aDu schreist: §7laut §f ***", "[Ben] §cBen§7 » §ahallo"),
				run("world Anna world_nether", "Ben /W leise", "Ben /S laut", "Ben hallo"));

		assertTrue(run("Anna /Chat notify").contains("[Anna] §8[§cChat§8]§7 Du hast die Ansicht verlassen.\n"));
		assertEquals(zeilen("[Ben] §f*** §aDu flüsterst: §7leise §f ***"), run("Ben /W leise"));
	}

	/**
	 * Ben at 500 shows global chat has no range. With admin.chat, &e becomes §e and % becomes
	 * Prozent; Ben with chat.chat keeps &e; Carl without a node gets only the denial, and nothing
	 * is broadcast.
	 */
	@Test
	void globalChatFormatColoursAndPermission() throws Exception {
		run("join Anna 0 0 0 admin.chat", "join Ben 500 0 0 chat.chat", "join Carl 1 0 0");
		assertEquals(zeilen("[Anna] §cAnna§7 » §7§ehallo 5Prozent", "[Ben] §cAnna§7 » §7§ehallo 5Prozent", "[Carl] §cAnna§7 » §7§ehallo 5Prozent"), run("Anna &ehallo 5%"));
		assertTrue(run("Ben &ehallo").contains("[Carl] §cBen§7 » §7&ehallo\n"));
		assertEquals(zeilen("[Carl] " + VERWEIGERT), run("Carl hallo"));

		// With PermissionsEx present, the prefix goes before the name and its & codes are
		// translated; the prefix keeps its trailing space because line splits with a limit of 3.
		start(true);
		assertEquals(zeilen("[Anna] §c§4[Admin] Anna§7 » §7hi"), run("prefix Anna &4[Admin] ", "join Anna 0 0 0 admin.chat", "Anna hi"));
	}

	@Test
	void rangeChatReachesEachTierWithinRange() throws Exception {
		// Range is switched on and saved, then the restart lets Anna rejoin holding only
		// chat.chat.
		run("join Anna 0 0 0 admin.chat", "Anna /Chat Range on");
		start(false);
		run("join Anna 0 0 0 chat.chat", "join Ben 40 0 0", "join Carl 0 65.5 0", "join Dora 0 0 90", "join Emil 70 70 0", "join Finn 91 0 0");
		// Ben at 40 gets §8, Carl at 65.5 §7, Dora at 90 §f, Anna herself §a. Emil at (70, 70, 0)
		// is about 99 away and Finn at 91, past 90. &e stays raw since Anna lacks admin.chat.
		assertEquals(zeilen("[Ben] §cAnna§7 » §8hallo &e",
				"[Carl] §cAnna§7 » §7hallo &e",
				"[Dora] §cAnna§7 » §fhallo &e",
				"[Anna] §cAnna§7 » §ahallo &e"), run("Anna hallo &e"));
		assertEquals(zeilen("[Ben] " + VERWEIGERT), run("Ben hallo"));

		start(true);
		assertEquals(zeilen("[Ben] §c§4[Admin] Anna§7 » §8hi", "[Anna] §c§4[Admin] Anna§7 » §ahi"),
				run("prefix Anna &4[Admin] ", "join Anna 0 0 0 admin.chat", "join Ben 1 0 0", "Anna hi"));
	}
}
