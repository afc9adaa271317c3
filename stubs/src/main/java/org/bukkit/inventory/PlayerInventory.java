// Bukkit stand-in.
package org.bukkit.inventory;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class PlayerInventory extends ArrayList<ItemStack> {
	private final Player owner;

	public PlayerInventory(Player owner) { this.owner = owner; }

	public void addItem(ItemStack item) {
		// Appends without merging stacks.
		add(item);
		System.out.println(owner + " receives " + item);
	}
}
