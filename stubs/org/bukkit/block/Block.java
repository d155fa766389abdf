// Stand-in for the Bukkit API's Block: one position of a world, with its material and block data.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private BlockData data = new BlockData();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() { return type; }

    /** Crops get fresh Ageable data at age 0. */
    public void setType(Material type) {
        this.type = type;
        switch (type) {
            case WHEAT, CARROTS, POTATOES -> data = new Ageable(7);
            case BEETROOTS -> data = new Ageable(3);
            default -> data = new BlockData();
        }
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public World getWorld() { return world; }

    public Location getLocation() { return new Location(world, x, y, z); }

    public Block getRelative(BlockFace face) { return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ); }

    public BlockState getState() { return new BlockState(this, data.clone()); }

    void setBlockData(BlockData data) { this.data = data; }

    public boolean breakNaturally() {
        if (type == Material.AIR) return false;
        world.dropItemNaturally(getLocation(), new ItemStack(type));
        setType(Material.AIR);
        return true;
    }

    /**
     * Ignores the tool and always drops the block's own material, unlike Bukkit, where drops
     * follow the block's loot and the tool.
     */
    public boolean breakNaturally(ItemStack tool) { return breakNaturally(); }
}
