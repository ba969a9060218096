#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths
# (test-only ones apart, where surefire does not scan them for tests),
# links the resources with Debian's aapt into R and the resources apk that Robolectric reads,
# and makes the backend stand-in's certificate and the truststore that the tests use.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r"

res=() packages=()
for scope in main test; do
  out=$T/classes; [ "$scope" = test ] && out=$T/test-aar-classes
  for a in "$T/aars/$scope"/*.aar; do
    [ -e "$a" ] || continue
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qqo "$j" -d "$out"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

if [ ! -e "$T/backend-trust.p12" ]; then
  rm -f "$T/backend-key.p12" "$T/backend.cer"
  keytool -genkeypair -keystore "$T/backend-key.p12" -storetype PKCS12 -storepass changeit \
    -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 2>/dev/null
  keytool -exportcert -keystore "$T/backend-key.p12" -storepass changeit -alias backend \
    -file "$T/backend.cer" 2>/dev/null
  keytool -importcert -noprompt -keystore "$T/backend-trust.p12" -storetype PKCS12 \
    -storepass changeit -alias backend -file "$T/backend.cer" 2>/dev/null
fi
