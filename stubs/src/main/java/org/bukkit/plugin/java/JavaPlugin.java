// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	private Server server;
	private File file;
	private PluginDescriptionFile description;

	public static JavaPlugin load(Server server, File file) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.server = server;
		plugin.file = file;
		plugin.description = description;
		return plugin;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() { return server; }

	public File getFile() { return file; }

	public File getDataFolder() {
		return new File(server.getUpdateFolderFile().getParentFile(), description.getName());
	}

	public PluginDescriptionFile getDescription() { return description; }

	public void saveDefaultConfig() {
		File config = new File(getDataFolder(), "config.yml");
		if (!config.exists())
			try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
				getDataFolder().mkdirs();
				Files.copy(in, config.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
	}

	/**
	 * Rereads the file on each call, unlike Bukkit, which caches it until reloadConfig.
	 */
	public FileConfiguration getConfig() {
		return new FileConfiguration(new File(getDataFolder(), "config.yml"));
	}
}
