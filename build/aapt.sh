#!/bin/bash
# Resource step of the build (generate-sources): puts the classes of each unpacked AAR on the
# class path (target/classes) and runs aapt over the app's resources and the AARs' resources.
# aapt writes the R class of every package the code imports R from, all with one set of ids,
# and the resource APK that Robolectric reads through com/android/tools/test_config.properties.

cd "$(dirname "$0")/.."
T=${1:-target}
R_OUT=${2:-$T/generated-sources/r}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-classes $R_OUT $T/test-classes/com/android/tools
res=()
pkgs=(com.ralravik.lyj.searchhouse com.ralravik.lyj.chat com.ralravik.lyj.deal com.ralravik.lyj.maphouse
      com.ralravik.lyj.login com.ralravik.lyj.houseinfo com.belrario.common com.belrario.uilibrary
      com.belrario.mobile.datastatistics com.belrario.mobile.shaky com.example.live com.netease.nim.uikit)
IFS=: read -ra aars < $T/aars.txt || true
for a in "${aars[@]}"; do
  g=${a%/*/*/*}; d=$T/aar/${g##*/}.$(basename "$a" .aar)
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/aar-classes -x 'META-INF/*' 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes -x "META-INF/*" 2>/dev/null || true; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
cp -r $T/aar-classes/. $T/classes/
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $R_OUT -F $T/resources.ap_ --extra-packages "$extra" || exit 1
rm -f $R_OUT/com/belrario/mobile/share/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.garraro.android.butler
P
