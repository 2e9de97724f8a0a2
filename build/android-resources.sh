#!/usr/bin/env bash
# Runs at generate-sources, after copy-dependencies has put every AAR in target/aars/main (the app's)
# and target/aars/test (Robolectric's). It unzips each AAR, puts its classes.jar (and libs/*.jar) into
# target/classes or target/test-classes (always on the class paths), runs Debian's aapt over the app's
# res and every AAR's res to make R and the resource package Robolectric loads, and writes the
# test_config.properties that tells Robolectric where they are.
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
APP_PKG=${2:?app package}
T="$BASE/target"
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "need Debian's aapt, framework-res.apk and unzip: apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi
unjar() { # $1 = unzipped aar, $2 = class folder
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}
mkdir -p "$T/classes" "$T/test-classes" "$T/android" "$T/generated-sources/r"
RES_ARGS=(-S "$BASE/src/main/res")   # the first -S wins
PKGS=()
for kind in main test; do
  for a in $(ls "$T/aars/$kind"/*.aar 2>/dev/null | sort); do
    d=${a%.aar}
    rm -rf "$d" && unzip -qo "$a" -d "$d"
    if [ $kind = main ]; then
      unjar "$d" "$T/classes"
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then PKGS+=("$p"); fi
    else
      unjar "$d" "$T/test-classes"
    fi
  done
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
MANIFEST="$T/android/AndroidManifest.xml"
cp "$BASE/src/main/AndroidManifest.xml" "$MANIFEST"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK_RES" "${RES_ARGS[@]}" \
  -A "$BASE/src/main/assets" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/android/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/android/resources.ap_
android_custom_package=$APP_PKG
PROPS
