#!/usr/bin/env bash
# Android side of the build, run by Maven in generate-sources:
#  - unpacks the AARs and puts each unpacked AAR's classes.jar (and libs/*.jar) on the class path
#    (target/classes; the test-only ones on target/test-classes);
#  - links src/main/res with the AARs' resources by Debian's aapt against framework-res.apk,
#    generating R for the app and for every package that the code or a library names;
#  - pins the ids that the code names as numbers (build/resource-ids.txt, by build/public.py);
#  - writes Robolectric's test_config.properties, which hands it the linked resources.
set -euo pipefail
shopt -s nullglob
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=${2:-$PWD/target}
OUT=$T/android
mkdir -p "$OUT" "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

for f in "$T"/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
for d in "$T"/aar/*/; do
  [ -e "$d/.on-classpath" ] && continue
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' >/dev/null
  done
  touch "$d/.on-classpath"
done

# the AARs that only the tests use (Robolectric's androidx.test) go on the test class path
for f in "$T"/aar-test-files/*.aar; do
  [ -e "$T/aar-files/$(basename "$f")" ] && continue
  unzip -p "$f" classes.jar > "$T/test-aar.jar" && unzip -qo "$T/test-aar.jar" -d "$T/test-classes" -x 'META-INF/MANIFEST.MF' >/dev/null
  rm -f "$T/test-aar.jar"
done

# the libraries' resources, with the configurations that API 29's aapt can read
packages=()
for d in "$T"/aar/*/; do
  pkg=$([ -f "$d/AndroidManifest.xml" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 || true)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# R packages that the code names besides the manifest's own
while read -r pkg; do packages+=("$pkg"); done < build/r-packages.txt
# a package whose R class stands in the sources keeps that one
own=$(cd src/main/java && find . -name R.java -o -name R.kt | sed 's|^\./||; s|/R\.[a-z]*$||; s|/|.|g')
extra=$(printf '%s\n' "${packages[@]}" | grep -vxF -e com.renvozo.picchi $(printf -- '-e %s ' $own) | sort -u | paste -sd:)

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.renvozo.picchi
PROPS

stamp=$OUT/inputs.sha
sum=$( (find src/main/res src/main/assets build/r-packages.txt build/resource-ids.txt build/public.py src/main/AndroidManifest.xml -type f -print0 | sort -z | xargs -0 sha1sum; ls "$T"/aar) | sha1sum)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$sum" ] && [ -f "$OUT/resources.ap_" ]; then
  exit 0
fi
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
read -r -a resargs <<< "$(python3 build/libres.py "$T/aar" "$OUT/libres" "$FRAMEWORK" | paste -sd' ')"
# the ids that the code names as numbers keep their values
rm -rf "$OUT/public"
python3 build/public.py src/main/res "$OUT"/libres/*/ "$OUT/public"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -A src/main/assets \
  -S "$OUT/public" -S src/main/res "${resargs[@]}" \
  -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
echo "$sum" > "$stamp"
