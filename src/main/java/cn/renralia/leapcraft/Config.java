/*
 * Builds the common Forge config spec with three ranged integers under a general section. They
 * bound leap-crafting planning by depth, by nodes expanded and by milliseconds spent. The static
 * block must push the section before defining the values and pop it before calling build, so all
 * three land under general and SPEC exists only after every value is defined.
 */
package cn.renralia.leapcraft;

import net.minecraftforge.common.ForgeConfigSpec;

public final class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * These final fields are assigned in the static block below, before SPEC is built from them.
     */
    public static final ForgeConfigSpec.IntValue MAX_DEPTH;
    public static final ForgeConfigSpec.IntValue MAX_SEARCH_NODES;
    public static final ForgeConfigSpec.IntValue SEARCH_BUDGET_MS;

    public static final ForgeConfigSpec SPEC;

    static {
        BUILDER.push("general");
        MAX_DEPTH = BUILDER
                .comment("Maximum number of intermediate crafting levels LeapCraft may expand.",
                        "Allowed range: 1-10. The default is 3.")
                .defineInRange("maxDepth", 3, 1, 10);
        MAX_SEARCH_NODES = BUILDER
                .comment("Maximum number of planning nodes expanded by one leap-crafting request.",
                        "The request is aborted safely when this limit is reached.")
                .defineInRange("maxSearchNodes", 25_000, 100, 1_000_000);
        SEARCH_BUDGET_MS = BUILDER
                .comment("Maximum time in milliseconds spent planning one leap-crafting request on the server thread.",
                        "The request is aborted safely when this limit is reached.")
                .defineInRange("searchBudgetMs", 50, 5, 1000);
        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    private Config() {
    }
}
