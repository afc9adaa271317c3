/*
 * Holds the state shared by the listener and the plugin: which players are hidden and which block
 * positions are special hay bales. Hiding a player hides them from everyone online at that moment
 * and gives effects lasting Integer.MAX_VALUE ticks, and removePlayer undoes both. Positions are
 * kept in memory and touch the disk only through reloadLocations and saveLocations.
 */
package com.Norreren.HideInAHaystack;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class HaystackManager {
	private ArrayList<Player> playersinHaystack = new ArrayList<Player>();
	private ArrayList<Location> haystacks = new ArrayList<Location>();
	private HaystackFileManager fileManager;
	private HideInAHaystack plugin;

	public HaystackManager(HideInAHaystack plugin) {
		this.plugin = plugin;
		this.fileManager = new HaystackFileManager(this.plugin);
	}
	
	public void addPlayer(Player player) {
		if (player != null) {
		this.playersinHaystack.add(player);
		for (Player p : player.getServer().getOnlinePlayers())
		      p.hidePlayer(player);
		if (this.plugin.blindnessEnabled) {
			// Blindness and night vision are added only when blindnessEnabled is set. Amplifier 1
			// gives each effect at level II.
			player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS,Integer.MAX_VALUE, 1));
			player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION,Integer.MAX_VALUE, 1));
		}
		player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY,Integer.MAX_VALUE, 1));
		
		}
	}

	public void removePlayer(Player player) {
		if (player != null) {
			// The steps after the removal run even for a player who was not in the list, clearing
			// their effects and showing them to everyone.
			this.playersinHaystack.remove(player);
			if (this.plugin.blindnessEnabled) {
				player.removePotionEffect(PotionEffectType.BLINDNESS);
				player.removePotionEffect(PotionEffectType.NIGHT_VISION);
			}
			player.removePotionEffect(PotionEffectType.INVISIBILITY);
			for (Player p : player.getServer().getOnlinePlayers())
			   p.showPlayer(player);
		}
	}

	public boolean containsPlayer(Player player) {
		return this.playersinHaystack.contains(player);
	}

	public void removeAllPlayers() {
		// removePlayer shrinks the list, so walk it from the end
		for (int i = this.playersinHaystack.size() - 1; i >= 0; i--)
		{
			this.removePlayer(this.playersinHaystack.get(i));
		}
	}
	
	public void addLoc(Location l) {
		// No check for duplicates is made, so a position can be stored twice, and removeLoc takes
		// out one copy.
		if (l != null)
			this.haystacks.add(l);
	}
	public void removeLoc(Location l) {
		if (l != null)
			this.haystacks.remove(l);
	}
	
	public boolean containsHaystack(Location l) {
		boolean contained = false;
		if (l != null)
			contained = this.haystacks.contains(l);
		return contained;
	}
	
	public Location[] getHayStackLocation() {
		return this.haystacks.toArray(new Location[this.haystacks.size()]);
	}
	
	public void reloadLocations() {
		// Clearing first means a failed load leaves no positions rather than stale ones.
		this.haystacks.clear();
		if (this.fileManager.loadLocations() != null)
			this.haystacks.addAll(this.fileManager.loadLocations());
	}
	
	public void saveLocations() {
		 this.fileManager.saveLocations(this.haystacks.toArray(new Location[this.haystacks.size()]));
	}
	
	public Player[] getPlayersInHaystacks() {
		return this.playersinHaystack.toArray(new Player[this.playersinHaystack.size()]);
	}
}
