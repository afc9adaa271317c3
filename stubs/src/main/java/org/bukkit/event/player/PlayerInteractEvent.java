// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent {
	private final Block clickedBlock;

	public PlayerInteractEvent(Player player, Block clickedBlock) {
		super(player);
		this.clickedBlock = clickedBlock;
	}

	/**
	 * Every interaction is reported as a right click here.
	 */
	public Action getAction() { return Action.RIGHT_CLICK_BLOCK; }

	public Block getClickedBlock() { return clickedBlock; }
}
