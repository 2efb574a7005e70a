// Stand-in for the Bukkit API: the running server, as a plug-in reaches it.
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	
	public static final Map<String, Player> players = new LinkedHashMap<String, Player>(); // Online players, by lower-case name.
	private static final PluginManager pluginManager = new PluginManager();
	
	public static PluginManager getPluginManager() {
		return pluginManager;
	}
	
	public static Player getPlayer(String name) {
		// Exact, case-insensitive match only; Bukkit's getPlayer also accepts a name prefix.
		return players.get(name.toLowerCase());
	}
	
	public static Collection<Player> getOnlinePlayers() {
		return players.values();
	}
	
	public static OfflinePlayer getOfflinePlayer(String name) {
		return new OfflinePlayer(name);
	}
	
	public static String getVersion() {
		return "stand-in";
	}
	
	public static File getUpdateFolderFile() {
		return new File("plugins", "update");
	}
	
}
