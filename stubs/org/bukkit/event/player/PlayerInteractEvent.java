// Stand-in for the Bukkit API: a click, with the item in hand and the clicked block (null on air).
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent {
	
	private final Action action;
	private final Material item;
	private final Block clickedBlock;
	
	public PlayerInteractEvent(Player player, Action action, Material item, Block clickedBlock) {
		super(player);
		this.action = action;
		this.item = item;
		this.clickedBlock = clickedBlock;
	}
	
	public Action getAction() {
		return action;
	}
	
	public Material getMaterial() {
		return item;
	}
	
	public Block getClickedBlock() {
		return clickedBlock;
	}
	
}
