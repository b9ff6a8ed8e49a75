#!/bin/bash
# Run by exec-maven-plugin in the generate-sources phase (cwd = project basedir).
#   $1 = target dir, $2 = extra R packages (colon separated, may be empty)
# 1. unzips every AAR that maven-dependency-plugin copied to target/aars/*.aar and copies the classes of
#    its classes.jar (+ libs/*.jar) into target/classes, so they are on the compile and test class paths;
# 2. runs Debian's aapt over src/main/res + the res/ of every AAR, producing R.java (same ids) for the
#    manifest package, the extra packages and every AAR's package in target/generated-sources/r, and
#    target/resources.ap_ that Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
TARGET=${1:-target}
EXTRA_PACKAGES=${2:-}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AARS=$TARGET/aars
EXPLODED=$TARGET/aars-exploded
GEN=$TARGET/generated-sources/r
CLASSES=$TARGET/classes

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

extract_classes() {  # jar -> target/classes, without META-INF
  if unzip -Z1 "$1" | grep -q '^META-INF/'; then
    unzip -qo "$1" -x 'META-INF/*' -d "$CLASSES"
  else
    unzip -qo "$1" -d "$CLASSES"
  fi
}

rm -rf "$GEN" "$EXPLODED"
mkdir -p "$GEN" "$CLASSES" "$EXPLODED"
RES_ARGS=()
PACKAGES=$EXTRA_PACKAGES
for aar in "$AARS"/*.aar; do
  [ -f "$aar" ] || continue
  d=$EXPLODED/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then extract_classes "$d/classes.jar"; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then extract_classes "$j"; fi; done
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
    PACKAGES=${PACKAGES:+$PACKAGES:}$pkg
  fi
  if [ -d "$d/res" ]; then
    # aapt (v1) compatibility fixes for AARs built with aapt2
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
done

# first -S wins on duplicates (app res overrides library res); --auto-add-overlay lets the
# later -S dirs add new resources
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" \
  -A src/main/assets \
  -I "$FRAMEWORK" \
  --extra-packages "$PACKAGES" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"
