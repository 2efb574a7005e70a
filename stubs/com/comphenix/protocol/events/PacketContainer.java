// Stand-in for ProtocolLib: a spawn packet, holding one game profile.
package com.comphenix.protocol.events;

import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedGameProfile;

public class PacketContainer {
	
	private final StructureModifier<WrappedGameProfile> gameProfiles;
	
	/**
	 * ProtocolLib's constructor takes a PacketType, not a profile.
	 */
	public PacketContainer(WrappedGameProfile gameProfile) {
		gameProfiles = new StructureModifier<WrappedGameProfile>(gameProfile);
	}
	
	public StructureModifier<WrappedGameProfile> getGameProfiles() {
		return gameProfiles;
	}
	
}
