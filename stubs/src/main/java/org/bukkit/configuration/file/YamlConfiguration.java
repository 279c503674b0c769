// Stand-in for the Bukkit API class org.bukkit.configuration.file.YamlConfiguration: the members the
// plug-in calls, with dotted paths as nested sections. SnakeYAML reads and writes the YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

	private Map<Object, Object> werte = new LinkedHashMap<>();

	/** A missing file gives an empty configuration. */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration cfg = new YamlConfiguration();
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			// Malformed YAML makes SnakeYAML throw out of this stub, while Bukkit logs the error
			// and returns an empty configuration.
			Object geladen = new Yaml().load(reader);
			if (geladen instanceof Map) {
				cfg.werte = (Map<Object, Object>) geladen;
			}
		} catch (IOException e) {
			// a missing file: nothing to read yet
		}
		return cfg;
	}

	private Object get(String path) {
		Object wert = werte;
		for (String teil : path.split("\\.")) {
			if (!(wert instanceof Map)) {
				return null;
			}
			wert = ((Map<?, ?>) wert).get(teil);
		}
		return wert;
	}

	public String getString(String path) {
		Object wert = get(path);
		return wert == null || wert instanceof Map ? null : String.valueOf(wert);
	}

	public int getInt(String path) {
		Object wert = get(path);
		return wert instanceof Number ? ((Number) wert).intValue() : 0;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<Object, Object> section = werte;
		String[] teile = path.split("\\.");
		for (int i = 0; i < teile.length - 1; i++) {
			Object unter = section.get(teile[i]);
			if (!(unter instanceof Map)) {
				unter = new LinkedHashMap<>();
				section.put(teile[i], unter);
			}
			section = (Map<Object, Object>) unter;
		}
		// A null value stays as a key holding null here; Bukkit's set removes the key instead.
		section.put(teile[teile.length - 1], value);
	}

	public void save(File file) throws IOException {
		Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
		DumperOptions optionen = new DumperOptions();
		optionen.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(optionen).dump(werte, writer);
		}
	}
}
