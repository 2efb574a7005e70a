/*
 * Listens for players leaving the server and removes each one that BSA still tracks from its
 * player list.
 */
package fr.velreto.bsa.events;

import fr.velreto.bsa.BSA;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class GlobalEvents implements Listener {
	
	@EventHandler
	private static final void onPlayerQuit(final PlayerQuitEvent event) {
		final Player player = event.getPlayer();
		if(BSA.hasPlayer(player)) {
			BSA.removePlayer(player);
		}
	}

}
