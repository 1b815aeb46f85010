package standin.mixin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

/**
 * Mixin's logger for the stand-in start: warnings and errors go to standard error, and every
 * error is kept so that the start can fail loudly on it.
 */
final class Log extends LoggerAdapterAbstract {
	/** Every error Mixin logged, and every failed transformation. */
	static final List<String> errors = new CopyOnWriteArrayList<>();

	Log(String name) {
		super(name);
	}

	@Override public String getType() { return "stand-in"; }

	@Override public void catching(Level level, Throwable t) {
		log(level, "caught", t);
	}

	@Override public void log(Level level, String message, Object... params) {
		Throwable t = params.length > 0 && params[params.length - 1] instanceof Throwable x ? x : null;
		for (Object p : params) message = message.replaceFirst("\\{\\}", java.util.regex.Matcher.quoteReplacement(String.valueOf(p)));
		out(level, message, t);
	}

	@Override public void log(Level level, String message, Throwable t) {
		out(level, message, t);
	}

	@Override public <T extends Throwable> T throwing(T t) {
		out(Level.WARN, "throwing", t);
		return t;
	}

	private void out(Level level, String message, Throwable t) {
		if (level.ordinal() > Level.WARN.ordinal()) return;
		if (level.ordinal() <= Level.ERROR.ordinal()) errors.add(message + (t == null ? "" : ": " + t));
		System.err.println("[mixin/" + level + "] " + message);
		if (t != null) t.printStackTrace();
	}
}
