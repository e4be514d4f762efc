#!/bin/sh
# The start: builds the game, then runs MainActivity on the phone stand-in of stubs/ with the
# touches typed on standard input (see README.md).
set -e
cd "$(dirname "$0")"
mvn -B -q -Dstyle.color=never test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt \
    -Dmdep.includeScope=test < /dev/null >&2
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.belrarix.gtagame.Start
