// Bukkit stand-in: the server, with its console as main.
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = System.out::println;
	private final File updateFolder;

	public Server(File folder) {
		updateFolder = new File(folder, "plugins/update");
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for (File jar : new File("plugins").listFiles((folder, name) -> name.endsWith(".jar")))
			server.load(jar);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop")) {
			Event event = server.line(line);
			if (event != null)
				System.out.println(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled"
						: event instanceof EntityDamageEvent damage ? " " + damage.getDamage() : ""));
		}
		server.stop();
	}

	public void load(File file) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(this, file);
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void stop() {
		for (JavaPlugin plugin : plugins)
			plugin.onDisable();
	}

	public Event line(String line) {
		String[] w = line.split(" ");
		Player player = players.get(w.length > 1 ? w[1] : "");
		switch (w[0]) {
		case "join":
			players.put(w[1], player = new Player(w[1], new Location(world, 0, 64, 0)));
			return call(new PlayerLoginEvent(player));
		case "quit":
			players.remove(w[1]);
			return call(new PlayerQuitEvent(player));
		case "op":
			player.setOp(true);
			return null;
		case "setblock":
			block(w, 1).setType(Material.valueOf(w[4]));
			return null;
		case "place":
			if (player.getInventory().isEmpty())
				return null;
			ItemStack item = player.getInventory().get(0);
			Event place = call(new BlockPlaceEvent(block(w, 2), item, player));
			if (!place.isCancelled()) {
				block(w, 2).setType(item.getType());
				item.setAmount(item.getAmount() - 1);
				player.getInventory().removeIf(stack -> stack.getAmount() == 0);
			}
			return place;
		case "break":
			// Only fires the event and never removes the block, unlike Bukkit, where a break that
			// is not cancelled clears it.
			return call(new BlockBreakEvent(block(w, 2), player));
		case "click":
			return call(new PlayerInteractEvent(player, block(w, 2)));
		case "move":
			// The player is moved even if a listener cancels the event, unlike Bukkit, where a
			// cancelled move keeps the player in place.
			Event move = call(new PlayerMoveEvent(player, player.getLocation(), location(w)));
			player.teleport(location(w));
			return move;
		case "fall":
			player.teleport(location(w));
			return call(new EntityDamageEvent(player, DamageCause.FALL, 3));
		case "hit":
			// Damage is fixed at 1, whatever the attacker.
			return call(new EntityDamageByEntityEvent(player, players.get(w[2]), 1));
		case "monster":
			return call(new EntityTargetEvent(new Monster(), player));
		case "as":
			dispatch(player, w, 2);
			return null;
		default:
			dispatch(console, w, 0);
			return null;
		}
	}

	private Event call(Event event) {
		pluginManager.callEvent(event);
		return event;
	}

	private Block block(String[] w, int i) {
		return world.getBlockAt(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
	}

	private Location location(String[] w) {
		return new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
	}

	private void dispatch(CommandSender sender, String[] w, int i) {
		// Every plugin receives every command, unlike Bukkit, which routes a command only to the
		// plugin that declares it.
		for (JavaPlugin plugin : plugins)
			plugin.onCommand(sender, new Command(w[i]), w[i], Arrays.copyOfRange(w, i + 1, w.length));
	}

	public Collection<Player> getOnlinePlayers() { return players.values(); }

	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

	public PluginManager getPluginManager() { return pluginManager; }

	public CommandSender getConsoleSender() { return console; }

	public File getUpdateFolderFile() { return updateFolder; }
}
