// Stand-in for the Bukkit API: a command of plugin.yml, run by its plug-in's executor.
package org.bukkit.command;

public class PluginCommand extends Command {
	
	private CommandExecutor executor;
	
	public CommandExecutor getExecutor() {
		return executor;
	}
	
	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
	
}
