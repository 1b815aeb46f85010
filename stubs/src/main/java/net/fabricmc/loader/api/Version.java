package net.fabricmc.loader.api;

/** Stand-in for Fabric loader's version. */
public interface Version {
	String getFriendlyString();
}
