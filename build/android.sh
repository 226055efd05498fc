#!/usr/bin/env bash
# Puts the AARs' classes on the class path, makes R and the resource APK with aapt, writes
# Robolectric's test_config.properties and builds the engine's empty native library.
set -eu
t=target
rm -rf $t/aarx
mkdir -p $t/aarx $t/classes $t/generated-sources/r $t/test-classes/com/android/tools $t/native
res=(-S src/main/res)
pkgs=org.cocos2dx.lib
for a in $t/aar/*.aar; do
  d=$t/aarx/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes; fi
  done
  if [ -d "$d/res" ]; then
    grep -rls '<id name=' "$d"/res | xargs -r sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g'
    res+=(-S "$d/res")
  fi
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -F $t/app.apk
printf 'android_resource_apk=%s\nandroid_custom_package=live.wallpaper.cool.neon.circuit.board\n' \
  "$PWD/$t/app.apk" > $t/test-classes/com/android/tools/test_config.properties
echo | gcc -shared -fPIC -x c - -o $t/native/libcocos2dcpp.so
