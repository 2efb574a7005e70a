// Stand-in for the Bukkit API: an event of one player.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEvent {
	
	private final Player player;
	
	public PlayerEvent(Player player) {
		this.player = player;
	}
	
	public final Player getPlayer() {
		return player;
	}
	
}
