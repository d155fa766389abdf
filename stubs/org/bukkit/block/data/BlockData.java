// Stand-in for the Bukkit API's BlockData: the state of a block beyond its material.
package org.bukkit.block.data;

public class BlockData implements Cloneable {

    @Override
    public BlockData clone() {
        try {
            return (BlockData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
