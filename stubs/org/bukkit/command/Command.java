// Stand-in for the Bukkit API: a command and its usage text.
package org.bukkit.command;

public class Command {
	
	private String usage;
	
	public String getUsage() {
		return usage;
	}
	
	public void setUsage(String usage) {
		this.usage = usage;
	}
	
}
