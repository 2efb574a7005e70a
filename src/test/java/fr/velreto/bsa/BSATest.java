/*
 * Runs the plug-in end to end: each test starts server.StandInServer in a child JVM rooted in a
 * fresh temporary folder, types console lines into it, closes its input and checks the printed
 * text. Tests needing other options rewrite or delete the @Before config first, and
 * startWithServices must set services before start reads it.
 */
package fr.velreto.bsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static fr.velreto.bsa.utils.Skyupdater.compareVersions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.StandInServices;

public class BSATest {
	
	/**
	 * Every run begins with three players joined, and Alice made op and put in BSA mode.
	 */
	private static final String AGENT = "join Alice\njoin Bob\njoin Carol\nop Alice\nAlice /bsa\n";
	/**
	 * writeConfig turns every true to false; the two tests that write this text unchanged get skin
	 * and name on, with updater and metrics off.
	 */
	private static final String OPTIONS = "options:\n  global-skin:\n    enable: true\n  global-username:\n    enable: true\n  enable:\n    updater: false\n    metrics: false\n";
	
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();
	
	private String services = "-Dbsa.services=";
	
	@Before
	public void writeConfig() throws Exception {
		Files.createDirectories(file("plugins/BSA"));
		Files.writeString(file("plugins/BSA/config.yml"), OPTIONS.replace("true", "false"));
	}
	
	private Path file(final String path) {
		return folder.getRoot().toPath().resolve(path);
	}
	
	/**
	 * The child reuses this class path and gets the plug-in classes and the ProtocolLib version to
	 * present; merged error output puts warnings in the checked text.
	 */
	private Process start(final String protocolLib) throws Exception {
		return new ProcessBuilder("java", services, "-cp", System.getProperty("java.class.path"), "server.StandInServer", new File("target/classes").getAbsolutePath(), protocolLib).directory(folder.getRoot()).redirectErrorStream(true).start();
	}
	
	// Types the lines, then checks that the server printed each part, or not one that starts with '!'.
	private String finish(final Process process, final String lines, final String... parts) throws Exception {
		process.getOutputStream().write(lines.getBytes("UTF-8"));
		process.getOutputStream().close();
		// readAllBytes returns only when the child closes its output, so the whole run is checked.
		final String output = new String(process.getInputStream().readAllBytes(), "UTF-8");
		for(final String part : parts) {
			// A part starting with '!' passes only when the rest is absent: "!/msg Carol" needs no
			// "/msg Carol" anywhere.
			assertTrue(output, output.contains(part.replaceFirst("^!", "")) != part.startsWith("!"));
		}
		return output;
	}
	
	private String run(final String lines, final String... parts) throws Exception {
		return finish(start("3.7.0"), AGENT + lines, parts);
	}
	
	@Test
	public void configIsWrittenAndEditedValuesAreUsed() throws Exception {
		// The first run, with no lines, replaces the @Before file with the plug-in's defaults.
		run("");
		final String config = Files.readString(file("plugins/BSA/config.yml"));
		assertTrue(config, config.startsWith("# Bukkit Security Agency") && config.contains("    - /w\n    items:\n    - LAVA_BUCKET\n"));
		// Editing /msg to /r and TNT to STONE lets the second run prove the edited values are
		// read.
		Files.writeString(file("plugins/BSA/config.yml"), config.replace("/msg", "/r").replace("- TNT", "- STONE"));
		run("Alice /bsa listen Bob\nBob /r hi\nBob /msg Carol hi\nBob click LEFT_CLICK_BLOCK STONE\n", "Bob > /r hi", "> STONE", "!/msg Carol");
	}
	
	@Test
	public void bsaModeIsToggledByOperatorsOnly() throws Exception {
		run("Alice /bsa\nBob /bsa\nconsole /bsa\n", "now !\n[Alice] \u00a7cYou are not in", "[Bob] \u00a7cYou do not have", "[CONSOLE] \u00a7cYou must be a");
	}
	
	@Test
	public void refusalsAndUsage() throws Exception {
		// Bob is op but not in the mode; Alice then gives no spy target, an unknown player, no
		// message and an unknown subcommand.
		run("op Bob\nBob /bsa hide\nAlice /bsa spy\nAlice /bsa listen Nobody\nAlice /bsa anon-msg Bob\nAlice /bsa dance\n", "[Bob] \u00a7cYou must be in BSA mode", "player.\n[Alice] \u00a7cYou must specify a valid player.\n[Alice] \u00a7cYou must enter a valid message !\n[Alice] \u00a7c/bsa [spy");
	}
	
	@Test
	public void spyHidesFromTheTargetAndReturns() throws Exception {
		// Spying teleports Alice to the target, at 10.0 or 20.0 on x, and hides her; spying on the
		// same target again brings her back to 1, 2, 3.
		run("move Alice 1 2 3\nAlice /bsa spy Bob\nAlice /bsa spy Bob\nAlice /bsa spy Bob\nAlice /bsa spy Carol\nAlice /bsa spy Carol\n", "[Bob] no longer sees Alice\nAlice teleported to 10.0, 64.0, 0.0\n", "Alice teleported to 1.0, 2.0, 3.0\n[Bob] sees Alice as Alice with the skin of Alice\n[Alice] \u00a7cYou are not spying", "Alice\n[Carol] no longer sees Alice\nAlice teleported to 20.0", "Carol now.\nAlice teleported to 1.0");
	}
	
	@Test
	public void listenedCommandsAreRelayedAndLogged() throws Exception {
		run("Alice /bsa listen Bob\nBob /msg Carol hi\nBob /me hi\nAlice /bsa listen Bob\nBob /tell Carol hi\n", "[Alice] Bob > /msg Carol hi\n[INFO] [BSA] /msg Carol hi\n", "\u00a7cListening cancelled.", "!> /me", "!> /tell");
		// Only the /msg line is logged, with its time, in Bob's file for today.
		assertTrue(Files.readString(file("plugins/BSA/player-logs/Bob/" + LocalDate.now() + ".log")).matches("\\[\\d\\d:\\d\\d:\\d\\d\\] /msg Carol hi\n"));
	}
	
	@Test
	public void riskyItemUseIsReported() throws Exception {
		final String output = run("Alice /bsa listen Bob\nBob click LEFT_CLICK_BLOCK TNT\nBob click RIGHT_CLICK_BLOCK TNT LAVA_BUCKET\nBob click LEFT_CLICK_BLOCK STONE TNT\nBob click RIGHT_CLICK_AIR STONE LAVA_BUCKET\n", "Bob > LEFT_CLICK_BLOCK > TNT", "Bob > RIGHT_CLICK_BLOCK > LAVA_BUCKET");
		// Three pieces means exactly two of the four clicks were reported.
		assertEquals(output, 3, output.split("Bob > ").length);
	}
	
	@Test
	public void anonymousMessagesAreColoured() throws Exception {
		run("Alice /bsa anon-msg Bob &cHi &lthere\nAlice /bsa anon-message Carol hi\n", "[Bob] \u00a7cHi \u00a7lthere\n[Alice] \u00a7aSent !\n[Carol] hi\n");
	}
	
	@Test
	public void hideTogglesInvisibility() throws Exception {
		run("Alice /bsa hide\nAlice /bsa hide\n", "Alice gets INVISIBILITY\n[Alice] \u00a7aYou are invisible now.\nAlice loses INVISIBILITY\n[Alice] \u00a7cYou are not invisible");
	}
	
	@Test
	public void quitAndStopEndBsaMode() throws Exception {
		final String output = run("op Bob\nBob /bsa\nAlice /bsa spy Carol\nquit Alice\nBob /bsa spy Carol\nstop\nBob /bsa\n", "Alice teleported to 0.0, 64.0, 0.0\n[Carol] sees Alice");
		// Ending on Bob's return means stop ended his spying and mode, and the /bsa typed after
		// stop printed nothing.
		assertTrue(output, output.endsWith("Bob teleported to 10.0, 64.0, 0.0\n[Carol] sees Bob as Bob with the skin of Bob\n[Bob] \u00a7c\u00a7cYou are not in BSA mode anymore !\n"));
	}
	
	@Test
	public void agentsWearTheConfiguredNameAndSkin() throws Exception {
		Files.writeString(file("plugins/BSA/config.yml"), OPTIONS);
		// Bob, who saw Alice before, sees her again under the configured name and skin, and Dave,
		// joining later, sees the same.
		final String output = run("join Dave\nAlice /bsa\n", "[Bob] no longer sees Alice\n[Bob] sees Alice as BSA Agent with the skin of ExampleSkin\n", "[Dave] sees Alice as BSA Agent with the skin of ExampleSkin");
		assertTrue(output, output.endsWith("[Dave] sees Alice as Alice with the skin of Alice\n[Alice] \u00a7cYou are not in BSA mode anymore !\n"));
	}
	
	@Test
	public void anOldProtocolLibIsNotHooked() throws Exception {
		Files.writeString(file("plugins/BSA/config.yml"), OPTIONS);
		// With ProtocolLib 3.3.0, BSA mode still works, but no agent name is shown.
		finish(start("3.3.0"), AGENT, "[WARNING] [BSA] Cannot hook into ProtocolLib", "BSA mode now", "!BSA Agent");
	}
	
	@Test
	public void versionsAreComparedNumberByNumber() {
		// 3.10.0 beats 3.4.0 by number, not text; 3.4.1 beats 3.4, the missing number counting as
		// 0; 3.4.0 equals 3.4, so it is not newer.
		assertTrue(compareVersions("3.10.0", "3.4.0") && compareVersions("3.4.1", "3.4") && !compareVersions("3.4.0", "3.4") && !compareVersions("3.3.9", "3.4.0"));
	}
	
	// The stand-in services hold one jar; the server has the default config.
	private Process startWithServices(final String jar, final ByteArrayOutputStream reports) throws Exception {
		// Each jar's content is its own name, so the downloaded file shows which jar was served.
		Files.writeString(folder.newFolder("jars").toPath().resolve(jar), jar);
		services = "-Dbsa.services=http://127.0.0.1:" + StandInServices.start(0, file("jars").toFile(), new PrintStream(reports, true)).getAddress().getPort();
		// With no config, the plug-in uses its defaults, under which these tests expect updates to
		// be checked and metrics to be sent.
		Files.delete(file("plugins/BSA/config.yml"));
		return start("3.7.0");
	}
	
	@Test
	public void aNewerVersionIsDownloaded() throws Exception {
		// The plug-in is version 0.1, so 0.2 is newer.
		finish(startWithServices("BSA v0.2.jar", new ByteArrayOutputStream()), "", "[INFO] [BSA] An update has been found : BSA v0.2.");
		// The update takes the plug-in file's name, here the classes folder's.
		assertEquals("BSA v0.2.jar", Files.readString(file("plugins/update/classes")));
	}
	
	@Test
	public void theSameVersionIsNotDownloaded() throws Exception {
		finish(startWithServices("BSA v0.1.jar", new ByteArrayOutputStream()), "", "!update");
		assertTrue(!Files.exists(file("plugins/update")));
	}
	
	@Test
	public void metricsAreReported() throws Exception {
		final ByteArrayOutputStream reports = new ByteArrayOutputStream();
		final Process process = startWithServices("BSA v0.1.jar", reports);
		// Polls up to 100 × 100 ms, ten seconds, for the first report.
		for(int i = 0; i < 100 && reports.size() == 0; i++) {
			Thread.sleep(100);
		}
		finish(process, "");
		// Keys keep the report's insertion order; players is 0 since no one joined.
		assertTrue(reports.toString(), reports.toString().startsWith("Report for BSA: {\"plugin\":\"BSA\",\"version\":\"0.1\",\"server\":\"stand-in\",\"players\":0,"));
	}
	
}
