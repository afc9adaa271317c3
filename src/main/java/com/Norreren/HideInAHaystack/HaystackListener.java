/*
 * Bukkit event handlers that decide when a player starts or stops hiding in a hay block and that
 * protect hidden players. A player starts hiding by right-clicking a hay block or, when
 * hidestackjumps is on, by taking fall damage on one, and both paths go through
 * hidePlayerInHaystack, which passes the player to the shared HaystackManager. Moving, attacking
 * or quitting ends hiding. Placing and breaking blocks keep the manager's list of special hay bale
 * positions up to date. The plugin's flags are read from its fields on each event.
 */
package com.Norreren.HideInAHaystack;

import com.Norreren.BukkitUtilities.BukkitUtilities;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class HaystackListener implements Listener
{
    private HaystackManager manager;
    private HideInAHaystack plugin;

    public HaystackListener(HaystackManager manager, HideInAHaystack plugin)
    {
        this.manager = manager;
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onInteract(PlayerInteractEvent e)
    {
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK)
        {
            Block b = e.getClickedBlock();
            // With specialHayBales on, only hay blocks whose positions were recorded count, and
            // otherwise any hay block works. The else belongs to the specialHayBales check, not to
            // the material check.
            if (b.getType() == Material.HAY_BLOCK && e.getPlayer().hasPermission("HideInAHaystack.Use"))
                if (this.plugin.specialHayBales) {
	                if (this.manager.containsHaystack(b.getLocation())) {
	                	this.hidePlayerInHaystack(e.getPlayer(), b);
	                }
                }
                else
                	this.hidePlayerInHaystack(e.getPlayer(), b);
        }
    }
    
    private void hidePlayerInHaystack(Player p,Block b) {
    	Location l = b.getLocation();
            // Centres the player on the block's top face, so block corner 10,64,5 becomes
            // 10.5,65,5.5, and keeps the player's own pitch and yaw so the view does not jump.
            l.add(0.5, 1, 0.5);
            l.setPitch(p.getLocation().getPitch());
            l.setYaw(p.getLocation().getYaw());
            p.teleport(l);
            this.manager.addPlayer(p);
    }

    @EventHandler
    public void onMovement(PlayerMoveEvent e)
    {
        if (this.manager.containsPlayer(e.getPlayer()))
            if (e.getFrom().distance(e.getTo()) > 0.1)
                this.manager.removePlayer(e.getPlayer());
    }

    @EventHandler
    public void BlockPlace(BlockPlaceEvent e)
    {
    	if (this.manager.containsPlayer(e.getPlayer()))
            e.setCancelled(true);
		  // A hay block placed from an item named HIAH_NAME has its position recorded, so it
		  // counts as a special bale.
		  if (BukkitUtilities.compareItemNameAndLore(e.getItemInHand(), HideInAHaystack.HIAH_NAME, null, Material.HAY_BLOCK, null)) {
			  this.manager.addLoc(e.getBlock().getLocation());
		  }
    }

    @EventHandler
    public void BlockBreak(BlockBreakEvent e)
    {
    	// Hidden players cannot break blocks. For anyone else, breaking a recorded bale removes
    	// its position from the list.
    	if (this.manager.containsPlayer(e.getPlayer()))
            e.setCancelled(true);
        else if (this.manager.containsHaystack(e.getBlock().getLocation())) {
        	this.manager.removeLoc(e.getBlock().getLocation());
        }
    }

    @EventHandler
    public void OnEntityTarget(EntityTargetEvent e)
    {
        // Only hostile mobs are kept from targeting hidden players, so other entities can still
        // target them.
        if (e.getEntity() instanceof Monster)
        {
            if (e.getTarget() instanceof Player)
                if (this.manager.containsPlayer((Player) e.getTarget()))
                	e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent e)
    { 
        // A player who is not hidden and quits is shown every online player again. A hidden player
        // who quits goes through removePlayer, which clears the effects and shows them to
        // everyone.
        if (this.manager.containsPlayer(e.getPlayer()) == false)
            for (Player p : e.getPlayer().getServer().getOnlinePlayers())
            	e.getPlayer().showPlayer(p);
        else
        	this.manager.removePlayer(e.getPlayer());
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerLoginEvent e) {
    	// addPlayer only hid players from those online at that moment, so players who are already
    	// hidden are also hidden from each newcomer here.
    	for (Player p : this.manager.getPlayersInHaystacks())
    		e.getPlayer().hidePlayer(p);
    }
    
    @EventHandler
    public void onEntityDmg(EntityDamageByEntityEvent e) {
    	if (e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
			// Only hits from one player on another count here, and the attacker always stops
			// hiding after striking.
			if (this.manager.containsPlayer((Player)e.getDamager())) {
				// an attack out of a haystack kills with one hit
				if (this.plugin.assassination)
					e.setDamage(1000.0);
				this.manager.removePlayer((Player)e.getDamager());
			}
    	}
    }
    
    @EventHandler
    public void onDamage(EntityDamageEvent e) {
    	if (e.getEntity() instanceof Player && this.plugin.hidestackjumps) {
	    	Player player = (Player)e.getEntity();
	    	if (e.getCause() == EntityDamageEvent.DamageCause.FALL) {
	    		// The block one below the player's feet is taken as the block they landed on.
	    		Location location  = player.getLocation().clone().add(0, -1, 0);
	    		System.out.print(location.getBlock());
	    		if (location.getBlock() != null && location.getBlock().getType() == Material.HAY_BLOCK) {
	    			if (this.plugin.specialHayBales) {
		    			for(Location l : this.manager.getHayStackLocation()) {
		    				// Block coordinates are compared as integers, so the fractional part
		    				// of the player's position makes no difference to the match.
		    				if (location.getBlockX() == l.getBlockX() && location.getBlockY() == l.getBlockY() && location.getBlockZ() == l.getBlockZ()) {
		    					e.setCancelled(true);
		    					this.hidePlayerInHaystack(player, location.getBlock());
		    				}
		    			}
	    			}
	    			else {
	    				e.setCancelled(true);
						this.hidePlayerInHaystack(player, location.getBlock());
	    			}
	    		}
	    	}
    	}
    }
}
