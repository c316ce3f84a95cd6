#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path and
# runs aapt: R.java for the app and each library, and the resource apk that Robolectric reads.
# Usage: android-res.sh AAR_DIR CLASSES_DIR R_DIR RESOURCE_APK FRAMEWORK_RES_APK
set -euo pipefail
aars=$1 classes=$2 rdir=$3 apk=$4 framework=$5
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes" "$rdir" "$(dirname "$apk")" "$aars/test/classes"
res=(-S "$base/src/main/res") packages=()
for aar in "$aars"/*.aar; do
    dir="$aars/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$classes"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$aars"/test/*.aar; do
    unzip -p "$aar" classes.jar > "$aars/test/classes/$(basename "$aar" .aar | sed 's/-[0-9].*//').jar"
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${res[@]}" "${assets[@]}" --extra-packages "$extra" -J "$rdir" -F "$apk"
[ -f "$apk" ] && [ -f "$rdir/ping/topmusic/tubeplayer/R.java" ]
