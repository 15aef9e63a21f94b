#!/usr/bin/env bash
# Does for the Android parts what Maven can't: unpacks the AARs that copy-dependencies put in
# target/aars, puts their classes on the class paths, compiles the resources with Debian's aapt
# (R sources and target/resources.ap_) and tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
t=$PWD/target
res=(); pkgs=()
for aar in "$t"/aars/*/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  out=$t/classes; [ "$(basename "$(dirname "$aar")")" = test ] && out=$t/test-classes
  rm -rf "$d"; mkdir -p "$d" "$out"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" com.ixterix.agecalculatorapp \
  > "$t/test-classes/com/android/tools/test_config.properties"
