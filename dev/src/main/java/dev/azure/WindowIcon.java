package dev.azure;

import java.io.InputStream;
import java.nio.ByteBuffer;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

public class WindowIcon {
    static boolean set;

    /**
     * set is flipped before any loading, so a failure is never retried and the window keeps its
     * previous icon.
     */
    public static void set(long window) {
        if (set) {
            return;
        }
        set = true;
        int[] sizes = {16, 32, 48, 64, 128, 256};
        ByteBuffer[] raws = new ByteBuffer[sizes.length];
        ByteBuffer[] pixels = new ByteBuffer[sizes.length];
        try (MemoryStack stack = MemoryStack.stackPush()) {
            GLFWImage.Buffer icons = GLFWImage.malloc(sizes.length, stack);
            for (int i = 0; i < sizes.length; i++) {
                byte[] data;
                try (InputStream in = WindowIcon.class.getResourceAsStream("/assets/azure/icon_" + sizes[i] + ".png")) {
                    data = in.readAllBytes();
                }
                raws[i] = MemoryUtil.memAlloc(data.length);
                raws[i].put(data).flip();
                int[] w = new int[1];
                int[] h = new int[1];
                int[] c = new int[1];
                // Four channels are requested because GLFW window icons take RGBA pixels. Width
                // and height come from the decoded file, not from sizes.
                pixels[i] = STBImage.stbi_load_from_memory(raws[i], w, h, c, 4);
                icons.get(i).set(w[0], h[0], pixels[i]);
            }
            GLFW.glfwSetWindowIcon(window, icons);
            // Freeing is safe only after glfwSetWindowIcon, which copies the pixel data before it
            // returns.
            for (int i = 0; i < sizes.length; i++) {
                STBImage.stbi_image_free(pixels[i]);
                MemoryUtil.memFree(raws[i]);
            }
        } catch (Throwable ignored) {
        }
    }
}
