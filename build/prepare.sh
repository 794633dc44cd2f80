#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs (classes into target/classes), runs aapt once
# over the app's and every AAR's resources, and writes the backend stand-in's hosts file and keystore.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/backend
res=(-S src/main/res) pkgs=()
for aar in $T/aars/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
echo "aapt wrote R into $T/generated-sources/r and $T/resources.ap_"

# Every https host the app calls, but the outside ones, points at the stand-in on this machine.
hosts=$(grep -rhoE 'https://[a-zA-Z0-9.-]+' src/main/java | sed 's|https://||' \
  | grep -vxE 'api\.whatsapp\.com|s3\.amazonaws\.com' | sort -u)
for h in $hosts; do echo "127.0.0.1 $h"; done > $T/backend/hosts
if [ ! -f $T/backend/keystore.p12 ]; then
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
    -ext "SAN=${san%,}" -storetype PKCS12 -keystore $T/backend/keystore.p12 \
    -storepass changeit -keypass changeit >/dev/null
fi
