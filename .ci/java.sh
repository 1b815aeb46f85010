# Sourced by .ci/run and ./game: picks a JDK of version 21 or newer (the mods need Java 21's
# library), from JAVA_HOME or /usr/lib/jvm, and quiets Maven's warnings on newer JDKs.
jdk_ok() { [ -x "$1/bin/javac" ] && [ "$("$1/bin/java" -XshowSettings:properties -version 2>&1 | sed -n 's/.*java.specification.version = //p' | cut -d. -f1)" -ge 21 ]; }
if [ -z "${JAVA_HOME:-}" ] || ! jdk_ok "$JAVA_HOME"; then
  JAVA_HOME=
  for j in /usr/lib/jvm/*; do if jdk_ok "$j"; then JAVA_HOME=$j; fi; done
fi
if [ -z "$JAVA_HOME" ]; then echo "no JDK 21 or newer under /usr/lib/jvm" >&2; exit 1; fi
export JAVA_HOME PATH="$JAVA_HOME/bin:$PATH"
JAVA_FLAGS=
if [ "$("$JAVA_HOME/bin/java" -XshowSettings:properties -version 2>&1 | sed -n 's/.*java.specification.version = //p' | cut -d. -f1)" -ge 24 ]; then
  JAVA_FLAGS="--enable-native-access=ALL-UNNAMED --sun-misc-unsafe-memory-access=allow"
  export MAVEN_OPTS="${MAVEN_OPTS:-} --sun-misc-unsafe-memory-access=allow"
fi
