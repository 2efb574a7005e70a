/*
 * Handles /bsa for senders with the bsa.use permission. With no arguments it toggles BSA mode
 * through BSA's static player map. The spy, listen, anon-message/anon-msg and hide subcommands
 * need the sender to already be in BSA mode. Each of them works on the Agent stored for that
 * sender.
 */
package fr.velreto.bsa.commands;

import com.google.common.base.Joiner;

import fr.velreto.bsa.Agent;
import fr.velreto.bsa.BSA;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The "/bsa" command.
 * 
 *
 */

public class BSACommand implements CommandExecutor {
	
	@Override
	public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
		if(!sender.hasPermission("bsa.use")) {
			sender.sendMessage(ChatColor.RED + "You do not have the permission to perform this command.");
			return true;
		}
		// Console senders get the must-be-player message and fall through to the final return
		// true.
		if(sender instanceof Player) {
			final Player player = (Player)sender;
			if(args.length == 0) {
				if(BSA.hasPlayer(player)) {
					BSA.removePlayer(player);
					sender.sendMessage(BSA.config.messageBSAModeDeactivated);
				}
				else {
					BSA.addPlayer(player);
					sender.sendMessage(BSA.config.messageBSAModeActivated);
				}
			}
			else if(args.length >= 1) {
				if(!BSA.hasPlayer(player)) {
					sender.sendMessage(BSA.config.messageBSAMode);
					return true;
				}
				// This stays null when no second argument is given or no online player matches it.
				// Spy, listen and anon messages then answer with the specify-player message, while
				// hide ignores it.
				final Player specifiedPlayer = args.length > 1 ? Bukkit.getPlayer(args[1]) : null;
				// The subcommand name is lowercased, so "SPY" and "spy" are handled the same way.
				switch(args[0].toLowerCase()) {
					case "spy":
						if(specifiedPlayer == null) {
							sender.sendMessage(BSA.config.messageSpecifyPlayer);
							return true;
						}
						final Agent agent = BSA.getAgent(player);
						final Player spyed = agent.getSpyingData().spyed;
						if(spyed != null && spyed.equals(specifiedPlayer)) {
							// Teleporting must come before cancelSpying(true), because that call
							// erases the stored return location.
							player.teleport(agent.getSpyingData().lastLocation);
							agent.cancelSpying(true);
							sender.sendMessage(BSA.config.messageNotSpyingAnymore.replace("/player/", specifiedPlayer.getName()));
						}
						else {
							// setSpying first ends any earlier spying, showing the agent again to
							// the old target, and keeps the original return location. Only then is
							// the agent moved to the new target.
							agent.setSpying(specifiedPlayer);
							player.teleport(specifiedPlayer);
							sender.sendMessage(BSA.config.messageSpyingNow.replace("/player/", specifiedPlayer.getName()));
						}
						break;
					case "listen":
						if(specifiedPlayer == null) {
							sender.sendMessage(BSA.config.messageSpecifyPlayer);
							return true;
						}
						final Agent listeningAgent = BSA.getAgent(player);
						final boolean isListening = listeningAgent.isListening(specifiedPlayer);
						if(isListening) {
							listeningAgent.cancelListening(specifiedPlayer);
						}
						else {
							listeningAgent.listenPlayer(specifiedPlayer);
						}
						sender.sendMessage(isListening ? BSA.config.messageListeningCancelled : BSA.config.messageListeningNow.replace("/player/", specifiedPlayer.getName()));
						break;
					case "anon-message":
					case "anon-msg":
						if(specifiedPlayer == null) {
							sender.sendMessage(BSA.config.messageSpecifyPlayer);
							return true;
						}
						// The message starts at the third argument.
						if(args.length < 3) {
							sender.sendMessage(BSA.config.messageValidMessage);
							return true;
						}
						// Example: "anon-msg Bob hello &aworld" sends "hello world" to Bob, with &
						// codes turned into colour codes.
						specifiedPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', Joiner.on(' ').join(Arrays.copyOfRange(args, 2, args.length))));
						sender.sendMessage(BSA.config.messageSent);
						break;
					case "hide":
						final Agent hidingAgent = BSA.getAgent(player);
						final boolean invisible = !hidingAgent.isInvisible();
						hidingAgent.setInvisible(invisible);
						player.sendMessage(invisible ? BSA.config.messageInvisibleNow : BSA.config.messageNotInvisibleAnymore);
						break;
					default:
						// Returning false makes Bukkit show the command usage, which onEnable
						// coloured red.
						return false;
				}
				return true;
			}
		}
		else {
			sender.sendMessage(BSA.config.messageBePlayer);
		}
		return true;
	}
	
}
