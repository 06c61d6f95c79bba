#!/bin/bash
# Run by Maven in generate-sources: unpacks the AAR dependencies listed in target/aars.txt
# (classes into target/classes), then makes R (target/generated-sources/r) and the resource
# package target/mindful.ap_ with Debian's aapt, linked against its framework-res.apk.
set -euo pipefail
cd "$(dirname "$0")"
out=target
rm -rf $out/aar $out/ids-res $out/generated-sources/r
mkdir -p $out/aar $out/classes $out/ids-res/values $out/generated-sources/r
res_args=() packages=()
IFS=":" read -ra aars < $out/aars.txt || true
for aar in "${aars[@]}"; do
    dir=$out/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d $out/classes
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 knows neither <id> elements nor a format on a redeclared android: attribute.
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/(<attr[^>]*name="android:[^"]*"[^>]*) format="[^"]*"/\1/g' \
            -e 's/(<attr[^>]*) format="[^"]*"([^>]*name="android:)/\1\2/g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# Every library id is declared up front, so that forward @id/ references in their layouts resolve.
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    cat $out/aar/*/R.txt 2>/dev/null | awk '$2 == "id" { print "    <item type=\"id\" name=\"" $3 "\"/>" }' | sort -u
    echo '</resources>'
} > $out/ids-res/values/ids.xml
extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res -S $out/ids-res "${res_args[@]}" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J $out/generated-sources/r \
    -F $out/mindful.ap_
