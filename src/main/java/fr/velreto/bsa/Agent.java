package fr.velreto.bsa;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * This class contains all method relative to a BSA player.
 * 
 *
 */

public class Agent {
	
	/**
	 * One Agent exists per player in BSA mode and holds that player's spying, listening and
	 * invisibility state.
	 */
	private final Player player;
	private final SpyingData spyingData = new SpyingData();
	private final List<Player> listened = new ArrayList<Player>();
	private boolean isInvisible;
	
	/**
	 * Creates a new agent instance.
	 * 
	 * @param player Targeted player.
	 */
	
	public Agent(final Player player) {
		this.player = player;
		// The skin and name swap runs only when the ProtocolLib hook was created. Each option that
		// is turned off falls back to the player's own name.
		if(BSA.playerDisplayModifier != null) {
			final String playerName = player.getName();
			BSA.playerDisplayModifier.changeDisplay(player, BSA.config.globalSkinEnable ? BSA.config.globalSkinUsername : playerName, BSA.config.globalUsernameEnable ? BSA.config.globalUsernameUsername : playerName);
		}
	}
	
	/**
	 * Gets the targeted player.
	 * 
	 * @return The targeted player.
	 */
	
	public final Player getPlayer() {
		return player;
	}
	
	/**
	 * Sets the spyed player.
	 * 
	 * @param player Spyed player.
	 */
	
	public final void setSpying(final Player player) {
		// Only one player can be spied at a time. The previous target is shown the agent again
		// before the new target is stored.
		if(spyingData.spyed != null) {
			cancelSpying(false);
		}
		this.spyingData.spyed = player;
		// This is the return point. BSA uses it to teleport the agent back when spying or BSA mode
		// ends, so a switch of target keeps the first one.
		if(this.spyingData.lastLocation == null) {
			this.spyingData.lastLocation = this.player.getLocation();
		}
		// Only the spied player stops seeing the agent; every other player still sees it.
		player.hidePlayer(this.player);
	}
	
	/**
	 * Gets the spying data object (if the player has send command "/bsa spy").
	 * 
	 * @return The spying data object.
	 */
	
	public final SpyingData getSpyingData() {
		return spyingData;
	}
	
	/**
	 * Cancels the spying.
	 * 
	 * @param eraseLastLocation Erase the last location.
	 */
	
	public final void cancelSpying(final boolean eraseLastLocation) {
		// Passing false keeps the return point, so a caller can still teleport back afterwards.
		if(eraseLastLocation) {
			spyingData.lastLocation = null;
		}
		if(spyingData.spyed != null) {
			spyingData.spyed.showPlayer(player);
			spyingData.spyed = null;
		}
	}
	
	/**
	 * Listens the specified player.
	 * 
	 * @param player Specified player.
	 */
	
	public final void listenPlayer(final Player player) {
		// This check keeps each player in the list at most once.
		if(!isListening(player)) {
			listened.add(player);
		}
	}
	
	/**
	 * Is this specified player listened ?
	 * 
	 * @param player Specified player.
	 * @return Whether this specified player is listened.
	 */
	
	public final boolean isListening(final Player player) {
		return listened.contains(player);
	}
	
	/**
	 * Cancels listening.
	 * 
	 * @param player The player to unlisten.
	 */
	
	public final void cancelListening(final Player player) {
		listened.remove(player);
	}
	
	/**
	 * Sets the invisibility of the player.
	 * 
	 * @param invisible Whether the player must be invisible.
	 */
	
	public final void setInvisible(final boolean invisible) {
		if(invisible) {
			// The effect lasts Integer.MAX_VALUE ticks at amplifier 15. The true flag forces it to
			// replace any invisibility the player already has.
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 15), true);
		}
		else if(isInvisible) {
			player.removePotionEffect(PotionEffectType.INVISIBILITY);
		}
		isInvisible = invisible;
	}
	
	/**
	 * Is this player invisible ?
	 * 
	 * @return whether this player is invisible.
	 */
	
	public final boolean isInvisible() {
		return isInvisible;
	}
	
	/**
	 * Cancels all actions (spying, invisibility, ...) relative to this player.
	 */
	
	public final void reset() {
		cancelSpying(true);
		listened.clear();
		setInvisible(false);
		if(BSA.playerDisplayModifier != null) {
			BSA.playerDisplayModifier.removeChanges(player);
		}
	}
	
	/**
	 * This class contains useful data when spying a player.
	 *
	 */
	
	public class SpyingData {
		
		public Player spyed;
		public Location lastLocation;
		
	}
	
	/**
	 * All BSA events.
	 * 
	 *
	 */
	
	public static class Events implements Listener {
		
		@EventHandler
		private static final void onPlayerCommandPreprocess(final PlayerCommandPreprocessEvent event) {
			final String message = event.getMessage();
			// Only the first word is compared, slash included. For example, "/msg Bob hi" is
			// matched as "/msg", case-sensitively.
			if(BSA.config.listenedCommands.contains(message.split(" ")[0])) {
				BSA.logger.log(event.getPlayer(), message);
			}
		}
		
		@EventHandler
		private static final void onPlayerInteract(final PlayerInteractEvent event) {
			Material material = null;
			final Action action = event.getAction();
			System.out.println(action);
			// Only block clicks are logged. A left click checks the clicked block and a right
			// click checks the item used, so air clicks leave material null.
			if(action == Action.LEFT_CLICK_BLOCK) {
				material = event.getClickedBlock().getType();
			}
			else if(action == Action.RIGHT_CLICK_BLOCK) {
				material = event.getMaterial();
			}
			if(material != null && BSA.config.listenedItems.contains(material)) {
				BSA.logger.log(event.getPlayer(), action.name() + " > " + material.name());
			}
		}
		
	}
	
}
