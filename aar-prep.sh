#!/bin/bash
# Run by Maven in generate-sources, after dependency:copy-dependencies copied every AAR (transitive, test scope too) to target/aar/.
# 1) AAR classes -> target/classes  2) aapt: R classes for the app + AAR packages, and target/resources.ap_
# 3) com/android/tools/test_config.properties for Robolectric's binary resources mode.
# 4) the stand-in server's key pair for assessment-api.example, which the tests also trust (argument: its password).
set -euo pipefail
T=$PWD/target; GEN=$T/generated-sources/r; CFG=$T/test-classes/com/android/tools
mkdir -p $T/classes $GEN $CFG
res=(); pkgs=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
M=$T/AndroidManifest.xml; cp src/main/AndroidManifest.xml $M
aapt package -f -m --auto-add-overlay -M $M -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $GEN --extra-packages $(IFS=:; echo "${pkgs[*]}") -F $T/resources.ap_
javac -nowarn --release 17 -d $T/classes $(find $GEN -name R.java)
cat > $CFG/test_config.properties <<PROPS
android_merged_manifest=$M
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $M | head -1)
PROPS
[ -f $T/stub-server.p12 ] || keytool -genkeypair -noprompt -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=assessment-api.example -ext SAN=dns:assessment-api.example -storetype PKCS12 \
  -keystore $T/stub-server.p12 -storepass "$1" -keypass "$1" >/dev/null 2>&1
