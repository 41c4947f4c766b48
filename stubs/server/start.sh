#!/bin/bash
# Starts the stand-in for the app's backend server (stubs/server): compiles it into target/server/classes,
# makes its self-signed certificate (for the app's four host names) and the trust store for the JVMs that
# run the app, then runs it on 127.0.0.1:443 (SERVER_PORT overrides the port).
#   bash stubs/server/start.sh                 in the foreground
#   bash stubs/server/start.sh --background    detached; returns once it answers; the server stops when the
#                                              caller of this script (e.g. the Maven JVM) has ended. A server
#                                              of this build that already answers is reused.
# SMS codes the app asks for are written to the log (target/server/server.log when in the background).
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
out=$root/target/server
port=${SERVER_PORT:-443}
hosts=${SERVER_HOSTS:-$here/hosts}  # where the app's host names lead; the server listens there
mkdir -p "$out"
if [ ! -f "$out/server.p12" ] || [ ! -f "$out/truststore.p12" ]; then
    rm -f "$out/server.p12" "$out/truststore.p12"
    keytool -genkeypair -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -alias server -keyalg RSA -keysize 2048 \
        -validity 3650 -dname CN=www.shop.example -ext SAN=dns:www.shop.example,dns:shop.example,dns:api.example,dns:api.medshop.example
    keytool -exportcert -keystore "$out/server.p12" -storepass changeit -alias server -rfc -file "$out/server.crt"
    keytool -importcert -noprompt -keystore "$out/truststore.p12" -storetype PKCS12 -storepass changeit -alias server -rfc -file "$out/server.crt"
fi
if [ ! -f "$out/classes/Server.class" ] || [ -n "$(find "$here" -name '*.java' -newer "$out/classes/Server.class")" ]; then
    javac -nowarn -encoding UTF-8 -d "$out/classes" "$here"/*.java
fi
run=(java -Djdk.net.hosts.file="$hosts" -Djavax.net.ssl.trustStore="$out/truststore.p12" -Djavax.net.ssl.trustStorePassword=changeit
     -cp "$out/classes" Server --root "$root" --port "$port")
[ "$1" = --background ] || exec "${run[@]}"
rc=0
"${run[@]}" --ping --watch "$PPID" || rc=$?
if [ $rc = 0 ]; then
    echo "server: already answering on port $port"
    exit 0
fi
[ $rc = 2 ] && sleep 1  # a server of an older build answered and is stopping
nohup setsid "${run[@]}" --watch "$PPID" >> "$out/server.log" 2>&1 < /dev/null &
server=$!
for i in $(seq 60); do
    sleep 0.5
    kill -0 "$server" 2>/dev/null || break
    if "${run[@]}" --ping --watch "$PPID"; then
        echo "server: started on port $port (log: $out/server.log)"
        exit 0
    fi
done
echo "server: not answering on port $port (is another server on it?), see $out/server.log" >&2
exit 1
