#!/usr/bin/env bash
# The start: runs the server replacement (stubs/server) as its own process on 127.0.0.1:${PORT:-8089},
# then the app's launcher activity under Robolectric, printing each screen it reaches and saving its
# picture under target/screens/.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests test-compile
java -cp target/classes server.Server "${PORT:-8089}" &
SERVER=$!
trap 'kill $SERVER' EXIT
mvn -q -B surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
