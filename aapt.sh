# Unpacks the AARs; links the resources into target/app.ap_ and R.
set -e
cd target
mkdir -p r classes
for aar in aar/*.aar; do
    dir=${aar%.aar}
    mkdir -p $dir && (cd $dir && jar xf ../${aar#aar/})
    [ -f $dir/classes.jar ] && (cd classes && jar xf ../$dir/classes.jar)
    [ -d $dir/res ] && res="$res -S $dir/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    --extra-packages ${pkgs#:} -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_
