#!/usr/bin/env bash
# Makes com.daldelin.R and the libraries' R classes with Debian's aapt, packs the resources for
# Robolectric, and writes the keys Robolectric reads to find them.
set -euo pipefail
main=$1 aars=$2 target=$3
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=(-S "$main/res")
for res in "$aars"/*/res; do args+=(-S "$res"); done
assets=(); [ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" "${args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    --extra-packages "$(paste -sd: "$aars/packages.txt")" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.daldelin
PROPS
