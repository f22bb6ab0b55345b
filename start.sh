#!/usr/bin/env bash
# Starts the program: builds it, starts the stand-in game server on this machine (unless one already
# listens on the port) and opens MicroEmulator's window with main.MMidlet, pointed at that server.
# Run it again in another terminal for a second phone at the same server.
#   HEADLESS=1 ./start.sh   runs the phone without a window (org.microemu.app.Headless)
#   PORT=1991               the server's port (the client connects to 1991)
set -e
cd "$(dirname "$0")"
PORT=${PORT:-1991}
mvn -q -B -DskipTests compile
EMU="$HOME/.m2/repository/org/microemu/microemulator/2.0.4/microemulator-2.0.4.jar"
if ! (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; then
  java -cp target/classes server.StandInServer "$PORT" &
  SERVER=$!
  trap 'kill $SERVER' EXIT
  sleep 1
fi
MAIN=org.microemu.app.Main
[ -n "$HEADLESS" ] && MAIN=org.microemu.app.Headless
java -Dgame.host=127.0.0.1 -cp "$EMU:target/classes" $MAIN --resizableDevice 240 320 main.MMidlet "$@"
