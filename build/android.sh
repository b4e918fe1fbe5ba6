#!/usr/bin/env bash
# Unpacks the AARs that pom.xml copied to target/aars, puts their classes on the class path
# (target/classes), and compiles src/main/res with theirs through Debian's aapt into the R classes
# (target/generated-sources/r) and target/resources.ap_, which Robolectric reads through
# com/android/tools/test_config.properties. Builds the empty stand-ins of the engines' native
# libraries into target/native, which the tests' java.library.path names.
set -eu
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
packages=(org.strongswan.android)  # the strongSwan module shares the app's resources
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x "META-INF/*" -d "$target/classes" 2>/dev/null
    done
    # aapt v1 knows no <id> tag in values
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=kr.co.lanretra.monkeyvpn
PROPS
mkdir -p "$target/native"
for lib in opvpnutil androidbridge; do
  gcc -shared -o "$target/native/lib$lib.so" "$base/stubs/native/empty.c"
done
