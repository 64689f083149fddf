#!/usr/bin/env bash
# Maven's part of an Android build: unpacks the AARs that copy-dependencies left in target/aars
# (their classes onto the class path, their res/ for aapt), then compiles the app's resources with
# Debian's aapt into R for the app and each library, and into the resource APK that Robolectric
# reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  unzip -qq -o "$aar" classes.jar "res/*" AndroidManifest.xml R.txt -d "$dir" 2>/dev/null || true
  # Robolectric's own AARs belong on the test class path only.
  case "$name" in monitor-*|espresso-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$out" -x "META-INF/*" 2>/dev/null
  if [ -d "$dir/res" ]; then
    # Forms that Debian's aapt does not read: <id name=".."/>, a format on an android: attr, and
    # a layout's @id/ used before the @+id/ that defines it.
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( ?/>|></id>)#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -F $T/resources.ap_ \
  -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" "${res[@]}"
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=uniqu.apps.quranaudio
EOF
