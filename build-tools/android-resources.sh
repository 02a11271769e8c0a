#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res/ to aapt) and builds the R class
# and the binary resources that Robolectric loads. Called by pom.xml in generate-sources.
set -euo pipefail
base=$1
t=${2:-$base/target}
rm -rf "$t/aar" "$t/generated-sources/r" "$t/resources.ap_"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S "$base/src/main/res")
pkgs=()
for f in "$t"/aars/*.aar; do
  n=$(basename "$f" .aar)
  d=$t/aar/$n
  unzip -qo "$f" -d "$d"
  out=$t/classes
  case $n in monitor-*|espresso-*) out=$t/test-classes ;; esac
  if [ -f "$d/classes.jar" ]; then
    unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
    # Kotlin finds a library's top-level functions through its module file.
    unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$out" 2>/dev/null || true
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# A stand-in in stubs/ replaces the library class of the same name.
for f in $(cd "$base/stubs" && find . -name '*.java'); do
  c=$t/classes/${f%.java}
  rm -f "$c.class" "$c"\$*.class
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=net.jalvinex.homeguardone
P
