/*
 * Holds the plugin's settings as public fields, each tied to a config key by its annotation, with
 * the value it is given here. BSA builds this object from its data folder, calls load() before
 * reading any field, and calls save() when disabling. The other classes read the fields directly.
 * The listened lists drive what Agent.Events logs. The messages are sent by BSACommand and BSA,
 * which replace the "/player/" placeholder with a player's name.
 */
package fr.velreto.bsa;

import fr.velreto.bsa.utils.Skyoconfig;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;

/**
 * This class contains every configurable option of the plugin.
 * 
 *
 */

public class PluginConfig extends Skyoconfig {
	
	/**
	 * This option and the three that follow only take effect when ProtocolLib is hooked. BSA only
	 * tries that hook when at least one of the two enable flags is true, and Agent then applies
	 * the configured skin and username, falling back to the player's own name when the matching
	 * flag is off.
	 */
	@ConfigOptions(name = "options.global-skin.enable")
	public boolean globalSkinEnable = false;
	
	@ConfigOptions(name = "options.global-skin.username")
	public String globalSkinUsername = "ExampleSkin";
	
	@ConfigOptions(name = "options.global-username.enable")
	public boolean globalUsernameEnable = false;
	
	@ConfigOptions(name = "options.global-username.username")
	public String globalUsernameUsername = "BSA Agent";
	
	@ConfigOptions(name = "options.enable.updater")
	public boolean enableUpdater = true;
	
	@ConfigOptions(name = "options.enable.metrics")
	public boolean enableMetrics = true;
	
	/**
	 * Each entry is compared with the first space-separated token of the full command message,
	 * including its slash, so "/msg Bob hi" matches "/msg".
	 */
	@ConfigOptions(name = "options.listened.commands")
	public List<String> listenedCommands = Arrays.asList("/tell", "/msg", "/w");
	
	/**
	 * On a left click the clicked block's type is checked; on a right click the event's material
	 * is checked.
	 */
	@ConfigOptions(name = "options.listened.items")
	public List<Material> listenedItems = Arrays.asList(Material.LAVA_BUCKET, Material.TNT, Material.FLINT_AND_STEEL);
	
	@ConfigOptions(name = "options.logs.console")
	public boolean logConsole = true;
	
	@ConfigOptions(name = "options.logs.file.enable")
	public boolean logFile = true;
	
	/**
	 * This is only turned into a directory for the player logger when logFile is true.
	 */
	@ConfigOptions(name = "options.logs.file.directory")
	public String logsDir;
	
	@ConfigOptions(name = "messages.must-be-player")
	public String messageBePlayer = ChatColor.RED + "You must be a player !";
	
	@ConfigOptions(name = "messages.bsa-mode.activated")
	public String messageBSAModeActivated = ChatColor.GREEN + "You are in BSA mode now !";
	
	/**
	 * BSA.onDisable sends this with an extra red colour prefix, while the command sends it as it
	 * is.
	 */
	@ConfigOptions(name = "messages.bsa-mode.deactivated")
	public String messageBSAModeDeactivated = ChatColor.RED + "You are not in BSA mode anymore !";
	
	@ConfigOptions(name = "messages.bsa-mode.must-be")
	public String messageBSAMode = ChatColor.RED + "You must be in BSA mode !";
	
	@ConfigOptions(name = "messages.specify-player")
	public String messageSpecifyPlayer = ChatColor.RED + "You must specify a valid player.";
	
	@ConfigOptions(name = "messages.spying.not-anymore")
	public String messageNotSpyingAnymore = ChatColor.RED + "You are not spying /player/ anymore.";
	
	@ConfigOptions(name = "messages.spying.now")
	public String messageSpyingNow = ChatColor.GREEN + "You are spying /player/ now.";
	
	@ConfigOptions(name = "messages.listening.cancelled")
	public String messageListeningCancelled = ChatColor.RED + "Listening cancelled.";
	
	@ConfigOptions(name = "messages.listening.now")
	public String messageListeningNow = ChatColor.GREEN + "You are listening /player/ now.";
	
	@ConfigOptions(name = "messages.valid-message")
	public String messageValidMessage = ChatColor.RED + "You must enter a valid message !";
	
	@ConfigOptions(name = "messages.sent")
	public String messageSent = ChatColor.GREEN + "Sent !";
	
	@ConfigOptions(name = "messages.invisibility.now")
	public String messageInvisibleNow = ChatColor.GREEN + "You are invisible now.";
	
	@ConfigOptions(name = "messages.invisibility.not-anymore")
	public String messageNotInvisibleAnymore = ChatColor.RED + "You are not invisible anymore.";
	
	/**
	 * logsDir has no initializer, so it gets its value here, after the super call. With data
	 * folder D, it becomes D/player-logs.
	 */
	public PluginConfig(final File dataFolder) {
		super(new File(dataFolder, "config.yml"), Arrays.asList("Bukkit Security Agency - Approved by the NSA !", "By Example Author (http://www.author.example)"));								// Creating the plugin config.
		logsDir = new File(dataFolder + File.separator + "player-logs").getPath();	// Sets the default logs directory.
	}
	
}
