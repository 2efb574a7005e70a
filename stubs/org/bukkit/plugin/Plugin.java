// Stand-in for the Bukkit API: a loaded plug-in (an interface in Bukkit).
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public class Plugin {
	
	private PluginDescriptionFile description;
	private Logger logger;
	
	public void init(PluginDescriptionFile description) {
		this.description = description;
		logger = Logger.getLogger(description.getName());
	}
	
	public PluginDescriptionFile getDescription() {
		return description;
	}
	
	public File getDataFolder() {
		return new File("plugins", description.getName());
	}
	
	public Logger getLogger() {
		return logger;
	}
	
}
