#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied into target/aar and
# target/test-aar (their classes into target/classes and target/test-aar-classes), compiles src/main/res
# and the AARs' res with Debian's aapt into R classes and a resource apk, and writes the
# test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
PKG=mitavel.doit_sundarbazar_lumjung
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpack AAR_DIR CLASSES_DIR
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        local d=$T/aar-unpacked/$(basename "$aar" .aar)
        rm -rf "$d" && mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
        done
    done
}
unpack "$T/aar" "$T/classes"
unpack "$T/test-aar" "$T/test-aar-classes"

res=() packages=()
for aar in "$T"/aar/*.aar; do
    d=$T/aar-unpacked/$(basename "$aar" .aar)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi

mkdir -p "$T/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" "${assets[@]}" -I "$FRAMEWORK" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$T/generated-sources/aapt" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
