#!/usr/bin/env bash
# Runs from Maven (generate-sources). Turns the AARs that maven-dependency-plugin
# copied to target/aars/{compile,runtime,test}/*.aar into:
#  - classes: each AAR's classes.jar and libs/*.jar unzipped into target/classes
#    (compile/runtime AARs) or target/test-classes (test-only AARs)
#  - R.java for the app package and every library package (target/generated-sources/r)
#  - a resource apk (target/resources.ap_) linked from src/main/res + all AAR res dirs
#  - target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASEDIR=$(cd "$1" && pwd)          # ${project.basedir}
PKG=$2                             # app package (android_custom_package)
T=$BASEDIR/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# staged build: src/main/java less the files in build-excluded.txt, plus stubs/* (stubs/server is test code)
rm -rf "$T/src-main"; mkdir -p "$T/src-main"
(cd "$BASEDIR/src/main/java" && find . -type f | sed 's|^\./||' | { grep -vxFf "$BASEDIR/build-excluded.txt" || true; } | tar -cf - -T - | tar -C "$T/src-main" -xf -)
for d in "$BASEDIR"/stubs/*/; do
  [ -d "$d" ] && [ "$(basename "$d")" != server ] && cp -r "$d." "$T/src-main/"
done

mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=(-S "$BASEDIR/src/main/res")
extra_pkgs=()
for scope_dir in "$T"/aars/*/; do
  [ -d "$scope_dir" ] || continue
  scope=$(basename "$scope_dir")
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for f in "$scope_dir"*.aar; do
    aar=$T/aars-unpacked/$scope/$(basename "$f" .aar)/
    if [ ! -d "$aar" ] || [ "$f" -nt "$aar" ]; then
      rm -rf "$aar"; mkdir -p "$aar"; unzip -qo "$f" -d "$aar"
      # Debian's aapt (Android 10) rejects the short form <id name="x"/> that newer AARs use
      if [ -d "$aar/res" ]; then
        { grep -rlZ --include='*.xml' '<id name=' "$aar/res" || true; } | xargs -0 -r sed -i 's#<id name=#<item type="id" name=#g'
      fi
    fi
    # keep META-INF: *.kotlin_module files there let kotlinc find top-level functions of -ktx AARs
    if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" -d "$dest"; fi
    for j in "$aar"libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi; done
    # library resources only for main-code AARs (test AARs ship none that matter)
    if [ "$scope" != test ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
      # the old support library repeats androidx's resources in older formats: its R classes
      # come from androidx's resources (same names) through --extra-packages
      case "$p" in android.support.*|android.arch.*) ;; *)
        if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res_args+=(-S "${aar%/}/res"); fi ;;
      esac
      [ -n "$p" ] && [ "$p" != "$PKG" ] && extra_pkgs+=("$p")
    fi
  done
done
# ARouter names the old support Fragment; the app's routed fragments are androidx (Jetifier's job)
find "$T/classes/com/alibaba/android/arouter" -name '*.class' -print0 | xargs -0 -r python3 "$BASEDIR/build/jetify.py"
[ -f "$T/apt/arouter-compiler.jar" ] && python3 "$BASEDIR/build/jetify.py" "$T/apt/arouter-compiler.jar"
# the code's own R packages beside the app's
extra_pkgs+=(com.beldetor.business.aution com.baidu.cloud.mediaproc.sample com.gg.widget com.melberix.baselibrary com.gg.image com.gg.utils)
extra=$(IFS=:; echo "${extra_pkgs[*]:-}")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" -I "$FRAMEWORK" \
  ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
set +x
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
