#!/bin/bash
# Build step run by Maven (generate-sources): puts each unpacked AAR's classes on the class
# path (target/classes), then has Debian's aapt make R.java for the app and the libraries, and
# the resource apk that Robolectric reads (named in com/android/tools/test_config.properties).
set -e
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/robolectric/com/android/tools"
res=(-S "$B/src/main/res")
pkgs=com.yyydjk.library
for a in "$T"/aars/*.aar; do
  d="${a%.aar}/"
  [ "$a" -nt "$d" ] && rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ ! -f "$j" ] || unzip -qo "$j" -d "$T/classes" || [ $? = 11 ]
  done
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then res+=(-S "$d"res); fi
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | cut -d'"' -f2)"
done
assets=()
[ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
rm -f "$T/generated-sources/r/com/norneto/sandeyiliao/Manifest.java"  # the app keeps its own
cat > "$T/robolectric/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.norneto.sandeyiliao
P
