#!/usr/bin/env bash
# Unpacks the .aar libraries that Maven copied to target/aar, puts their classes beside the app's,
# and has aapt make R (for the app and each library package) and the resource package.
# Arguments: the jar tool, then the target folder.
set -euo pipefail
jar=$1
cd "$2"
res=() packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir" classes
    (cd "$dir" && "$jar" xf "../${aar#aar/}")
    (cd classes && "$jar" xf "../$dir/classes.jar")
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"); fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res "${res[@]}" -A ../src/main/assets --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
