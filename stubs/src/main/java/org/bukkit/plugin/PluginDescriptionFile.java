// Bukkit stand-in.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> values;

	public PluginDescriptionFile(InputStream in) { values = new Yaml().load(in); }

	public String getName() { return (String) values.get("name"); }

	public String getMain() { return (String) values.get("main"); }

	public String getVersion() { return String.valueOf(values.get("version")); }
}
