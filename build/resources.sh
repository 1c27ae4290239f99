#!/usr/bin/env bash
# Android half of the build, run by maven-antrun in generate-sources:
# unzips each AAR's classes.jar onto the class path (androidx.test ones onto the test class path),
# runs Debian's aapt over src/main/res and the AARs' res/ to make R and the resources apk,
# and writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
T=$1
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" "$T/test-libs" \
  "$T/test-classes/com/android/tools"
extra=()
res_dirs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  if [[ $name == androidx.test.* ]]; then
    unzip -p "$aar" classes.jar > "$T/test-libs/${name%-*}.jar"
    continue
  fi
  if [ ! -e "$T/aar-res/$name.done" ]; then
    unzip -p "$aar" classes.jar > "$T/aar-classes.jar"
    (cd "$T/classes" && jar xf "$T/aar-classes.jar" && rm -rf META-INF)
    rm -f "$T/aar-classes.jar"
    if unzip -l "$aar" 'res/*' > /dev/null 2>&1; then
      unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$T/aar-res/$name"
    fi
    touch "$T/aar-res/$name.done"
  fi
  if [ -d "$T/aar-res/$name/res" ]; then
    res_dirs+=(-S "$T/aar-res/$name/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar-res/$name/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
packages=$(IFS=:; echo "${extra[*]}")
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_dirs[@]}" "${assets[@]}" -I "$FRAMEWORK" --auto-add-overlay \
  --extra-packages "$packages" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dralatec.happylearn
PROPS
