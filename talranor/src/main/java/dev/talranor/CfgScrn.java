/*
 * Builds the Cloth Config settings screen: one category holding the enable and totem toggles, a
 * key field, and three tick-delay ranges drawn with RangeEntry. Each entry starts from the live
 * Cfg.c values and writes back through its own save consumer, and the saving runnable calls
 * Cfg.sav, which clamps the ranges before writing the JSON.
 */
package dev.talranor;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public class CfgScrn {
    //screen builder
    static class_437 mk(class_437 prnt) {
        ConfigBuilder bldr = ConfigBuilder.create().setParentScreen(prnt).setTitle(class_2561.method_43471("talranor.ttl")).setSavingRunnable(Cfg::sav);
        ConfigEntryBuilder configIn = bldr.entryBuilder();
        ConfigCategory configctgry = bldr.getOrCreateCategory(class_2561.method_43471("talranor.gnrl"));
        configctgry.addEntry(configIn.startBooleanToggle(class_2561.method_43471("talranor.on"), Cfg.c.on).setDefaultValue(true).setTooltip(class_2561.method_43471("talranor.on.tip")).setSaveConsumer(v -> Cfg.c.on = v).build());
        // The field shows the live binding and saves through TalraNor.stKy, which rebinds and
        // persists the game options. The default is the key registered in TalraNor.
        configctgry.addEntry(configIn.startKeyCodeField(class_2561.method_43471("key.talranor.go"), KeyBindingHelper.getBoundKeyOf(TalraNor.ky)).setDefaultValue(TalraNor.ky.method_1429()).setAllowMouse(true).setTooltip(class_2561.method_43471("talranor.ky.tip")).setKeySaveConsumer(TalraNor::stKy).build());
        configctgry.addEntry(configIn.startBooleanToggle(class_2561.method_43471("talranor.totm"), Cfg.c.totm).setDefaultValue(true).setTooltip(class_2561.method_43471("talranor.totm.tip")).setSaveConsumer(v -> Cfg.c.totm = v).build());
        // Arguments run label, tooltip, slider bounds, current min and max, then defaults; the
        // defaults match the Cfg field initializers, and the consumer receives the {min, max} pair
        // from RangeEntry.getValue and splits it into the two fields.
        configctgry.addEntry(new RangeEntry(class_2561.method_43471("talranor.hnddly"), class_2561.method_43471("talranor.hnddly.tip"), 0, 20, Cfg.c.hndMn, Cfg.c.hndMx, 0, 1, v -> { Cfg.c.hndMn = v[0]; Cfg.c.hndMx = v[1]; }));
        // The slider floor is 1 here and for the back delay, matching the clamp in Cfg.fx, because
        // TalraNor subtracts 1 from the drawn delay.
        configctgry.addEntry(new RangeEntry(class_2561.method_43471("talranor.swpdly"), class_2561.method_43471("talranor.swpdly.tip"), 1, 20, Cfg.c.swpMn, Cfg.c.swpMx, 1, 2, v -> { Cfg.c.swpMn = v[0]; Cfg.c.swpMx = v[1]; }));
        configctgry.addEntry(new RangeEntry(class_2561.method_43471("talranor.bckdly"), class_2561.method_43471("talranor.bckdly.tip"), 1, 20, Cfg.c.bckMn, Cfg.c.bckMx, 1, 3, v -> { Cfg.c.bckMn = v[0]; Cfg.c.bckMx = v[1]; }));
        return bldr.build();
    }
}
