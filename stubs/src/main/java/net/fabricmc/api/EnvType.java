package net.fabricmc.api;

/** Stand-in for Fabric loader's side marker. */
public enum EnvType {
	CLIENT, SERVER
}
