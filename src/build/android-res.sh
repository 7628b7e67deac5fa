#!/usr/bin/env bash
# Unzips the AARs that Maven copied, puts their classes on the class paths, and has aapt make R
# (for the app and every library package) and the resource apk that Robolectric reads.
# Usage: android-res.sh <basedir> <app package> <framework-res.apk>
set -euo pipefail
base=$1; pkg=$2; framework=$3
target=$base/target
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"

unpack() { # <aar file> <class output dir>
    local aar=$1 out=$2 name dir
    name=$(basename "$aar" .aar); dir=$aars/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        # aapt 10 reads neither aapt2's <id/> shorthand nor a re-declared android: attr format, nor forward @id refs
        if [ -d "$dir/res" ]; then
            find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[a-z|]*" name="(android:[A-Za-z]*)"\s*/>#<attr name="\1"/>#g' {} +
            find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
            # aapt 10 does not know attributes newer than API 29
            find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)' -exec rm -rf {} +
        fi
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/MANIFEST.MF' -d "$out" || true
    done
}

for aar in "$target"/aar-files/main/*.aar; do unpack "$aar" "$target/classes"; done
main_names=$(ls "$target"/aar-files/main)
for aar in "$target"/aar-files/test/*.aar; do
    echo "$main_names" | grep -qx "$(basename "$aar")" || unpack "$aar" "$target/test-classes"
done

res_args=(); packages=()
for aar in "$target"/aar-files/main/*.aar; do
    dir=$aars/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# The project's own calendar library reads its resources through its own R.
packages+=(com.melverel.calendarlib)
extra=$(IFS=:; echo "${packages[*]}")

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" "${assets[@]}" -J "$target/generated-sources/aapt" \
    --extra-packages "$extra" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
