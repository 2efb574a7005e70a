package fr.velreto.bsa.utils;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Looks for a newer version of a plugin on the Bukkit ServerMods API, on a thread of its own.
 * 
 *
 */

public class Skyupdater {
	
	/**
	 * The API's base address ; the "bsa.services" system property points it elsewhere.
	 */
	private static final String API = System.getProperty("bsa.services", "https://api.curseforge.com/servermods");
	
	/**
	 * Starts the check.
	 * 
	 * @param plugin The plugin.
	 * @param projectId The plugin's project on the API.
	 * @param pluginFile The plugin's jar, whose name the update takes.
	 * @param download Whether a newer version is downloaded.
	 * @param announce Whether a newer version is logged.
	 */
	
	public Skyupdater(final Plugin plugin, final int projectId, final File pluginFile, final boolean download, final boolean announce) {
		new Thread(() -> check(plugin, projectId, pluginFile, download, announce)).start();
	}
	
	private static final void check(final Plugin plugin, final int projectId, final File pluginFile, final boolean download, final boolean announce) {
		try {
			// The last file is the newest one, named "<plugin> v<version>".
			final InputStreamReader reader = new InputStreamReader(new URL(API + "/files?projectIds=" + projectId).openStream(), StandardCharsets.UTF_8);
			final List<?> files = new Gson().fromJson(reader, List.class);
			reader.close();
			final Map<?, ?> latest = (Map<?, ?>)files.get(files.size() - 1);
			final String name = latest.get("name").toString();
			if(!compareVersions(name.substring(name.lastIndexOf(" v") + 2), plugin.getDescription().getVersion())) {
				return;
			}
			if(announce) {
				plugin.getLogger().log(Level.INFO, "An update has been found : " + name + ".");
			}
			if(download) {
				final File update = new File(Bukkit.getUpdateFolderFile(), pluginFile.getName());
				update.getParentFile().mkdirs();
				final InputStream input = new URL(latest.get("downloadUrl").toString()).openStream();
				Files.copy(input, update.toPath(), StandardCopyOption.REPLACE_EXISTING);
				input.close();
				plugin.getLogger().log(Level.INFO, name + " has been downloaded to " + update + ", it will be installed at the next start.");
			}
		}
		catch(final Exception ex) {
			plugin.getLogger().log(Level.WARNING, "Could not check for updates : " + ex);
		}
	}
	
	/**
	 * Compares two versions number by number, a missing number counting as 0.
	 * 
	 * @param versionA The first version.
	 * @param versionB The second version.
	 * @return Whether the first version is newer.
	 */
	
	public static final boolean compareVersions(final String versionA, final String versionB) {
		final String[] numbersA = versionA.split("\\.");
		final String[] numbersB = versionB.split("\\.");
		for(int i = 0; i < Math.max(numbersA.length, numbersB.length); i++) {
			final int numberA = i < numbersA.length ? Integer.parseInt(numbersA[i]) : 0;
			final int numberB = i < numbersB.length ? Integer.parseInt(numbersB[i]) : 0;
			if(numberA != numberB) {
				return numberA > numberB;
			}
		}
		return false;
	}
	
}
