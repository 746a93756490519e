// Stand-in for Forge's ModLoadingContext (the loader cannot be had here): loads a mod's config specs.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** The file is leapcraft-(type).toml in the folder that the configDir property names, "config" by default. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        Path folder = Path.of(System.getProperty("configDir", "config"));
        // Forge puts server configs in each world's serverconfig folder instead.
        spec.load(folder.resolve("leapcraft-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
