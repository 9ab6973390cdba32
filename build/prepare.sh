#!/usr/bin/env bash
# Runs at Maven's generate-sources: puts the AARs' classes on the class paths (Maven puts no AAR there),
# jetifies SmartRefreshLayout, and makes R and the resource package with Debian's aapt.
# Usage: prepare.sh TARGET_DIR MAVEN_REPO
set -euo pipefail
target=$1
repo=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/android
mkdir -p "$work/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# SmartRefreshLayout 2.0.5 is built on the support library: rewrite it to AndroidX once.
jetify() {
    local aar=$1 out=$work/jetified/$(basename "$1")
    if [ ! -f "$out" ]; then
        mkdir -p "$work/jetified"
        if [ ! -f "$work/jetifier.cp" ]; then
            mvn -q -f "$base/build/jetifier/pom.xml" dependency:build-classpath \
                -Dmdep.outputFile="$work/jetifier.cp" -Dmaven.repo.local="$repo" >&2
        fi
        java -cp "$(cat "$work/jetifier.cp")" "$base/build/Jetify.java" "$aar" "$out"
    fi
    echo "$out"
}

# unpack AAR INTO_CLASSES: unzips the AAR once and copies its classes into a class folder
unpack() {
    local aar=$1 classes=$2 name dir
    name=$(basename "$aar" .aar)
    case "$name" in refresh-*) aar=$(jetify "$aar") ;; esac
    dir=$work/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt 1 does not know the <id name="x"/> shorthand of newer AARs
        if [ -d "$dir/res/values" ]; then
            sed -i 's/<id name=/<item type="id" name=/g' "$dir"/res/values/*.xml
        fi
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
    done
    return 0
}

res_args=()
packages=()
for aar in "$target"/aar/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=$work/aar/$(basename "$aar" .aar)
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
# AARs that only the tests use (androidx.test:monitor, material's classes for the verifier)
for aar in "$target"/aar/all/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
if ! out=$(aapt package -f -m --auto-add-overlay --no-version-vectors \
        -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
        -I "$framework" -J "$target/generated-sources/r" \
        --custom-package com.syderix.manage --extra-packages "$extra" \
        -F "$work/resources.ap_" 2>&1); then
    echo "aapt failed:" >&2
    echo "$out" >&2
    exit 1
fi

# Robolectric reads the manifest and resources from the aapt package
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$work/resources.ap_
android_custom_package=com.syderix.manage
EOF
