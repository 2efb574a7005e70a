// Stand-in for the Bukkit API: the chat colours the plug-in names, and colour codes.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	
	GREEN, RED;
	
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9A-FK-ORa-fk-or])", "\u00a7");
	}
	
	@Override
	public String toString() {
		return this == GREEN ? "\u00a7a" : "\u00a7c";
	}
	
}
