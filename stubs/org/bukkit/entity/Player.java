// Stand-in for the Bukkit API: an online player, printing what it is sent and what happens to it.
package org.bukkit.entity;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.WrappedGameProfile;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends OfflinePlayer implements CommandSender {
	
	public Location location;
	private boolean op;
	private final Set<Player> hidden = new HashSet<Player>();
	
	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}
	
	@Override
	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}
	
	@Override
	public boolean hasPermission(String name) {
		// Ignores the permission name and returns the op flag; Bukkit checks the named permission
		// itself.
		return op;
	}
	
	public void setOp(boolean op) {
		this.op = op;
	}
	
	public Location getLocation() {
		return location;
	}
	
	public void teleport(Location location) {
		this.location = location;
		System.out.println(getName() + " teleported to " + location);
	}
	
	public void teleport(Player player) {
		teleport(player.location);
	}
	
	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}
	
	public void hidePlayer(Player player) {
		hidden.add(player);
		System.out.println("[" + getName() + "] no longer sees " + player.getName());
	}
	
	// The spawn packet goes through ProtocolLib's listeners.
	public void showPlayer(Player player) {
		hidden.remove(player);
		final PacketContainer packet = new PacketContainer(new WrappedGameProfile(player.getUniqueId(), player.getName()));
		ProtocolLibrary.getProtocolManager().sendServerPacket(this, packet);
		final WrappedGameProfile profile = packet.getGameProfiles().read(0);
		System.out.println("[" + getName() + "] sees " + player.getName() + " as " + profile.getName() + " with the skin of " + names.get(profile.getUUID()));
	}
	
	public void addPotionEffect(PotionEffect effect, boolean force) {
		// Only prints the effect type and applies nothing, as removePotionEffect only prints;
		// Bukkit applies and removes effects.
		System.out.println(getName() + " gets " + effect.getType());
	}
	
	public void removePotionEffect(PotionEffectType type) {
		System.out.println(getName() + " loses " + type);
	}
	
}
