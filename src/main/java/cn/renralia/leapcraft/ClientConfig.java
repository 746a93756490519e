/*
 * Builds the client Forge config spec with one boolean, enabled, which defaults to true.
 * ClientEvents reads it when a crafting terminal screen opens and sets it on each toggle.
 */
package cn.renralia.leapcraft;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ClientConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue ENABLED_BY_DEFAULT = BUILDER
            .comment("Whether leap crafting is enabled when opening a crafting terminal.")
            .define("enabled", true);

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private ClientConfig() {
    }
}
