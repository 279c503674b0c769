/*
 * Bukkit plugin entry class that wires up chat commands and a chat listener at startup. It then
 * makes sure plugins/LittleRP-System/settings.yml exists with every expected key and loads it into
 * public static fields. onEnable detects PermissionsEx, binds the command executors, registers
 * Own_Chat and calls LoadFile_OrCREATE. LoadFile_OrCREATE writes defaults for any missing key,
 * saves, and only then calls Load_Messages_Chat_System. That loader re-reads the saved file and
 * fills the shared flags, the nachrichten message map, the permission node strings and the
 * distance values in Nachrichten_System, which other classes read directly.
 */
package de.selnedor.main;

import de.selnedor.cmds.CHAT_CMD;
import de.selnedor.cmds.S_CMD;
import de.selnedor.cmds.W_CMD;
import de.selnedor.system.Nachrichten_System;
import de.selnedor.system.Own_Chat;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as the JavaPlugin that Bukkit enables and is declared a Listener, though it has no event
 * handlers of its own. Its settings are static, so command and listener classes read them without
 * holding a reference.
 */
public class main extends JavaPlugin implements Listener {

    // ----------------- SYSTEM INSTANCE --------------
    private static main plugin;

    public static main getPlugin() {
        return plugin;
    }

    // --------------- Globale System-Booleans ------------
    public static boolean OwnChat = true;
    /**
     * Mode switches read by other classes. Load_Messages_Chat_System only ever sets RangeChat,
     * Schreien and Flüstern to true, so each stays false until a load reads "true", and a later
     * load never switches it back off. OwnChat is set both ways.
     */
    public static boolean RangeChat = false;
    public static boolean PermissionsEX = false;
    public static boolean Schreien = false;
    public static boolean Flüstern = false;
    // ------------------- Permission-System --------------
    public static String Aperm;
    /**
     * Permission node names taken from the Permissions section of settings.yml; they stay null
     * until Load_Messages_Chat_System has run.
     */
    public static String Wperm;
    public static String Rperm;
    public static String CMDperm;
    public static String UseChatperm;

    /**
     * Ready-to-send templates keyed by the names used in Load_Messages_Chat_System, not always by
     * their YAML paths. Some keys keep the dotted path (Whispern.CommandDisabled) while others use
     * underscores (Whispern_Message_Sender), so readers must use these exact strings. Each load
     * overwrites the entries.
     */
    public static HashMap<String, String> nachrichten = new HashMap<>();
    /**
     * Called by Bukkit when the plugin is enabled. LoadFile_OrCREATE runs last, so all settings
     * are in the static fields before onEnable returns.
     */
    public void onEnable() {
        // getPlugin returns null when no plugin of that name is loaded, which leaves PermissionsEX
        // false.
        Plugin pex = this.getServer().getPluginManager().getPlugin("PermissionsEx");
        if(pex != null) {
            PermissionsEX = true;
            this.getServer().getLogger().info("[LittleRP-System] PermissionsEx wurde erkannt.");
        }
        // Each name must be declared as a command in the plugin descriptor, because getCommand
        // yields null for unknown names. S, Schreien and Rufen each get their own S_CMD instance,
        // and W and Whispern their own W_CMD, so these aliases share no instance state.
        this.getCommand("S").setExecutor(new S_CMD());
        this.getCommand("Schreien").setExecutor(new S_CMD());
        this.getCommand("Rufen").setExecutor(new S_CMD());
        this.getCommand("W").setExecutor(new W_CMD());
        this.getCommand("Whispern").setExecutor(new W_CMD());
        this.getCommand("Chat").setExecutor(new CHAT_CMD());

        // Own_Chat receives chat events from now on and relies on the flags and nachrichten that
        // the LoadFile_OrCREATE call below fills.
        Bukkit.getPluginManager().registerEvents(new Own_Chat(), this);

        LoadFile_OrCREATE();

        String Rot = "\033[31m";
        String Weiß = "\033[0m";
        // The ANSI codes colour the console output, and Weiß ("\033[0m") resets the colour after
        // each coloured part so following log lines stay uncoloured.
        System.out.println(Rot + "[LittleRP-System] Plugin wurde von " + Weiß + "MaxMuster/ErikBeispiel " + Rot + "programmiert!" + Weiß);
        System.out.println(Rot + "[LittleRP-System] " + Weiß + "Version: V.0.2");
    }

    /**
     * Reads settings.yml from disk, with the path relative to the server's working directory, and
     * copies its values into the static fields. Every string key read here must exist, since each
     * value goes straight into equalsIgnoreCase or replace. LoadFile_OrCREATE guarantees this by
     * saving defaults first and then calling this method.
     */
    public static void Load_Messages_Chat_System() {
        File file = new File("plugins//LittleRP-System//settings.yml");
        // loadConfiguration returns an empty configuration when the file is missing rather than
        // throwing.
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

        // Status values are stored as text and compared ignoring case, so "TRUE" also enables
        // shouting; any other text leaves Schreien as it was.
        if (cfg.getString("Rufen.Status").equalsIgnoreCase("true")) {
            Schreien = true;
        }
        if (cfg.getString("Whispern.Status").equalsIgnoreCase("true")) {
            Flüstern = true;
        }
        // Global.Status decides OwnChat in both directions. Example: Global.Status "false" with
        // Range.ChatDesign_Range "true" gives OwnChat false and RangeChat true; with Global.Status
        // "true" the range flag is never read.
        if (cfg.getString("Global.Status").equalsIgnoreCase("true")) {
            System.out.println("[LittleRP-System] Range-Chat-System deaktiviert!");
            System.out.println("[LittleRP-System] Global-Chat aktiviert!!");

            OwnChat = true;
        } else {
            System.out.println("[LittleRP-System] Global-Chat deaktiviert!!");
            OwnChat = false;
        }
        if (!OwnChat) {
            if (cfg.getString("Range.ChatDesign_Range").equalsIgnoreCase("true")) {
                RangeChat = true;
                System.out.println("[LittleRP-System] Range-Chat-System aktiviert!");
            }
        }

        // & becomes §, the colour-code character the client renders, so "&c%p%&7 » &7%message%"
        // turns into "§c%p%§7 » §7%message%". The %p% and %message% placeholders stay for the
        // sending code to fill. The global and range designs get no %newLine% conversion, unlike
        // the entries below.
        nachrichten.put("Global.Standart_Design", cfg.getString("Global.Standart_Design").replace("&", "§"));
        nachrichten.put("Range.ChatDesign_lowDistance", cfg.getString("Range.ChatDesign_lowDistance").replace("&", "§"));
        nachrichten.put("Range.ChatDesign_mediumDistance", cfg.getString("Range.ChatDesign_mediumDistance").replace("&", "§"));
        nachrichten.put("Range.ChatDesign_largeDistance", cfg.getString("Range.ChatDesign_largeDistance").replace("&", "§"));
        nachrichten.put("Range.SenderMessage", cfg.getString("Range.SenderMessage").replace("&", "§"));
        // From here on %newLine% is also turned into a real line break, so a syntax help text
        // containing two %newLine% markers reaches the player as three lines.
        nachrichten.put("Whispern_Message_Sender", cfg.getString("Whispern.Message.Sender").replace("&", "§").replace("%newLine%", "\n"));
        nachrichten.put("Whispern_lowdistance", cfg.getString("Whispern.ChatDesign_lowDistance").replace("&", "§").replace("%newLine%", "\n"));
        nachrichten.put("Whispern_mediumdistance", cfg.getString("Whispern.ChatDesign_mediumDistance").replace("&", "§").replace("%newLine%", "\n"));
        nachrichten.put("Whispern_largedistance", cfg.getString("Whispern.ChatDesign_largeDistance").replace("&", "§").replace("%newLine%", "\n"));
        nachrichten.put("Whispern.CommandDisabled", cfg.getString("Whispern.CommandDisabled").replace("&", "§").replace("%newLine%", "\n"));
        nachrichten.put("Rufen_Message_Sender", cfg.getString("Rufen.Message.Sender").replace("&", "§").replace("%newLine%", "\n"));
        nachrichten.put("Rufen_lowdistance", cfg.getString("Rufen.ChatDesign_lowDistance").replace("&", "§").replace("%newLine%", "\n"));
        nachrichten.put("Rufen_mediumdistance", cfg.getString("Rufen.ChatDesign_mediumDistance").replace("&", "§").replace("%newLine%", "\n"));
        nachrichten.put("Rufen_largedistance", cfg.getString("Rufen.ChatDesign_largeDistance").replace("&", "§").replace("%newLine%", "\n"));
        nachrichten.put("Rufen.CommandDisabled", cfg.getString("Rufen.CommandDisabled").replace("&", "§").replace("%newLine%", "\n"));
        // These message texts come from the section spelled Permisions, which is separate from the
        // Permissions section whose node names are read at the end.
        nachrichten.put("Permissions_No_Admin", cfg.getString("Permisions.NoAdmin").replace("&", "§").replace("%newLine%", "\n"));
        nachrichten.put("Permissions_No_Whispern", cfg.getString("Permisions.NoWhispern").replace("&", "§").replace("%newLine%", "\n"));
        nachrichten.put("Permissions_No_Rufen", cfg.getString("Permisions.NoRufen").replace("&", "§").replace("%newLine%", "\n"));
        nachrichten.put("Permisions.CMD_CHAT", cfg.getString("Permisions.CMD_CHAT").replace("&", "§").replace("%newLine%", "\n"));
        nachrichten.put("Permisions.UseChat", cfg.getString("Permisions.UseChat").replace("&", "§").replace("%newLine%", "\n"));
        nachrichten.put("Whispern_Syntax", cfg.getString("Whispern.Falsche.Syntax").replace("&", "§").replace("%newLine%", "\n"));
        nachrichten.put("Rufen_Syntax", cfg.getString("Rufen.Falsche.Syntax").replace("&", "§").replace("%newLine%", "\n"));
        // getInt yields 0 for a missing or non-numeric key. With the defaults, the whisper tiers
        // are 8, 12 and 20, shouting 20, 30 and 40, and range chat 40, 65 and 90.
        Nachrichten_System.Wlowdistance = cfg.getInt("Whispern.ChatPrefix_lowDistance");
        Nachrichten_System.Wmediumdistance = cfg.getInt("Whispern.ChatPrefix_mediumDistance");
        Nachrichten_System.Wlargedistance = cfg.getInt("Whispern.ChatPrefix_largeDistance");
        Nachrichten_System.Rlowdistance = cfg.getInt("Rufen.ChatPrefix_lowDistance");
        Nachrichten_System.Rmediumdistance = cfg.getInt("Rufen.ChatPrefix_mediumDistance");
        Nachrichten_System.Rlargedistance = cfg.getInt("Rufen.ChatPrefix_largeDistance");
        Nachrichten_System.Clowdistance = cfg.getInt("Range.ChatPrefix_lowDistance");
        Nachrichten_System.Cmediumdistance = cfg.getInt("Range.ChatPrefix_mediumDistance");
        Nachrichten_System.Clargedistance = cfg.getInt("Range.ChatPrefix_largeDistance");


    // Node names are kept exactly as written, with no & or %newLine% conversion.
    Aperm = cfg.getString("Permissions.Admin");
    Wperm = cfg.getString("Permissions.Whispern");
    Rperm = cfg.getString("Permissions.Rufen");
    CMDperm = cfg.getString("Permissions.CMD_CHAT");
    UseChatperm = cfg.getString("Permissions.UseChat");
}

    /**
     * Makes sure settings.yml holds every key Load_Messages_Chat_System reads, then calls it. A
     * new file gets the full default set and a console note. An existing file keeps its values and
     * only gains defaults for absent keys, so edits survive a restart. The file is saved on every
     * call, even when nothing changed.
     */
    public static void LoadFile_OrCREATE() {
        File file = new File("plugins//LittleRP-System//settings.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        // When the file is missing, cfg came back empty, so every key is set here and the per-key
        // checks below then find nothing missing.
        if (!file.exists()) {
            cfg.set("Global.Status", "true");
            cfg.set("Global.Standart_Design", "&c%p%&7 » &7%message%"); // ------------- Chat design
            cfg.set("Range.ChatDesign_Range", "false");
            cfg.set("Range.ChatDesign_lowDistance", "&c%p%&7 » &8%message%");
            cfg.set("Range.ChatDesign_mediumDistance", "&c%p%&7 » &7%message%");
            cfg.set("Range.ChatDesign_largeDistance", "&c%p%&7 » &f%message%");
            cfg.set("Range.SenderMessage", "&c%p%&7 » &a%message%");
            // Distances are stored as integers so that getInt reads them back directly.
            cfg.set("Range.ChatPrefix_lowDistance", 40);//--------------------------- Prefix
            cfg.set("Range.ChatPrefix_mediumDistance", 65);//--------------------------- Prefix
            cfg.set("Range.ChatPrefix_largeDistance", 90);//--------------------------- Prefix
            cfg.set("Whispern.Status", "true");
            cfg.set("Whispern.Message.Sender", "&f*** &aDu flüsterst: &7%message%&f ***");
            cfg.set("Whispern.ChatDesign_lowDistance", "&1**&0 %p% ~ Flüstert » &7%message% &1**");
            cfg.set("Whispern.ChatDesign_mediumDistance", "&3**&8 %p% ~ Flüstert » &7%message% &3**");
            cfg.set("Whispern.ChatDesign_largeDistance", "&9**&7 %p% ~ Flüstert » &7%message% &1**");
            // %newLine% is a placeholder the loader turns into a line break; the rest of the text
            // is shown as written.
            cfg.set("Whispern.Falsche.Syntax", "&8[&6System&8]&7 /W &a<Text> %newLine% Flüstere in einem Radius von bis zu %newLine%  X m.");
            cfg.set("Whispern.ChatPrefix_lowDistance", 8); //-----------------------Prefix
            cfg.set("Whispern.ChatPrefix_mediumDistance", 12);
            cfg.set("Whispern.ChatPrefix_largeDistance", 20);
            cfg.set("Whispern.CommandDisabled", "&8[&6System&8]&7 Der Befehl Whispern wurde deaktiviert!");
            cfg.set("Rufen.Status", "true");//--------------------------- Schreien
            cfg.set("Rufen.Message.Sender", "&f*** &aDu schreist: &7%message%&f ***"); // -------------------------- Schreien
            cfg.set("Rufen.ChatDesign_lowDistance", "&1**&0 %p% ~ Schreit » &7%message% &1**");
            cfg.set("Rufen.ChatDesign_mediumDistance", "&3**&8 %p% ~ Schreit » &7%message% &3**");
            cfg.set("Rufen.ChatDesign_largeDistance", "&9**&7 %p% ~ Schreit » &7%message% &1**");
            cfg.set("Rufen.Falsche.Syntax", "&8[&6System&8]&7 /S &a<Text> %newLine% Schreie in einem Radius von bis zu %newLine% X m.");
            cfg.set("Rufen.CommandDisabled", "&8[&6System&8]&7 Der Befehl Rufen wurde deaktiviert!");
            cfg.set("Rufen.ChatPrefix_lowDistance", 20);//-----------------------Prefix
            cfg.set("Rufen.ChatPrefix_mediumDistance", 30);
            cfg.set("Rufen.ChatPrefix_largeDistance", 40);
            cfg.set("Permissions.Admin", "admin.chat"); // ------------------------- Permissions
            cfg.set("Permissions.Whispern", "whispern.chat");
            cfg.set("Permissions.Rufen", "rufen.chat");
            cfg.set("Permissions.CMD_CHAT", "chat.verwaltung.chat");
            cfg.set("Permissions.UseChat", "chat.chat");
            cfg.set("Permisions.NoAdmin", "&8[&cPermissions&8]&7 Fehlende Permissions!");
            cfg.set("Permisions.NoWhispern", "&8[&cPermissions&8]&7 Fehlende Permissions!");
            cfg.set("Permisions.NoRufen", "&8[&cPermissions&8]&7 Fehlende Permissions!");
            cfg.set("Permisions.CMD_CHAT", "&8[&cPermissions&8]&7 Fehlende Permissions!");
            cfg.set("Permisions.UseChat", "&8[&cPermissions&8]&7 Fehlende Permissions!");
            try {
                // If saving fails, the stack trace is printed and the method carries on to the key
                // checks and the second save below.
                cfg.save(file);
                String Gruen = "\033[32m";
                String Weiß = "\033[0m";
                String Rot = "\033[31m";
                System.out.println(Gruen + "[LittleRP-System] " + Weiß + "'settings.yml' wurde " + Gruen + "erfolgreich erstellt! " + Rot + ">> plugins/LittleRP-System/settings.yml" + Weiß);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Each key is tested with getString, which also returns numbers as text, so null means the
        // key is absent and only then is the default written. The defaults match those written for
        // a new file, so a partly edited file ends up with the same fallbacks.
        if(cfg.getString("Whispern.CommandDisabled") == null){
            cfg.set("Whispern.CommandDisabled", "&8[&6System&8]&7 Der Befehl Whispern wurde deaktiviert!");
        }
        if(cfg.getString("Rufen.CommandDisabled") == null){
            cfg.set("Rufen.CommandDisabled", "&8[&6System&8]&7 Der Befehl Rufen wurde deaktiviert!");
        }

        // LOAD DEFAULT
        if (cfg.getString("Range.ChatPrefix_largeDistance") == null) {// ----- CHATPREFIX
            cfg.set("Range.ChatPrefix_largeDistance", 90);
        }
        if (cfg.getString("Range.ChatPrefix_mediumDistance") == null) {
            cfg.set("Range.ChatPrefix_mediumDistance", 65);
        }
        if (cfg.getString("Range.ChatPrefix_lowDistance") == null) {
            cfg.set("Range.ChatPrefix_lowDistance", 40);
        }

        if (cfg.getString("Range.SenderMessage") == null) {
            cfg.set("Range.SenderMessage", "&c%p%&7 » &a%message%");
        }
        if (cfg.getString("Range.ChatDesign_largeDistance") == null) {
            cfg.set("Range.ChatDesign_largeDistance", "&c%p%&7 » &f%message%");
        }
        if (cfg.getString("Range.ChatDesign_mediumDistance") == null) {
            cfg.set("Range.ChatDesign_mediumDistance", "&c%p%&7 » &7%message%");
        }
        if (cfg.getString("Range.ChatDesign_lowDistance") == null) {
            cfg.set("Range.ChatDesign_lowDistance", "&c%p%&7 » &8%message%");
        }
        if (cfg.getString("Range.ChatDesign_Range") == null) {
            cfg.set("Range.ChatDesign_Range", "false");
        }
        if (cfg.getString("Global.Standart_Design") == null) {
            cfg.set("Global.Standart_Design", "&c%p%&7 » &7%message%");
        }
        if (cfg.getString("Global.Status") == null) {
            cfg.set("Global.Status", "true");
        }
        if (cfg.getString("Rufen.Message.Sender") == null) {
            cfg.set("Rufen.Message.Sender", "&f*** &aDu schreist: &7%message%&f ***");
        }
        if (cfg.getString("Whispern.Message.Sender") == null) {
            cfg.set("Whispern.Message.Sender", "&f*** &aDu flüsterst: &7%message%&f ***");
        }
        if (cfg.getString("Whispern.Falsche.Syntax") == null) {
            cfg.set("Whispern.Falsche.Syntax", "&8[&6System&8]&7 /W &a<Text> %newLine% Flüstere in einem Radius von bis zu %newLine%  X m.");
        }
        if (cfg.getString("Rufen.Falsche.Syntax") == null) {
            cfg.set("Rufen.Falsche.Syntax", "&8[&6System&8]&7 /S &a<Text> %newLine% Schreie in einem Radius von bis zu %newLine% X m.");
        }
        if (cfg.getString("Whispern.Status") == null) {
            cfg.set("Whispern.Status", "true");
        }
        if (cfg.getString("Whispern.ChatDesign_lowDistance") == null) {
            cfg.set("Whispern.ChatDesign_lowDistance", "&1**&0 %p% ~ Flüstert » &7%message% &1**");
        }
        if (cfg.getString("Whispern.ChatDesign_mediumDistance") == null) {
            cfg.set("Whispern.ChatDesign_mediumDistance", "&3**&8 %p% ~ Flüstert » &7%message% &3**");
        }
        if (cfg.getString("Whispern.ChatDesign_largeDistance") == null) {
            cfg.set("Whispern.ChatDesign_largeDistance", "&9**&7 %p% ~ Flüstert » &7%message% &1**");
        }
        if (cfg.getString("Whispern.ChatPrefix_lowDistance") == null) {
            cfg.set("Whispern.ChatPrefix_lowDistance", 8);
        }
        if (cfg.getString("Whispern.ChatPrefix_mediumDistance") == null) {
            cfg.set("Whispern.ChatPrefix_mediumDistance", 12);
        }
        if (cfg.getString("Whispern.ChatPrefix_largeDistance") == null) {
            cfg.set("Whispern.ChatPrefix_largeDistance", 20);
        }
        if (cfg.getString("Rufen.Status") == null) {
            cfg.set("Rufen.Status", "true");
        }
        if (cfg.getString("Rufen.ChatDesign_lowDistance") == null) {
            cfg.set("Rufen.ChatDesign_lowDistance", "&1**&0 %p% ~ Schreit » &7%message% &1**");
        }
        if (cfg.getString("Rufen.ChatDesign_mediumDistance") == null) {
            cfg.set("Rufen.ChatDesign_mediumDistance", "&3**&8 %p% ~ Schreit » &7%message% &3**");
        }
        if (cfg.getString("Rufen.ChatDesign_largeDistance") == null) {
            cfg.set("Rufen.ChatDesign_largeDistance", "&9**&7 %p% ~ Schreit » &7%message% &1**");
        }
        if (cfg.getString("Rufen.ChatPrefix_lowDistance") == null) {
            cfg.set("Rufen.ChatPrefix_lowDistance",20);
        }
        if (cfg.getString("Rufen.ChatPrefix_mediumDistance") == null) {
            cfg.set("Rufen.ChatPrefix_mediumDistance",30);
        }
        if (cfg.getString("Rufen.ChatPrefix_largeDistance") == null) {
            cfg.set("Rufen.ChatPrefix_largeDistance",40);
        }
        if (cfg.getString("Permissions.Admin") == null) {
            cfg.set("Permissions.Admin", "admin.chat");
        }
        if (cfg.getString("Permissions.Whispern") == null) {
            cfg.set("Permissions.Whispern", "whispern.chat");
        }
        if (cfg.getString("Permissions.Rufen") == null) {
            cfg.set("Permissions.Rufen", "rufen.chat");
        }
        if (cfg.getString("Permissions.CMD_CHAT") == null) {
            cfg.set("Permissions.CMD_CHAT", "chat.verwaltung.chat");
        }
        if (cfg.getString("Permissions.UseChat") == null) {
            cfg.set("Permissions.UseChat", "chat.chat");
        }
        // These checks fill the Permisions message texts, which are keys distinct from the
        // Permissions node names checked just above.
        if (cfg.getString("Permisions.NoAdmin") == null) {
            cfg.set("Permisions.NoAdmin", "&8[&cPermissions&8]&7 Fehlende Permissions!");
        }
        if (cfg.getString("Permisions.NoWhispern") == null) {
            cfg.set("Permisions.NoWhispern", "&8[&cPermissions&8]&7 Fehlende Permissions!");
        }
        if (cfg.getString("Permisions.NoRufen") == null) {
            cfg.set("Permisions.NoRufen", "&8[&cPermissions&8]&7 Fehlende Permissions!");
        }
        if (cfg.getString("Permisions.CMD_CHAT") == null) {
            cfg.set("Permisions.CMD_CHAT", "&8[&cPermissions&8]&7 Fehlende Permissions!");
        }
        if (cfg.getString("Permisions.UseChat") == null) {
            cfg.set("Permisions.UseChat", "&8[&cPermissions&8]&7 Fehlende Permissions!");
        }
        // This save must come before the loader, because the loader re-reads the file from disk
        // instead of using cfg; a default set here but not saved would be missing when it loads.
        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Because the loader runs at the end of every call, calling LoadFile_OrCREATE again
        // reloads all settings into the static fields.
        Load_Messages_Chat_System();
    }
}
