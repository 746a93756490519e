// Stand-in for Forge's ModConfig (the loader cannot be had here).
package net.minecraftforge.fml.config;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        /**
         * No COMMON type here, unlike Forge.
         */
        CLIENT,
        SERVER
    }
}
