/*
 * Plugin entry point. onEnable reads four feature flags from config.yml, builds the
 * HaystackManager, registers the listener and loads the saved positions, and onDisable unhides
 * every player and saves the positions. It also handles /hiah, which gives out named hay blocks.
 * The flags are read only in onEnable, so config changes take effect only when it runs again.
 */
package com.Norreren.HideInAHaystack;

import com.Norreren.BukkitUtilities.BukkitUtilities;

import java.io.File;

import net.gravitydevelopment.updater.Updater;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class HideInAHaystack extends JavaPlugin {

    /**
     * The grey colour code is part of this name, so a placed item must carry this exact string to
     * be recorded as a special bale.
     */
    protected static final String HIAH_NAME = ChatColor.GRAY + "Hideable Hay Block";
	private HaystackManager manager;
	protected static String PRE = ChatColor.GOLD + "" + ChatColor.BOLD + ChatColor.ITALIC + "[" + ChatColor.RED + "" + ChatColor.BOLD + ChatColor.ITALIC + "HIAH" + ChatColor.GOLD + "" + ChatColor.BOLD + ChatColor.ITALIC + "] " + ChatColor.WHITE;
	protected boolean specialHayBales;
	protected boolean blindnessEnabled;
	protected boolean assassination;
	protected boolean hidestackjumps;

	@Override
	public void onEnable()
	{
		// Writes the bundled default config only when none exists, so the keys below can be read.
		// A missing key reads as false.
		saveDefaultConfig();
		this.specialHayBales = getConfig().getBoolean("specialHayBales");
		this.blindnessEnabled = getConfig().getBoolean("blindnessEnabled");
		this.assassination = getConfig().getBoolean("assassination");
		this.hidestackjumps = getConfig().getBoolean("hidestackjumps");
		// The manager has to be built before the listener, which keeps a reference to it.
		this.manager = new HaystackManager(this);
		getServer().getPluginManager().registerEvents(new HaystackListener(manager, this), this);
		// Positions are loaded once the handlers are registered, and lines whose world is not
		// found at this point are skipped.
		this.manager.reloadLocations();
		
		if (getConfig().getBoolean("autoupdate")) {
			  Updater updater = new Updater(this, 87869, this.getFile(), Updater.UpdateType.DEFAULT, true); 
			  // After a successful update, config.yml is deleted and rewritten from the bundled
			  // default, so any custom settings are replaced.
			  if (updater.getResult() == Updater.UpdateResult.SUCCESS) {
				  try {
					  File file = new File(this.getDataFolder(),"config.yml");
					  file.delete();
					  getServer().getConsoleSender().sendMessage(PRE + "New version installed!");
					  getServer().getConsoleSender().sendMessage(PRE + "config.yml recreated!");
					  saveDefaultConfig();
				  }
				  catch (Exception e) {
					  e.printStackTrace();
				  }
			  }
		}
	}

	@Override
	public void onDisable()
	{
	  // Unhiding everyone removes the effects, which otherwise last Integer.MAX_VALUE ticks,
	  // before the plugin stops.
	  this.manager.removeAllPlayers();
	  this.manager.saveLocations();
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if (sender instanceof Player) {
			if (cmd.getName().equalsIgnoreCase("hiah")) {
				// Accepts give on its own for one block, or give with a count such as give 16 for
				// a stack of 16.
				if ((args.length == 1 || args.length == 2) && args[0].equalsIgnoreCase("give")) {
					ItemStack hay = new ItemStack(Material.HAY_BLOCK);
					if (args.length == 1)
						hay.setAmount(1);
					else
						hay.setAmount(Integer.parseInt(args[1]));
					// The name set here is what BlockPlace later checks to record the block as a
					// special bale.
					BukkitUtilities.nameItem(hay, HIAH_NAME, null);
					((Player)sender).getInventory().addItem(hay);
				}
				else if (args.length == 1 && args[0].equalsIgnoreCase("help")) {
					((Player)sender).sendMessage(PRE + "/hiah give <number>: Gives you haystacks in which you can hide. If you don't specify a number, the default is 1");
				}
				else {
					((Player)sender).sendMessage(PRE + "/hiah give <number>");
				}
			}
		}
		// Returns true in every case, so Bukkit never prints its usage text. Senders that are not
		// players get no reply.
		return true;
	}

}
