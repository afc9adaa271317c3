/*
 * Stores special hay block positions in haystacks.txt in the plugin's data folder, one line per
 * block in the form world;x;y;z, and rebuilds Location objects from that file. Saving and loading
 * report failure through their return values, false or null, instead of throwing.
 */
package com.Norreren.HideInAHaystack;

import com.Norreren.BukkitUtilities.BukkitUtilities;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

public class HaystackFileManager {
	private HideInAHaystack plugin;

	public HaystackFileManager(HideInAHaystack plugin) {
		this.plugin = plugin;
	}
	
	protected boolean saveLocations(Location[] locations) {
		try {
			File file = new File(this.plugin.getDataFolder(),"haystacks.txt");
			BukkitUtilities.writeAllLines(file, convertLocationsToLines(locations));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private ArrayList<String> convertLocationsToLines(Location[] locations) {
		ArrayList<String> text = new ArrayList<String>();
		for(int i = 0; i < locations.length;i ++) {
			// Only block coordinates are written, so fractions, yaw and pitch are dropped: a block
			// at 10,64,-3 in a world named world becomes world;10;64;-3.
			text.add(locations[i].getWorld().getName()+";"+locations[i].getBlockX()+";"+locations[i].getBlockY()+";"+locations[i].getBlockZ());
		}
		return text;
	}
	
	protected ArrayList<Location> loadLocations() {
		try {
			File file = new File(this.plugin.getDataFolder(),"haystacks.txt");
			// A missing file means nothing has been saved yet and gives an empty list, so null is
			// returned only when reading fails.
			if (file.exists())
				return convertFromLinesToLocation(Files.readAllLines(file.toPath()));
			else
				return new ArrayList<Location>();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private ArrayList<Location> convertFromLinesToLocation(List<String> lines) {
		ArrayList<Location> locations = new ArrayList<Location>();
		for(int i = 0; i < lines.size();i ++) {
			// The try sits inside the loop so that a bad line, with too few fields or a field that
			// is not an integer, is skipped while the other lines still load.
			try {
				String[] parts = lines.get(i).split(";");
				World world = BukkitUtilities.getWorldbyName(parts[0]);
				// When the world lookup returns null, the line is dropped without any message.
				if (world != null) {
					locations.add(new Location(world,Integer.parseInt(parts[1]),Integer.parseInt(parts[2]),Integer.parseInt(parts[3])));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return locations;
	}
}
