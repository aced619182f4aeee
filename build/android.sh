#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) with the build directory as $1, the folder
# that maven-dependency-plugin copied the AARs into as $2 and the folder for R as $3.
# Unpacks the AARs: their classes go onto the main class path (Robolectric's androidx.test ones
# onto the test class path), their res/ to aapt.
# aapt then makes R for the app and the support libraries and the resources apk, and Robolectric
# is told where to find them through com/android/tools/test_config.properties.
set -euo pipefail
target=$(cd "$1" && pwd)
aars=$2
r=$3
base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$r"

res_args=(-S "$base/src/main/res")
for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    case "$(basename "$aar")" in
        androidx.test.*) classes="$target/test-classes" ;;
        *) classes="$target/classes" ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$r" \
    -F "$target/resources.ap_" \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.mediacompat:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=myco.industries
EOF
