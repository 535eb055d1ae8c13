#!/usr/bin/env bash
# Android resources + AAR classes for the Maven/Robolectric build (run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin:copy-dependencies put every AAR in target/aars/).
#   1. unzips each AAR; copies its classes.jar content into target/classes
#   2. aapt: R.java for the app and for every AAR package that has resources, plus target/resources.ap_
#   3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
# Needs: bash, jar (JDK), aapt + framework-res.apk (apt-get install -y aapt android-framework-res).
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
OUT=$(mkdir -p "${2:-$BASE/target}" && cd "${2:-$BASE/target}" && pwd)
PKG=com.bm.customer.wm
AAPT=${AAPT:-aapt}
FW_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v "$AAPT" >/dev/null || [ ! -f "$FW_RES" ]; then
  echo "build-res.sh: need aapt and $FW_RES (apt-get install -y aapt android-framework-res)" >&2
  exit 1
fi

mkdir -p "$OUT/classes" "$OUT/generated-sources/r" "$OUT/test-classes/com/android/tools"
res_args=(-S "$BASE/src/main/res")   # app first: it wins over library resources
extra=()
for f in "$OUT"/aars/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.aar}
  [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "$f")
  if [ -f "$d/classes.jar" ]; then
    (cd "$OUT/classes" && jar xf "$d/classes.jar" && rm -f META-INF/MANIFEST.MF)
  fi
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    res_args+=(-S "$d/res")
    extra+=("$(sed -n '/package=/{s/.*package="\([^"]*\)".*/\1/p;q}' "$d/AndroidManifest.xml")")
  fi
done
opt=()
[ -d "$BASE/src/main/assets" ] && opt+=(-A "$BASE/src/main/assets")
[ ${#extra[@]} -gt 0 ] && opt+=(--extra-packages "$(IFS=:; echo "${extra[*]}")")

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" "${opt[@]}" \
  -I "$FW_RES" -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
echo "build-res.sh: R classes for $PKG ${extra[*]}"
