package net.minecraft;

/** Stand-in for Minecraft's PacketCodec: writes a value into a buffer and reads it back. */
public interface class_9139<B, V> {
	V method_56432(B buf);

	void method_56431(B buf, V value);

	static <B, V> class_9139<B, V> method_56438(class_9142<B, V> encoder, class_9141<B, V> decoder) {
		return new class_9139<>() {
			@Override public V method_56432(B buf) {
				return decoder.method_56432(buf);
			}

			@Override public void method_56431(B buf, V value) {
				encoder.encode(value, buf);
			}
		};
	}

	/** The codec of a value made from one part: the part is written and read with its codec. */
	static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec, java.util.function.Function<C, T1> from, java.util.function.Function<T1, C> to) {
		return new class_9139<>() {
			@Override public C method_56432(B buf) {
				return to.apply(codec.method_56432(buf));
			}

			@Override public void method_56431(B buf, C value) {
				codec.method_56431(buf, from.apply(value));
			}
		};
	}

	/** Stand-in for ValueFirstEncoder. */
	@FunctionalInterface
	interface class_9142<B, V> {
		void encode(V value, B buf);
	}

	/** Stand-in for PacketDecoder. */
	@FunctionalInterface
	interface class_9141<B, V> {
		V method_56432(B buf);
	}
}
