// Stand-in for the Bukkit API's ItemMeta: an item's display name and custom model data.
package org.bukkit.inventory.meta;

/**
 * Bukkit's ItemMeta is an interface; this stub makes it a concrete class.
 */
public class ItemMeta implements Cloneable {
    private String displayName;
    private Integer customModelData;

    public boolean hasDisplayName() { return displayName != null; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { displayName = name; }

    public boolean hasCustomModelData() { return customModelData != null; }

    public int getCustomModelData() { return customModelData; }

    public void setCustomModelData(Integer data) { customModelData = data; }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
