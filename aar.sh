#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each AAR's classes on the class path (test ones on the
# test class path) and links the app's resources with the AARs' by aapt, writing R and
# target/resources.ap_ for Robolectric.
set -euo pipefail
t=target
rm -rf $t/aar-x
mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r
res=()
pkgs=()
for aar in $t/aar/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    d=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    out=$t/classes
    [ "$scope" = test ] && out=$t/test-classes
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    [ "$scope" = test ] && continue
    if [ -d "$d/res" ]; then
        # aapt v1 takes <item type="id" name="x"/>, not aapt2's <id name="x"/>
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$d/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $t/generated-sources/r -F $t/resources.ap_
