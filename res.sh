# Run by the build: unpacks the AARs, links resources with aapt, points Robolectric at them.
cd target && mkdir -p x r classes/com/android/tools || exit 1
for a in aar/*.aar; do
  d=x/$(basename $a)
  unzip -qo $a -d $d && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  P=$P$(sed -n 's/.*package="\([^"]*\)".*/\1:/p' $d/AndroidManifest.xml)
done
aapt package -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -J r -F app.apk \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $P && javac -d classes $(find r -name R.java) &&
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' $(realpath ../src/main/AndroidManifest.xml app.apk) \
  > classes/com/android/tools/test_config.properties
