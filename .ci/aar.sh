#!/usr/bin/env bash
# Build step run by Maven (generate-sources): Maven puts no AAR on a class path, so this unpacks each
# AAR that dependency:copy-dependencies left in target/aar, puts its classes into target/classes,
# and makes R with Debian's aapt from src/main/res and the AARs' res. Robolectric finds the
# resource package through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
aar=$target/aar
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/robolectric/com/android/tools"
res_args=() packages=()
for f in "$aar"/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes" 2>/dev/null || true
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/diary.ap_" --extra-packages "$extra"
cat > "$target/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/diary.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.example.administrator.diary
PROPS
