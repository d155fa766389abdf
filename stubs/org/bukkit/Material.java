// Stand-in for the Bukkit API's Material: the items and blocks that ChairSMP and its tests name.
package org.bukkit;

public enum Material {
    AIR, CLOCK, DIAMOND, GOLDEN_APPLE, OAK_SAPLING, IRON_PICKAXE, IRON_AXE,
    STONE, COBBLESTONE, ANDESITE, DIORITE, GRANITE, DIRT, OAK_LOG, OAK_WOOD, OAK_LEAVES,
    WHEAT, CARROTS, POTATOES, BEETROOTS, BEDROCK(-1);

    /** How long the block takes to break; negative for one that cannot be broken. */
    private final float hardness;

    /**
     * Every other material has hardness 1 here, AIR included; Bukkit values vary by material.
     */
    Material() { this(1); }

    Material(float hardness) { this.hardness = hardness; }

    public float getHardness() { return hardness; }
}
