package cn.renralia.leapcraft;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The mod's entry point; it registers the server limits and the client toggle as configs.
 */
@Mod("leapcraft")
public final class LeapCraft {
    public LeapCraft() {
        // Server limits are set per world and sent to clients; the client toggle stays on each
        // client.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, Config.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
    }
}
