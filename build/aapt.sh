#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar-files (and aar-test-files), puts their classes
# on the class path, then runs Debian's aapt over the app's resources and those of the unpacked AARs: it makes R.java for
# the app and for each library whose code reads its own R, and the resource APK that Robolectric
# loads (named in com/android/tools/test_config.properties on the test class path).
set -e
fw=$1
t=target
unpack() { # $1 folder of .aar files, $2 classes folder, $3 where to unpack
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$3/$(basename "$f" .aar)
    [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
    rm -rf "$d"; mkdir -p "$d" "$2"; (cd "$d" && jar xf "$OLDPWD/$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j"); done
    rm -rf "$2/META-INF"
    # aapt 1 reads an older syntax: <item type="id"> for <id>, no format on android: attrs, and
    # an id named before it is declared as @+id
    if [ -d "$d/res" ]; then find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[a-z|]*" name="android:#<attr name="android:#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +; fi
  done
}
unpack $t/aar-files $t/classes $t/aar
unpack $t/aar-test-files $t/test-classes $t/aar-test
res=(-S src/main/res)
pkgs=()
for d in $t/aar/*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# packages whose R the code reads but whose library is a stand-in in stubs/ (or not served)
pkgs+=(com.example.mylibrary com.example.downloadmanager_lib droidninja.filepicker androidx.databinding.library)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$fw" \
  "${res[@]}" "${assets[@]}" --extra-packages "$extra" -J $t/generated-sources/r -F $t/macfamily.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/macfamily.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.valnovo.macfamily
PROPS
