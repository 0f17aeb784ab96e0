#!/usr/bin/env bash
# Starts the app under Robolectric from MainActivity against the stand-in server, prints its start
# screen (both menu pages) and, on Linux x86_64 where native graphics loads, writes
# target/start-page1.png and target/start-page2.png.
cd "$(dirname "$0")"
graphics=
[ "$(uname -m)" = x86_64 ] && graphics=-Drobolectric.graphicsMode=NATIVE
bash stubs/with-server.sh mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false $graphics
