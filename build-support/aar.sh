#!/usr/bin/env bash
# AAR handling for the Maven build (run by maven-antrun-plugin from the project root).
#
#   aar.sh main   (generate-sources)
#       - unzips classes.jar and libs/*.jar of every AAR in target/aar/main into target/classes
#       - copies each AAR's res/ into target/athlo-res/lib-res/<aar>/ and rewrites what aapt v1
#         (Android 10 framework-res) can't read: `<id name="x"/>`, attributes newer than API 29
#       - links src/main/res + every AAR's res with ONE `aapt package` into
#         target/athlo-res/resources.ap_, writing R.java for every library package into
#         target/generated-sources/aapt (the app's own R.java there is deleted: the committed
#         src/main/java/com/example/athlo/R.java is the app's R)
#       - fails if aapt's ids for the app's resources differ from the committed R.java
#   aar.sh test   (process-test-resources)
#       - unzips the test-only AARs (target/aar/test) into target/test-classes
#       - writes the merged test manifest (app manifest + ui-test-manifest's activities), links it
#         with the same resources into target/athlo-res/test/resources.ap_ (Robolectric resolves
#         activities from the manifest inside the apk) and writes
#         target/test-classes/com/android/tools/test_config.properties for Robolectric
#
# Environment: ATHLO_TARGET (default ./target), ATHLO_FRAMEWORK_RES
#              (default /usr/share/android-framework-res/framework-res.apk)
set -euo pipefail

mode=${1:?usage: aar.sh main|test}
base=$(pwd)
target=${ATHLO_TARGET:-$base/target}
framework=${ATHLO_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
app_pkg=com.example.athlo
app_r_java=$base/src/main/java/com/example/athlo/R.java
res_out=$target/athlo-res
gen_dir=$target/generated-sources/aapt

log() { echo "[aar.sh $mode] $*"; }
die() { echo "[aar.sh $mode] ERROR: $*" >&2; exit 1; }

# unzip_to ZIP DEST: extract quietly, overwriting (unzip, or the JDK's jar tool without it).
unzip_to() {
    local zip=$1 dest=$2
    mkdir -p "$dest"
    if command -v unzip >/dev/null 2>&1; then
        unzip -qo "$zip" -d "$dest"
    else
        (cd "$dest" && jar xf "$zip")
    fi
}

# unpack_aars SRC_DIR WORK_DIR CLASSES_DIR: unzip every AAR into WORK_DIR/<name>/ and its
# classes.jar + libs/*.jar into CLASSES_DIR. Skipped when the AAR set is unchanged since the last
# run (a stamp in WORK_DIR); after a version change build clean (stale classes stay otherwise).
unpack_aars() {
    local src=$1 work=$2 classes=$3 stamp aar name jar
    stamp=$(cd "$src" && ls -l --time-style=+%s -- *.aar 2>/dev/null || true)
    if [ -f "$work/.stamp" ] && [ "$(cat "$work/.stamp")" = "$stamp" ] && [ -d "$classes" ]; then
        log "AARs unchanged since the last run: classes already in ${classes#$base/}"
        return
    fi
    rm -rf "$work"
    mkdir -p "$work" "$classes"
    for aar in "$src"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        unzip_to "$aar" "$work/$name"
        if [ -f "$work/$name/classes.jar" ]; then
            unzip_to "$work/$name/classes.jar" "$classes"
        fi
        for jar in "$work/$name"/libs/*.jar; do
            [ -e "$jar" ] && unzip_to "$jar" "$classes"
        done
    done
    # a module-info.class at the root of the class dir would turn the compile into a module compile
    rm -f "$classes/module-info.class"
    printf '%s' "$stamp" > "$work/.stamp"
    log "unpacked $(ls "$src"/*.aar 2>/dev/null | wc -l) AARs into ${classes#$base/}"
}

# The framework's attribute names (API 29): android:X attributes not in it make aapt v1 fail.
known_attrs() {
    aapt dump resources "$framework" \
        | sed -n 's/^ *spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u
}

# strip_unknown_attrs KNOWN_FILE FILE...: remove android:X (X unknown to the framework) from XML
# files: `<attr name="android:X"/>` and `<item name="android:X">..</item>` elements, and
# `android:X="..."` attributes.
strip_unknown_attrs() {
    local known=$1 used unknown a; shift
    [ $# -gt 0 ] || return 0
    used=$( { grep -ohE '(name="android:[A-Za-z0-9_]+"|android:[A-Za-z0-9_]+=)' "$@" || true; } \
        | sed -E 's/^name="android:([A-Za-z0-9_]+)"$/\1/; s/^android:([A-Za-z0-9_]+)=$/\1/' | sort -u)
    unknown=$(comm -23 <(printf '%s\n' "$used" | sed '/^$/d') "$known")
    [ -n "$unknown" ] || return 0
    for a in $unknown; do
        log "stripping android:$a (not in the API 29 framework) from $(grep -lE "android:$a\\b" "$@" | wc -l) file(s)"
        ATTR=$a perl -0pi -e '
            my $a = quotemeta($ENV{ATTR});
            s{\s*<attr\s+name="android:$a"\s*(/>|>.*?</attr>)}{}gs;
            s{\s*<item\s+name="android:$a"\s*(/>|>.*?</item>)}{}gs;
            s{\s+android:$a="[^"]*"}{}g;
        ' $(grep -lE "android:$a\\b" "$@")
    done
}

# link MANIFEST APK SYMBOLS_DIR [aapt options...]: ONE aapt run over the app's res and every
# library res dir (target/athlo-res/lib-res/*, written by the main part); the app's res comes first
# and so wins over the libraries'.
link() {
    local manifest=$1 apk=$2 symbols=$3 dir prev=""; shift 3
    local -a res=(-S "$base/src/main/res")
    for dir in "$res_out/lib-res"/*/; do
        [ -d "$dir" ] && res+=(-S "${dir%/}")
    done
    mkdir -p "$symbols"
    for dir in "$@"; do [ "$prev" = -J ] && mkdir -p "$dir"; prev=$dir; done
    aapt package -f -m --auto-add-overlay --non-constant-id \
        -M "$manifest" "${res[@]}" -I "$framework" -F "$apk" \
        --output-text-symbols "$symbols" "$@"
}

app_manifest_copy() {
    # The manifest given to aapt (and Robolectric): attributes newer than API 29 stripped
    # (android:dataExtractionRules is API 31).
    mkdir -p "$res_out"
    cp "$base/src/main/AndroidManifest.xml" "$res_out/AndroidManifest.xml"
    strip_unknown_attrs "$res_out/known-attrs.txt" "$res_out/AndroidManifest.xml"
}

check_app_ids() {
    # Every id in the committed R.java must be the one aapt gave (R.txt: "int TYPE NAME 0x7f..").
    local rtxt=$res_out/R.txt expected bad=0 type name id actual
    [ -f "$rtxt" ] || die "aapt wrote no R.txt"
    expected=$(awk '
        /static final class [A-Za-z_]+/ { for (i = 1; i <= NF; i++) if ($i == "class") cls = $(i + 1) }
        /static (final )?int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+/ {
            line = $0; sub(/.*int /, "", line); gsub(/[ ;]/, "", line); split(line, kv, "=")
            print cls, kv[1], tolower(kv[2])
        }' "$app_r_java")
    [ -n "$expected" ] || die "no ids found in ${app_r_java#$base/}"
    while read -r type name id; do
        actual=$(awk -v t="$type" -v n="$name" '$1 == "int" && $2 == t && $3 == n { print tolower($4) }' "$rtxt")
        if [ "$actual" != "$id" ]; then
            echo "[aar.sh $mode] R.java says $type/$name = $id, aapt gave ${actual:-nothing}" >&2
            bad=1
        fi
    done <<< "$expected"
    [ $bad -eq 0 ] || die "resource ids differ from ${app_r_java#$base/}: fix src/main/res (values/public.xml)"
    log "all $(wc -l <<< "$expected") ids of R.java match aapt's R.txt"
}

main() {
    command -v aapt >/dev/null 2>&1 || die "aapt not found (apt-get install aapt android-framework-res)"
    [ -f "$framework" ] || die "$framework not found (apt-get install android-framework-res)"

    unpack_aars "$target/aar/main" "$target/aar/main-x" "$target/classes"

    mkdir -p "$res_out"
    known_attrs > "$res_out/known-attrs.txt"

    # Copy each AAR's res dir, rewritten for aapt v1; collect library packages with resources.
    local libres=$res_out/lib-res dir name pkg
    local -a res_dirs=() pkgs=()
    rm -rf "$libres"
    mkdir -p "$libres"
    for dir in "$target/aar/main-x"/*/; do
        name=$(basename "$dir")
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            cp -r "$dir/res" "$libres/$name"
            res_dirs+=("$libres/$name")
        fi
        if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
            [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && pkgs+=("$pkg")
        fi
    done
    if [ -n "$(ls -A "$libres")" ]; then
        # `<id name="x"/>` (newer AAPT2 syntax) -> `<item type="id" name="x"/>`
        find "$libres" -path '*/values*/*.xml' -print0 \
            | xargs -0 -r perl -pi -e 's{<id(\s+name="[^"]*")\s*/>}{<item type="id"$1/>}g; s{<id(\s+name="[^"]*")\s*>\s*</id>}{<item type="id"$1/>}g'
        mapfile -t xmls < <(find "$libres" -name '*.xml')
        strip_unknown_attrs "$res_out/known-attrs.txt" "${xmls[@]}"
    fi

    app_manifest_copy

    local extra
    extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
    rm -rf "$gen_dir"
    mkdir -p "$gen_dir"
    log "aapt package: app res + ${#res_dirs[@]} library res dirs, R classes for ${#pkgs[@]} library packages"
    link "$res_out/AndroidManifest.xml" "$res_out/resources.ap_" "$res_out" \
        -J "$gen_dir" ${extra:+--extra-packages "$extra"}

    rm -f "$gen_dir/com/example/athlo/R.java"
    check_app_ids
    log "resource apk: ${res_out#$base/}/resources.ap_; R classes: $(find "$gen_dir" -name R.java | wc -l) in ${gen_dir#$base/}"
}

test_mode() {
    [ -f "$res_out/resources.ap_" ] || die "${res_out#$base/}/resources.ap_ missing: run the main part first"
    unpack_aars "$target/aar/test" "$target/aar/test-x" "$target/test-classes"

    # Test manifest: the app's, plus the activities the test-only manifest AARs declare
    # (ui-test-manifest: androidx.activity.ComponentActivity, for createComposeRule()).
    local manifest=$res_out/test/AndroidManifest.xml activities="" dir   # aapt wants that file name
    for dir in "$target/aar/test-x"/ui-test-manifest-*/; do
        [ -f "$dir/AndroidManifest.xml" ] || continue
        activities+=$(perl -0ne 'print "$1\n" while m{(<activity\b.*?(?:/>|</activity>))}gs' "$dir/AndroidManifest.xml")
    done
    [ -n "$activities" ] || die "no activity found in ui-test-manifest's AndroidManifest.xml"
    mkdir -p "$(dirname "$manifest")"
    ACTIVITIES=$activities perl -0pe 's{(\s*</application>)}{\n        $ENV{ACTIVITIES}$1}' \
        "$res_out/AndroidManifest.xml" > "$manifest"
    grep -q 'androidx.activity.ComponentActivity' "$manifest" || die "ComponentActivity missing in $manifest"

    # Robolectric resolves activities from the manifest compiled into the resource apk, so the
    # tests get their own apk, linked from the same resources with the test manifest.
    link "$manifest" "$res_out/test/resources.ap_" "$res_out/test" -J "$res_out/test/gen"   # R.txt only with -J
    cmp -s "$res_out/R.txt" "$res_out/test/R.txt" \
        || die "the test resource apk's ids differ from the main one's (R.txt)"

    local cfg=$target/test-classes/com/android/tools/test_config.properties
    mkdir -p "$(dirname "$cfg")"
    {
        echo "android_merged_manifest=$manifest"
        echo "android_resource_apk=$res_out/test/resources.ap_"
        echo "android_custom_package=$app_pkg"
    } > "$cfg"
    log "wrote ${cfg#$base/}"
}

case $mode in
    main) main ;;
    test) test_mode ;;
    *) die "unknown mode $mode (main|test)" ;;
esac
