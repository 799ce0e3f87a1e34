#!/bin/bash
# Puts every AAR's classes on the class path (target/classes, target/test-classes) and runs
# Debian's aapt over the app's resources and the AARs' resources: R for the app and each
# library package, the resources apk and Robolectric's test_config.properties.
set -e
base="$1"; target="$2"
aar="$target/aar"; gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"
for f in "$aar"/*.aar "$target"/test-aar/*.aar; do
    d="${f%.aar}"
    case "$f" in "$target"/test-aar/*) out="$target/test-classes";; *) out="$target/classes";; esac
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$f" classes.jar 'res/*' AndroidManifest.xml -d "$d" || true
    fi
    [ -f "$d/classes.jar" ] && unzip -qn "$d/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
done
apk="$target/resources.ap_"
newest=$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" -newer "$apk" 2>/dev/null | head -1)
if [ -f "$apk" ] && [ -z "$newest" ] && [ -f "$gen/com/symedor/gpsmapcamera/R.java" ]; then
    exit 0
fi
args=(-S "$base/src/main/res"); pkgs=""
for d in "$aar"/*/; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        args+=(-S "$d/res")
    fi
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs="$pkgs:$p"
done
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
    -J "$gen" -F "$apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_merged_assets=$base/src/main/assets
android_custom_package=com.symedor.gpsmapcamera
PROPS
