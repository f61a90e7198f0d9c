#!/usr/bin/env bash
# Prepares the Android part of the build: unpacks the AARs onto the class path, makes R with
# Debian's aapt, packages the resources for Robolectric, and copies src/main/java less the
# kept-out list ($KEPT_OUT, from the pom) to target/src-main.
#   usage: android-prep.sh <target dir> <android package>
set -euo pipefail
target=$1; pkg=$2
base=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk

# 1. sources: src/main/java less the kept-out patterns
rm -rf "$target/src-main"; mkdir -p "$target/src-main"
cp -r "$base/src/main/java/." "$target/src-main/"
shopt -s globstar nullglob
while read -r pat; do
  [ -n "$pat" ] && (cd "$target/src-main" && rm -rf $pat)
done < <(printf '%s\n' "${KEPT_OUT:-}" | sed -e 's/[[:space:]]*:.*$//' -e 's/^[[:space:]]*//')
find "$target/src-main" -type d -empty -delete

# 2. AARs: unzip each, its classes onto the class path
rm -rf "$target/aars"; mkdir -p "$target/aars" "$target/classes" "$target/test-classes"
for scope in main test; do
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  for aar in "$target"/aar-files/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$target/aars/$scope/$(basename "$aar" .aar); mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -qo "$jar" -x "META-INF/*" -d "$out" 2>/dev/null || [ $? -eq 11 ]; }
    done
  done
done

# 3. R: app res first, then each AAR's res; R for the app, com.dravolia, com.sobot.chat (the
#    stand-in has no R; LogisticsDetailsActivity reads its R.id.iv_back) and each library
#    package whose classes use their own R
extra=com.dravolia:com.sobot.chat
for m in "$target"/aars/main/*/AndroidManifest.xml; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$p" ] || continue
  jar=$(dirname "$m")/classes.jar
  [ -e "$jar" ] && grep -aq "${p//.//}/R\\$" < <(unzip -p "$jar" 2>/dev/null) && extra=$extra:$p
done
extra=$(echo "$extra" | tr ':' '\n' | sort -u | paste -sd:)
res=(-S "$base/src/main/res")
for r in "$target"/aars/main/*/res; do [ -d "$r" ] && res+=(-S "$r"); done
mkdir -p "$target/android" "$target/generated-sources/r" "$base/src/main/assets"
cp "$base/src/main/AndroidManifest.xml" "$target/android/AndroidManifest.xml"
rm -rf "$target/generated-sources/r"/*
aapt package -f -m --auto-add-overlay -M "$target/android/AndroidManifest.xml" -I "$fw" \
  "${res[@]}" -A "$base/src/main/assets" -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/android/resources.ap_"

# 4. Robolectric's view of the packaged app
cfg=$target/test-classes/com/android/tools; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$target/android/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_custom_package=$pkg
PROPS
