package net.minecraft;

/**
 * Stand-in for Minecraft's LoadedEntityModels: the model part trees by layer. Every layer the
 * stand-in knows is a player's: head, body, arms and legs (in that order) under the root, and for
 * the cape layer a cape hung from the body.
 */
public class class_5599 {
	public class_630 method_32072(class_5601 layer) {
		class_630 root = new class_630();
		float[][] boxes = {{-4, -8, -4, 4, 0, 4}, {-4, 0, -2, 4, 12, 2}, {-3, -2, -2, 1, 10, 2}, {-1, -2, -2, 3, 10, 2}, {-2, 0, -2, 2, 12, 2}, {-2, 0, -2, 2, 12, 2}};
		for (float[] b : boxes) {
			class_630 p = new class_630();
			p.cuboids.add(new class_630.class_628(b[0], b[1], b[2], b[3], b[4], b[5]));
			root.children.add(p);
		}
		if (layer.name().equals("cape")) {
			class_630 cape = new class_630();
			cape.cuboids.add(new class_630.class_628(-5, 0, -1, 5, 16, 0));
			root.children.get(1).children.add(cape);
		}
		return root;
	}
}
