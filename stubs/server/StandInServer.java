// Stand-in for a Bukkit server: loads one plug-in, with a stand-in ProtocolLib, and plays console lines against it.
// Usage: StandInServer PLUGIN [PROTOCOLLIB_VERSION | none], PLUGIN a jar or a classes folder.
package server;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {
	
	private static final PluginManager manager = Bukkit.getPluginManager();
	private static final CommandSender console = new CommandSender() {
		
		@Override
		public void sendMessage(String message) {
			System.out.println("[CONSOLE] " + message);
		}
		
		@Override
		public boolean hasPermission(String name) {
			return true;
		}
		
	};
	private static JavaPlugin plugin;
	
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
		// Unless the second argument is "none", a ProtocolLib entry is registered with version
		// 3.7.0 by default; it is a bare Plugin with only a name and version, with none of
		// ProtocolLib's behaviour.
		final String protocolLibVersion = args.length > 1 ? args[1] : "3.7.0";
		if(!protocolLibVersion.equals("none")) {
			final Plugin protocolLib = new Plugin();
			protocolLib.init(new PluginDescriptionFile("ProtocolLib", protocolLibVersion));
			manager.plugins.put("ProtocolLib", protocolLib);
		}
		final File file = new File(args[0]);
		final URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, StandInServer.class.getClassLoader());
		final Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
		plugin = (JavaPlugin)loader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
		plugin.init(new PluginDescriptionFile(description.get("name").toString(), description.get("version").toString()), file);
		// Only each command's usage is read from plugin.yml, so aliases, descriptions and
		// permissions are not applied, unlike Bukkit.
		for(final Map.Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>)description.get("commands")).entrySet()) {
			final PluginCommand command = new PluginCommand();
			command.setUsage(entry.getValue().get("usage").toString());
			plugin.commands.put(entry.getKey(), command);
		}
		plugin.onEnable();
		final BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line; (line = input.readLine()) != null && !line.trim().equals("stop");) {
			try {
				run(line.trim().split(" +"));
			}
			catch(Exception ex) {
				System.out.println("Error: " + ex);
			}
		}
		plugin.onDisable();
	}
	
	private static void run(String[] words) throws Exception {
		switch(words[0]) {
			case "join":
				final Player joined = new Player(words[1], new Location(Bukkit.players.size() * 10, 64, 0));
				System.out.println(joined.getName() + " joined at " + joined.getLocation());
				for(final Player online : Bukkit.getOnlinePlayers()) {
					online.showPlayer(joined);
					joined.showPlayer(online);
				}
				Bukkit.players.put(words[1].toLowerCase(), joined);
				break;
			case "op":
				Bukkit.getPlayer(words[1]).setOp(true);
				break;
			case "move":
				Bukkit.getPlayer(words[1]).location = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				break;
			case "quit":
				manager.callEvent(new PlayerQuitEvent(Bukkit.getPlayer(words[1])));
				Bukkit.players.remove(words[1].toLowerCase());
				break;
			case "console":
				command(console, words);
				break;
			default:
				final Player player = Bukkit.getPlayer(words[0]);
				if(words[1].equals("click")) {
					manager.callEvent(new PlayerInteractEvent(player, Action.valueOf(words[2]), words.length > 4 ? Material.valueOf(words[4]) : Material.AIR, words.length > 3 ? new Block(Material.valueOf(words[3])) : null));
				}
				else {
					// The command runs with the original words even if a listener cancelled or
					// changed this event, unlike Bukkit, which skips cancelled commands and uses
					// the changed message.
					manager.callEvent(new PlayerCommandPreprocessEvent(player, String.join(" ", Arrays.copyOfRange(words, 1, words.length))));
					command(player, words);
				}
		}
	}
	
	private static void command(CommandSender sender, String[] words) {
		final String label = words[1].substring(1);
		final PluginCommand command = plugin.getCommand(label);
		if(command == null) {
			sender.sendMessage("Unknown command.");
		}
		else if(!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 2, words.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", label));
		}
	}
	
}
