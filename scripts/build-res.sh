#!/bin/sh
# Compiles and links the app's resources with Debian's aapt2, together with the resources of the AARs that ship
# any (androidx code reads its own R ids): writes the R classes and the resources apk that Robolectric loads.
# Usage: scripts/build-res.sh TARGET_DIR   (run by Maven in generate-sources, after the AARs are copied)
set -eu
T=$1
FW=/usr/share/android-framework-res/framework-res.apk
PKGS=butterknife:com.facebook.login:mma.mtake.wheel.component
libs=""
for a in "$T"/aar/*/*.aar; do
  d=$(dirname "$a")
  (cd "$d" && jar xf "$(basename "$a")" classes.jar res)
  [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ] || continue
  aapt2 compile --dir "$d/res" -o "$d/res.zip"
  libs="$libs -R $d/res.zip"
  p=$(cd "$d" && jar xf "$(basename "$a")" AndroidManifest.xml && grep -o 'package="[^"]*"' AndroidManifest.xml | cut -d'"' -f2)
  PKGS="$PKGS:$p"
done
PKGS="$PKGS:androidx.activity:androidx.customview:androidx.loader:androidx.viewpager"
mkdir -p "$T/generated-sources/r"
aapt2 compile --dir src/main/res -o "$T/res.zip"
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
# shellcheck disable=SC2086
aapt2 link --auto-add-overlay -I "$FW" --manifest src/main/AndroidManifest.xml $assets \
  --java "$T/generated-sources/r" --extra-packages "$PKGS" --output-text-symbols "$T/R.txt" \
  -o "$T/resources.ap_" "$T/res.zip" $libs
