package dev.pelbenor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;

/**
 * The class is also the Gson config type, so allow is the only key read from or written to the
 * file.
 */
public class CoServer implements DedicatedServerModInitializer {
    /**
     * Defaults to false, so a freshly written config file turns the optimizer off for joining
     * clients.
     */
    public boolean allow = false;

    @Override
    public void onInitializeServer() {
        // Reads crystalopt_server.json from the config directory, writing a pretty-printed default
        // if the file is absent, then sends each joining player a CoPayload with the setting.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Path path = FabricLoader.getInstance().getConfigDir().resolve("crystalopt_server.json");
        CoServer config = new CoServer();
        try {
            if (Files.exists(path)) {
                config = gson.fromJson(Files.readString(path), CoServer.class);
            } else {
                Files.writeString(path, gson.toJson(config));
            }
        } catch (Exception ignored) {
        }
        // Any read, parse or write error is swallowed and leaves the default instance, and a file
        // holding JSON null leaves config null, which also counts as not allowed. ok is captured
        // once here, so edits to the file apply only after a restart.
        boolean ok = config != null && config.allow;
        ServerPlayConnectionEvents.JOIN.register((h, s, srv) ->
                ServerPlayNetworking.send(h.method_32311(), new CoPayload(ok)));
    }
}
