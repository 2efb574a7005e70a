/*
 * Echoes a player's message to every agent listening to that player. Only when at least one agent
 * is listening, it also records the message in an optional logger and an optional log file, one
 * per player per day, under a base directory.
 */
package fr.velreto.bsa.utils;

import fr.velreto.bsa.Agent;
import fr.velreto.bsa.BSA;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public class PlayerLogger {
	
	private final Logger logger;
	private final File loggerDir;
	
	private static final SimpleDateFormat dateHour = new SimpleDateFormat("HH:mm:ss");
	private static final SimpleDateFormat dateDay = new SimpleDateFormat("yyyy-MM-dd");
	
	public PlayerLogger(final Logger logger, final File loggerDir) {
		this.logger = logger;
		this.loggerDir = loggerDir;
		if(loggerDir != null && !loggerDir.exists()) {
			loggerDir.mkdirs();
		}
	}
	
	public final void log(final Player player, final String string) {
		final String playerName = player.getName();
		// A player with no listening agent is never written anywhere.
		boolean isListened = false;
		for(final Agent agent : BSA.getAgents()) {
			if(agent.isListening(player)) {
				agent.getPlayer().sendMessage(playerName + " > " + string);
				isListened = true;
			}
		}
		if(!isListened) {
			return;
		}
		if(logger != null) {
			logger.log(Level.INFO, string);
		}
		if(loggerDir != null) {
			try {
				// Each player gets a subfolder named after them, holding one file per day named
				// from dateDay.
				final File playerDir = new File(loggerDir + File.separator + playerName);
				if(!playerDir.exists()) {
					playerDir.mkdir();
				}
				// A single Date feeds both the file name and the line time, so an entry near
				// midnight matches its file.
				final Date current = new Date();
				final File logFile = new File(playerDir, dateDay.format(current) + ".log");
				if(!logFile.exists()) {
					logFile.createNewFile();
				}
				// Append mode keeps the day's earlier lines.
				final FileWriter fileWriter = new FileWriter(logFile, true);
				final PrintWriter printWriter = new PrintWriter(fileWriter, true);
				printWriter.println("[" + dateHour.format(current) + "] " + string);
				printWriter.close();
				fileWriter.close();
			}
			catch(final Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
