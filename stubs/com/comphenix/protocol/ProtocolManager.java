// Stand-in for ProtocolLib: hands each packet sent to a player to the listeners.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class ProtocolManager {
	
	private final List<PacketAdapter> listeners = new ArrayList<PacketAdapter>();
	
	public void addPacketListener(PacketAdapter listener) {
		listeners.add(listener);
	}
	
	/**
	 * Calls every listener, ignoring receiver and type; ProtocolLib filters by type.
	 */
	public void sendServerPacket(Player receiver, PacketContainer packet) {
		for(PacketAdapter listener : listeners) {
			listener.onPacketSending(new PacketEvent(packet));
		}
	}
	
}
