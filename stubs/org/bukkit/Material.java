// Stand-in for the Bukkit API's Material: the items and blocks that ChairSMP and its tests name.
package org.bukkit;

public enum Material {
    AIR, CLOCK, DIAMOND, GOLDEN_APPLE, OAK_SAPLING, IRON_PICKAXE, IRON_AXE,
    STONE, COBBLESTONE, ANDESITE, DIORITE, GRANITE, DIRT, OAK_LOG, OAK_WOOD, OAK_LEAVES,
    WHEAT, CARROTS, POTATOES, BEETROOTS
}
