#!/usr/bin/env bash
# Android side of the Maven build, run by maven-antrun-plugin in the generate-sources phase
# (see pom.xml, which sets every variable below).
#
#  1. unpacks every AAR listed in $AAR_LIST (written by dependency:build-classpath with
#     includeTypes=aar, in Maven's resolution order) into $AAR_DIR/<artifactId>-<version>/
#     (maven-dependency-plugin's unpack goals have no unarchiver for the .aar extension);
#  2. extracts each AAR's classes.jar and libs/*.jar into $CLASSES_DIR (target/classes), which
#     is on javac's class path and on Surefire's test class path;
#  3. runs Debian's aapt (v1) once over the project's res/ folders and every AAR's res/, giving
#     - R.java for the manifest's package, for each package in $EXTRA_PACKAGES (project library
#       modules) and for each AAR's package, all with the same ids, in $R_DIR;
#     - $OUT_DIR/resources.apk, the binary resources Robolectric reads
#       (test_config.properties: android_resource_apk).
set -euo pipefail

: "${MANIFEST:?}" "${RES_DIRS:?}" "${AAR_DIR:?}" "${AAR_LIST:?}" "${CLASSES_DIR:?}" "${OUT_DIR:?}" "${R_DIR:?}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"
JAR="${JAR:-${JAVA_HOME:+$JAVA_HOME/bin/}jar}"
EXTRA_PACKAGES="${EXTRA_PACKAGES:-}"   # colon-separated
ASSET_DIRS="${ASSET_DIRS:-}"           # colon-separated, may be empty
AAPT_EXTRA_ARGS="${AAPT_EXTRA_ARGS:-}" # e.g. --non-constant-id (word-split)

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$AAR_DIR" "$CLASSES_DIR" "$OUT_DIR"

# unzip is ~10x faster than one `jar` JVM per archive; the JDK's jar is the fallback
extract() { # archive dest
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi
}

# AARs are built with aapt2, whose values syntax is looser than aapt v1's. Rewrite what v1 rejects:
#  - <id name="x"/>                         -> <item name="x" type="id"/>
#  - <attr format="..." name="android:x"/>  -> <attr name="android:x"/>  (v1: "already defined")
#  - "@id/x" in a layout                    -> "@+id/x"                   (v1: forward references)
normalize_res_for_aapt1() {
  local res="$1"
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -E -i \
    -e 's#<id([[:space:]]+)name="([^"]+)"[[:space:]]*/>#<item\1name="\2" type="id"/>#g' \
    -e 's#<attr([[:space:]]+)format="[^"]*"[[:space:]]+name="(android:[^"]+)"#<attr\1name="\2"#g' \
    -e 's#<attr([[:space:]]+)name="(android:[^"]+)"[[:space:]]+format="[^"]*"#<attr\1name="\2"#g'
  # aapt v1 rejects a forward @id/x reference in a layout (material): declare it at every use
  find "$res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -E -i -e 's#="@id/#="@+id/#g'
}

# ---- 1 + 2: unpack AARs, extract their classes ------------------------------------------
tr ':' '\n' < "$AAR_LIST" | sed '/^[[:space:]]*$/d' > "$OUT_DIR/aars-in-order.txt.new"
# Another set of AARs than last time (versions changed, profile switched): classes of the old set
# would linger in target/classes, so empty it (javac then recompiles everything).
if [ -f "$OUT_DIR/aars-in-order.txt" ] && ! cmp -s "$OUT_DIR/aars-in-order.txt" "$OUT_DIR/aars-in-order.txt.new"; then
  echo "AAR set changed: emptying $CLASSES_DIR"
  find "$CLASSES_DIR" -mindepth 1 -delete
fi
if cmp -s "$OUT_DIR/aars-in-order.txt.new" "$OUT_DIR/aars-in-order.txt" 2>/dev/null; then
  rm "$OUT_DIR/aars-in-order.txt.new"   # keep its timestamp: the up-to-date check below uses it
else
  mv "$OUT_DIR/aars-in-order.txt.new" "$OUT_DIR/aars-in-order.txt"
fi
aar_dirs=()
declare -A used_names=()
while read -r aar; do
  name="$(basename "$aar" .aar)"
  n=1; base="$name"
  while [ -n "${used_names[$name]:-}" ]; do n=$((n + 1)); name="$base-$n"; done
  used_names[$name]=1
  dir="$AAR_DIR/$name"
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    extract "$aar" "$dir"
    normalize_res_for_aapt1 "$dir/res"
    touch "$dir/.unpacked"
  fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && extract "$j" "$CLASSES_DIR"
  done
  aar_dirs+=("$dir")
done < "$OUT_DIR/aars-in-order.txt"
rm -f "$CLASSES_DIR/META-INF/MANIFEST.MF"

# ---- 3: aapt -----------------------------------------------------------------------------
args=(package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK_RES")

# Debian's framework-res.apk is API 29. Newer AndroidX (core >= 1.7) refers to framework attributes
# of API 30+ (android:lStar, ...), which aapt v1 then can't find. Give aapt a second include: a
# stub "android" package (aapt -x: package id 0x01) holding every android.R.attr of the android-all
# jar that framework-res lacks, each pinned by <public> to its real id, so R.styleable arrays get
# the ids that Robolectric's SDK has at run time.
if [ -n "${ANDROID_ALL_JAR:-}" ]; then
  stub="$OUT_DIR/framework-attr-stub"
  if [ ! -f "$stub/stub.apk" ] || [ "$ANDROID_ALL_JAR" -nt "$stub/stub.apk" ]; then
    rm -rf "$stub"; mkdir -p "$stub/res/values"
    last_fw_attr="$("$AAPT" dump resources "$FRAMEWORK_RES" 2>/dev/null \
      | sed -n 's/.*spec resource 0x\(0101[0-9a-f]\{4\}\) android:attr\/.*/\1/p' | sort | tail -1)"
    JAVAP="${JAVAP:-${JAVA_HOME:+$JAVA_HOME/bin/}javap}"
    {
      echo '<?xml version="1.0" encoding="utf-8"?>'
      echo '<resources>'
      "$JAVAP" -constants -cp "$ANDROID_ALL_JAR" 'android.R$attr' \
        | sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \([0-9]*\);.*/\1 \2/p' \
        | while read -r name id; do
            if [ $((id >> 16)) -eq $((0x0101)) ] && [ "$id" -gt $((0x$last_fw_attr)) ]; then
              echo "  <attr name=\"$name\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>"
              printf '  <public type="attr" name="%s" id="0x%08x"/>\n' "$name" "$id"
            fi
          done
      echo '</resources>'
    } > "$stub/res/values/attrs.xml"
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$stub/AndroidManifest.xml"
    "$AAPT" package -f -x -M "$stub/AndroidManifest.xml" -S "$stub/res" -F "$stub/stub.apk"
    echo "framework attr stub: $(grep -c '<public' "$stub/res/values/attrs.xml") attrs newer than 0x$last_fw_attr"
  fi
  args+=(-I "$stub/stub.apk")
fi

# Project res dirs first: with several -S, aapt gives the first one precedence.
IFS=':' read -r -a project_res <<< "$RES_DIRS"
for d in "${project_res[@]}"; do
  [ -n "$d" ] && [ -d "$d" ] && args+=(-S "$d")
done
IFS=':' read -r -a project_assets <<< "$ASSET_DIRS"
for d in "${project_assets[@]}"; do
  [ -n "$d" ] && [ -d "$d" ] && args+=(-A "$d")
done

packages=()
[ -n "$EXTRA_PACKAGES" ] && packages+=("$EXTRA_PACKAGES")
for dir in "${aar_dirs[@]}"; do
  has_res=""
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res"); has_res=1
  fi
  [ -d "$dir/assets" ] && args+=(-A "$dir/assets")
  # an AAR whose code uses its own R has resources / a non-empty R.txt; its package is in its manifest
  if [ -n "$has_res" ] || [ -s "$dir/R.txt" ]; then
    pkg="$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')"
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

if [ "${#packages[@]}" -gt 0 ]; then
  extra="$(printf '%s\n' "${packages[@]}" | tr ':' '\n' | awk 'NF && !seen[$0]++' | paste -sd: -)"
  args+=(--extra-packages "$extra")
fi

# shellcheck disable=SC2206
[ -n "$AAPT_EXTRA_ARGS" ] && args+=($AAPT_EXTRA_ARGS)
args+=(-J "$R_DIR" --output-text-symbols "$OUT_DIR" -F "$OUT_DIR/resources.apk")

# Up to date when the command is the same and no input is newer than the last resources.apk
# (re-running aapt rewrites every R.java, which makes javac recompile the whole module).
printf '%q ' "$AAPT" "${args[@]}" > "$OUT_DIR/aapt-command.txt.new"; echo >> "$OUT_DIR/aapt-command.txt.new"
if [ -f "$OUT_DIR/resources.apk" ] && [ -d "$R_DIR" ] \
   && cmp -s "$OUT_DIR/aapt-command.txt.new" "$OUT_DIR/aapt-command.txt" \
   && [ -z "$(find "$MANIFEST" "${project_res[@]}" "${project_assets[@]}" "$OUT_DIR/aars-in-order.txt" "$0" \
              -newer "$OUT_DIR/resources.apk" -print -quit 2>/dev/null)" ]; then
  rm "$OUT_DIR/aapt-command.txt.new"
  echo "aapt: up to date (${#aar_dirs[@]} AARs)"
  exit 0
fi
mv "$OUT_DIR/aapt-command.txt.new" "$OUT_DIR/aapt-command.txt"
rm -rf "$R_DIR" "$OUT_DIR/resources.apk"
mkdir -p "$R_DIR"
# (with the stub, aapt warns "ResourceType W ... entry count inconsistent" and "... beyond type
#  entryCount" for each new attribute: harmless, filtered out here)
status=0
"$AAPT" "${args[@]}" 2> "$OUT_DIR/aapt-stderr.txt" || status=$?
grep -v -E '^ResourceType W .*(entry count inconsistent|is beyond type entryCount)' "$OUT_DIR/aapt-stderr.txt" >&2 || true
[ "$status" -eq 0 ] || { echo "aapt failed ($status); command: $OUT_DIR/aapt-command.txt" >&2; exit "$status"; }
echo "aapt: ${#aar_dirs[@]} AARs, $(find "$R_DIR" -name R.java | wc -l) R.java files, $(du -k "$OUT_DIR/resources.apk" | cut -f1) KiB resources.apk"
