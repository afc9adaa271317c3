// Bukkit stand-in, without colours.
package org.bukkit;

public enum ChatColor {
	GOLD, GRAY, RED, WHITE, BOLD, ITALIC;

	/**
	 * Gives an empty string, whereas Bukkit gives the colour code.
	 */
	@Override
	public String toString() { return ""; }
}
