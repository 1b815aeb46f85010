package me.talranex.mods.nuit_interop_continued;

import architectury_inject_nuitinteropcontinued_common_f55c23d2cc454a8a906182df600bc2ef_ff5d871dd49a93eb7f1d11baf6d55ee2aba29495d642e276ac0df13f70aa51b0nuitinteropcontinuedcommon100mc1218devjar.PlatformMethods;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared setup, run once from each platform's entrypoint.
 */
public final class NuitInteropContinued
{
    private static final Logger LOGGER = LoggerFactory.getLogger("nuit_interop_continued");

    private NuitInteropContinued() {}

    public static void init() {
        // The platform name comes from the injected platform methods, "fabric" on this build.
        LOGGER.info("Nuit Interop Continued initialised on {}", PlatformMethods.getCurrentTarget());
    }
}
