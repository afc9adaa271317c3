/*
 * Tests the plugin end to end through the Server's console-line language. Each test builds a fresh
 * server in a temporary folder and loads the plugin from target/classes. It then joins alice and
 * bob, makes alice op and sets plain hay at 3 64 3. Lines run one at a time, and run returns the
 * event of the last line, so cancellation and damage checks read that final event. Saved files are
 * checked after server.stop, which calls the plugin's onDisable.
 */
package com.Norreren.HideInAHaystack;

import static org.bukkit.potion.PotionEffectType.*;
import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class HideInAHaystackTest {
	/**
	 * The bundled config in the same folder that server.load reads the plugin from.
	 */
	private static final Path DEFAULTS = Path.of("target/classes/config.yml");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private Player alice, bob;
	private Path data;

	@Before
	public void start() throws Exception {
		// JavaPlugin places its data folder next to the update folder, under <root>/plugins, and
		// names it after the plugin.
		data = folder.getRoot().toPath().resolve("plugins/HideInAHaystack");
		// Constructing a Server repoints the static Bukkit.server, so after a restart static
		// lookups reach the new instance.
		server = new Server(folder.getRoot());
		server.load(new File("target/classes"));
		alice = join("alice");
		bob = join("bob");
		// Player.hasPermission returns the op flag, so alice alone holds the plugin's permissions;
		// the hay set here is plain, not a special bale.
		run("op alice", "setblock 3 64 3 HAY_BLOCK");
	}

	/**
	 * saveDefaultConfig keeps an existing file, so the written settings survive the second start,
	 * and keys left out are read as false.
	 */
	private void restart(String config) throws Exception {
		Files.writeString(data.resolve("config.yml"), config);
		start();
	}

	/**
	 * Returns null when lines is empty or when the last line fires no event, as op, setblock, as
	 * and console commands do.
	 */
	private Event run(String... lines) {
		Event event = null;
		for (String line : lines)
			event = server.line(line);
		return event;
	}

	private Player join(String name) {
		// The join line returns a PlayerLoginEvent that carries the newly created Player.
		return ((PlayerEvent) run("join " + name)).getPlayer();
	}

	@Test
	public void startWritesTheDefaultsAndStopRevealsAndSavesTheBales() throws Exception {
		assertEquals(Files.readString(DEFAULTS), Files.readString(data.resolve("config.yml")));
		// place uses the first inventory stack, here the bale just given; the click then hides
		// alice, so stop must reveal her.
		run("as alice hiah give", "place alice 5 64 5", "click alice 3 64 3");
		server.stop();
		assertTrue(bob.canSee(alice));
		assertEquals(List.of("world;5;64;5"), Files.readAllLines(data.resolve("haystacks.txt")));
	}

	@Test
	public void hiahGivesHayTellsTheCommandAndElsePrintsTheUsage() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		// Players' messages and console output both go to System.out, which is captured here, so
		// the regex sees the usage text.
		run("hiah give", "as alice hiah give", "as alice hiah give 5", "as alice hiah help", "as alice hiah");
		// The inventory keeps stacks apart and prints amount, type and name, so the console's give
		// added nothing and alice got 1 and then 5.
		assertEquals("[1 HAY_BLOCK Hideable Hay Block, 5 HAY_BLOCK Hideable Hay Block]", alice.getInventory().toString());
		assertTrue(out.toString().matches("(?s).*<number>: Gives you.*<number>\n"));
	}

	@Test
	public void clickOnHayHidesOnItsTopCentreKeepingTheViewWithThePermissionOnly() {
		// getLocation returns the live object, so this sets the yaw that hiding must keep.
		alice.getLocation().setYaw(90);
		// bob is not op, so his click must leave him visible to alice.
		run("click alice 3 64 3", "click bob 3 64 3");
		// Block 3 64 3 has its top centre at 3.5 65.0 3.5, with yaw 90 and pitch 0 unchanged.
		assertEquals("world 3.5 65.0 3.5 90.0 0.0", alice.getLocation().toString());
		assertFalse(bob.canSee(alice));
		assertTrue(alice.hasPotionEffect(INVISIBILITY) && alice.hasPotionEffect(BLINDNESS));
		assertTrue(alice.canSee(bob));
	}

	@Test
	public void aPlacedSpecialBaleIsRecordedAndForgottenWhenBroken() throws Exception {
		bob.getInventory().add(new ItemStack(Material.HAY_BLOCK));
		run("as alice hiah give 2", "place alice 5 64 5", "place alice 6 64 6", "break alice 6 64 6", "place bob 7 64 7");
		server.stop();
		assertEquals(List.of("world;5;64;5"), Files.readAllLines(data.resolve("haystacks.txt")));
	}

	@Test
	public void movingMoreThanATenthLeavesTheHaystack() {
		// The first move is about 0.1 from the hiding spot; the second runs from 3.5 65.1 3.5 to 5
		// 65 5, about 2.12, and must end the hiding.
		run("click alice 3 64 3", "move alice 3.5 65.1 3.5");
		assertFalse(bob.canSee(alice));
		run("move alice 5 65 5");
		assertTrue(bob.canSee(alice));
		assertFalse(alice.hasPotionEffect(INVISIBILITY));
	}

	@Test
	public void aHiddenPlayerCannotBuildAndIsNotTargeted() {
		run("as alice hiah give", "click alice 3 64 3");
		// && stops at the first false, so any line after a failed check is not run.
		assertTrue(run("place alice 5 64 5").isCancelled() && run("break alice 3 64 3").isCancelled() && run("monster alice").isCancelled());
	}

	@Test
	public void aHitOutOfAHaystackLeavesItAndKillsOnlyWithAssassination() throws Exception {
		// Restarting on each pass makes the plugin read the new config.
		for (boolean assassination : new boolean[] { true, false }) {
			restart("assassination: " + assassination);
			Event hit = run("click alice 3 64 3", "hit alice bob");
			// The hit line always fires 1 damage, so 1000 shows the assassination setting and 1
			// shows it left alone.
			assertEquals(assassination ? 1000 : 1, ((EntityDamageEvent) hit).getDamage(), 0);
			assertTrue(bob.canSee(alice));
		}
	}

	@Test
	public void landingOnHayHidesWithoutFallDamageButNotOnOtherBlocks() {
		// The block below 7 65 7 is air, so bob's fall stands; 3 65 3 is the top of the hay.
		assertFalse(run("fall bob 7 65 7").isCancelled());
		assertTrue(run("fall alice 3 65 3").isCancelled());
		assertFalse(bob.canSee(alice));
	}

	@Test
	public void aNewcomerCannotSeeTheHiddenAndAHiddenQuitterLeaves() {
		run("click alice 3 64 3");
		// carol joins after alice hid, so hiding must also apply to players who log in later.
		assertFalse(join("carol").canSee(alice));
		run("quit alice");
		assertTrue(bob.canSee(alice));
	}

	@Test
	public void savedBalesAloneHideAfterARestartWithSpecialBalesAndUnknownWorldsAreSkipped() throws Exception {
		// An unknown world, a line with only one coordinate and a valid bale; only the last should
		// survive the save.
		Files.writeString(data.resolve("haystacks.txt"), "nether;1;2;3\nworld;6\nworld;5;64;5\n");
		// With special bales on, plain hay no longer hides anyone, and hidestackjumps lets a fall
		// onto a bale hide.
		restart("specialHayBales: true\nhidestackjumps: true");
		assertFalse(run("click alice 3 64 3", "fall alice 3 65 3").isCancelled());
		assertTrue(bob.canSee(alice));
		// The saved bale's position is still air until setblock puts hay there.
		run("setblock 5 64 5 HAY_BLOCK", "click alice 5 64 5");
		assertFalse(bob.canSee(alice));
		assertTrue(run("fall bob 5 65 5").isCancelled());
		assertFalse(alice.hasPotionEffect(BLINDNESS));
		server.stop();
		assertEquals(List.of("world;5;64;5"), Files.readAllLines(data.resolve("haystacks.txt")));
	}

	@Test
	public void autoUpdateDownloadsOnlyANewerVersionAndRenewsTheConfig() throws Exception {
		Path list = folder.newFile("87869").toPath();
		// The entry's downloadUrl points at this same file, so an update copies it into the update
		// folder.
		Files.writeString(list, "[{\"name\": \"HideInAHaystack v1.0\", \"downloadUrl\": \"" + list.toUri() + "\"}]");
		// System properties are global, so this stays set for the rest of the run.
		System.setProperty("updater.url", folder.getRoot().toURI().toString());
		// Updater compares the text after the last " v" with the plugin version, and equal
		// versions mean no download.
		restart("autoupdate: true");
		// Updater stores the download under the plugin file's name, and the plugin was loaded from
		// target/classes.
		File update = new File(folder.getRoot(), "plugins/update/classes");
		assertFalse(update.exists());
		Files.writeString(list, Files.readString(list).replace("v1.0", "v1.1"));
		restart("autoupdate: true");
		assertTrue(update.exists());
		// After an update, the config is expected back at the defaults in place of the one-line
		// autoupdate config.
		assertEquals(Files.readString(DEFAULTS), Files.readString(data.resolve("config.yml")));
	}
}
