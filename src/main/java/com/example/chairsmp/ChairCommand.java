/*
 * Handles the chair command for players. "get" hands out a random chair, "reroll" strips every
 * chair the player holds and gives a different random type, subject to a per-player cooldown,
 * "classes" and "info" list the classes, and anything else shows help. A chair is a clock with
 * custom model data 1000 and a gold "<Type> Chair" name: createChairItem writes that format and
 * isChairItem and getChairTypeFromItem read it back, so the three must stay in step. Reroll
 * cooldowns live only in memory, keyed by player UUID.
 */
package com.example.chairsmp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ChairCommand implements CommandExecutor {

    private final ChairSMP plugin;
    /**
     * Holds the millisecond time of each player's last successful reroll; getRerollCooldown drops
     * an entry once it has expired.
     */
    private final Map<UUID, Long> rerollCooldowns = new HashMap<>();

    /**
     * Lowercase type names; getChairTypeFromItem lowercases display names so reroll can remove the
     * held type from this list by equality.
     */
    static final List<String> VALID_TYPES = Arrays.asList(
        "miner", "farmer", "lumberjack", "warrior", "builder",
        "explorer", "enchanter", "merchant", "healer", "fisherman"
    );

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long REROLL_COOLDOWN_MS = 5 * 60 * 1000L; // 5-minute cooldown

    public ChairCommand(ChairSMP plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Chairs go into an inventory, so senders that are not players are turned away.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;

        if (args.length == 0) {
            sendHelp(player);
            return true;
        }

        // Subcommands match case-insensitively, and any arguments after the first are ignored.
        switch (args[0].toLowerCase()) {

            case "get": {
                // Math.random() is in [0, 1), so the index is 0..9; e.g. 0.73 * 10 = 7.3 gives
                // index 7, "merchant".
                String type = VALID_TYPES.get((int) (Math.random() * VALID_TYPES.size()));
                // A chair that does not fit in the inventory is dropped at the player's feet.
                player.getInventory().addItem(createChairItem(type)).values()
                    .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
                player.sendMessage(ChatColor.GOLD + "✦ " + ChatColor.GREEN + "You received a "
                    + ChatColor.YELLOW + ChatColor.BOLD + cap(type) + " Chair"
                    + ChatColor.GREEN + "! Right-click it to activate.");
                return true;
            }

            case "reroll": {
                // Remaining milliseconds, shown as truncated seconds, so 59999 ms prints as 59s.
                long cooldown = getRerollCooldown(player);
                if (cooldown > 0) {
                    player.sendMessage(ChatColor.RED + "✗ Reroll on cooldown for "
                        + ChatColor.YELLOW + (cooldown / 1000) + "s" + ChatColor.RED + " more.");
                    return true;
                }

                // Remove all existing chairs from the player's inventory
                String currentType = removeAllChairsAndGetType(player);

                // Pick a random type that isn't the current one (if possible)
                List<String> pool = new ArrayList<>(VALID_TYPES);
                // A null type (no chair held) or a name not in the list leaves all ten types in
                // the pool, since remove finds nothing; the size check keeps the pool from ever
                // becoming empty.
                if (currentType != null && pool.size() > 1) {
                    pool.remove(currentType);
                }
                // With the held type removed, nine types remain and the index runs 0..8.
                String newType = pool.get((int) (Math.random() * pool.size()));

                // The cooldown starts only after the check passes, and it starts even when the
                // player held no chair to replace.
                rerollCooldowns.put(player.getUniqueId(), System.currentTimeMillis());
                // If the inventory is full, the new chair is dropped at the player's feet, since the
                // old chairs were already removed and the cooldown has started.
                player.getInventory().addItem(createChairItem(newType)).values()
                    .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
                player.sendMessage(ChatColor.GOLD + "✦ " + ChatColor.GREEN + "Rerolled! Old chair removed. You got a "
                    + ChatColor.YELLOW + ChatColor.BOLD + cap(newType) + " Chair"
                    + ChatColor.GREEN + "!");
                return true;
            }

            case "classes":
            case "info": {
                sendClasses(player);
                return true;
            }

            default:
                sendHelp(player);
                return true;
        }
    }

    /**
     * Removes every chair item from the player's inventory and returns the type of the first one found.
     */
    private String removeAllChairsAndGetType(Player player) {
        // Only the first chair found, in slot order, supplies the returned type; every chair is
        // still removed.
        String found = null;
        ItemStack[] contents = player.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
            if (isChairItem(contents[i])) {
                if (found == null) {
                    found = getChairTypeFromItem(contents[i]);
                }
                // The index into the contents array is used as the inventory slot index to clear
                // that slot.
                player.getInventory().setItem(i, null);
            }
        }
        // Also check offhand
        ItemStack offhand = player.getInventory().getItemInOffHand();
        // The offhand is checked separately, so an offhand chair is removed and can supply the
        // type when no earlier chair did.
        if (isChairItem(offhand)) {
            if (found == null) found = getChairTypeFromItem(offhand);
            player.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
        }
        return found;
    }

    private boolean isChairItem(ItemStack item) {
        // Model data 1000 is the chair marker set by createChairItem, so a plain clock is not
        // treated as a chair.
        if (item == null || item.getType() != Material.CLOCK) return false;
        if (!item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        return meta.hasCustomModelData() && meta.getCustomModelData() == 1000;
    }

    /**
     * Attempts to determine the chair type by reading the item's display name.
     * Expected format: "<GOLD>Miner Chair" -> returns "miner".
     */
    private String getChairTypeFromItem(ItemStack item) {
        if (!item.hasItemMeta()) return null;
        ItemMeta meta = item.getItemMeta();
        if (!meta.hasDisplayName()) return null;
        String name = ChatColor.stripColor(meta.getDisplayName());
        // For example, a gold "Miner Chair" strips to "Miner Chair" and returns "miner". A renamed
        // item returns null, and reroll then treats the player as holding no type.
        if (!name.endsWith(" Chair")) return null;
        return name.replace(" Chair", "").toLowerCase();
    }

    /**
     * Shown both for a bare command and for any unknown subcommand.
     */
    private void sendHelp(Player player) {
        player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "=== ChairSMP Commands ===");
        player.sendMessage(ChatColor.YELLOW + "/chair get" + ChatColor.GRAY + " - Get a random chair");
        player.sendMessage(ChatColor.YELLOW + "/chair reroll" + ChatColor.GRAY + " - Swap your chair for a different one (5 min cooldown)");
        player.sendMessage(ChatColor.YELLOW + "/chair classes" + ChatColor.GRAY + " - View all chair classes");
        player.sendMessage(ChatColor.YELLOW + "/chair info" + ChatColor.GRAY + " - View all chair abilities");
    }

    /**
     * This text is written out by hand and is not built from VALID_TYPES, so a type added there
     * needs a line here as well.
     */
    private void sendClasses(Player player) {
        player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "======= Chair Classes =======");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "⚔ Warrior" + ChatColor.GRAY
            + " - Strength I for 20s, +50% dmg, drops Chair Soul on kills, Absorption after kill");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "⛏ Miner" + ChatColor.GRAY
            + " - Haste I for 20s, breaks 3×3×3 area around targeted block");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "🌾 Farmer" + ChatColor.GRAY
            + " - Instantly grows crops, spawns extra baby animals on breed");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "🪓 Lumberjack" + ChatColor.GRAY
            + " - Fells entire trees in one chop (up to 150 logs)");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "🏗 Builder" + ChatColor.GRAY
            + " - Breaks 3×3×3 area on stone and wood blocks");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "🏃 Explorer" + ChatColor.GRAY
            + " - Speed I for 20s");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "✨ Enchanter" + ChatColor.GRAY
            + " - Night Vision for 20s, +3 bonus XP per mob kill");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "🏪 Merchant" + ChatColor.GRAY
            + " - Doubles all mob drops on kill");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "💚 Healer" + ChatColor.GRAY
            + " - Regeneration I for 20s, +2 hearts from golden apples");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "🎣 Fisherman" + ChatColor.GRAY
            + " - Luck I for 20s");
        player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "Tip: " + ChatColor.GRAY
            + "Right-click your chair (main hand or offhand) to activate for 20s!");
    }

    /** Creates a chair item for the given type. */
    public static ItemStack createChairItem(String type) {
        ItemStack item = new ItemStack(Material.CLOCK);
        ItemMeta meta = item.getItemMeta();
        // Builds the name format that getChairTypeFromItem parses back into a type.
        meta.setDisplayName(ChatColor.GOLD + cap(type) + " Chair");
        meta.setCustomModelData(1000);
        item.setItemMeta(meta);
        return item;
    }

    static String cap(String s) {
        // Null or empty input is returned unchanged; otherwise only the first letter is
        // uppercased, e.g. "miner" becomes "Miner".
        if (s == null || s.isEmpty()) return s;
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    private long getRerollCooldown(Player player) {
        Long last = rerollCooldowns.get(player.getUniqueId());
        if (last == null) return 0;
        // For example, last = 1000000 and now = 1120000 gives 1300000 - 1120000 = 180000 ms, shown
        // as 180s.
        long remaining = (last + REROLL_COOLDOWN_MS) - System.currentTimeMillis();
        if (remaining <= 0) {
            // The expired entry is removed here, when it is read, so the map does not keep players
            // whose cooldown has ended.
            rerollCooldowns.remove(player.getUniqueId());
            return 0;
        }
        return remaining;
    }
}
