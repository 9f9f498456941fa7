#!/usr/bin/env bash
# Unpacks the copied AARs: classes.jar and libs/*.jar into classes/,
# res/ into aar-res/<name>/res, and lists each AAR's package in aar-res/packages.txt for aapt.
set -euo pipefail
target=$1
rm -rf "$target/aar-res"
mkdir -p "$target/classes" "$target/aar-res"
: > "$target/aar-res/packages.txt"
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    work="$target/aar-unpacked/$name"
    rm -rf "$work"; mkdir -p "$work"
    unzip -q -o "$aar" -d "$work"
    for jar in "$work"/classes.jar "$work"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
    done
    if [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
        mkdir -p "$target/aar-res/$name"
        cp -r "$work/res" "$target/aar-res/$name/res"
        sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1 >> "$target/aar-res/packages.txt"
    fi
done
