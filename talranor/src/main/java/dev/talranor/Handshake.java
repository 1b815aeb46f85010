/*
 * An empty payload that checks whether the server runs the mod: the client sends it on join, the
 * server echoes it, and receiving the echo sets TalraNor.ok.
 */
package dev.talranor;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record Handshake() implements class_8710 {
    //match id for handshake
    public static final class_8710.class_9154<Handshake> ID = new class_8710.class_9154<>(class_2960.method_60655("talranor", "hs"));
    //codec: a single marker byte
    public static final class_9139<class_9129, Handshake> CDC = class_9139.method_56438((v, b) -> b.method_52997(1), b -> { b.readByte(); return new Handshake(); });
    //id
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
