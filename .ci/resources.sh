#!/bin/sh
# Makes R and the resource packages (recipe: ../shared/BUILD.md). Run by the pom in generate-sources.
# The app's hotel (0x36) and hotel-comment (0x38) resource packages are built from src/main/respkg:
# first with only their pinned ids (so the main layouts can name them), then in full, with aliases
# to the main package's resources; the application adds the full ones at start.
set -e
FW=/usr/share/android-framework-res/framework-res.apk
T=target/respkg
G=${R_OUT:-target/generated-sources/r}
mkdir -p $T $G target/test-classes/com/android/tools
if [ -f target/monitor/monitor-1.8.0.aar ]; then (cd target/monitor && jar xf monitor-1.8.0.aar classes.jar); fi
# setid APK ID: writes the package id into resources.arsc of APK
setid() {
  python3 - "$1" "$2" <<'PY'
import sys, zipfile, struct, shutil
apk, pid = sys.argv[1], int(sys.argv[2], 16)
zin = zipfile.ZipFile(apk); items = [(i, zin.read(i.filename)) for i in zin.infolist()]; zin.close()
with zipfile.ZipFile(apk + ".tmp", "w") as zout:
    for info, data in items:
        if info.filename == "resources.arsc":
            pool = struct.unpack_from("<I", data, 16)[0]
            data = bytearray(data); struct.pack_into("<I", data, 12 + pool + 8, pid); data = bytes(data)
        zout.writestr(info, data)
shutil.move(apk + ".tmp", apk)
PY
}
for p in hotel:36 comment:38; do
  n=${p%%:*}; id=${p##*:}
  aapt package -f -x -M src/main/respkg/$n/AndroidManifest.xml -S src/main/respkg/$n/ids -I $FW -F $T/ids$id.ap_
  setid $T/ids$id.ap_ $id
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets -I $FW \
  -I $T/ids36.ap_ -I $T/ids38.ap_ -J $G -F target/resources.ap_ --extra-packages ctrip.android.hotel
for p in hotel:36 comment:38; do
  n=${p%%:*}; id=${p##*:}
  aapt package -f -x --auto-add-overlay -M src/main/respkg/$n/AndroidManifest.xml -S src/main/respkg/$n/full \
    -S src/main/respkg/$n/ids -I $FW -I target/resources.ap_ -F $T/full$id.ap_
  setid $T/full$id.ap_ $id
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=ctrip.android.hotel.comment\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" "$PWD/src/main/assets" > target/test-classes/com/android/tools/test_config.properties
