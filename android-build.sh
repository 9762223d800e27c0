#!/usr/bin/env bash
# Android build step that Maven runs at generate-sources (the pom passes target/): unpacks each
# AAR that copy-dependencies put in target/aars, puts its classes in target/classes, makes R with
# Debian's aapt from src/main/res and the AARs' res, and packs them with the merged manifest (the
# app's manifest plus what the AARs declare in <application>) into the apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
target=$1
package=com.quanenex.playguide.nono
mkdir -p "$target/classes" "$target/generated-sources/r"
res=()
packages=()
components=$target/components.xml
: > "$components"
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
    # the lines between <application ...> and </application>
    awk '/<\/application>/ {inside = 0}
         inside == 2 {print}
         /<application/ {inside = 1}
         inside == 1 && />/ {inside = /\/>/ ? 0 : 2}' "$dir/AndroidManifest.xml" >> "$components"
done
extra=$(IFS=:; echo "${packages[*]}")
sed -i "s/\${applicationId}/$package/" "$components"
awk -v components="$components" '/<\/application>/ {while ((getline line < components) > 0) print line} {print}' \
    src/main/AndroidManifest.xml > "$target/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay -M "$target/AndroidManifest.xml" -S src/main/res "${res[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.apk"
