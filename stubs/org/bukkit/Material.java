// Stand-in for the Bukkit API: the blocks and items of the console lines.
package org.bukkit;

public enum Material {
	AIR, STONE, TNT, LAVA_BUCKET, FLINT_AND_STEEL
}
