package net.minecraft;

/**
 * Stand-in for Minecraft's ConnectScreen: joining a server. The stand-in game has no network
 * play: the client joins the stand-in server's world, with this entry as the current server.
 */
public class class_412 extends class_437 {
	private class_412() {
		super(class_2561.method_43471("connect.connecting"));
	}

	public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 info, boolean quickPlay, class_9112 cookies) {
		client.method_1507(new class_412());
		client.method_1584(info);
		standin.Server.join(client);
	}
}
