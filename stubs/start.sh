#!/bin/bash
# Starts the stand-in for the quiz app's school server on 127.0.0.1:443, for tests and local runs.
set -euo pipefail
cd "$(dirname "${BASH_SOURCE[0]}")/.."

keys=stubs/keys
pidfile=$keys/server.pid
logfile=$keys/server.log
mkdir -p "$keys"

port_open() {
    (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null
}

our_server_alive() {
    [ -f "$pidfile" ] && ps -p "$(cat "$pidfile")" -o args= 2>/dev/null | grep -q QuizServer.java
}

if [ ! -f "$keys/server.p12" ]; then
    rm -f "$keys/truststore.p12"
    keytool -genkeypair -alias quizapp -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=quizapp.example \
        -ext SAN=dns:quizapp.example,dns:quiz.example,dns:quizhost.example,dns:board.example,dns:localhost,ip:127.0.0.1 \
        -storetype PKCS12 -keystore "$keys/server.p12" -storepass changeit -keypass changeit
fi
if [ ! -f "$keys/truststore.p12" ]; then
    keytool -exportcert -rfc -alias quizapp -keystore "$keys/server.p12" -storepass changeit -file "$keys/server.crt"
    keytool -importcert -noprompt -alias quizapp -file "$keys/server.crt" \
        -storetype PKCS12 -keystore "$keys/truststore.p12" -storepass changeit
fi

if our_server_alive; then
    echo "QuizServer already running (pid $(cat "$pidfile"))"
    exit 0
fi
rm -f "$pidfile"
if port_open; then
    echo "port 443 is already in use by something else" >&2
    exit 1
fi

nohup java stubs/QuizServer.java 443 "$keys/server.p12" stubs > "$logfile" 2>&1 &
echo $! > "$pidfile"

for _ in $(seq 60); do
    if port_open; then
        echo "QuizServer started (pid $(cat "$pidfile"))"
        exit 0
    fi
    our_server_alive || break
    sleep 1
done

echo "QuizServer did not start; log follows:" >&2
cat "$logfile" >&2
kill "$(cat "$pidfile")" 2>/dev/null || true
rm -f "$pidfile"
exit 1
