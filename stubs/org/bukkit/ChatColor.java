// Stand-in for the Bukkit API's ChatColor: a colour or format code behind the section sign.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), BOLD('l');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "§" + code; }

    /**
     * Null input throws here; Bukkit returns null.
     */
    public static String stripColor(String input) { return input.replaceAll("(?i)§[0-9a-fk-or]", ""); }
}
