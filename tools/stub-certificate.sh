#!/usr/bin/env bash
# Makes the TLS certificate of the web-service stand-in (stubs/server): a key pair whose
# certificate names every host in stubs/webservice/hosts, and a trust store holding it.
#   usage: stub-certificate.sh <output dir> <store password>
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$1
pass=$2
[ -f "$out/truststore.p12" ] && exit 0
mkdir -p "$out"
san=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' "$base/stubs/webservice/hosts")
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=ws.example" \
    -ext "SAN=$san" -keystore "$out/keystore.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass"
keytool -exportcert -alias stub -keystore "$out/keystore.p12" -storepass "$pass" -file "$out/stub.crt"
keytool -importcert -noprompt -alias stub -file "$out/stub.crt" -keystore "$out/truststore.p12" \
    -storetype PKCS12 -storepass "$pass"
