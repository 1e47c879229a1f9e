/*
 * Builds the single common config spec in a static initializer; Common's constructor defines its
 * entry on the shared builder, which has to happen before build() so that the entry lands in
 * COMMON_SPEC.
 */
package com.garravex.kindredsouls.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The common config, registered by ModSetup as kindred_souls-common.toml.
 */
public class KindredSoulsConfig {
    public static final Common COMMON;
    public static final ForgeConfigSpec COMMON_SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        COMMON = new Common(builder);
        COMMON_SPEC = builder.build();
    }

    public static class Common {
        public final ForgeConfigSpec.BooleanValue randomSelection;

        Common(ForgeConfigSpec.Builder builder) {
            // Defaults to false, so players choose their partners unless the file sets it to true.
            randomSelection = builder
                    .comment(" When true, players do not choose a partner themselves: the request key opens no request screen.")
                    .define("randomSelection", false);
        }
    }
}
