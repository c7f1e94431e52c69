#!/bin/bash
# Build step (generate-sources): unpacks the AARs onto the class path, makes R with Debian's aapt
# and packs the resource apk Robolectric loads, and compiles the JNI stand-ins of stubs/jni.
set -e
BASE="$(cd "$(dirname "$0")/.." && pwd)"
T="$1"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Packages of this tree whose R no file holds.
PROJECT_R=com.soldevik.photo:com.soldevik.mobile.ca:net.belrerix.sdk:com.neusoft.android.sign:com.renlatix.signsdk:com.example.pdfactivity04

mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/native"
RES_ARGS=()
PKGS=""
for a in "$T"/aars/*.aar; do
  [ -e "$a" ] || continue
  d="$T/aar/$(basename "$a" .aar)"
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$a")
    [ -f "$d/classes.jar" ] && (cd "$T/classes" && unzip -qo "$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$T/classes" && unzip -qo "$j" -x 'META-INF/*' 2>/dev/null || true); done
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && PKGS="$PKGS:$p"
done

python3 "$BASE/build/public-ids.py" "$BASE" "${RES_ARGS[@]/#-S/}"
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$T/generated-sources/r" -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$PROJECT_R$PKGS" -I "$FRAMEWORK" -F "$T/resources.ap_"

# R classes are compiled here, so that the compiler's per-part excludes never leave them out.
find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
javac -nowarn -source 8 -target 8 -encoding UTF-8 -d "$T/classes" @"$T/r-sources.txt" 2>&1 | grep -v '^warning' || true

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=com.soldevik.doctor
PROPS

JH="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
for c in "$BASE"/stubs/jni/*.c; do
  [ -e "$c" ] || continue
  n=$(basename "$c" .c)
  out="$T/native/lib$n.so"
  [ "$out" -nt "$c" ] && continue
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$out" "$c" $(sed -n 's|^// *LIBS: *||p' "$c")
done
