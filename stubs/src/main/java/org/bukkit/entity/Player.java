// Bukkit stand-in.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.*;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory(this);
	private final Set<PotionEffectType> effects = EnumSet.noneOf(PotionEffectType.class);
	private final Set<Player> hidden = new HashSet<>();
	private Location location;
	private boolean op;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public Server getServer() { return Bukkit.server; }

	/**
	 * Returns the stored object, so changing it moves the player, unlike Bukkit, which returns a
	 * copy.
	 */
	public Location getLocation() { return location; }

	public void teleport(Location location) {
		this.location = location;
		print("teleported to " + location);
	}

	public void setOp(boolean op) { this.op = op; }

	/**
	 * Grants any permission to ops only, ignoring Bukkit's permission nodes.
	 */
	public boolean hasPermission(String permission) { return op; }

	public PlayerInventory getInventory() { return inventory; }

	public void addPotionEffect(PotionEffect effect) {
		effects.add(effect.type());
		print("gets effect " + effect.type());
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
		print("loses effect " + type);
	}

	public boolean hasPotionEffect(PotionEffectType type) { return effects.contains(type); }

	public void hidePlayer(Player player) {
		hidden.add(player);
		print("can no longer see " + player);
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
		print("can see " + player);
	}

	public boolean canSee(Player player) { return !hidden.contains(player); }

	@Override
	public void sendMessage(String message) { print("reads: " + message); }

	private void print(String change) {
		System.out.println(name + " " + change);
	}

	@Override
	public String toString() { return name; }
}
