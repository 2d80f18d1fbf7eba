#!/usr/bin/env bash
# The start command: builds the app, starts an MQTT broker on 127.0.0.1 if none runs, and runs
# the app under Robolectric against the backend stand-in (stubs/host/java/stubs/Start.java).
# Commands on standard input: tap ID [N] | tap TEXT | item ID N | scroll ID N | type ID TEXT | back |
# wait S | scan [CLERK] | card NUMBER | boot | quit (README)
# Options as system properties, e.g. ./start.sh -Dmac=AA:BB:CC:00:00:02 -Dlinger=30 -Ddata=FILE
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile
if ! pgrep -x mosquitto >/dev/null; then
    printf 'listener 1883 127.0.0.1\nallow_anonymous true\n' > target/mosquitto.conf
    mosquitto -c target/mosquitto.conf -d
fi
exec java -Drobolectric.usePreinstrumentedJars=false "$@" \
    -cp "target/test-classes:target/classes:target/aar/monitor/classes.jar:$(cat target/host.classpath)" stubs.Start
