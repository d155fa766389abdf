/*
 * Plugin entry point: on enable it binds the chair command, registers ChairListener, and packs the
 * bundled resource-pack files into a zip in the plugin's data folder; on disable it only logs.
 */
package com.example.chairsmp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bukkit.plugin.java.JavaPlugin;

public class ChairSMP extends JavaPlugin {

    @Override
    public void onEnable() {
        getLogger().info("ChairSMP has been enabled!");

        // getCommand finds the command only when "chair" is declared in the plugin's descriptor.
        getCommand("chair").setExecutor(new ChairCommand(this));
        getServer().getPluginManager().registerEvents(new ChairListener(this), this);

        extractResourcePack();
    }

    @Override
    public void onDisable() {
        getLogger().info("ChairSMP has been disabled!");
    }

    private void extractResourcePack() {
        // FileOutputStream truncates, so each enable rewrites the zip from scratch.
        File packFile = new File(getDataFolder(), "ChairSMP-resourcepack.zip");
        // The folder must exist before the output stream opens the file inside it.
        getDataFolder().mkdirs();

        String[] packEntries = {
            "pack/pack.mcmeta",
            "pack/assets/minecraft/models/item/clock.json",
            "pack/assets/minecraft/models/item/chair.json",
            "pack/assets/minecraft/textures/item/chair.png"
        };

        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(packFile))) {
            for (String entry : packEntries) {
                InputStream is = getResource(entry);
                // A missing resource is logged and skipped; the zip is still written with the
                // rest.
                if (is == null) {
                    getLogger().warning("Missing pack file: " + entry);
                    continue;
                }
                // The "pack/" prefix is cut so entries sit at the zip root: "pack/pack.mcmeta"
                // becomes "pack.mcmeta".
                zos.putNextEntry(new ZipEntry(entry.substring("pack/".length())));
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) > 0) zos.write(buf, 0, len);
                zos.closeEntry();
                is.close();
            }
            getLogger().info("Resource pack extracted to: " + packFile.getAbsolutePath());
            getLogger().info("Upload ChairSMP-resourcepack.zip to a web host and set it as your server resource pack.");
        } catch (IOException e) {
            getLogger().severe("Failed to extract resource pack: " + e.getMessage());
        }
    }
}
