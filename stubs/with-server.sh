#!/usr/bin/env bash
# Starts the stand-in listings server (stubs/server) on 127.0.0.1:80, runs the given command, then stops the server.
# Usage: bash stubs/with-server.sh mvn -B test
cd "$(dirname "$0")/.."
java stubs/server/ListingsServer.java > target-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 1 60); do
  (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
  kill -0 $server 2>/dev/null || { cat target-server.log; exit 1; }
  sleep 1
done
"$@"
