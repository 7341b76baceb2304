#!/usr/bin/env bash
# Unpacks the Android libraries (AARs copied to target/aars by Maven) and generates R with aapt.
#   classes.jar of each AAR -> target/classes (seen by javac and the tests); those that only the
#   tests use (target/test-aars, Robolectric's androidx.test) -> target/test-classes
#   R.java for the app and each library package -> target/generated-sources/r
#   compiled resources and manifest -> target/oraclecards.ap_ (read by Robolectric)
set -euo pipefail
shopt -s nullglob
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    unzip -qq -o "$dir/classes.jar" -d "$target/classes" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p "$target/test-classes"
for aar in "$target"/test-aars/*.aar; do
    unzip -qq -o -p "$aar" classes.jar > "$target/aar/test.jar"
    unzip -qq -o "$target/aar/test.jar" -d "$target/test-classes" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]
done
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" -I "$framework" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/oraclecards.ap_"
