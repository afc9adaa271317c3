/*
 * Static helpers for plugin code that write text files, look up worlds and name or match item
 * stacks. compareItemNameAndLore is the reading side of nameItem: it checks a stack against the
 * same kind of name and lore that nameItem sets.
 */
package com.Norreren.BukkitUtilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BukkitUtilities {

	public static void writeAllLines(File file, List<String> lines) throws IOException {
		// The path must include a parent folder, because getParentFile returns null when it has
		// none.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), lines);
	}

	public static World getWorldbyName(String name) {
		return Bukkit.getWorld(name);
	}

	public static void nameItem(ItemStack item, String name, List<String> lore) {
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(lore);
		item.setItemMeta(meta);
	}

	public static boolean compareItemNameAndLore(ItemStack item, String name, List<String> lore, Material type, Integer amount) {
		if (item == null)
			return false;
		ItemMeta meta = item.getItemMeta();
		// && binds tighter than ||, so each null argument skips its test and a stack without meta
		// fails only the name and lore tests. Example: with name "Hideable Hay Block", lore null,
		// type HAY_BLOCK and amount null, a named stack of 5 hay matches, and plain unnamed hay
		// does not.
		return (name == null || meta != null && name.equals(meta.getDisplayName())) && (lore == null || meta != null && lore.equals(meta.getLore()))
				&& (type == null || item.getType() == type) && (amount == null || item.getAmount() == amount);
	}
}
