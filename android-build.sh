#!/usr/bin/env bash
# Does what Android's build tools would, for Maven: puts each AAR's classes where javac and the
# tests find them, and makes R.java and the resource apk (with the assets) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-x $t/assets
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/assets
res=() packages=()
for aar in $t/aar/*/*.aar; do
    x=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$x"
    case "$aar" in $t/aar/test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    if [ -f "$x/classes.jar" ]; then unzip -qo "$x/classes.jar" -d $out; fi
    if [ -d "$x/res" ]; then res+=(-S "$x/res"); fi
    if [ -d "$x/assets" ]; then cp -r "$x/assets/." $t/assets; fi
    if [ -s "$x/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml")"); fi
done
cp -r src/main/assets/. $t/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A $t/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$t/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenrevo.kiranrailwaybook
EOF
