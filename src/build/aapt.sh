#!/usr/bin/env bash
# Runs aapt over the app's resources and those of the unpacked AARs: makes R for the app and each
# library, packs the resources for Robolectric, and puts each AAR's classes into the output folder.
set -euo pipefail
target="$1"
here="$(cd "$(dirname "$0")/../.." && pwd)"
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/classes" "$target/test-config/com/android/tools"
res=(-S "$here/src/main/res")
packages="androidx.core"
for file in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$file" .aar)"
  [ "$dir" -nt "$file" ] || { rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$file" -d "$dir"; }
done
for aar in "$target"/aars/*/; do
  name=$(basename "$aar")
  [ "$name" = androidx.test.monitor ] && continue
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && unzip -qo "$jar" -x "META-INF/*" 2>/dev/null || true)
  done
  [ "$name" = androidx.core.core ] && continue   # androidx.core's res/ clashes with support-compat's
  [ -d "$aar"res ] && res+=(-S "${aar}res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
assets=()
[ -d "$here/src/main/assets" ] && assets=(-A "$here/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$here/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$packages"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_custom_package=com.whjy.yunyouxi
PROPS
