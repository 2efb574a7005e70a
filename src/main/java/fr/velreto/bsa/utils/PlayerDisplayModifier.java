package fr.velreto.bsa.utils;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedGameProfile;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Shows players under another name and skin, by rewriting their spawn packets through ProtocolLib.
 * 
 *
 */

public class PlayerDisplayModifier extends PacketAdapter {
	
	/**
	 * The profile each changed player is shown with, by the player's UUID.
	 */
	private final Map<UUID, WrappedGameProfile> changes = new ConcurrentHashMap<UUID, WrappedGameProfile>();
	
	/**
	 * Registers the packet listener.
	 * 
	 * @param plugin The plugin.
	 */
	
	public PlayerDisplayModifier(final Plugin plugin) {
		super(plugin, PacketType.Play.Server.NAMED_ENTITY_SPAWN);
		ProtocolLibrary.getProtocolManager().addPacketListener(this);
	}
	
	@Override
	public final void onPacketSending(final PacketEvent event) {
		final StructureModifier<WrappedGameProfile> profiles = event.getPacket().getGameProfiles();
		final WrappedGameProfile change = changes.get(profiles.read(0).getUUID());
		if(change != null) {
			profiles.write(0, change);
		}
	}
	
	/**
	 * Shows the player under another name and skin.
	 * 
	 * @param player The player.
	 * @param skinName The name of the account whose skin is shown.
	 * @param displayName The name shown.
	 */
	
	public final void changeDisplay(final Player player, final String skinName, final String displayName) {
		changes.put(player.getUniqueId(), new WrappedGameProfile(Bukkit.getOfflinePlayer(skinName).getUniqueId(), displayName));
		sendAgain(player);
	}
	
	/**
	 * Shows the player under its own name and skin again.
	 * 
	 * @param player The player.
	 */
	
	public final void removeChanges(final Player player) {
		changes.remove(player.getUniqueId());
		sendAgain(player);
	}
	
	// Hiding then showing the player to each player who sees it sends its spawn packet again.
	private final void sendAgain(final Player player) {
		for(final Player online : Bukkit.getOnlinePlayers()) {
			if(online != player && online.canSee(player)) {
				online.hidePlayer(player);
				online.showPlayer(player);
			}
		}
	}
	
}
