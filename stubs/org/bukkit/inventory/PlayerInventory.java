// Stand-in for the Bukkit API's PlayerInventory: 36 slots, the held one slot 0, and an off hand.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];
    private ItemStack offHand;

    public ItemStack[] getContents() { return contents.clone(); }

    public void setItem(int index, ItemStack item) { contents[index] = item; }

    /** Puts each stack in the first empty slot; returns those that did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        // Never tops up matching stacks, unlike Bukkit.
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = 0;
            while (slot < contents.length && contents[slot] != null && contents[slot].getType() != Material.AIR) slot++;
            if (slot < contents.length) contents[slot] = items[i];
            else left.put(i, items[i]);
        }
        return left;
    }

    /**
     * Slot 0 always, unlike Bukkit's selected slot.
     */
    public ItemStack getItemInMainHand() { return orAir(contents[0]); }

    public void setItemInMainHand(ItemStack item) { contents[0] = item; }

    public ItemStack getItemInOffHand() { return orAir(offHand); }

    public void setItemInOffHand(ItemStack item) { offHand = item; }

    private static ItemStack orAir(ItemStack item) { return item == null ? new ItemStack(Material.AIR) : item; }
}
