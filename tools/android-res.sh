#!/usr/bin/env bash
# Build step, run by maven-antrun-plugin at generate-sources after the AARs were copied to
# target/aars: unpacks them (their classes go to target/classes), builds R and the resource
# package with Debian's aapt from the app's res and each library's res, writes an R class for each
# library package, and the config from which Robolectric loads the manifest and resources.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
out=$top/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar" "$out/generated-sources/r" "$out/r-txt"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r" "$out/r-txt" "$out/tmp" \
    "$out/test-classes/com/android/tools"

libres=()
for aar in "$out"/aars/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$out/classes" && jar xf "$jar")
    done
    if [ -d "$dir/res" ]; then
        # aapt1 takes neither <id name=".."/> nor a format on an attr of the android namespace.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        libres+=(-S "$dir/res")
    fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" -A src/main/assets \
    -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    --output-text-symbols "$out/r-txt"

# A library's R holds the symbols of its own R.txt, with the ids that aapt gave them above.
for dir in "$out"/aar/*/; do
    [ -s "$dir/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    echo "$pkg $dir/R.txt"
done | sort | awk '{ txt[$1] = txt[$1] " " $2 } END { for (p in txt) print p txt[p] }' |
while read -r pkg txts; do
    [ "$pkg" = com.solmetro.cleaner ] && continue
    mkdir -p "$out/generated-sources/r/${pkg//.//}"
    # shellcheck disable=SC2086
    awk -v pkg="$pkg" '
        FNR == NR { key = $2 " " $3; type[key] = $1; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
                    value[key] = v; next }
        { key = $2 " " $3
          if ((key in value) && !(key in seen)) {
              seen[key] = 1
              body[$2] = body[$2] "    public static final " type[key] " " $3 " = " value[key] ";\n" } }
        END { print "package " pkg ";\n\npublic final class R {"
              for (c in body) printf "  public static final class %s {\n%s  }\n", c, body[c]
              print "}" }' "$out/r-txt/R.txt" $txts > "$out/generated-sources/r/${pkg//.//}/R.java"
done

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.solmetro.cleaner
EOF
