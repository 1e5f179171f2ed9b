# Puts the classes of each AAR dependency into target/classes and has aapt make every R class and
# the resource APK (target/resources.ap_) that Robolectric reads.
set -e
cd target
rm -rf aar gen && mkdir -p aar gen classes
res= pkgs=
for a in dependency/*.aar; do
  d=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d classes
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  [ -d "$d/res" ] || continue
  res="$res -S $d/res"
  # Two forms this aapt can't read: the <id name=""/> shorthand and core's android:lStar attr.
  find "$d/res" -path '*/values*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/
    s/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' {} +
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.ap_ --extra-packages "${pkgs#:}:resources"
javac -nowarn -d classes $(find gen -name '*.java')
