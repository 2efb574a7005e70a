// Stand-in for ProtocolLib.
package com.comphenix.protocol;

public class PacketType {
	
	public static class Play {
		
		public static class Server {
			
			/**
			 * Carries no packet ID, unlike ProtocolLib's.
			 */
			public static final PacketType NAMED_ENTITY_SPAWN = new PacketType();
			
		}
		
	}
	
}
