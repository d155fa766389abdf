/*
 * Drives the ChairSMP plugin end to end on a Server rooted in a temporary folder: before each test
 * the plugin is loaded from plugin.yml and a player named Steve joins, then the test issues
 * commands, fires Bukkit events and advances ticks. Helpers fire an event through the plugin
 * manager and hand it back, so a test can read what the listeners changed, such as cancellation,
 * damage, drops or experience. Other helpers fill a 3x3x3 cube around the origin and count what is
 * still standing. Timed checks rely on Server.tick running due tasks at 20 ticks a second, and
 * messages are read back with colour codes already stripped.
 */
package com.example.chairsmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ChairSMP loaded by the stand-in server from plugin.yml, driven by commands, events and ticks. */
class ChairSMPTest {

    /**
     * JUnit gives each test a fresh empty folder, so the resource pack the plugin writes on enable
     * never carries over from an earlier test.
     */
    @TempDir
    File dir;
    Server server;
    World world;
    Player steve;

    /**
     * Load creates a new plugin instance by reflection each time, so cooldowns, active abilities
     * and stored chairs start empty in every test.
     */
    @BeforeEach
    void start() throws Exception {
        server = new Server(dir);
        server.load();
        world = server.getWorld();
        steve = server.join("Steve");
    }

    /**
     * Gives the newest message Steve received; it fails with an index error if he has received
     * none.
     */
    private String last() { return steve.getMessages().get(steve.getMessages().size() - 1); }

    /**
     * Returns the same event after every listener has run, so callers can check what the handlers
     * changed, such as isCancelled, getDamage or getDrops.
     */
    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /**
     * The return value tells whether the plugin cancelled the interaction, which the tests use as
     * the sign that the chair was used.
     */
    private boolean click(Action action, EquipmentSlot hand) {
        return call(new PlayerInteractEvent(steve, action, hand)).isCancelled();
    }

    /**
     * Replaces whatever is in the main hand with a fresh chair of the given type and right-clicks
     * the air, starting its ability.
     */
    private void activate(String type) {
        steve.getInventory().setItemInMainHand(ChairCommand.createChairItem(type));
        click(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
    }

    /** What the player holds, the off hand last. */
    private List<ItemStack> items() {
        // Main-inventory slots come first and the off hand is appended last; empty slots, given as
        // null or AIR, are dropped so only real items are counted.
        List<ItemStack> items = new ArrayList<>(Arrays.asList(steve.getInventory().getContents()));
        items.add(steve.getInventory().getItemInOffHand());
        items.removeIf(item -> item == null || item.getType() == Material.AIR);
        return items;
    }

    /**
     * Display names keep their colour codes, so this strips them to compare plain text such as
     * "Miner Chair".
     */
    private static String name(ItemStack item) { return ChatColor.stripColor(item.getItemMeta().getDisplayName()); }

    private Block set(int x, int y, int z, Material type) {
        Block block = world.getBlockAt(x, y, z);
        block.setType(type);
        return block;
    }

    /** Fills the 3x3x3 cube around (0, 0, 0) and gives its centre. */
    private Block cube(Material type) {
        for (int x = -1; x <= 1; x++)
            for (int y = -1; y <= 1; y++)
                for (int z = -1; z <= 1; z++) set(x, y, z, type);
        return world.getBlockAt(0, 0, 0);
    }

    /**
     * Counts the non-AIR blocks in the same 27 positions that cube fills, from 0 up to 27.
     */
    private int standing() {
        int n = 0;
        for (int x = -1; x <= 1; x++)
            for (int y = -1; y <= 1; y++)
                for (int z = -1; z <= 1; z++) if (world.getBlockAt(x, y, z).getType() != Material.AIR) n++;
        return n;
    }

    /**
     * Firing the event does not remove the block itself; only what the plugin breaks around it, or
     * the block itself when the plugin does so, changes.
     */
    private BlockBreakEvent breakWith(Material tool, Block block) {
        steve.getInventory().setItemInMainHand(new ItemStack(tool));
        return call(new BlockBreakEvent(block, steve));
    }

    /**
     * Spawned at (5, 0, 5), outside the cube, so it never touches the blocks that standing counts.
     */
    private LivingEntity cow() {
        return (LivingEntity) world.spawnEntity(new Location(world, 5, 0, 5), EntityType.COW);
    }

    /**
     * Steve is set as the killer so hooks keyed on the killer apply; an empty drops array gives an
     * empty, mutable drop list.
     */
    private EntityDeathEvent killCow(int exp, Material... drops) {
        LivingEntity cow = cow();
        cow.setKiller(steve);
        List<ItemStack> list = new ArrayList<>();
        for (Material drop : drops) list.add(new ItemStack(drop));
        return call(new EntityDeathEvent(cow, list, exp));
    }

    @Test
    void enableWritesTheResourcePackAndDisableLogs() throws Exception {
        List<String> log = server.getConsoleSender().getMessages();
        // The enable message must be the first console line, and no warning about a missing pack
        // file may appear at all.
        assertEquals("INFO: [ChairSMP] ChairSMP has been enabled!", log.get(0));
        assertFalse(log.stream().anyMatch(line -> line.contains("Missing pack file")));
        // The pack must hold exactly these four entries: a missing or extra entry fails the set
        // comparison.
        try (ZipFile zip = new ZipFile(new File(dir, "plugins/ChairSMP/ChairSMP-resourcepack.zip"))) {
            assertEquals(Set.of("pack.mcmeta", "assets/minecraft/models/item/clock.json",
                    "assets/minecraft/models/item/chair.json", "assets/minecraft/textures/item/chair.png"),
                zip.stream().map(entry -> entry.getName()).collect(Collectors.toSet()));
        }
        steve.performCommand("chair");
        assertEquals("=== ChairSMP Commands ===", steve.getMessages().get(0));
        // The disable message must be the last console line written.
        server.disable();
        assertEquals("INFO: [ChairSMP] ChairSMP has been disabled!", log.get(log.size() - 1));
    }

    @Test
    void noOrUnknownSubCommandGivesTheHelp() {
        steve.performCommand("chair");
        steve.performCommand("chair dance");
        List<String> help = steve.getMessages();
        // The help is five lines; a bare command and an unknown sub-command must each print the
        // same five, so the two halves are equal.
        assertEquals(10, help.size());
        assertEquals(help.subList(0, 5), help.subList(5, 10));
        assertEquals("/chair reroll - Swap your chair for a different one (5 min cooldown)", help.get(2));
    }

    @Test
    void getGivesAnotherRandomChairEachTime() {
        steve.performCommand("chair get");
        steve.performCommand("chair get");
        List<ItemStack> chairs = items();
        assertEquals(2, chairs.size());
        for (int i = 0; i < 2; i++) {
            ItemStack chair = chairs.get(i);
            assertEquals(Material.CLOCK, chair.getType());
            assertEquals(1000, chair.getItemMeta().getCustomModelData());
            // The raw display name still carries the gold code (§6), followed by a capitalised
            // type and " Chair".
            assertTrue(chair.getItemMeta().getDisplayName().matches("§6[A-Z][a-z]+ Chair"));
            // Messages are stored with colour codes stripped, so the plain name from the item is
            // matched inside them.
            assertEquals("✦ You received a " + name(chair) + "! Right-click it to activate.", steve.getMessages().get(i));
        }
    }

    @Test
    void rerollTakesEveryChairGivesAnotherTypeAndThenCoolsDown() {
        // Chairs sit in slots 3 and 8 and in the off hand; the reroll must remove all three and
        // hand back a single chair.
        steve.getInventory().setItem(3, ChairCommand.createChairItem("miner"));
        steve.getInventory().setItem(8, ChairCommand.createChairItem("healer"));
        steve.getInventory().setItemInOffHand(ChairCommand.createChairItem("miner"));
        steve.performCommand("chair reroll");
        List<ItemStack> after = items();
        assertEquals(1, after.size());
        assertNotEquals("Miner Chair", name(after.get(0)));
        assertEquals("✦ Rerolled! Old chair removed. You got a " + name(after.get(0)) + "!", last());

        steve.performCommand("chair reroll");
        // The help gives a five-minute cooldown; both 299 and 300 are accepted, so the check holds
        // however the remaining time is rounded.
        assertTrue(last().matches("✗ Reroll on cooldown for (299|300)s more\\."), last());
        // A refused reroll must leave the inventory exactly as the first reroll left it.
        assertEquals(after, items());
    }

    @Test
    void classesAndInfoListTheTenClasses() {
        steve.performCommand("chair classes");
        steve.performCommand("chair info");
        List<String> lines = steve.getMessages();
        // Each command prints 12 lines, a heading, one line per class and a closing tip, and both
        // print the same list, giving 24.
        assertEquals(24, lines.size());
        assertEquals(lines.subList(0, 12), lines.subList(12, 24));
        assertEquals("======= Chair Classes =======", lines.get(0));
        for (String type : List.of("Warrior", "Miner", "Farmer", "Lumberjack", "Builder",
                "Explorer", "Enchanter", "Merchant", "Healer", "Fisherman"))
            assertTrue(lines.stream().anyMatch(line -> line.contains(" " + type + " - ")), type);
        assertTrue(lines.get(11).startsWith("Tip: Right-click your chair"));
    }

    @Test
    void consoleIsRefused() {
        // Sent from the console, so the plugin must answer with a refusal instead of giving an
        // item.
        server.dispatchCommand(server.getConsoleSender(), "chair get");
        List<String> console = server.getConsoleSender().getMessages();
        assertEquals("Only players can use this command.", console.get(console.size() - 1));
    }

    @Test
    void rightClickActivatesCountsDownExpiresCoolsDownAndIsReadyAgain() {
        steve.getInventory().setItemInOffHand(ChairCommand.createChairItem("warrior"));
        // True because the plugin cancels the interaction; the off-hand chair works as well as the
        // main-hand one.
        assertTrue(click(Action.RIGHT_CLICK_AIR, EquipmentSlot.OFF_HAND));
        // 20 seconds at 20 ticks a second gives the 400-tick strength effect.
        assertEquals(400, steve.getPotionEffect(PotionEffectType.STRENGTH).getDuration());
        assertEquals("✦ Activated Warrior ability for 20s!", last());
        server.tick(1);
        assertEquals("[ACTION_BAR] Warrior  Active [██████████]  20s", last());
        // After 381 ticks, 19 ticks remain, shown as 1s with one of ten bar cells filled.
        server.tick(380);
        assertEquals("[ACTION_BAR] Warrior  Active [█░░░░░░░░░]  1s", last());
        assertTrue(steve.hasPotionEffect(PotionEffectType.STRENGTH));
        // At 401 ticks the 20-second ability is over, so the effect is removed and the expiry
        // message is sent.
        server.tick(20);
        assertFalse(steve.hasPotionEffect(PotionEffectType.STRENGTH));
        assertEquals("✦ Warrior ability expired!", last());
        server.tick(20);
        assertEquals("[ACTION_BAR] Warrior  Cooldown [██████████]  20s", last());
        // After 821 ticks in all, the cooldown has run out and the ready message is the latest
        // one.
        server.tick(400);
        assertEquals("✦ Warrior is ready! Right-click to activate.", last());
        assertTrue(click(Action.RIGHT_CLICK_BLOCK, EquipmentSlot.OFF_HAND));
        assertEquals("✦ Activated Warrior ability for 20s!", last());
    }

    @Test
    void leftClickPlainClockAndUseWhileActiveOrCoolingDownStartNothing() {
        steve.getInventory().setItemInMainHand(new ItemStack(Material.CLOCK));
        // A plain clock is not a chair, so the interaction is left uncancelled.
        assertFalse(click(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
        steve.getInventory().setItemInMainHand(ChairCommand.createChairItem("explorer"));
        assertFalse(click(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND));
        // A left click with a chair is ignored, and so far nothing has sent any message.
        assertTrue(steve.getMessages().isEmpty());

        assertTrue(click(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
        // The second right-click is still cancelled, but it only repeats the refusal on the action
        // bar.
        assertTrue(click(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
        assertEquals("[ACTION_BAR] Ability already active or on cooldown!", last());
        // At 421 ticks the ability has expired yet is still cooling down, so use is refused and no
        // speed effect is present.
        server.tick(421);
        assertTrue(click(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
        assertEquals("[ACTION_BAR] Ability already active or on cooldown!", last());
        assertFalse(steve.hasPotionEffect(PotionEffectType.SPEED));
    }

    @Test
    void quittingMidCountdownDropsTheTimer() {
        activate("explorer");
        server.quit(steve);
        // One tick lets scheduled tasks run while Steve is offline; Server.getPlayer gives only
        // online players.
        server.tick(1);
        steve = server.join("Steve");
        // After rejoining, a fresh activation must succeed rather than be refused as active or
        // cooling down.
        activate("explorer");
        assertEquals("✦ Activated Explorer ability for 20s!", last());
    }

    @Test
    void chairsLeaveTheDeathDropsAndReturnOnRespawn() {
        ItemStack dirt = new ItemStack(Material.DIRT);
        // A mutable list, since the death handler removes the chair from the drops in place.
        List<ItemStack> drops = new ArrayList<>(List.of(dirt, ChairCommand.createChairItem("miner")));
        call(new PlayerDeathEvent(steve, drops, 0));
        assertEquals(List.of(dirt), drops);
        call(new PlayerRespawnEvent(steve));
        assertEquals("Miner Chair", name(items().get(0)));
        assertEquals("✦ Your chair has returned to your inventory.", last());
    }

    @Test
    void droppingAChairIsCancelled() {
        Item drop = new Item(steve.getLocation(), ChairCommand.createChairItem("miner"));
        assertTrue(call(new PlayerDropItemEvent(steve, drop)).isCancelled());
        assertEquals("✗ You cannot drop your chair.", last());
    }

    @Test
    void activeMinerBreaksTheBlocksAroundWithAnyPickaxe() {
        activate("miner");
        Block center = cube(Material.DIRT);
        set(1, -1, 1, Material.BEDROCK);
        breakWith(Material.IRON_PICKAXE, center);
        // The two left standing are the centre, which the event does not remove, and the bedrock.
        assertEquals(2, standing());
        assertEquals(Material.BEDROCK, world.getBlockAt(1, -1, 1).getType());

        BlockBreakEvent protectedBreak = new BlockBreakEvent(cube(Material.DIRT), steve);
        protectedBreak.setCancelled(true);
        call(protectedBreak);
        // A break already cancelled before the plugin sees it must break nothing around, leaving
        // all 27 blocks.
        assertEquals(27, standing());
    }

    @Test
    void activeLumberjackFellsConnectedLogsAndLeavesFromAWoodBlock() {
        activate("lumberjack");
        Block wood = set(0, 0, 0, Material.OAK_WOOD);
        Block log = set(0, 1, 0, Material.OAK_LOG);
        Block leaves = set(1, 1, 1, Material.OAK_LEAVES);
        Block dirt = set(0, 2, 0, Material.DIRT);
        Block above = set(0, 3, 0, Material.OAK_LOG);
        // The plugin cancels the break and fells the wood itself, so the broken block also ends up
        // as AIR.
        assertTrue(breakWith(Material.IRON_AXE, wood).isCancelled());
        for (Block felled : List.of(wood, log, leaves)) assertEquals(Material.AIR, felled.getType());
        assertEquals(Material.DIRT, dirt.getType());
        // Dirt at y = 2 cuts the trunk, so the log above it is not connected and stays.
        assertEquals(Material.OAK_LOG, above.getType());

        // A 200-log column: the felling must reach y = 1 but stop before the top at y = 199.
        for (int y = 0; y < 200; y++) set(5, y, 5, Material.OAK_LOG);
        breakWith(Material.IRON_AXE, world.getBlockAt(5, 0, 5));
        assertEquals(Material.AIR, world.getBlockAt(5, 1, 5).getType());
        assertEquals(Material.OAK_LOG, world.getBlockAt(5, 199, 5).getType());
    }

    @Test
    void activeBuilderBreaksTheStoneAround() {
        activate("builder");
        call(new BlockBreakEvent(cube(Material.STONE), steve));
        // The 26 stone blocks around are broken; the one left is the centre, which the event does
        // not remove.
        assertEquals(1, standing());
    }

    @Test
    void activeFarmerRipensUnripeCropsAndTwinsBabies() {
        activate("farmer");
        Block wheat = set(0, 0, 0, Material.WHEAT);
        // Breaking unripe wheat at age 0 is cancelled and the crop jumps to its maximum age of 7.
        assertTrue(call(new BlockBreakEvent(wheat, steve)).isCancelled());
        assertEquals(7, ((Ageable) wheat.getState().getBlockData()).getAge());
        // Once ripe, the break goes ahead uncancelled.
        assertFalse(call(new BlockBreakEvent(wheat, steve)).isCancelled());

        call(new EntityBreedEvent(cow(), steve));
        // A breed event with one parent cow must leave two cows in the world.
        assertEquals(2, world.getEntities().stream().filter(e -> e.getType() == EntityType.COW).count());
    }

    @Test
    void activeWarriorHitsHarderAndKillsDropAChairSoul() {
        activate("warrior");
        // A 4-point hit must come out as 6.0, one and a half times as much.
        assertEquals(6.0, call(new EntityDamageByEntityEvent(steve, cow(), 4)).getDamage());
        // The kill drops nothing of its own, so the first drop is the chair soul added by the
        // plugin.
        ItemStack soul = killCow(0).getDrops().get(0);
        assertEquals(Material.DIAMOND, soul.getType());
        assertEquals("Chair Soul", name(soul));
        assertTrue(steve.hasPotionEffect(PotionEffectType.ABSORPTION));
    }

    @Test
    void activeEnchanterKillsDropMoreExperience() {
        activate("enchanter");
        // A kill worth 5 experience must drop 8 instead.
        assertEquals(8, killCow(5).getDroppedExp());
    }

    @Test
    void activeMerchantKillsDropEverythingTwice() {
        activate("merchant");
        // The original drops stay in order and a second copy of each is appended after them.
        List<ItemStack> drops = killCow(0, Material.DIRT, Material.DIAMOND).getDrops();
        assertEquals(List.of(Material.DIRT, Material.DIAMOND, Material.DIRT, Material.DIAMOND),
            drops.stream().map(ItemStack::getType).collect(Collectors.toList()));

        Player alex = server.join("Alex");
        alex.setKiller(steve);
        call(new PlayerDeathEvent(alex, new ArrayList<>(List.of(ChairCommand.createChairItem("miner"))), 0));
        call(new PlayerRespawnEvent(alex));
        // A chair kept from Alex's death must come back only once, not doubled by the merchant
        // killer.
        assertEquals(1, Arrays.stream(alex.getInventory().getContents()).filter(item -> item != null).count());
    }

    @Test
    void activeHealerGoldenApplesHealMoreUpToMaxHealth() {
        activate("healer");
        steve.setHealth(10);
        call(new PlayerItemConsumeEvent(steve, new ItemStack(Material.GOLDEN_APPLE)));
        // Health 10 rises to 14 after a golden apple.
        assertEquals(14.0, steve.getHealth());
        steve.setHealth(18);
        call(new PlayerItemConsumeEvent(steve, new ItemStack(Material.GOLDEN_APPLE)));
        // From 18, the extra healing is capped at the maximum of 20.
        assertEquals(20.0, steve.getHealth());
    }

    @Test
    void hooksDoNothingBeforeUseAndAfterExpiry() {
        // Before any chair is used, damage and experience pass through unchanged.
        assertEquals(4.0, call(new EntityDamageByEntityEvent(steve, cow(), 4)).getDamage());
        assertEquals(5, killCow(5).getDroppedExp());
        activate("miner");
        // 401 ticks puts the miner ability past its 20 seconds, so a pickaxe break no longer
        // clears the cube.
        server.tick(401);
        breakWith(Material.IRON_PICKAXE, cube(Material.STONE));
        assertEquals(27, standing());
    }
}
