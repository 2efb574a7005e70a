package fr.velreto.bsa.utils;

import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Reports a plugin's use to the metrics service, off the server's main thread.
 * 
 *
 */

public class MetricsLite extends TimerTask {
	
	/**
	 * The service's base address ; the "bsa.services" system property points it elsewhere.
	 */
	private static final String BASE = System.getProperty("bsa.services", "http://report.mcstats.org");
	
	private final Plugin plugin;
	
	/**
	 * Creates the metrics of a plugin ; nothing is sent before {@link #start()}.
	 * 
	 * @param plugin The plugin.
	 */
	
	public MetricsLite(final Plugin plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Sends a report now, then every 15 minutes.
	 */
	
	public final void start() {
		new Timer(true).scheduleAtFixedRate(this, 0L, 15 * 60 * 1000L);
	}
	
	@Override
	public final void run() {
		try {
			final String name = plugin.getDescription().getName();
			final Map<String, Object> report = new LinkedHashMap<String, Object>();
			report.put("plugin", name);
			report.put("version", plugin.getDescription().getVersion());
			report.put("server", Bukkit.getVersion());
			report.put("players", Bukkit.getOnlinePlayers().size());
			// The server is known by its folder, which stays the same from one start to the next.
			report.put("id", UUID.nameUUIDFromBytes(plugin.getDataFolder().getAbsolutePath().getBytes(StandardCharsets.UTF_8)).toString());
			final HttpURLConnection connection = (HttpURLConnection)new URL(BASE + "/plugin/" + URLEncoder.encode(name, "UTF-8")).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			final OutputStream output = connection.getOutputStream();
			output.write(new Gson().toJson(report).getBytes(StandardCharsets.UTF_8));
			output.close();
			connection.getInputStream().close();
		}
		catch(final Exception ex) {
			plugin.getLogger().log(Level.WARNING, "Could not send the metrics : " + ex);
		}
	}
	
}
