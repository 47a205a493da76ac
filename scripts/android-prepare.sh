#!/bin/bash
# Usage: android-prepare.sh <basedir> <targetdir>
# - unzips every unpacked AAR's classes.jar (+ libs/*.jar) into target/classes
# - runs aapt v1 over app res + all AAR res -> R.java (app + every AAR package) and target/resources.ap_
# - writes target/test-classes/com/android/tools/test_config.properties for Robolectric
# - copies src/main/java and stubs/java, less the paths in build-excludes.txt, to target/app-src (the compiled sources)
set -euo pipefail
BASE=$(cd "$1" && pwd); T=$2
AARS=$T/aars
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
SRC=$T/app-src
rm -rf "$SRC"; mkdir -p "$SRC"
cp -r "$BASE/src/main/java/." "$SRC/"
[ -d "$BASE/stubs/java" ] && cp -r "$BASE/stubs/java/." "$SRC/"
sed -e '/^\s*#/d' -e '/^\s*$/d' "$BASE/build-excludes.txt" | while read -r p; do rm -rf "${SRC:?}/$p"; done
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$T/generated-sources/aapt
APK=$T/resources.ap_
mkdir -p "$T/classes" "$GEN" "$T/test-classes/com/android/tools"

# unzip each AAR copied by maven-dependency-plugin:copy-dependencies (target/aar-files/<artifactId>.aar)
rm -rf "$AARS"; mkdir -p "$AARS"
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); mkdir -p "$AARS/$n"
  unzip -qo "$f" -d "$AARS/$n" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*' 2>/dev/null || true
done
# aapt v1 compatibility fixes on the unpacked library resources (aapt2-era syntax):
#  <id name="x"/>                       -> <item type="id" name="x"/>
#  <attr format="..." name="android:y"/> (inside declare-styleable) -> <attr name="android:y"/>
find "$AARS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
  s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
  s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
  s{<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;'
#  "@id/x" used before any "@+id/x" (forward reference, fine for aapt2) -> "@+id/x" in library XML files
find "$AARS" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
S_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$AARS"/*/; do
  d=${d%/}
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; done
  if [ -d "$d/res" ]; then S_ARGS+=(-S "$d/res"); fi
  # generate an R class for every AAR that has resources (R.txt non-empty) or res/
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${S_ARGS[@]}" "${ASSETS[@]}" \
  -J "$GEN" -F "$APK" ${EXTRA:+--extra-packages "$EXTRA"}

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$APK
android_custom_package=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
PROPS
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, apk $(stat -c %s "$APK") bytes"
[ -f "$T/standin.jks" ] || sh "$BASE/stubs/server/make-cert.sh" "$T"
