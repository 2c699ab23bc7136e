#!/bin/bash
# Stops the stand-in for the quiz app's school server started by start.sh, for tests and local runs.
set -euo pipefail
cd "$(dirname "${BASH_SOURCE[0]}")/.."

pidfile=stubs/keys/server.pid

if [ -f "$pidfile" ]; then
    pid=$(cat "$pidfile")
    if ps -p "$pid" -o args= 2>/dev/null | grep -q QuizServer.java; then
        kill "$pid"
        for _ in $(seq 20); do
            ps -p "$pid" > /dev/null 2>&1 || break
            sleep 0.5
        done
        echo "QuizServer stopped (pid $pid)"
    fi
    rm -f "$pidfile"
fi
