#!/usr/bin/env bash
# Android resource step of the Maven build (bound to generate-sources by exec-maven-plugin).
#  1. installs Debian's aapt + android-framework-res if missing (needs root),
#  2. unpacks the AARs listed by maven-dependency-plugin:build-classpath:
#     classes.jar (+ libs/*.jar) -> target/classes (main AARs) or target/test-classes (test-only AARs),
#  3. runs aapt: R.java for the app and every AAR package -> target/generated-sources/r,
#     compiled resource apk -> target/aapt/resources.ap_ (read by Robolectric via test_config.properties),
set -euo pipefail
BASEDIR=$1 TARGET=$2 APP_PACKAGE=$3
SRC=$BASEDIR/src/main                  # holds AndroidManifest.xml, res/ and (optional) assets/
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk   # API 29; aapt cannot read android-all
MANIFEST=$SRC/AndroidManifest.xml

if ! command -v aapt >/dev/null 2>&1 || ! command -v unzip >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  [ "$(id -u)" = 0 ] || { echo "missing aapt/unzip/framework-res: as root run apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
  echo "[android-res] installing aapt android-framework-res unzip with apt-get" >&2
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq >/dev/null
  apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

UNPACKED=$TARGET/aar/unpacked GEN=$TARGET/generated-sources/r OUT=$TARGET/aapt
rm -rf "$UNPACKED" "$GEN" "$OUT"
mkdir -p "$UNPACKED" "$GEN" "$OUT" "$TARGET/classes" "$TARGET/test-classes"

res_args=() pkgs=() asset_args=()
unpack_list() { # $1 = list file (colon separated .aar paths), $2 = where classes go, $3 = yes to link res
  local list=$1 dest=$2 link=$3 aar d pkg j
  [ -s "$list" ] || return 0
  IFS=: read -r -a aars < "$list" || true  # the list has no trailing newline
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    d=$UNPACKED/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
    done
    [ "$link" = yes ] || continue
    if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then asset_args+=(-A "$d/assets"); fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt2-era AARs write <id name="x"/> in values; aapt (v1) only knows <item type="id" name="x"/>
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res_args+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
      pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      pkgs+=("$pkg")
    fi
  done
}
unpack_list "$TARGET/aar/main.list" "$TARGET/classes" yes
unpack_list "$TARGET/aar/test.list" "$TARGET/test-classes" no

extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
assets=()
if [ -d "$SRC/assets" ]; then assets=(-A "$SRC/assets"); fi
assets+=("${asset_args[@]}")

cp "$MANIFEST" "$OUT/AndroidManifest.xml"   # Robolectric reads this copy

aapt package -f -m --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -S "$SRC/res" "${res_args[@]}" \
  "${assets[@]}" \
  "${extra[@]}" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"

