// Stand-in server console: loads ChairSMP, joins one player and reads commands from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class Main {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args[0]));
        server.load();
        Player player = server.join("Steve");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            line = line.trim();
            if (line.startsWith("/")) {
                player.performCommand(line.substring(1));
            } else if (line.equals("use")) {
                server.getPluginManager().callEvent(
                    new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
            } else if (line.startsWith("wait ")) {
                server.tick(Integer.parseInt(line.substring(5).trim()) * 20);
            } else if (!line.isEmpty()) {
                server.dispatchCommand(server.getConsoleSender(), line);
            }
        }
        server.disable();
    }
}
