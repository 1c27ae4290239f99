#!/usr/bin/env bash
# Certificate of the stand-in for the app's server (stubs/server), run by maven-antrun in generate-test-resources:
# a key store with a SAN for each name in stubs/hosts, and the trust store that surefire's argLine gives the JVM.
set -euo pipefail
D=$1/standin
[ "$D/trust.jks" -nt stubs/hosts ] && exit 0
rm -rf "$D"
mkdir -p "$D"
san=$(grep -v '^#' stubs/hosts | tr -s ' \t' '\n' | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
  -ext "SAN=$san,ip:127.0.0.1" -keystore "$D/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias standin -keystore "$D/server.p12" -storepass changeit -file "$D/server.cer"
keytool -importcert -noprompt -alias standin -file "$D/server.cer" -keystore "$D/trust.jks" -storetype JKS -storepass changeit
