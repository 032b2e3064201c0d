# Puts the given AARs' classes on the class path; builds res.apk and R with aapt for Robolectric.
set -e
cd target
mkdir -p aar classes test-classes/com/android/tools gen
for aar; do
  dir=aar/$#
  unzip -qo $aar -d $dir
  unzip -qo $dir/classes.jar -d classes
  [ -d $dir/res ] && res="$res -S $dir/res"
  shift
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout
javac -d classes $(find gen -name R.java)
echo "android_resource_apk=$PWD/res.apk" > test-classes/com/android/tools/test_config.properties
