/*
 * Tracks which players are hiding in haystacks and where haystacks stand, keeping both in memory
 * lists. Adding a player hides them from every online player and gives them endless blindness,
 * night vision and invisibility, and removing them undoes this. Haystack locations are loaded from
 * and saved through a file manager built from the plugin.
 */
package com.Norreren.HideInAHaystack;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DataManager {

    /**
     * Lists allow duplicates, so adding a player twice stores two entries and one removal drops
     * only one of them.
     */
    private ArrayList<Player> playersinHaystack = new ArrayList<Player>();
    private ArrayList<Location> haystacks = new ArrayList<Location>();

    private HaystackFileManager fileManager;

    public DataManager(HideInAHaystack plugin){
        this.fileManager = new HaystackFileManager(plugin);
    }

    public void addPlayer(Player player){
        if(player != null){
            playersinHaystack.add(player);
            for(Player p : player.getServer().getOnlinePlayers()){
                p.hidePlayer(player);
            }
            // Integer.MAX_VALUE ticks keeps each effect until removePlayer clears it, and
            // amplifier 1 means level II.
            player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, Integer.MAX_VALUE, 1));
            player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 1));
            player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 1));
        }
    }

    public void removePlayer(Player player){
        if(player != null){
            playersinHaystack.remove(player);
            player.removePotionEffect(PotionEffectType.BLINDNESS);
            player.removePotionEffect(PotionEffectType.INVISIBILITY);
            player.removePotionEffect(PotionEffectType.NIGHT_VISION);
            // Only players online at this moment see the player again.
            for(Player p : player.getServer().getOnlinePlayers()){
                p.showPlayer(player);
            }
        }
    }

    public boolean containsPlayer(Player player){
        boolean contained = false;
        contained = playersinHaystack.contains(player);
        return contained;
    }

    public void removeAllPlayers() {
        // Iterate backwards, since removePlayer shrinks the list
        for (int i = this.playersinHaystack.size() - 1; i >= 0; i--) {
            this.removePlayer(playersinHaystack.get(i));
        }
    }

    public void addLoc(Location l){
        if(l != null){
            haystacks.add(l);
        }
    }

    public void removeLoc(Location l){
        if(l != null){
            haystacks.remove(l);
        }
    }

    public boolean containsHaystack(Location l){
        boolean contained = false;
        if(l != null){
            contained = haystacks.contains(l);
        }
        return contained;
    }

    public Location[] getHayStackLocation(){
        // Returns a new array, so changes to it do not alter the stored list.
        return haystacks.toArray(new Location[haystacks.size()]);
    }

    public void reloadLocations(){
        haystacks.clear();
        // loadLocations runs twice, once for the null check and once to fill the list; a null
        // result leaves the list empty.
        if(fileManager.loadLocations() != null) haystacks.addAll(fileManager.loadLocations());
    }

    public void saveLocations(){
        fileManager.saveLocations(haystacks.toArray(new Location[haystacks.size()]));
    }

}
