#!/usr/bin/env bash
# The app's start: the stub backend on 127.0.0.1, then WelcomeActivity launched in Robolectric with the
# server-address setting (the JVM proxy) pointing at it; a PNG of each screen goes to target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-18080}
mvn -B -q test-compile
java -cp "target/classes:$(cat target/deps.txt)" backend.StubBackend "$PORT" &
STUB=$!
trap 'kill $STUB' EXIT
sleep 1
mvn -B -q surefire:test -Dtest=AppStartTest -Dstub.port="$PORT"
ls target/screens
