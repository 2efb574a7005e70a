package fr.velreto.bsa;

import fr.velreto.bsa.commands.BSACommand;
import fr.velreto.bsa.events.GlobalEvents;
import fr.velreto.bsa.utils.MetricsLite;
import fr.velreto.bsa.utils.PlayerDisplayModifier;
import fr.velreto.bsa.utils.PlayerLogger;
import fr.velreto.bsa.utils.Skyupdater;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * This Main class is called by Bukkit !
 * 
 *
 */

public class BSA extends JavaPlugin {
	
	/**
	 * Keyed by player, with at most one Agent each. The map is static and shared by every command
	 * and event.
	 */
	private final static HashMap<Player, Agent> players = new HashMap<Player, Agent>(); // All players BSA mode relative.
	
	public static PluginConfig config; // The plugin's config.
	public static PlayerLogger logger; // The logger.
	public static PlayerDisplayModifier playerDisplayModifier; // Instance of the class.
	
	@Override
	public final void onEnable() {
		try {
			// The config must load first because the logger, updater, metrics and hook all read
			// it.
			config = new PluginConfig(getDataFolder());								// Loads the config.
			config.load();
			
			final Logger logger = getLogger();
			// Each output that is turned off in the config is passed as null.
			BSA.logger = new PlayerLogger(config.logConsole ? logger : null, config.logFile ? new File(config.logsDir) : null); // Instantiate the PlayerLogger class.
			
			if(config.enableUpdater) { // Search for some updates if enabled.
				new Skyupdater(this, 80316, getFile(), true, true);
			}
			if(config.enableMetrics) { // Starts the metrics if enabled.
				new MetricsLite(this).start();
			}
			
			final PluginManager manager = Bukkit.getPluginManager();
			
			// The display modifier must be set before any Agent is built, because the Agent
			// constructor reads it.
			if(config.globalSkinEnable || config.globalUsernameEnable) { // Search for ProtocolLib.
				final Plugin protocolLib = manager.getPlugin("ProtocolLib");
				// Any suffix after '-' is dropped before comparing, so "3.6.4-SNAPSHOT" is
				// compared as "3.6.4".
				if(protocolLib != null && !Skyupdater.compareVersions("3.4.0", protocolLib.getDescription().getVersion().split("\\-")[0])) {
					playerDisplayModifier = new PlayerDisplayModifier(this);
					logger.log(Level.INFO, "ProtocolLib hooked !");
				}
				else {
					logger.log(Level.WARNING, "Cannot hook into ProtocolLib because it is not running or you have installed a version older than 3.4.0 !");
				}
			}
			
			manager.registerEvents(new Agent.Events(), this);						// Registers all plugin events.
			manager.registerEvents(new GlobalEvents(), this);
			
			final PluginCommand command = getCommand("bsa");						// Registers the bsa command.
			command.setUsage(ChatColor.RED + command.getUsage());
			command.setExecutor(new BSACommand());
		} 
		catch(final Exception ex) {
			// A failure here is only printed. Anything assigned before it stays set.
			ex.printStackTrace();
		}
	}
	
	@Override
	public final void onDisable() {
		try {
			// Teleport before reset, because reset clears lastLocation.
			for(final Map.Entry<Player, Agent> entry : players.entrySet()) {
				final Agent agent = entry.getValue();
				final Location lastLocation = agent.getSpyingData().lastLocation;
				if(lastLocation != null) {
					agent.getPlayer().teleport(lastLocation);
				}
				agent.reset();
				entry.getKey().sendMessage(ChatColor.RED + config.messageBSAModeDeactivated);
			}
			// The map is cleared after the loop, since removing entries while iterating would
			// throw ConcurrentModificationException.
			players.clear();
			
			config.save();								// Saves the config a last time, just in case.
		} 
		catch(final Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Adds the player to the BSA mode.
	 * 
	 * @param player Targeted player.
	 */
	
	public final static void addPlayer(final Player player) {
		// This replaces any existing agent without resetting it. The command calls it only when
		// hasPlayer is false.
		players.put(player, new Agent(player));
	}
	
	/**
	 * Removes the player to the BSA mode.
	 * 
	 * @param player Targeted player.
	 */
	
	public final static void removePlayer(final Player player) {
		final Agent agent = getAgent(player);
		if(agent != null) {
			// As in onDisable, the teleport must come before reset erases the location.
			final Location lastLocation = agent.getSpyingData().lastLocation;
			if(lastLocation != null) {
				player.teleport(lastLocation);
			}
			agent.reset();
			players.remove(player);
		}
	}
	
	/**
	 * Is the specified player in the BSA mode ?
	 * 
	 * @param player Specified player.
	 * @return Whether the specified player is in the BSA mode.
	 */
	
	public final static boolean hasPlayer(final Player player) {
		return getAgent(player) != null;
	}
	
	/**
	 * Gets the agent relative to the specified player.
	 * 
	 * @param player Specified player.
	 * @return The specified agent's instance.
	 */
	
	public final static Agent getAgent(final Player player) {
		return players.get(player);
	}
	
	/**
	 * Gets all agents.
	 * 
	 * @return Every agent existing.
	 */
	
	public final static Agent[] getAgents() {
		final Collection<Agent> agents = players.values();
		// Returns a copy, so callers can iterate while players changes.
		return agents.toArray(new Agent[agents.size()]);
	}
	
}
