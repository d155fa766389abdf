// Stand-in for the Bukkit API's BlockState: a copy of a block's data, written back by update.
package org.bukkit.block;

import org.bukkit.block.data.BlockData;

public class BlockState {
    private final Block block;
    private BlockData data;

    BlockState(Block block, BlockData data) {
        this.block = block;
        this.data = data;
    }

    public BlockData getBlockData() { return data; }

    public void setBlockData(BlockData data) { this.data = data; }

    /**
     * Always true here, even if the block changed since the copy was taken.
     */
    public boolean update() {
        block.setBlockData(data.clone());
        return true;
    }
}
