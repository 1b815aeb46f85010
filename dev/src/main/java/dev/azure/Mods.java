/*
 * Builds the client's full module list in one pass. init registers each module and its rows
 * through chained calls on Mod.own or Mod.add. Modules whose on/off state sits in another
 * package's config go through addModWithGui, which hands a getter and setter to Mod.add and adds a
 * Settings button that passes a class name to Gui.go. The totem glow module reaches its config
 * only through the two reflective helpers, so it registers even when that class is absent. Row
 * lambdas read and write static config fields when they run, not when they are registered, and the
 * last loop gives an Edit HUD button to each module in Mod.ALL whose ct is 1, so that loop has to
 * stay after every registration.
 */
package dev.azure;

import dev.snippet.cfg;
import dev.snippet.gal;
import dev.snippet.dalsavik;

import hits.fire.Config;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

/**
 * Has only static members and is never instantiated here; the four helpers above init are
 * package-private, and in this file they are used only from inside init.
 */
public class Mods {

    /**
     * Set on the first init call and never cleared, so init runs its body only once per run.
     */
    static boolean initialized;

    /**
     * Registers a module whose on/off state lives in another config, through the getter and setter
     * given. When cls is null, no Settings row is added. Every caller here passes a class name,
     * which only goes to Gui.go as a string.
     */
    static Mod addModWithGui(String id, String nm, String ds, int ct, String ic,
                             BooleanSupplier g, Consumer<Boolean> st,
                             String cls) {
        // g and st go to Mod.add without any wrapping, and nothing in this method catches what
        // they throw. The lambdas passed from init read a field directly, and each setter writes
        // first and then makes one follow-up call on its own config.
        Mod m = Mod.add(id, nm, ds, ct, ic, g, st).wy();
        // The button defers to Gui.go only when clicked, so the named class is not touched while
        // modules are being registered.
        if (cls != null) m.a(new Rows.Bt("Settings", "Open",
                () -> Gui.go(cls)).tip("Opens the settings of this mod."));
        // Returning the module lets a caller keep chaining; the fireglow registration in init
        // relies on this to call adm() after the Settings row is added.
        return m;
    }

    // Totem glow is read by reflection; if its config is missing it counts as off
    static boolean tgOn() {
        // Each call repeats the class lookup and both reflective steps, with nothing cached
        // between calls. Catching Throwable also covers errors such as NoClassDefFoundError, so a
        // broken dependency of the config class still reads as off.
        try {
            // get is invoked with a null target, so it has to be static; anything it throws
            // reaches the catch wrapped by invoke, and the module then reads as off.
            Object c = Class.forName("hits.glow.Config").getMethod("get").invoke(null);
            // The field is looked up on the runtime class of the returned object, not on
            // hits.glow.Config itself. getBoolean throws if the field is not a boolean, and a null
            // from get makes getClass() throw; both are caught and read as off.
            return c.getClass().getField("enabled").getBoolean(c);
        } catch (Throwable e) { return false; }
    }

    /**
     * Writes the field and then calls save(), both by reflection. save() is invoked with a null
     * target, so it must be static. If the field write works but save() throws, the change stays
     * in memory only, and the failure is swallowed.
     */
    static void tgSet(boolean v) {
        // No result or error leaves this method, so a failed toggle leaves no trace here; only a
        // later tgOn call shows whether the write took.
        try {
            // Unlike tgOn, the field is found on k, the class named here, rather than on the
            // runtime class of the object that get returns.
            Class<?> k = Class.forName("hits.glow.Config");
            // If get returns null and enabled is an instance field, setBoolean throws
            // NullPointerException, so nothing is written and save is skipped.
            Object c = k.getMethod("get").invoke(null);
            // getField only finds public fields. If "enabled" is renamed or made private, the
            // toggle silently stops doing anything.
            k.getField("enabled").setBoolean(c, v);
            // save runs only after setBoolean returned normally; if the write throws, control
            // jumps to the catch and save is never invoked.
            k.getMethod("save").invoke(null);
        } catch (Throwable ignored) {}
    }

    /**
     * Shared base for simple HUD elements: one category-1 module with Style, Label and Scale rows.
     * Extra rows chained by a caller come after these three.
     */
    static Mod styledMod(String id, String nm, String ds, String ic) {
        // The fixed 1 matches the number passed by the HUD modules registered directly with
        // Mod.own, such as dir, keys and armor. The Scale values 100, 50 and 250 match most Scale
        // rows in this file; invhud uses 80, 40, 250 and sb uses 100, 50, 200.
        return Mod.own(id, nm, ds, 1, ic)
                .ch("Style", "st", 0, "Pill", "Text")
                .ch("Label", "lb", 0, "Left", "Right", "Hidden")
                .sl("Scale", "sc", 100, 50, 250, "%");
    }

    /**
     * Modules are registered in the order of the calls below. The Edit HUD loop at the end comes
     * last, so it sees each module already placed in Mod.ALL.
     */
    public static void init() {
        // Without this guard a second init call would register every module again and add a second
        // tick listener.
        if (initialized) return;
        // The flag is set before any registration. If a registration below throws, a later init
        // call returns at once and the remaining modules stay unregistered.
        initialized = true;

        // Registered once because of the guard above. A second registration would run NoSounds.tick
        // twice per client tick.
        ClientTickEvents.END_CLIENT_TICK.register(NoSounds::tick);

        // HUD
        styledMod("fps", "FPS", "Frames per second", "m_fps")
                .tg("Color by speed", "col", true);
        // Like cps, reach and combo, this module takes only the three rows from styledMod and
        // chains nothing more.
        styledMod("ping", "Ping", "Latency to the server", "m_ping");
        styledMod("cps", "CPS", "Clicks per second", "m_cps");
        // Rows chained here come after Style, Label and Scale, so Look follows Scale and Decimals
        // is last; lk is reused by dir below, which keeps its own value under the same key name.
        styledMod("xyz", "Coordinates", "Where you are", "m_xyz")
                .ch("Look", "lk", 0, "Panel", "One line")
                .tg("Show facing", "fc", true)
                .tg("Show biome", "bi", false)
                .tg("Nether coords", "nt", false)
                .tg("Decimals", "dc", false);
        // Built with Mod.own instead of styledMod, so it has no Style or Label rows. Its Scale row
        // comes last, after Width, with the same 100, 50 and 250 that styledMod uses.
        Mod.own("dir", "Direction", "Which way you are facing", 1, "pin")
                .ch("Look", "lk", 0, "Compass", "Simple")
                .tg("Show degrees", "dg", true)
                .sl("Width", "wd", 180, 100, 320, "px")
                .sl("Scale", "sc", 100, 50, 250, "%");
        // Plain styledMod module with no extra rows, the same shape as ping and cps.
        styledMod("clock", "Clock", "Your local time", "m_clock");
        // In every ch call in this file, the number after the key is smaller than the count of
        // option strings after it; here it is 2 with four layouts. That pattern holds down to the
        // lyrics Animation row, with 6 and seven names.
        Mod.own("keys", "Keystrokes", "The keys you press", 1, "m_keys")
                .ch("Layout", "lay", 2, "WASD", "WASD and mouse", "WASD, mouse, space", "Full keyboard")
                .sl("Key size", "kz", 18, 12, 26, "px")
                .tg("Show clicks", "cp", true)
                .tg("Number keys", "num", false)
                .sl("Scale", "sc", 100, 50, 250, "%");
        // In every chained sl call in this file, the first number lies between the two after it:
        // here Text gap starts at 6 within 0 to 30, and Scale starts at 100 within 50 to 250.
        Mod.own("armor", "Armor HUD", "Armor and its durability", 1, "m_armor")
                .ch("Layout", "lay", 0, "Vertical", "Horizontal")
                .ch("Durability", "dur", 0, "Number and bar", "Percent", "Bar", "Hidden")
                .ch("Text side", "side", 0, "Right", "Left")
                .sl("Text gap", "gap", 6, 0, 30, "px")
                .tg("Show held item", "held", false)
                .tg("Show offhand", "off", false)
                .sl("Scale", "sc", 100, 50, 250, "%");
        // Keys repeat between modules: off also appears in armor and lyrics, and st in several
        // others. Within each chain in this file, though, no key is used twice, so a new row needs
        // a key not already in its own chain.
        Mod.own("totem", "Totem Counter", "Totems in your inventory", 1, "m_totem")
                .ch("Style", "st", 0, "Icon and count", "Count", "Text")
                .tg("Count the offhand", "off", true)
                .tg("Flash at zero", "warn", true)
                .sl("Scale", "sc", 100, 50, 250, "%");
        // The Scale row differs from the common one: 80 within 40 to 250, where most HUD modules
        // use 100 within 50 to 250.
        Mod.own("invhud", "Inventory HUD", "Your inventory", 1, "m_inv")
                .tg("Show hotbar row", "hb", false)
                .tg("Panel", "bgp", true)
                .tg("Slot backgrounds", "sl", true)
                .tg("Item counts", "cnt", true)
                .sl("Scale", "sc", 80, 40, 250, "%");
        // Two toggles, both on at first, then the usual Scale row; bar is reused as a key by the
        // next module.
        Mod.own("pots", "Potion HUD", "Effects and time left", 1, "m_pots")
                .tg("Effect icons", "ico", true)
                .tg("Time bars", "bar", true)
                .sl("Scale", "sc", 100, 50, 250, "%");
        // Four display toggles, all starting on, followed by the common Scale row.
        Mod.own("spotify", "Spotify", "Song, cover and progress", 1, "spotify")
                .tg("Album cover", "cov", true)
                .tg("Progress bar", "bar", true)
                .tg("Sound bars", "eq", true)
                .tg("Now playing text", "np", true)
                .sl("Scale", "sc", 100, 50, 250, "%");
        // Plain styledMod module; combo on the next line has the same shape.
        styledMod("reach", "Reach Display", "Distance of your last hit", "m_reach");
        styledMod("combo", "Combo Display", "Hits in a row without being hit", "m_combo");
        // Angle is centred on 0 within -180 to 180. Shadow strength follows the Drop shadow
        // toggle, which starts off.
        Mod.own("fig", "3D Player", "Your player as a 3D figure", 1, "figure")
                .sl("Angle", "ang", 0, -180, 180, "deg")
                .sl("Size", "sz", 100, 40, 200, "px")
                .tg("Spin", "spin", false)
                .tg("Panel", "pn", true)
                .tg("Drop shadow", "dsh", false)
                .sl("Shadow strength", "dss", 50, 10, 100, "%")
                .sl("Scale", "sc", 100, 50, 250, "%");
        // Given only id, name, description, category and icon, so it gets no rows of its own here;
        // any row it shows comes from Mod or from the Edit HUD loop at the end of init.
        Mod.own("pops", "Totem Pops", "Totem pops per player", 1, "m_pops");
        // Style offers three looks and Show version starts on; Scale keeps the common 100, 50,
        // 250.
        Mod.own("mark", "Watermark", "The Azure logo", 1, "m_mark")
                .ch("Style", "st", 0, "Badge", "Text", "Logo")
                .tg("Show version", "vr", true)
                .sl("Scale", "sc", 100, 50, 250, "%");
        // Scale here stops at 200 instead of 250. The two move sliders start at 0 within -200 to
        // 200, so a fresh setup leaves the sidebar where it was.
        Mod.own("sb", "Scoreboard", "Restyle the sidebar", 1, "m_sb")
                .tg("Hide scoreboard", "hide", false).tg("Remove background", "nobg", false)
                .sl("Background opacity", "bgo", 40, 0, 100, "%")
                .tg("Black and white", "bw", false).tg("Show numbers", "nums", true)
                .tg("Text shadow", "sh", false)
                .sl("Scale", "sc", 100, 50, 200, "%")
                .sl("Move left or right", "ox", 0, -200, 200, "px")
                .sl("Move up or down", "oy", 0, -200, 200, "px");
        // No rows of its own, like shield and appleskin right after it.
        Mod.own("food", "Food Info", "Food and saturation", 1, "m_food");
        Mod.own("shield", "Shield Status", "Red on cooldown, green when ready", 1, "shieldst");
        // Passes 3 as the fourth argument, the number used by most non-HUD modules that follow,
        // unlike the run of 1s above.
        Mod.own("appleskin", "AppleSkin", "Shows what held food restores on the hunger bar", 3, "appleskin");

        // The handle is kept because the toggles further down are chained onto this same module
        // after the conditional block.
        Mod rpc = Mod.own("rpc", "Discord Presence", "Your status on Discord", 3, "discord").hid();
        // The two editable status lines and the reset button exist only when Zx.q() holds. The
        // three toggles and the row after them are added either way.
        if (Zx.q()) {
            // Each lambda reads Cfg.c when it runs, so these rows follow whatever object Cfg.c
            // holds at that moment, not the one it held during init. The setters store the text as
            // given, with no trimming here.
            rpc.a(new Rows.Ed("First line", 48,
                    () -> Cfg.c.rd1,
                    v -> Cfg.c.rd1 = v)
                    .tip("Write anything. {server} and {account} are replaced with where you play and who you are."))
               .a(new Rows.Ed("Second line", 48,
                    () -> Cfg.c.rd2,
                    v -> Cfg.c.rd2 = v))
               .a(new Rows.Bt("Reset lines", "Reset", () -> {
                    // These reset values use the same {server} and {account} tokens that the
                    // tooltip above describes.
                    Cfg.c.rd1 = "Playing {server}";
                    // The button assigns the two fields in place and makes no further call after
                    // them.
                    Cfg.c.rd2 = "{account}";
               }).tip("Puts both lines back to the default."));
        }
        // Chained onto rpc after the conditional block, so these rows follow the two editors and
        // the reset button when those exist, and come straight after registration otherwise.
        rpc.tg("Show server address", "ip", true)
           .tg("Show account name", "acc", true)
           .tg("Show time played", "time", true)
           .a(new Rows.St());
        // One of four modules registered with 0 as the fourth argument, together with nopd, wcrys
        // and wanch.
        Mod.own("sprint", "Toggle Sprint", "Keeps you sprinting, even after you die", 0, "m_sprint")
                .tg("Always sprint", "al", true);
        // The message list is fixed here; the choice row offers only these five strings.
        Mod.own("atext", "Auto Text", "Message on a kill", 3, "m_atext")
                .ch("Message", "m", 0, "gg", "ez", "good fight", "nice one", "wp");
        // The Kb suppliers index AzureMod.msgKeys only when called, so the array needs four
        // entries by the time the rows read it, not during init. Key n pairs with Message n
        // through Cfg.c.m1 to Cfg.c.m4.
        Mod.own("cmsg", "Chat Keybinds", "Keys that send chat", 3, "m_cmsg")
                .a(new Rows.Kb("Key 1", () -> AzureMod.msgKeys[0]))
                .a(new Rows.Ed("Message 1", 80, () -> Cfg.c.m1, v -> Cfg.c.m1 = v))
                .a(new Rows.Kb("Key 2", () -> AzureMod.msgKeys[1]))
                .a(new Rows.Ed("Message 2", 80, () -> Cfg.c.m2, v -> Cfg.c.m2 = v))
                .a(new Rows.Kb("Key 3", () -> AzureMod.msgKeys[2]))
                .a(new Rows.Ed("Message 3", 80, () -> Cfg.c.m3, v -> Cfg.c.m3 = v))
                .a(new Rows.Kb("Key 4", () -> AzureMod.msgKeys[3]))
                .a(new Rows.Ed("Message 4", 80, () -> Cfg.c.m4, v -> Cfg.c.m4 = v));
        // The two toggles below read and write the imported lowercase cfg from dev.snippet. That
        // is a different class from the Cfg used elsewhere in init, which resolves to this
        // package.
        Mod.own("snippet", "Snippet", "Screenshots and gallery", 3, "m_snip")
                .wy()
                .a(new Rows.Bt("Gallery", "Open", () -> {
                    // The client object is fetched inside the click handler each time, not once at
                    // registration.
                    class_310 mc = class_310.method_1551();
                    // Opens the gallery and passes it the screen open at the moment of the click.
                    mc.method_1507(new gal(mc.field_1755));
                }))
                .a(new Rows.Kb("Gallery key", () -> dalsavik.kgal))
                .a(new Rows.Kb("Screenshot key", () -> dalsavik.kshot))
                .a(Rows.tg("Chat buttons", () -> cfg.c.msg,
                        v -> { cfg.c.msg = v;
                               // Saved right away, so the toggle survives a restart without any
                               // separate save step.
                               cfg.sv(); }))
                .a(Rows.tg("Sharp thumbnails", () -> cfg.c.dwn,
                        v -> { cfg.c.dwn = v;
                               // Same write-then-call order as Chat buttons: the field is set
                               // before cfg.sv() runs, so that call sees the new value.
                               cfg.sv(); }));
        // A single button row; the skin screen object is built fresh on each click.
        Mod.own("skinchg", "Skin Changer", "Change skin and cape", 3, "shirt")
                .a(new Rows.Bt("Skin changer", "Open", () -> {
                    class_310 mc = class_310.method_1551();
                    // Opens the skin screen and passes it the screen open at the moment of the
                    // click.
                    mc.method_1507(new AzSkin(mc.field_1755));
                }).tip("Pick a PNG or copy a player skin, then apply it to your account."));
        // wy() is the only call chained here, as with nstp, nohotbarname and noshadow.
        Mod.own("kbsearch", "Keybind Search", "Search your keybinds", 3, "m_kbs")
                .wy();
        Mod.own("hidesk", "Hide Skin In Inventory", "Hide model in inventory", 3, "m_hide");
        Mod.own("namer", "Server Namer", "Names servers", 3, "m_namer");
        Mod.own("packblocker", "Pack Blocker", "Answers a server's resource pack as loaded, without the download", 3, "download");
        // Freelook.key is read only when the row asks for it, like the other key suppliers in this
        // file.
        Mod.own("freelook", "Freelook", "Look around without turning", 3, "m_look")
                .a(new Rows.Kb("Freelook key", () -> Freelook.key))
                .ch("Mode", "mode", 0, "Toggle", "Hold")
                .tg("Third person while active", "tp", true);
        // The two keep toggles start differently: totem pops off, critical hits on.
        Mod.own("noprt", "Disable Particles", "Removes all particles", 3, "m_noprt")
                .tg("Keep totem pops", "tot", false)
                .tg("Keep critical hits", "crit", true);
        Mod.own("nofire", "No Fire Overlay", "Hides the fire on your screen when you burn", 3, "flame");
        // Let me look at the stuff inside a cobweb
        Mod.own("seecob", "See Thru Cobwebs", "Cobwebs you can see through", 2, "m_itop")
                .sl("Opacity", "op", 35, 5, 95, "%");
        // All five toggles start on.
        Mod.own("noanim", "Disable Animations", "Freezes animated textures", 3, "m_noanim")
                .tg("Water", "wat", true).tg("Lava", "lav", true)
                .tg("Fire", "fir", true).tg("Portals", "por", true)
                .tg("Everything else", "oth", true);
        // Mute single sounds
        Mod nsm = Mod.own("nosnd", "No Sounds", "Mute single sounds", 3, "nosnd");
        nsm.a(new Rows.Nt("Pick what to mute. Everything else stays."));
        // These two fixed toggles come before the NoSounds.G toggles; a G entry with key crys or
        // anch would give this module two rows with the same key.
        nsm.tg("End crystal explosions", "crys", false);
        nsm.tg("Respawn anchor explosions", "anch", false);
        // Each NoSounds.G row gives its key first and its label second, the reverse of the tg argument
        // order. Every row needs at least two entries. These toggles come after the two fixed
        // explosion toggles.
        for (String[] g : NoSounds.G) nsm.tg(g[1], g[0], false);
        // Added after every toggle, so the free-text field sits last in this module. The text goes
        // into Cfg.c.nsx exactly as typed; no splitting on commas happens here.
        nsm.a(new Rows.Ed("Extra sounds to mute", 120,
                () -> Cfg.c.nsx, v -> Cfg.c.nsx = v)
                .tip("Sound names separated by commas, for example entity.arrow.hit_player"));
        // Emoji picture in chat
        Mod.own("emoji", "Chat Emojis", "Type :heart: or <3 in chat", 3, "m_emoji").wy()
                .a(new Rows.Nt(Emojis.names()))
                .a(new Rows.Nt("Also :) :( B) and <3. Everyone sees a symbol, Azure users see a colored picture."));
        Mod.own("nstp", "No Self Totem Particles", "Hides your own totem pop", 3, "m_nstp")
                .wy();
        // adm() is chained before the sliders. Nothing in this file keeps Min delay at or below
        // Max delay; the defaults 1 and 2 only start out that way.
        Mod.own("nopd", "No Place Delay", "No wait between placements", 0, "m_nopd")
                .wy()
                .adm()
                .sl("Min delay", "min", 1, 0, 10, "t").sl("Max delay", "max", 2, 0, 10, "t");
        // Both delay sliders run from 1 to 4 here, while nopd allows 0 to 10; the defaults 1 and 2
        // are the same.
        Mod.own("wcrys", "Crystal Optimizer", "Brook crystal optimiser: smoother crystal placing and hitting", 0, "m_cry1")
                .sl("Min delay", "min", 1, 1, 4, "t").sl("Max delay", "max", 2, 1, 4, "t");
        // Same two sliders, ranges and defaults as wcrys.
        Mod.own("wanch", "Anchor Optimizer", "Brook anchor optimiser: smoother anchor placing and charging", 0, "m_anc1")
                .sl("Min delay", "min", 1, 1, 4, "t").sl("Max delay", "max", 2, 1, 4, "t");
        // Shown as on if either flag is set. Switching the module writes both flags to the same
        // value and then saves, so turning it off clears both.
        addModWithGui("nobounce", "No Bounce", "No hurt camera bounce", 3, "m_nobounce",
                () -> dev.meldato.Cfg.c.nb || dev.meldato.Cfg.c.fd,
                v -> { dev.meldato.Cfg.c.nb = v;
                        // Both fields take the same v, so right after any switch nb and fd are
                        // equal, and the getter's OR simply reads back that value.
                        dev.meldato.Cfg.c.fd = v;
                        // The call comes after both fields are written, so one call covers the
                        // pair. If only one flag were written, the other could stay true, and the
                        // getter's OR would still show the module as on.
                        dev.meldato.Cfg.sv(); },
                "dev.meldato.Gui");
        // A single flag, so getter and setter map one to one onto dev.bradalio.Cfg.c.on.
        addModWithGui("noeb", "No Eat Bounce", "Stops the bounce when eating", 3, "m_noeb",
                () -> dev.bradalio.Cfg.c.on,
                v -> { dev.bradalio.Cfg.c.on = v; dev.bradalio.Cfg.sv(); },
                "dev.bradalio.Gui");
        // FPS Boost
        Mod.add("fpsboost", "FPS Boost", "Every fps trick", 3, "rocket",
                () -> Cfg.on("fpsboost"),
                v -> { Cfg.si("fpsboost.on", v ? 1 : 0); FpsBoost.tick(true); })
                .wy()
                .ch("Preset", "pr", 1, "Custom", "Balanced", "Aggressive", "Extreme")
                .sl("Render distance cap", "rd", 12, 0, 32, "")
                .sl("Simulation distance cap", "sd", 8, 0, 32, "")
                .ch("Particles", "pt", 1, "Keep", "Decreased", "Minimal")
                .tg("Clouds off", "cl", true)
                .tg("Smooth lighting off", "ao", false)
                .tg("Biome blend off", "bb", true)
                .sl("Entity distance", "ed", 100, 30, 100, "%")
                .tg("Entity shadows off", "sh", true)
                .tg("Mipmaps off", "mm", false)
                .tg("Skip hidden entities", "ft", true)
                .sl("Cull distance", "ftd", 100, 30, 150, "%")
                .tg("Skip far particles", "ftp", true)
                .tg("Skip far block entities", "ftb", true)
                .tg("No block break particles", "bk", false)
                .tg("Higher cpu priority", "fb", false)
                .tg("Skip thread yield", "fy", false);
        // Goes through the reflective helpers, so this module still registers when the glow config
        // class is absent. It then shows as off and ignores toggles.
        addModWithGui("totglow", "Totem Glow", "Glowing totem eyes", 4, "totem",
                Mods::tgOn, Mods::tgSet, "hits.glow.ui.Panel");
        // The button names dev.tortenex.ui.Panel, a package other than dev.zalvinex whose config
        // the toggle writes; addModWithGui only passes that string on to Gui.go.
        addModWithGui("zalvinex", "Totem Particle Glow", "Glowing totem pop particles", 4, "m_zalvinex",
                () -> dev.zalvinex.Cfg.c.on,
                v -> { dev.zalvinex.Cfg.c.on = v;
                        // Follows the write-then-call order of the other addModWithGui setters;
                        // itemsop is the one that calls dev.itop.Opacities.flush() instead.
                        dev.zalvinex.Cfg.sv(); },
                "dev.tortenex.ui.Panel");
        // Config and button class share the dev.angl package here.
        addModWithGui("anchorglow", "Anchor Glow", "Glow on respawn anchors", 4, "m_ancglow",
                () -> dev.angl.Cfg.c.on,
                v -> { dev.angl.Cfg.c.on = v; dev.angl.Cfg.sv(); },
                "dev.angl.ui.Panel");
        // Config and button class share the dev.renrevia package, the same layout as anchorglow.
        addModWithGui("hitglow", "Hit Glow", "Glow on players you hit", 4, "m_hitglow",
                () -> dev.renrevia.Cfg.c.on,
                v -> { dev.renrevia.Cfg.c.on = v; dev.renrevia.Cfg.sv(); },
                "dev.renrevia.ui.Panel");
        // Same layout as hitglow: config and panel both under dev.galsaria.
        addModWithGui("hitcolor", "Hit Color", "Recolors the red hit flash", 4, "drop",
                () -> dev.galsaria.Cfg.c.on,
                v -> { dev.galsaria.Cfg.c.on = v; dev.galsaria.Cfg.sv(); },
                "dev.galsaria.ui.Panel");
        // The module id and config package are both pribelio, but the button names
        // dev.evlevan.ui.Panel.
        addModWithGui("pribelio", "Crystal Glow", "Glow on end crystals", 4, "m_cryglow",
                () -> dev.pribelio.Cfg.c.on,
                v -> { dev.pribelio.Cfg.c.on = v; dev.pribelio.Cfg.sv(); },
                "dev.evlevan.ui.Panel");
        // The config comes from dev.glow while the button names dev.quanotor.ui.Panel.
        addModWithGui("xpglow", "XP Glow", "Glow on experience orbs", 4, "m_xp",
                () -> dev.glow.Cfg.c.on,
                v -> { dev.glow.Cfg.c.on = v; dev.glow.Cfg.sv(); },
                "dev.quanotor.ui.Panel");
        // Unlike the glow modules just above, the button names a Gui class in the same package as
        // the config, dev.soundfx.
        addModWithGui("klfx", "Kill Effects", "Effects and sounds on kills", 4, "skull",
                () -> dev.soundfx.Cfg.c.on,
                v -> { dev.soundfx.Cfg.c.on = v; dev.soundfx.Cfg.sv(); },
                "dev.soundfx.Gui");
        // The on state is stored as an int, 1 or 0, under "cinv.on". BundledPacks.pk is then called with the
        // same value, so the change takes effect without waiting for a reload.
        Mod.add("cinv", "Custom Inventory", "Glass inventory and hotbar", 2, "m_cinv",
                () -> Cfg.on("cinv"),
                v -> { Cfg.si("cinv.on", v ? 1 : 0); BundledPacks.pk("azure_inv", v); });
        // Mixes two row styles: Strength writes dev.evleno.Cfg.c.pct directly and calls its sv
        // right away, while Full bright uses the keyed tg form with key fb, a key FPS Boost also
        // uses.
        Mod.own("evleno", "Tuff Bright", "See in the dark", 2, "sun")
                .wy()
                .a(Rows.sl("Strength", () -> dev.evleno.Cfg.c.pct,
                        v -> { dev.evleno.Cfg.c.pct = v; dev.evleno.Cfg.sv(); }, 0, 100, "%"))
                .tg("Full bright", "fb", false);
        Mod.own("nohotbarname", "No Tooltips", "Hides the item name", 2, "m_notip")
                .wy();
        // Uses the same m_zoom icon as Zoom below.
        Mod.own("melnolor", "No Effect FOV", "Speed and slowness effects leave your FOV alone", 2, "m_zoom");
        // Zx.q() is called again here, apart from the rpc block, so its result is read twice
        // during init.
        if (Zx.q()) {
            // Registered only when Zx.q() holds. Both bounds accept 1 to 10000, with defaults 240
            // and 300.
            Mod.own("fakefps", "Fake FPS", "Shows the fps you pick everywhere", 2, "rocket")
                    .a(new Rows.Rg("FPS range",
                            () -> Cfg.gi("fakefps.lo", 240), v -> Cfg.si("fakefps.lo", v),
                            () -> Cfg.gi("fakefps.hi", 300), v -> Cfg.si("fakefps.hi", v),
                            1, 10000, " fps").tip("The fps counter, F3, Sodium and every other mod show a number between these two."));
        }
        // Strength is a direct field row on Cfg.c.zs, bounded by 10 and 95; the setter stores v as
        // passed.
        Mod.own("zoom", "Zoom", "Hold a key to zoom in", 2, "m_zoom")
                .a(new Rows.Kb("Zoom key", () -> AzureMod.zoomKey))
                .ch("Mode", "mode", 0, "Smooth slide", "Instant")
                .a(Rows.sl("Strength", () -> Cfg.c.zs,
                        v -> Cfg.c.zs = v, 10, 95, "%"));
        // The style index goes straight into Cfg.c.xs. The color setter masks with 0xffffff,
        // keeping the low 24 bits, so 0x80ff8800 is stored as 0xff8800 and the top byte of
        // Cfg.c.xc is always zero.
        Mod.own("cross", "Custom Crosshair", "Your own crosshair", 2, "crosshair")
                .a(new Rows.Ch("Style", new String[]{"Cross", "Dot", "Circle", "T"},
                        () -> Cfg.c.xs, v -> Cfg.c.xs = v))
                .a(new Rows.Cl("Color", () -> Cfg.c.xc,
                        v -> Cfg.c.xc = v & 0xffffff))
                .a(Rows.sl("Size", () -> Cfg.c.xz,
                        v -> Cfg.c.xz = v, 1, 20, "px"))
                .a(Rows.sl("Thickness", () -> Cfg.c.xt,
                        v -> Cfg.c.xt = v, 1, 6, "px"))
                .a(Rows.sl("Gap", () -> Cfg.c.xg,
                        v -> Cfg.c.xg = v, 0, 12, "px"))
                .a(Rows.tg("Outline", () -> Cfg.c.xo,
                        v -> Cfg.c.xo = v))
                .a(Rows.tg("Grows when you hit", () -> Cfg.c.xd,
                        v -> Cfg.c.xd = v));
        // A single choice row with three weather names.
        Mod.own("weather", "Weather Changer", "Pick the weather you see", 2, "m_weather")
                .ch("Weather", "w", 0, "Clear", "Rain", "Thunder");
        // pd() comes right after Mod.own and before any row, the same placement as in trails, amb,
        // place, pearl, jump, brk and lyrics. The note row here comes just before the toggle with
        // the same label.
        Mod.own("rain", "Real Rain", "Real rain that makes the ground wet and shiny", 2, "m_weather")
                .pd()
                .ch("When", "al", 1, "When it rains", "Always rain")
                .sl("Rain amount", "dn", 100, 20, 200, "%")
                .sl("Wind", "wn", 25, 0, 100, "%")
                .tg("Splashes", "sp", true)
                .a(new Rows.Nt("Wet ground"))
                .tg("Wet ground", "wg", true)
                .tg("Wet under roofs too", "ur", true)
                .sl("Reflections", "rf", 90, 0, 100, "%")
                .sl("Puddles", "pd", 60, 0, 100, "%")
                .tg("Ripples", "rp", true)
                .tg("Show me in reflections", "me", false)
                .tg("Keep normal rain too", "vr", false);
        // The c1 start color 0x01a2b3 is shared by amb, place, pearl, jump and brk, and lyrics
        // uses it as its glow color; c2 is the only second color here.
        Mod.own("trails", "Trails", "Glowing lines behind you", 2, "sparkle")
                .pd()
                .ch("Style", "st", 0, "Aura ribbon", "Speed lines", "Sparkles", "Ghost curtain")
                .ch("Color", "cm", 0, "Azure accent", "Custom", "Rainbow", "Two color flow")
                .cl("Color", "c1", 0x01a2b3)
                .cl("Second color", "c2", 0xff4ad2)
                .sl("Length", "ln", 100, 20, 400, "%")
                .sl("Width", "wd", 100, 30, 300, "%")
                .ch("Height", "ht", 0, "Feet", "Waist", "Head")
                .sl("Opacity", "op", 85, 10, 100, "%")
                .tg("Glow", "gl", true)
                .ch("Show on", "who", 0, "Me", "Me and others", "Only others");
        // All eight toggles in this module start on, so a fresh setup has every listed effect
        // enabled.
        Mod.own("amb", "Ambience", "Makes the whole world around you look better", 2, "sparkle")
                .pd()
                .ch("Color", "cm", 3, "Azure accent", "Custom", "Rainbow", "Soft white")
                .cl("Color", "c1", 0x01a2b3)
                .tg("Glow on bright lights", "bl", true)
                .sl("Glow strength", "bs", 30, 5, 150, "%")
                .tg("Sun rays", "sr", true)
                .tg("Shiny ground", "gs", true)
                .sl("Shine", "gp", 35, 5, 100, "%")
                .tg("Ground haze", "hz", true)
                .tg("Color grade", "cg", true)
                .tg("Soft vignette", "vg", true)
                .sl("Vignette strength", "vs", 35, 5, 90, "%")
                .tg("Floating lights", "pt", true)
                .sl("Amount", "n", 100, 10, 300, "%")
                .sl("Size", "sz", 100, 40, 250, "%")
                .sl("Brightness", "br", 60, 10, 150, "%")
                .tg("Fireflies at night", "ff", true);
        // Speed uses the same 100 within 30 to 300 as jump and brk.
        Mod.own("place", "Block Place Animation", "Blocks pop in when you place them", 2, "tiles")
                .pd()
                .ch("Style", "st", 0, "Pop", "Slam", "Glow pulse")
                .ch("Color", "cm", 0, "Azure accent", "Custom", "Rainbow")
                .cl("Color", "c1", 0x01a2b3)
                .sl("Speed", "sp", 100, 30, 300, "%")
                .tg("Sparks", "sk", true)
                .tg("Ring on the ground", "rg", true);
        // The three effect toggles come before the color rows here, while in trails and place the
        // color rows come first.
        Mod.own("pearl", "Pearl Effects", "Pearl trails, a landing burst and ender eye breaks", 2, "tiles")
                .pd()
                .tg("Pearl trail", "tr", true)
                .tg("Landing burst", "bu", true)
                .tg("Ender eye break", "ey", true)
                .ch("Color", "cm", 0, "Ender green", "Azure accent", "Custom", "Rainbow")
                .cl("Color", "c1", 0x01a2b3)
                .sl("Trail length", "ln", 100, 40, 300, "%");
        // Other players is the one toggle here that starts off.
        Mod.own("jump", "Jump Circles", "A clean ring under you when you jump", 2, "tiles")
                .pd()
                .ch("Color", "cm", 3, "Azure accent", "Custom", "Rainbow", "Same as trails")
                .cl("Color", "c1", 0x01a2b3)
                .sl("Size", "sz", 100, 40, 250, "%")
                .sl("Speed", "sp", 100, 30, 300, "%")
                .tg("Echo rings", "dr", true)
                .tg("Ground glow", "gl", true)
                .tg("Sparks", "sk", true)
                .tg("Other players", "ot", false);
        // Hide vanilla break particles starts on. FPS Boost separately has a No block break
        // particles toggle under key bk, and nothing in this file links the two.
        Mod.own("brk", "Block Break Animation", "Blocks shatter into real pieces when you break them", 2, "tiles")
                .pd()
                .ch("Style", "st", 0, "Shatter", "Shrink away", "Glow burst")
                .ch("Color", "cm", 0, "Block color", "Azure accent", "Custom", "Rainbow")
                .cl("Color", "c1", 0x01a2b3)
                .sl("Pieces", "n", 100, 20, 250, "%")
                .tg("Hide vanilla break particles", "vn", true)
                .sl("Speed", "sp", 100, 30, 300, "%")
                .tg("Sparks", "sk", true);
        // Let me see more than the vanilla fog shows me
        Mod.own("nfog", "Clear Nether Fog", "See far in the Nether", 2, "m_fog")
                .sl("View distance", "ds", 100, 30, 100, "%");
        // See the blocks under water and lava
        Mod.own("clrliq", "Clear Water and Lava", "See clearly under water and in lava", 2, "m_fog")
                .tg("Clear water", "wt", true)
                .tg("Clear lava", "lv", true)
                .sl("View distance", "ds", 100, 20, 100, "%");
        // Size can go down to 0 here, while the other Size sliders in this file have a lower bound
        // of 40.
        Mod.own("totpop", "Totem Pop Size", "Size of the totem that flies up when you pop", 2, "totem")
                .sl("Size", "sz", 60, 0, 100, "%")
                .a(new Rows.Nt("Keeps big pack totems small."));
        // Own block selection outline
        Mod.own("bhl", "Block Highlight", "Your own look for the block you aim at", 2, "tiles")
                .ch("Show", "mode", 2, "Outline", "Inside", "Outline and inside", "Nothing")
                // outline
                .ch("Color mode", "cm", 0, "Custom", "Azure accent", "Rainbow", "Chroma",
                        "Two color fade", "Pulse")
                .cl("Outline color", "oc", 0xffffff)
                .cl("Second color", "c2", 0x4aa8ff)
                .sl("Outline opacity", "oa", 100, 5, 100, "%")
                .sl("Line width", "lw", 2, 1, 10, "px")
                .ch("Line style", "ost", 0, "Full", "Corners only")
                // inside the block
                .ch("Inside color", "sm", 0, "Same as outline", "Custom", "Chroma")
                .cl("Inside custom color", "sc", 0x4aa8ff)
                .sl("Inside opacity", "sa", 22, 0, 100, "%")
                .ch("Shape", "shp", 0, "Real block shape", "Always full block")
                .sl("Grow", "gr", 0, 0, 25, "%")
                // colors moving
                .sl("Rainbow and chroma speed", "rs", 50, 5, 200, "%")
                .sl("Rainbow saturation", "cs", 70, 10, 100, "%")
                // picture
                .tg("Glide between blocks", "smv", true)
                .tg("Fade in", "fi", true)
                .tg("Breathing", "br", false)
                .sl("Breathing speed", "bs", 50, 10, 200, "%")
                // mining animation
                .a(new Rows.Nt("Mining animation"))
                .ch("Style", "mst", 1, "Off", "Grow from the middle", "Fill from the bottom", "Shrink")
                .ch("Mining color", "mcl", 0, "Same as outline", "Red to green", "Custom", "Chroma")
                .cl("Mining custom color", "mc", 0xff4ad2)
                .sl("Mining opacity", "ma", 40, 5, 100, "%")
                .tg("Mining outline", "mo", true);
        // Lyrics in the air while a song plays
        Mod.own("lyrics", "Spotify Lyrics", "Live lyrics floating in the air", 2, "note")
                .pd()
                .a(new Rows.Nt("Plays along with Spotify on this pc."))
                // --- wo ---
                .ch("Show", "wh", 0, "In the air", "On screen", "Both", "In the sky")
                .ch("Placement", "pl", 0, "Sides of your view", "Middle", "Right side", "Left side")
                // --- wie es erscheint ---
                .ch("Animation", "an", 6, "Rise", "Pop", "Typewriter", "Fade", "Wave", "Drop", "Cinematic")
                .ch("Words at once", "wk", 1, "Full line", "Short parts", "1-2 words, scattered")
                // --- wie es bleibt ---
                .tg("Follow me", "fl", true)
                .ch("End animation", "ex", 0, "Zoom in", "Zoom out", "Fade", "Shatter")
                .tg("Cinematic sparks", "sk", true)
                .tg("Cinematic progress line", "pg", true)
                .tg("Bounce with the beat", "bb", true)
                // --- Farbe ---
                .ch("Color", "cm", 0, "Azure accent", "Custom", "Chroma")
                .cl("Text color", "tc", 0xffffff)
                .tg("Light up sung words", "hl", true)
                .cl("Sung words color", "hc", 0xffffff)
                // --- glow ---
                .a(new Rows.Nt("Glow"))
                .tg("Glow", "gl", true)
                .cl("Glow color", "gc", 0x01a2b3)
                .sl("Glow strength", "gs", 60, 5, 150, "%")
                .sl("Glow size", "gz", 100, 30, 250, "%")
                .tg("Light rays", "ry", true)
                .sl("Ray length", "rl", 100, 30, 250, "%")
                .tg("Pulse with the music", "pm", true)
                // --- look ---
                .a(new Rows.Nt("Look"))
                .sl("Size", "sz", 100, 40, 300, "%")
                .sl("Distance", "ds", 6, 2, 20, " blocks")
                .sl("Height", "ht", 1, -4, 8, "")
                .ch("Facing", "fc", 0, "Stay where they appear", "Always face me")
                .tg("Float up when done", "fu", true)
                .sl("Fade out time (Fade end)", "fo", 4, 1, 15, " s")
                .tg("Text shadow", "sh", true)
                .tg("Dark outline", "ol", false)
                .tg("See through walls", "sw", false)
                .tg("Song title when a song starts", "tt", true)
                // --- on screen ---
                .a(new Rows.Nt("On screen"))
                .tg("Line before and after", "ctx", true)
                .tg("Panel", "pnl", false)
                .sl("Scale", "sc", 100, 50, 250, "%")
                // --- Timing ---
                .sl("Timing offset", "off", 0, -3000, 3000, " ms");

        // Fire glow
        addModWithGui("fireglow", "Fire Glow (outdated)", "Old fire recolor, use Fire Color and Fire Shape", 4, "flame",
                FireColor::glow, v -> { FireColor.glow(v); Config.save(); },
                "hits.fire.ui.Panel")
                .adm();
        // Category 4 like the outdated fire glow entry above and Fire Color below, but registered
        // with Mod.own, so it has no getter and setter of its own.
        Mod.own("fireshape", "Fire Shape", "Low fire, one pixel fire and other shapes", 4, "flame")
                .ch("Shape", "sh", 0, "Low", "One pixel", "Half", "Spikes", "Wave", "Arch")
                .a(new Rows.Nt("Cuts the fire texture from the top, works with any pack and fire style."));
        // Both colors are written as plain 24-bit hex with no top byte, the same form the
        // crosshair setter produces by masking.
        Mod.own("firecolor", "Fire Color", "Just recolors the fire, no glow", 4, "flame")
                .cl("Fire", "fc", 0xff7a1f)
                .cl("Soul fire", "sc", 0x3fd8ff);

        // Foggy
        addModWithGui("ogfog", "OG Fog", "The old fog look", 2, "m_fog",
                () -> dev.fog.Cfg.c.on,
                v -> { dev.fog.Cfg.c.on = v; dev.fog.Cfg.sv(); },
                "dev.fog.Gui");

        // Blur Reborn
        addModWithGui("blur", "Blur Reborn", "Motion blur", 2, "blur",
                () -> dev.beldevan.Cfg.c.on,
                v -> { dev.beldevan.Cfg.c.on = v; dev.beldevan.Cfg.sv(); },
                "dev.beldevan.Gui");

        // Old Potions
        addModWithGui("oldpots", "Old Potions", "Old potion colors and glint", 2, "m_oldpot",
                () -> dev.oldp.Cfg.c.col || dev.oldp.Cfg.c.gl,
                v -> { dev.oldp.Cfg.c.col = v;
                        // Same pattern as No Bounce: shown as on if either flag is set, and the
                        // setter writes both flags before saving.
                        dev.oldp.Cfg.c.gl = v;
                        // dev.oldp.Cfg.sv() runs once after both col and gl are written, so a
                        // single call covers the pair.
                        dev.oldp.Cfg.sv(); },
                "dev.oldp.Gui");

        // Items Opacity
        addModWithGui("itemsop", "Items Opacity", "Fade dropped items", 2, "m_itop",
                () -> dev.itop.Cfg.c.on,
                v -> { dev.itop.Cfg.c.on = v; dev.itop.Opacities.flush(); },
                "dev.itop.ui.Gui");

        // Armor Opacity
        Mod.own("armorop", "Armor Opacity", "Fade the armor you see on players", 2, "armorop")
                .sl("Your armor", "so", 50, 0, 100, "%")
                .sl("Other players' armor", "oo", 100, 0, 100, "%")
                .sl("Your armor in menus", "io", 100, 0, 100, "%")
                .sl("Your elytra", "es", 100, 0, 100, "%")
                .sl("Other players' elytra", "eo", 100, 0, 100, "%")
                .a(new Rows.Bt("Settings", "Open",
                        () -> Gui.go("dev.melnolia.ArGui"))
                        .tip("Opens the settings with a preview of you."));

        // No Entity Shadows
        Mod.own("noshadow", "No Entity Shadows", "Removes every shadow", 2, "m_noshadow")
                .wy();

        // Time Changer
        Mod.own("time", "Time Changer", "Pick the time of day", 2, "moon")
                .ch("Preset", "pr", 2, "Custom", "Sunrise", "Day", "Noon",
                        "Sunset", "Night", "Midnight")
                .sl("Custom time", "t", 6000, 0, 23999, "")
                .ch("Mode", "mode", 0, "Frozen", "Cycling")
                .sl("Cycle speed", "sp", 20, 1, 200, "x");

        // Custom Sky
        Mod.own("sky", "Custom Sky", "Light streaks, cosmos, curtains, planets and more", 2, "sparkle")
                .ch("Look", "lk", 1, "Aurora", "Light streaks", "Cosmos",
                        "Curtains", "Pastel", "Sunset clouds", "Ringed planet")
                .ch("Color", "col", 0, "Follow accent", "Custom")
                .cl("Custom color", "cc", 0x4aa8ff)
                .ch("When", "wn", 0, "Always night", "Only at night")
                .a(new Rows.Nt("Aurora look"))
                .tg("Aurora", "au", true)
                .tg("Moving aurora", "am", true)
                .sl("Aurora strength", "as", 70, 10, 150, "%")
                // star stuff works for every look
                .a(new Rows.Nt("Every look"))
                .tg("Stars", "st", true)
                .sl("Star amount", "sa", 3, 1, 3, "")
                .tg("Milky way", "mw", true)
                .tg("Falling stars", "fs", true)
                .sl("Falling star gap", "ff", 8, 2, 60, "s")
                .tg("Moon", "mn", true)
                .sl("Sky brightness", "bg", 22, 5, 60, "%");

        // Every HUD element gets a button to the HUD editor
        for (Mod hm : Mod.ALL)
            if (hm.ct == 1) hm.a(new Rows.Bt("Edit HUD", "Open",
                    () -> { class_310 mc = class_310.method_1551();
                             // A new HudEd is built on every click, with the screen open at that
                             // moment passed in.
                             mc.method_1507(new HudEd(mc.field_1755)); })
                    .tip("Drag and group every hud element."));
    }
}
