package dev.talranor;

import dev.talranor.mxn.McAcc;

import java.util.Random;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_3675;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

/**
 * Per-tick state machine run on key press. It selects a free hotbar slot, then the lunge spear and
 * attacks, then returns to the original slot, with random tick delays between steps.
 */
public class TalraNor implements ClientModInitializer {
    //trigger key
    static class_304 ky;
    //state 0 idle, 1 hnd, 2 spr, 3 bck
    static int stg, tmr, spr, hnd, bck, wt;
    //rand
    static final Random rnd = new Random();
    //server has the mod
    static volatile boolean ok;
    //init
    @Override public void onInitializeClient() {
        //load
        Cfg.lod();
        //key register
        ky = KeyBindingHelper.registerKeyBinding(new class_304("key.talranor.go", class_3675.class_307.field_1668, GLFW.GLFW_KEY_R, class_304.class_11900.method_74698(class_2960.method_60655("talranor", "main"))));
        //start tick
        ClientTickEvents.START_CLIENT_TICK.register(TalraNor::tck);
        //pkt types
        PayloadTypeRegistry.playC2S().register(Handshake.ID, Handshake.CDC);
        // Registered in both directions so one payload serves as request and reply. ok becomes
        // true only when the reply arrives after joining.
        PayloadTypeRegistry.playS2C().register(Handshake.ID, Handshake.CDC);
        //s >> c
        ClientPlayNetworking.registerGlobalReceiver(Handshake.ID, (pl, cx) -> ok = true);
        //join
        ClientPlayConnectionEvents.JOIN.register((h, sndr, mc) -> { ok = false; sndr.sendPacket(new Handshake()); });
        //c >> s
        ServerPlayNetworking.registerGlobalReceiver(Handshake.ID, (hs, context) -> context.responseSender().sendPacket(new Handshake()));
    }
    //save key
    static void stKy(class_3675.class_306 k) {
        //mc
        class_310 mc = class_310.method_1551();
        //set key
        ky.method_1422(k);
        //refresh key map and save options
        class_304.method_1426();
        // Persist the options so the new binding survives a restart.
        mc.field_1690.method_1640();
    }
    //client tick
    static void tck(class_310 mc) {
        //go
        boolean prs = false;
        //prs key
        while(ky.method_1436()) prs = true;
        //check player + world
        class_746 p = mc.field_1724; if (p == null || mc.field_1761 == null || !p.method_5805()) { stg = 0; return; }
        //idle
        if (stg == 0) {
            //start if pressed and on
            if (!prs || !Cfg.c.on || mc.field_1755 != null) return;
            //run
            strt(p);
            //nothing to do?
            if (stg == 0) return;
        }
        //wait
        if (tmr > 0) { tmr--; return; }
        //inventory
        class_1661 iv = p.method_31548();
        //switch to hand slot
        if (stg == 1) {
            // Select the free slot now. The spear is selected on a later tick, after the swap
            // delay.
            iv.method_61496(hnd);
            //now spear
            stg = 2;
            //wait
            tmr = rn(Cfg.c.swpMn, Cfg.c.swpMx) - 1; return;
        }
        //spear to lunge
        if (stg == 2) {
            //no screen, spear still has lunge, not timed out
            if (mc.field_1755 == null && lng(iv.method_5438(spr)) && ++wt <= 60) {
                //not ready yet, retry next tick
                if (p.method_75202(iv.method_5438(spr), -1)) return;
                //switch to spear
                iv.method_61496(spr);
                //main attack
                ((McAcc) mc).atk();
                //now return
                stg = 3;
                //return delay
                tmr = rn(Cfg.c.bckMn, Cfg.c.bckMx) - 1; return;
            }
            //fail: go straight to return
            stg = 3;
            // A failure skips the attack but still restores the original slot. Failure means a
            // screen is open, the spear lost lunge, or more than 60 ticks passed waiting.
            return;
        }
        //return to original
        if (stg == 3) {
            // Reselect only if the current slot differs from the saved one.
            if (iv.method_67532() != bck) iv.method_61496(bck);
            //done
            stg = 0;
        }
    }
    //setup cycle
    static void strt(class_746 p) {
        //mod not installed
        if (!ok) return;
        //inventory
        class_1661 iv = p.method_31548();
        //current slot orig
        int cur = iv.method_67532();
        //spear
        int s = fndSpr(iv); if (s < 0) return;
        //hand slot
        int h = isHnd(iv, cur) ? cur : fndHnd(iv, s); if (h < 0) return;
        //save slots
        spr = s; hnd = h; bck = cur; wt = 0;
        //start at hand slot, if switching is not needed, go for attack
        stg = (h == cur) ? 2 : 1;
        //wait
        tmr = rn(Cfg.c.hndMn, Cfg.c.hndMx);
    }
    //slot counts as free hand
    static boolean isHnd(class_1661 iv, int i) {
        //get stack
        class_1799 st = iv.method_5438(i);
        //empty is ok
        if (st.method_7960()) return true;
        //if config allows totem is ok
        return Cfg.c.totm && st.method_31574(class_1802.field_8288);
    }
    //find lunge spear in hotbar
    static int fndSpr(class_1661 iv) {
        //check spear
        for (int i = 0; i < 9; i++) if (lng(iv.method_5438(i))) return i;
        //return none
        return -1;
    }
    //has lunge enchant
    static boolean lng(class_1799 st) {
        //check spear
        if (!st.method_31573(class_3489.field_63257)) return false;
        //enchantments
        for (var e : st.method_58657().method_57534()) if (e.method_55840().endsWith(":lunge")) return true;
        //nothing found
        return false;
    }
    //find hand slot
    static int fndHnd(class_1661 iv, int s) {
        //check if totems are ok
        if (Cfg.c.totm)
            //totem is ok
            for (int i = 0; i < 9; i++) if (i != s && iv.method_5438(i).method_31574(class_1802.field_8288)) return i;
        //empty slot
        for (int i = 0; i < 9; i++) if (i != s && iv.method_5438(i).method_7960()) return i;
        //nothing found
        return -1;
    }
    //rng
    static int rn(int a, int b) { if (b < a) b = a; return a + rnd.nextInt(b - a + 1); }
}
