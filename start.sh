#!/usr/bin/env bash
# Starts the program: builds it, starts the stand-in game server on this machine (unless one already
# listens there) and opens MicroEmulator's window with main.MMidlet, pointed at that server.
# Run it again in another terminal for a second phone at the same server.
#   HEADLESS=1 ./start.sh   runs the phone without a window (org.microemu.app.Headless)
#   HOST=127.0.0.2          another loopback address for the server and the phone (several at once)
#   SERVER_OPTS="-Dstandin.sms=true -Dstandin.prompts=true"   switches of the stand-in server (README)
set -e
cd "$(dirname "$0")"
HOST=${HOST:-127.0.0.1}
PORT=1991
mvn -q -B -DskipTests compile
EMU="$HOME/.m2/repository/org/microemu/microemulator/2.0.4/microemulator-2.0.4.jar"
if ! (exec 3<>/dev/tcp/$HOST/$PORT) 2>/dev/null; then
  java $SERVER_OPTS -cp target/classes server.StandInServer $PORT "$HOST" &
  SERVER=$!
  trap 'kill $SERVER' EXIT
  sleep 1
fi
MAIN=org.microemu.app.Main
[ -n "$HEADLESS" ] && MAIN=org.microemu.app.Headless
java -Dgame.host="$HOST" -cp "$EMU:target/classes" $MAIN --resizableDevice 240 320 main.MMidlet "$@"
