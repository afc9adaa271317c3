// Bukkit stand-in.
package org.bukkit;

public class Bukkit {
	public static Server server;

	public static World getWorld(String name) { return server.getWorld(name); }
}
