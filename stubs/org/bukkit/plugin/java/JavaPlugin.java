// Stand-in for the Bukkit API: a plug-in's main class, loaded from its jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin extends Plugin {
	
	public final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>(); // The commands of plugin.yml.
	private File file;
	
	public void init(PluginDescriptionFile description, File file) {
		init(description);
		this.file = file;
	}
	
	public File getFile() {
		return file;
	}
	
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
}
