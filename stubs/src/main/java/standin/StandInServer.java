// Stand-in for the Minecraft server (not the real one): it loads the plug-in that plugin.yml on the class path
// names, as a server does, and plays players from console lines; each message a player receives is printed.
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class StandInServer implements Server, PluginManager {

	private final PrintStream aus;
	private final Logger logger = Logger.getLogger("Minecraft");
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Handler> handlers = new ArrayList<>();
	private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();

	/** Start: {@code --permissionsex} makes a plug-in named PermissionsEx present. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		StandInServer server = new StandInServer(System.out, Arrays.asList(args).contains("--permissionsex"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String zeile;
		while ((zeile = in.readLine()) != null && !zeile.equals("stop")) {
			try {
				server.line(zeile);
			} catch (RuntimeException e) {
				server.logger.log(Level.SEVERE, "Could not handle: " + zeile, e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public StandInServer(PrintStream aus, boolean permissionsEx) throws ReflectiveOperationException {
		this.aus = aus;
		Bukkit.setServer(this);
		if (permissionsEx) {
			plugins.put("PermissionsEx", new PermissionsEx());
		}
		Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
		for (Map.Entry<String, Map<String, Object>> c : declared.entrySet()) {
			// Only usage is read from plugin.yml; aliases and permission entries are ignored, so
			// each name a player types needs its own command entry, where a server would also
			// register the aliases.
			String usage = c.getValue() == null ? null : (String) c.getValue().get("usage");
			commands.put(c.getKey().toLowerCase(), new PluginCommand(c.getKey(), usage));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugins.put((String) yml.get("name"), plugin);
		plugin.onEnable();
	}

	/** One console line: join, world, prefix, a player's command or a player's chat. */
	public void line(String zeile) {
		String[] w = zeile.split(" ");
		if (w[0].equals("join")) {
			Location ort = new Location(new Welt("world"), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
			players.put(w[1], new OnlinePlayer(w[1], ort, Arrays.asList(w).subList(5, w.length)));
			return;
		}
		if (w[0].equals("world")) {
			OnlinePlayer p = players.get(w[1]);
			p.ort = new Location(new Welt(w[2]), p.ort.getX(), p.ort.getY(), p.ort.getZ());
			return;
		}
		if (w[0].equals("prefix")) {
			PermissionsEx.getUser(w[1]).setPrefix(zeile.split(" ", 3)[2]);
			return;
		}
		OnlinePlayer p = players.get(w[0]);
		String text = zeile.substring(w[0].length()).trim();
		if (p == null) {
			aus.println("Unknown player: " + w[0]);
		} else if (text.startsWith("/")) {
			String[] teile = text.substring(1).split(" ");
			PluginCommand cmd = getPluginCommand(teile[0]);
			if (cmd == null) {
				aus.println("Unknown command: " + teile[0]);
			} else if (!cmd.execute(p, teile[0], Arrays.copyOfRange(teile, 1, teile.length))) {
				// The usage is sent unchanged as one message; a server replaces <command> with the
				// label and sends each line separately.
				p.sendMessage(cmd.getUsage());
			}
		} else {
			PlayerChatEvent e = new PlayerChatEvent(p, text);
			for (Handler h : handlers) {
				if (h.method().getParameterTypes()[0].isInstance(e)) {
					try {
						h.method().invoke(h.listener(), e);
					} catch (IllegalAccessException | InvocationTargetException ex) {
						// A handler's exception ends the whole line here, unlike a server, which
						// logs it and goes on with the other handlers.
						throw new RuntimeException(ex);
					}
				}
			}
			if (!e.isCancelled()) {
				for (OnlinePlayer o : players.values()) {
					o.sendMessage(String.format(e.getFormat(), p.getDisplayName(), e.getMessage()));
				}
			}
		}
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) {
				handlers.add(new Handler(listener, m));
			}
		}
	}

	private record Handler(Listener listener, Method method) {
	}

	private record Welt(String name) implements World {
	}

	private class OnlinePlayer implements Player {

		private final String name;
		private Location ort;
		private final List<String> nodes;

		OnlinePlayer(String name, Location ort, List<String> nodes) {
			this.name = name;
			this.ort = ort;
			this.nodes = nodes;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getDisplayName() {
			return name;
		}

		@Override
		public void sendMessage(String message) {
			aus.println("[" + name + "] " + message);
		}

		@Override
		public boolean hasPermission(String node) {
			// Only the listed nodes count; there are no operators and no plugin.yml permission
			// defaults, which a server applies.
			return nodes.contains(node);
		}

		@Override
		public Location getLocation() {
			return ort;
		}

		@Override
		public World getWorld() {
			return ort.getWorld();
		}

		@Override
		public List<Entity> getNearbyEntities(double x, double y, double z) {
			List<Entity> nah = new ArrayList<>();
			for (OnlinePlayer o : players.values()) {
				Location l = o.ort;
				if (o != this && l.getWorld().equals(ort.getWorld()) && Math.abs(l.getX() - ort.getX()) <= x && Math.abs(l.getY() - ort.getY()) <= y && Math.abs(l.getZ() - ort.getZ()) <= z) {
					nah.add(o);
				}
			}
			return nah;
		}
	}
}
