/*
 * Turns a marked clock item into a timed ability. A right-click stores the holder's chair type in
 * activeChair, applies a potion effect and starts a once-a-second task, kept in timerTasks, that
 * runs an active phase and then a cooldown of the same length. Each ability hook reads both maps
 * and acts only when the player has a type and a running task. The type string then picks the
 * bonus for block breaks, breeding, melee damage, kills or golden apples. Chair items are taken
 * out of death drops, held in deathChairs until respawn, and cannot be dropped. The task is not
 * touched by death, so the clock keeps running through it.
 */
package com.example.chairsmp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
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
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class ChairListener implements Listener {

    /**
     * Length in seconds of both the active phase and the cooldown, and times 20 the potion
     * duration in ticks.
     */
    private static final int ABILITY_SECONDS = 20;

    private final ChairSMP plugin;
    /**
     * Lowercase chair type per player, present only during the active phase and removed on expiry
     * or when the task finds the player offline.
     */
    private final Map<UUID, String>   activeChair   = new HashMap<>();
    /**
     * Present from activation until the cooldown ends, so its key is what refuses a second
     * activation, and every hook also requires it.
     */
    private final Map<UUID, BukkitTask> timerTasks  = new HashMap<>();
    // Chairs taken out of the death drops so they come back on respawn
    private final Map<UUID, List<ItemStack>> deathChairs = new HashMap<>();

    public ChairListener(ChairSMP plugin) { this.plugin = plugin; }

    // ── Right-click activation ────────────────────────────────────────────────

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only right-clicks count; left-clicks and physical actions fall through untouched.
        if (event.getAction() != Action.RIGHT_CLICK_AIR &&
            event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Player     player = event.getPlayer();
        UUID       uuid   = player.getUniqueId();

        ItemStack item;
        // The interact event can fire once per hand, so each call reads the item in the hand that
        // fired it, and an off-hand chair also activates.
        if (event.getHand() == EquipmentSlot.HAND) {
            item = player.getInventory().getItemInMainHand();
        } else if (event.getHand() == EquipmentSlot.OFF_HAND) {
            item = player.getInventory().getItemInOffHand();
        } else return;

        if (!isChairItem(item)) return;
        // Cancelled before the cooldown check, so the click does nothing else with the item or
        // block even when the activation is refused below.
        event.setCancelled(true);

        // containsKey covers both phases, since the task stays mapped until its cooldown reaches
        // zero.
        if (timerTasks.containsKey(uuid)) {
            sendActionBar(player,
                ChatColor.RED + "Ability already active or on cooldown!");
            return;
        }

        String type = getChairType(item);
        // A chair whose display name does not end in " Chair" is still cancelled but never
        // activates.
        if (type == null) return;

        // The type is stored before the task starts, so the hooks see it from the first tick on;
        // types with no potion case are still stored and drive only the hooks.
        activeChair.put(uuid, type);
        applyChairEffect(player, type);
        player.sendMessage(
            ChatColor.GOLD + "✦ " + ChatColor.GREEN + "Activated " + ChatColor.YELLOW + ChatColor.BOLD
                + ChairCommand.cap(type) + ChatColor.GREEN + " ability for " + ChatColor.YELLOW
                + ABILITY_SECONDS + "s" + ChatColor.GREEN + "!");
        startCountdown(player, type);
    }

    // ── Death / respawn: keep the clock ──────────────────────────────────────

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        UUID   uuid   = player.getUniqueId();

        // Chairs are cloned and removed through the iterator, which lets the drop list shrink
        // while it is walked.
        List<ItemStack> chairs = new ArrayList<>();
        Iterator<ItemStack> it = event.getDrops().iterator();
        while (it.hasNext()) {
            ItemStack item = it.next();
            if (isChairItem(item)) { chairs.add(item.clone()); it.remove(); }
        }
        // A list is stored only when some chair was found; a second put under the same UUID
        // replaces the first.
        if (!chairs.isEmpty()) deathChairs.put(uuid, chairs);
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player  player = event.getPlayer();
        // remove rather than get, so the chairs are handed back once per death.
        List<ItemStack> chairs = deathChairs.remove(player.getUniqueId());
        if (chairs == null) return;
        for (ItemStack chair : chairs)
            player.getInventory().addItem(chair);
        player.sendMessage(ChatColor.GREEN + "✦ Your chair has returned to your inventory.");
    }

    // ── Countdown ────────────────────────────────────────────────────────────

    private void startCountdown(Player player, String type) {
        final UUID uuid = player.getUniqueId();

        // The anonymous task keeps its own counters and runs with no delay every 20 ticks, about
        // once a second.
        BukkitTask task = new BukkitRunnable() {
            int activeLeft   = ABILITY_SECONDS;
            // -1 marks the active phase; any value of 0 or more means cooldown.
            int cooldownLeft = -1;

            @Override
            public void run() {
                Player p = plugin.getServer().getPlayer(uuid);
                // An offline player stops the task and loses both entries, so on return they can
                // activate again without waiting out a cooldown.
                if (p == null || !p.isOnline()) {
                    activeChair.remove(uuid);
                    timerTasks.remove(uuid);
                    cancel();
                    return;
                }

                if (cooldownLeft < 0) {
                    // Runs 0 to 19 show 20s down to 1s, run 20 expires the ability, runs 21 to 40
                    // show the cooldown 20s to 1s, and run 41 frees the player, about 41 seconds
                    // after the click.
                    if (activeLeft > 0) {
                        sendActionBar(p,
                            ChatColor.YELLOW + "" + ChatColor.BOLD + ChairCommand.cap(type)
                                + ChatColor.GREEN + "  Active " + buildBar(activeLeft, ABILITY_SECONDS, ChatColor.GREEN)
                                + ChatColor.GREEN + "  " + activeLeft + "s");
                        activeLeft--;
                    } else {
                        removeChairEffect(p, type);
                        activeChair.remove(uuid);
                        p.sendMessage(
                            ChatColor.RED + "✦ " + ChairCommand.cap(type) + " ability expired!");
                        // Setting the cooldown switches the next run into the cooldown branch.
                        cooldownLeft = ABILITY_SECONDS;
                    }
                } else {
                    if (cooldownLeft > 0) {
                        sendActionBar(p,
                            ChatColor.YELLOW + "" + ChatColor.BOLD + ChairCommand.cap(type)
                                + ChatColor.RED + "  Cooldown " + buildBar(cooldownLeft, ABILITY_SECONDS, ChatColor.RED)
                                + ChatColor.RED + "  " + cooldownLeft + "s");
                        cooldownLeft--;
                    } else {
                        clearActionBar(p);
                        // Dropping the task entry is what lets the next right-click activate
                        // again.
                        timerTasks.remove(uuid);
                        p.sendMessage(
                            ChatColor.GREEN + "✦ " + ChairCommand.cap(type) + " is ready! Right-click to activate.");
                        cancel();
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 20L);

        timerTasks.put(uuid, task);
    }

    private void sendActionBar(Player p, String msg) {
        p.spigot().sendMessage(ChatMessageType.ACTION_BAR,
            TextComponent.fromLegacyText(msg));
    }

    private void clearActionBar(Player p) {
        p.spigot().sendMessage(ChatMessageType.ACTION_BAR,
            TextComponent.fromLegacyText(""));
    }

    private String buildBar(int cur, int max, ChatColor color) {
        // Ten cells filled in proportion, rounded: 13 of 20 gives 6.5, rounded to 7 filled cells.
        int filled = (int) Math.round((double) cur / max * 10);
        StringBuilder sb = new StringBuilder(color + "[");
        for (int i = 0; i < 10; i++) {
            // Each empty cell switches to dark gray and back to the bar colour, so the next cell
            // keeps the right colour.
            sb.append(i < filled ? "█" : ChatColor.DARK_GRAY + "░" + color);
        }
        return sb.append(color + "]").toString();
    }

    // ── Ability hooks ─────────────────────────────────────────────────────────

    // A break that another plugin cancelled, such as in a protected region, is left alone.
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        UUID   uuid   = player.getUniqueId();
        String type   = activeChair.get(uuid);
        // During cooldown activeChair already has no entry, so both checks pass only in the active
        // phase.
        if (type == null || !timerTasks.containsKey(uuid)) return;

        Block     block = event.getBlock();
        Material  mat   = block.getType();
        ItemStack tool  = player.getInventory().getItemInMainHand();

        switch (type) {
            case "miner":
                if (tool != null && tool.getType().name().contains("PICKAXE"))
                    break3x3(player, block);
                break;
            case "lumberjack":
                // "PICKAXE" contains "AXE", so a pickaxe fells trees here too.
                if (tool != null && tool.getType().name().contains("AXE")
                        && (mat.name().contains("LOG") || mat.name().contains("WOOD"))) {
                    // The break is cancelled and fellTree breaks this block itself, as the start
                    // of the spread.
                    event.setCancelled(true);
                    fellTree(block);
                }
                break;
            case "builder":
                // No tool check: any held item, or none, breaks the 3x3, and "PLANK" matches the
                // PLANKS materials.
                if (isStoneType(mat) || mat.name().contains("LOG") || mat.name().contains("PLANK"))
                    break3x3(player, block);
                break;
            case "farmer":
                // breaking an unripe crop grows it to full age instead
                if (mat == Material.WHEAT || mat == Material.CARROTS
                        || mat == Material.POTATOES || mat == Material.BEETROOTS) {
                    BlockState state = block.getState();
                    // Ageable here is the block-data kind holding the crop's growth stage.
                    if (state.getBlockData() instanceof Ageable ageable) {
                        // A ripe crop is not touched and breaks normally.
                        if (ageable.getAge() < ageable.getMaximumAge()) {
                            event.setCancelled(true);
                            ageable.setAge(ageable.getMaximumAge());
                            state.setBlockData(ageable);
                            // update writes the changed block data back into the world.
                            state.update();
                        }
                    }
                }
                break;
        }
    }

    @EventHandler
    public void onEntityBreed(EntityBreedEvent event) {
        if (!(event.getBreeder() instanceof Player player)) return;
        if (!"farmer".equals(activeChair.get(player.getUniqueId()))) return;
        if (!timerTasks.containsKey(player.getUniqueId())) return;
        // twin: spawn one extra baby
        LivingEntity baby = event.getEntity();
        // The extra baby is spawned at the baby's spot, an entity of the same type made a baby.
        if (baby.getWorld().spawnEntity(baby.getLocation(), baby.getType())
                instanceof org.bukkit.entity.Ageable twin) twin.setBaby();
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player player)) return;
        if (!"warrior".equals(activeChair.get(player.getUniqueId()))) return;
        if (!timerTasks.containsKey(player.getUniqueId())) return;
        // 1.5 times the damage: a hit of 8 becomes 12.
        event.setDamage(event.getDamage() * 1.5);
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        // getKiller is null unless a player made the kill, so other deaths are ignored.
        Player killer = event.getEntity().getKiller();
        if (killer == null) return;
        UUID   uuid = killer.getUniqueId();
        String type = activeChair.get(uuid);
        if (type == null || !timerTasks.containsKey(uuid)) return;

        switch (type) {
            case "warrior":
                // A plain diamond with a new display name is added to the victim's drops.
                ItemStack soul = new ItemStack(Material.DIAMOND);
                ItemMeta  meta = soul.getItemMeta();
                meta.setDisplayName(ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + "Chair Soul");
                soul.setItemMeta(meta);
                event.getDrops().add(soul);
                // 200 ticks is ten seconds of Absorption at level I, amplifier 0.
                killer.addPotionEffect(
                    new PotionEffect(PotionEffectType.ABSORPTION, 200, 0));
                break;
            case "enchanter":
                // Adds 3 experience on top of what the entity drops.
                event.setDroppedExp(event.getDroppedExp() + 3);
                break;
            case "merchant":
                // double drops: clone current list and append
                int size = event.getDrops().size();
                // The size is taken before appending, so only the original drops are duplicated
                // and the loop never reaches the added clones. A slain player's chairs are not
                // doubled, since onPlayerDeath hands them all back on respawn.
                for (int i = 0; i < size; i++) {
                    ItemStack d = event.getDrops().get(i);
                    if (d != null && !isChairItem(d))
                        event.getDrops().add(d.clone());
                }
                break;
        }
    }

    @EventHandler
    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
        Player player = event.getPlayer();
        if (!"healer".equals(activeChair.get(player.getUniqueId()))) return;
        if (!timerTasks.containsKey(player.getUniqueId())) return;
        if (event.getItem().getType() != Material.GOLDEN_APPLE) return;
        // Two hearts, 4 health points, on top of the apple's own effect, capped at max: 18 of 20
        // ends at 20.
        player.setHealth(Math.min(player.getMaxHealth(), player.getHealth() + 4.0));
    }

    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        // The cancelled drop leaves the chair in the inventory.
        if (isChairItem(event.getItemDrop().getItemStack())) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(
                ChatColor.RED + "✗ You cannot drop your chair.");
        }
    }

    // ── Effects ───────────────────────────────────────────────────────────────

    private void applyChairEffect(Player player, String type) {
        // d is 20 times 20, so 400 ticks, matching the active phase; the last two flags make the
        // effect ambient and show particles.
        int d = ABILITY_SECONDS * 20;
        switch (type) {
            case "warrior":    player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH,     d, 0, true, true)); break;
            case "explorer":   player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,        d, 0, true, true)); break;
            case "healer":     player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, d, 0, true, true)); break;
            case "miner":      player.addPotionEffect(new PotionEffect(PotionEffectType.HASTE,        d, 0, true, true)); break;
            case "fisherman":  player.addPotionEffect(new PotionEffect(PotionEffectType.LUCK,         d, 0, true, true)); break;
            case "enchanter":  player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, d, 0, true, true)); break;
        }
    }

    private void removeChairEffect(Player player, String type) {
        // Same cases as applyChairEffect; builder, farmer, lumberjack and merchant have no effect
        // and fall through.
        switch (type) {
            case "warrior":   player.removePotionEffect(PotionEffectType.STRENGTH);     break;
            case "explorer":  player.removePotionEffect(PotionEffectType.SPEED);        break;
            case "healer":    player.removePotionEffect(PotionEffectType.REGENERATION); break;
            case "miner":     player.removePotionEffect(PotionEffectType.HASTE);        break;
            case "fisherman": player.removePotionEffect(PotionEffectType.LUCK);         break;
            case "enchanter": player.removePotionEffect(PotionEffectType.NIGHT_VISION); break;
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private boolean isChairItem(ItemStack item) {
        // A chair is known only by the clock material with custom model data 1000; the name plays
        // no part here.
        if (item == null || item.getType() != Material.CLOCK) return false;
        if (!item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        return meta.hasCustomModelData() && meta.getCustomModelData() == 1000;
    }

    private String getChairType(ItemStack item) {
        if (!item.hasItemMeta()) return null;
        ItemMeta meta = item.getItemMeta();
        if (!meta.hasDisplayName()) return null;
        // Colour codes are stripped first, so a gold-coloured "Miner Chair" gives "Miner Chair"
        // and then "miner".
        String name = ChatColor.stripColor(meta.getDisplayName());
        if (!name.endsWith(" Chair")) return null;
        // replace removes every " Chair" in the name, not only the suffix, before lowercasing.
        return name.replace(" Chair", "").toLowerCase();
    }

    private boolean isStoneType(Material m) {
        return m == Material.STONE || m == Material.COBBLESTONE
            || m == Material.ANDESITE || m == Material.DIORITE || m == Material.GRANITE;
    }

    /**
     * The tool is read once and used for all 26 neighbouring blocks.
     */
    private void break3x3(Player player, Block center) {
        ItemStack tool = player.getInventory().getItemInMainHand();
        for (int x = -1; x <= 1; x++)
            for (int y = -1; y <= 1; y++)
                for (int z = -1; z <= 1; z++) {
                    // The centre is skipped because the triggering event breaks it. Air and
                    // unbreakable blocks such as bedrock are skipped, and everything else is broken
                    // with the held tool, whatever it is.
                    if (x == 0 && y == 0 && z == 0) continue;
                    Block b = center.getWorld().getBlockAt(
                        center.getX() + x, center.getY() + y, center.getZ() + z);
                    if (b.getType() != Material.AIR && b.getType().getHardness() >= 0)
                        b.breakNaturally(tool);
                }
    }

    /**
     * A fresh visited set per fell bounds the spread of this chop alone.
     */
    private void fellTree(Block block) { fellTreeRec(block, new HashSet<>()); }

    private void fellTreeRec(Block block, Set<Block> visited) {
        // Recursion stops once more than 150 blocks have been felled. A block seen before is
        // rejected by the add call.
        if (visited.size() > 150) return;
        Material mat = block.getType();
        // Blocks that are not log, wood or leaves are left standing and not counted, and the
        // spread stops there. Wood counts as in onBlockBreak, so a chop on a wood block fells too.
        if ((!mat.name().contains("LOG") && !mat.name().contains("WOOD") && !mat.name().contains("LEAVES"))
                || !visited.add(block)) return;
        // Broken without a tool, so drops are those of a bare-hand break.
        block.breakNaturally();
        // Each felled block has a 5% chance to drop an oak sapling, whatever the wood.
        if (Math.random() < 0.05)
            block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(Material.OAK_SAPLING));
        // BlockFace.values() includes SELF and the in-between compass directions; SELF gives this
        // same block, which visited rejects.
        for (BlockFace face : BlockFace.values())
            fellTreeRec(block.getRelative(face), visited);
    }
}
