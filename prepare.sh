#!/usr/bin/env bash
# Android packaging for the Maven build: unpacks each AAR (classes.jar into classes/, res/ kept), runs Debian's aapt 1
# over src/main/res and every library res/ (R classes and resources.ap_), and writes Robolectric's test_config.properties.
# Usage: bash prepare.sh [build dir]   (Maven passes its build directory)
set -eu
T=${1:-target}; rm -rf "$T/aar-x"; mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r"
pk=(); res=()
for f in "$T"/aar/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar-x/$n; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); pk+=("$p"); fi
done
extra=$(IFS=:; echo "${pk[*]}")
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/resources.ap_" 2>&1 | { grep -v 'nothing matches overlay' || true; }
[ "${PIPESTATUS[0]}" = 0 ]
# The pom's exclude of the first commit's androidx/cardview/R.java drops the generated one too: built here.
javac --release 8 -nowarn -d "$T/classes" "$T/generated-sources/r/androidx/cardview/R.java"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.solrobex.buildvariants
P
