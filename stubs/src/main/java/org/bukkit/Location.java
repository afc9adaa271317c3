// Bukkit stand-in.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	private final World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }

	public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

	public int getBlockX() { return (int) Math.floor(x); }

	public int getBlockY() { return (int) Math.floor(y); }

	public int getBlockZ() { return (int) Math.floor(z); }

	public float getYaw() { return yaw; }

	public void setYaw(float yaw) { this.yaw = yaw; }

	public float getPitch() { return pitch; }

	public void setPitch(float pitch) { this.pitch = pitch; }

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	@Override
	public Location clone() {
		Location clone = new Location(world, x, y, z);
		clone.yaw = yaw;
		clone.pitch = pitch;
		return clone;
	}

	/**
	 * Ignores the worlds, unlike Bukkit, which throws when they differ.
	 */
	public double distance(Location o) { return Math.hypot(Math.hypot(x - o.x, y - o.y), z - o.z); }

	@Override
	public boolean equals(Object o) {
		return o instanceof Location && o.toString().equals(toString());
	}

	@Override
	public int hashCode() { return toString().hashCode(); }

	/**
	 * Prints world, x, y, z, yaw and pitch separated by spaces, unlike Bukkit's labelled form.
	 */
	@Override
	public String toString() {
		return world.getName() + " " + x + " " + y + " " + z + " " + yaw + " " + pitch;
	}
}
