// Stand-in for the Bukkit API: a player by name, with the UUID of an offline-mode server.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OfflinePlayer {
	
	public static final Map<UUID, String> names = new HashMap<UUID, String>(); // Every name met, by UUID.
	private final String name;
	private final UUID uniqueId;
	
	public OfflinePlayer(String name) {
		this.name = name;
		uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		names.put(uniqueId, name);
	}
	
	public String getName() {
		return name;
	}
	
	public UUID getUniqueId() {
		return uniqueId;
	}
	
}
