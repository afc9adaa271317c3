// Small working replacement for Gravity's Updater.
package net.gravitydevelopment.updater;

import java.io.*;
import java.net.URL;
import java.nio.file.*;
import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Updater {
	public enum UpdateType {
		DEFAULT
	}

	public enum UpdateResult {
		SUCCESS, NO_UPDATE
	}

	private UpdateResult result = UpdateResult.NO_UPDATE;

	/**
	 * Failures leave NO_UPDATE here, while the real Updater has separate failure results.
	 */
	public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {
		try (InputStream list = new URL(System.getProperty("updater.url", "https://api.curseforge.com/servermods/files?projectIds=") + id).openStream()) {
			List<Map<String, String>> files = new Yaml().load(list);
			Map<String, String> latest = files.get(files.size() - 1);
			String name = latest.get("name");
			if (!name.substring(name.lastIndexOf(" v") + 2).equals(plugin.getDescription().getVersion())) {
				File folder = plugin.getServer().getUpdateFolderFile();
				folder.mkdirs();
				try (InputStream download = new URL(latest.get("downloadUrl")).openStream()) {
					Files.copy(download, new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				result = UpdateResult.SUCCESS;
			}
		} catch (Exception e) {
		}
	}

	public UpdateResult getResult() { return result; }
}
