#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the support library AARs that copy-dependencies put in
# target/aars (their classes into target/classes, Robolectric's androidx.test ones into
# target/test-classes), then compiles src/main/res with Debian's aapt into R and target/resources.ap_.
set -euo pipefail
aars=target/aars
mkdir -p target/classes target/test-classes target/generated-sources/r
res=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case "$(basename "$dir")" in
    androidx.*) out=target/test-classes ;;
    *) out=target/classes ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
  done
  case "$(basename "$dir")" in
    *.appcompat-v7-*|*.support-compat-*|*.coordinatorlayout-*|*.recyclerview-v7-*) res+=(-S "$dir/res") ;;
  esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.v7.recyclerview
