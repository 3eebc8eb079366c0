#!/usr/bin/env bash
# Unpacks the AAR and apklib dependencies that maven-dependency-plugin copied to target/aar-files:
# each AAR's classes go into target/classes (Maven puts no AAR on a class path), the apklib's sources
# into target/apklib/src. Then one aapt run over the app's res and every library's res makes the R
# classes (one resource table, so every R shares its ids) and the resource apk Robolectric loads.
set -euo pipefail
framework_res=$1
t=target
rm -rf "$t/aar" "$t/apklib" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r"

packages=lenovo.chatservice:com.lenovo.getui
res_dirs=()
for f in "$t"/aar-files/*.aar; do
    d="$t/aar/$(basename "$f" .aar)"
    mkdir -p "$d"
    unzip -qo "$f" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
    if [ -f "$d/classes.jar" ]; then
        unzip -qo "$d/classes.jar" -d "$t/classes"
    fi
    if [ -d "$d/res" ]; then
        res_dirs+=(-S "$d/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
for f in "$t"/aar-files/*.apklib; do
    unzip -qo "$f" -d "$t/apklib"
    res_dirs+=(-S "$t/apklib/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/apklib/AndroidManifest.xml" | head -1)"
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
    -I "$framework_res" -J "$t/generated-sources/r" -F "$t/lenovoservice.ap_" \
    --extra-packages "$packages"
