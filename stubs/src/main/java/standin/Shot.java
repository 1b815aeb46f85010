/*
 * Paints each render op over a black image in list order, then writes the PNG.
 */
package standin;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.class_11246;
import net.minecraft.class_4588;

/** Paints a frame's GUI render state into a PNG: fills, text, items and elements, in order. */
final class Shot {
	private Shot() {}

	static void save(class_11246 state, int w, int h, Path file) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, w, h);
		g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 8));
		for (class_11246.Op op : state.ops) {
			switch (op) {
				case class_11246.Fill f -> {
					g.setColor(new Color(f.color(), true));
					g.fill(new java.awt.geom.Rectangle2D.Float(f.x1(), f.y1(), f.x2() - f.x1(), f.y2() - f.y1()));
				}
				case class_11246.Text t -> {
					g.setColor(new Color(t.color(), true));
					g.drawString(t.text(), t.x(), t.y() + 7);
				}
				// Items become grey squares and textures only outlines, unlike the game, which
				// draws their images; element quads likewise ignore texture coordinates.
				case class_11246.Item i -> {
					g.setColor(new Color(0x80A0A0A0, true));
					g.fill(new java.awt.geom.Rectangle2D.Float(i.x(), i.y(), i.size(), i.size()));
				}
				case class_11246.Texture t -> {
					g.setColor(new Color(0x60FFFFFF, true));
					g.draw(new java.awt.geom.Rectangle2D.Float(t.x(), t.y(), t.w(), t.h()));
				}
				case class_11246.Element e -> element(g, e);
			}
		}
		g.dispose();
		try {
			ImageIO.write(img, "png", file.toFile());
		} catch (IOException e) {
			throw new IllegalStateException("cannot write " + file, e);
		}
	}

	/** An element's vertices, four to a quad, filled with the first vertex's colour. */
	private static void element(Graphics2D g, class_11246.Element e) {
		List<float[]> pts = new ArrayList<>();
		List<Integer> colors = new ArrayList<>();
		e.element().method_70917(new class_4588() {
			@Override public class_4588 method_22912(float x, float y, float z) {
				pts.add(new float[] {x, y});
				return this;
			}

			@Override public class_4588 method_22913(float u, float v) {
				return this;
			}

			@Override public class_4588 method_39415(int argb) {
				colors.add(argb);
				return this;
			}
		});
		for (int q = 0; q + 3 < pts.size(); q += 4) {
			Polygon p = new Polygon();
			for (int i = q; i < q + 4; i++) p.addPoint(Math.round(pts.get(i)[0]), Math.round(pts.get(i)[1]));
			g.setColor(new Color(colors.isEmpty() ? 0xFFFFFFFF : colors.get(Math.min(q, colors.size() - 1)), true));
			g.fill(p);
		}
	}
}
