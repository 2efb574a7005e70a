// Stand-in for ProtocolLib.
package com.comphenix.protocol;

public final class ProtocolLibrary {
	
	private static final ProtocolManager protocolManager = new ProtocolManager();
	
	public static ProtocolManager getProtocolManager() {
		return protocolManager;
	}
	
}
