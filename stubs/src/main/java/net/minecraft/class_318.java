package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * Stand-in for Minecraft's ScreenshotRecorder: saves the framebuffer as a PNG in screenshots/ and
 * tells the receiver. The stand-in draws no pixels, so the image is the framebuffer's size in black.
 */
public final class class_318 {
	private class_318() {}

	public static void method_1659(File gameDirectory, class_276 framebuffer, Consumer<class_2561> messageReceiver) {
		File dir = new File(gameDirectory, "screenshots");
		dir.mkdirs();
		String base = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
		File f = new File(dir, base + ".png");
		for (int i = 1; f.exists(); i++) f = new File(dir, base + "_" + i + ".png");
		try {
			ImageIO.write(new BufferedImage(framebuffer.field_1482, framebuffer.field_1481, BufferedImage.TYPE_INT_RGB), "png", f);
			messageReceiver.accept(class_2561.method_43469("screenshot.success", class_2561.method_43470(f.getName())));
		} catch (IOException e) {
			messageReceiver.accept(class_2561.method_43469("screenshot.failure", e.getMessage()));
		}
	}
}
