// Stand-in for Fabric Loader's client entrypoint type, written for this mod's stand-in game.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
