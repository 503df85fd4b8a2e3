# Called by the build: unpacks the AARs that Maven copied to target/aar (classes into target/classes,
# res/ for aapt), links the resources with Debian's aapt into R and target/app.apk, compiles R, and
# tells Robolectric where the manifest and the resources are.
cd target && mkdir -p x r classes/com/android/tools || exit 1
S= P=
for a in aar/*.aar; do
  d=x/$(basename $a .aar)
  unzip -qo $a -d $d && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P$(sed -n 's/.*package="\([^"]*\)".*/\1:/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.apk --extra-packages $P &&
javac -d classes $(find r -name R.java) &&
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' $(realpath ../src/main/AndroidManifest.xml app.apk) \
  > classes/com/android/tools/test_config.properties
