#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): does what the Android Gradle plugin would do for
# this app. It unpacks the androidx AARs that Maven copied to target/aars, builds the resource table
# of the app and the libraries with Debian's aapt, and tells Robolectric where the app's manifest
# and resources are.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
work=$target/aar-unpacked
gen=$target/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes" "$target/assets" "$target/tmp"

res_args=()
packages=()
for scope in main test; do
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    for aar in "$target/aars/$scope"/*.aar; do
        # The test folder holds the main AARs too.
        [ "$scope" = test ] && [ -f "$target/aars/main/$(basename "$aar")" ] && continue
        dir=$work/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            # aapt v1 knows neither aapt2's <id name="x"/> nor android:lStar (newer than its
            # framework-res).
            find "$dir/res" -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
                -e '/android:lStar/d' {} +
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${res_args[@]}" \
    -F "$target/resources.ap_" -J "$gen" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --output-text-symbols "$target"

# The app's own R.java is kept as written; the table must give its names the same ids.
rm "$gen/com/dorrera/app/R.java"
sed -n 's/.*public static int \([a-z_A-Z0-9]*\) = \(0x[0-9a-f]*\);/\1 \2/p' "$root/src/main/java/com/dorrera/app/R.java" |
while read -r name id; do
    table=$(awk -v n="$name" '$3 == n { print $4 }' "$target/R.txt" | sort -u)
    if [ -n "$table" ] && [ "$table" != "$id" ]; then
        echo "R.java gives $name $id, the resource table $table" >&2
        exit 1
    fi
done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=com.dorrera.app
EOF
