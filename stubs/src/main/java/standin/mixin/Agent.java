package standin.mixin;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.ClassInfo;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.MixinService;

/**
 * The stand-in game's part for Mixin, as a Java agent: it reads every mod's mixin configs from its
 * fabric.mod.json, starts Mixin for the client side ({@code =server} for the dedicated server) and
 * transforms each class as it loads. {@link #failures()} holds what did not apply.
 */
public final class Agent {
	private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "com/llamalad7/",
		"org/objectweb/", "com/google/", "standin/mixin/", "org/junit/", "org/opentest4j/", "org/apache/", "org/lwjgl/",
		"it/unimi/", "org/slf4j/", "org/joml/", "com/sun/jna/"};
	private static final String ARGS = "org.spongepowered.asm.synthetic.args.Args$";
	private static IMixinTransformer transformer;
	private static int synthetic;
	private static java.lang.reflect.Method define;
	private static boolean server;

	private Agent() {}

	public static void premain(String args, Instrumentation inst) {
		server = "server".equals(args);
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(server ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
		for (Mods.Mod m : Mods.all()) for (String c : m.mixins()) Mixins.addConfiguration(c);
		Service.phases.accept(MixinEnvironment.Phase.DEFAULT);
		transformer = ((Service) MixinService.getService()).internal(IMixinTransformerFactory.class).createTransformer();
		MixinExtrasBootstrap.init();
		transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), "net.minecraft.class_310");
		inst.redefineModule(ClassLoader.class.getModule(), java.util.Set.of(), java.util.Map.of(),
			java.util.Map.of("java.lang", java.util.Set.of(Agent.class.getModule())), java.util.Set.of(), java.util.Map.of());
		inst.addTransformer(new ClassFileTransformer() {
			@Override public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
				if (name == null || loader == null) return null;
				for (String s : SKIP) if (name.startsWith(s)) return null;
				try {
					byte[] out = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
					defineSynthetic(loader);
					return out;
				} catch (Throwable t) {
					Log.errors.add(name + ": " + t);
					System.err.println("[mixin] " + name + " was not transformed:");
					t.printStackTrace();
					return null;
				}
			}
		});
	}

	/**
	 * Mixin makes classes of its own for some injectors (the argument bundles of @ModifyArgs), which
	 * a loader asks the transformer for; the system class loader can't, so each new one is
	 * defined in it as soon as the transformation that needs it is done.
	 */
	private static void defineSynthetic(ClassLoader loader) throws ReflectiveOperationException {
		for (byte[] b; (b = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), ARGS + (synthetic + 1))) != null; ) {
			synthetic++;
			if (define == null) {
				define = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
				define.setAccessible(true);
			}
			define.invoke(loader, ARGS + synthetic, b, 0, b.length);
		}
	}

	/** Whether the start is the dedicated server's. */
	public static boolean server() {
		return server;
	}

	/**
	 * Loads every target of every listed mixin (Mixin's audit) and returns what failed: failed
	 * transformations, errors Mixin logged, targets not found, and each listed mixin not applied.
	 */
	public static List<String> audit() {
		if (transformer == null) return List.of("the mixin agent is not running");
		MixinEnvironment.getCurrentEnvironment().audit();
		List<String> l = new ArrayList<>(failures());
		for (Mods.Mod m : Mods.all()) {
			for (String config : m.mixins()) {
				for (String mixin : Mods.mixinClasses(config, server)) {
					// A mixin on another mod's class applies only where that mod is installed; the game's
					// own classes must all be there.
					boolean game = true;
					for (String target : targets(mixin)) {
						if (ClassInfo.forName(target) != null) continue;
						if (target.startsWith("net.minecraft.")) l.add(mixin + ": target " + target + " not found");
						else game = false;
					}
					ClassInfo info = ClassInfo.forName(mixin);
					if (game && (info == null || info.getAppliedMixins().isEmpty())) l.add(mixin + ": not applied");
				}
			}
		}
		return l;
	}

	/** The classes a mixin names in its @Mixin, by class or by name. */
	private static List<String> targets(String mixin) {
		List<String> l = new ArrayList<>();
		try {
			ClassNode node = ((Service) MixinService.getService()).getClassNode(mixin);
			for (AnnotationNode a : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
				if (!a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || a.values == null) continue;
				for (int i = 0; i < a.values.size(); i += 2) {
					Object v = a.values.get(i + 1);
					if (!(v instanceof List<?> vs)) continue;
					for (Object x : vs) l.add(x instanceof Type t ? t.getClassName() : x.toString().replace('/', '.'));
				}
			}
		} catch (Exception e) {
			l.add(mixin + " (unreadable: " + e + ")");
		}
		return l;
	}

	/** What failed so far. */
	public static List<String> failures() {
		return List.copyOf(Log.errors);
	}
}
