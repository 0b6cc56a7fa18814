#!/usr/bin/env bash
# Unpacks the AARs (jetifying the support-library ones) into target/classes and compiles the
# resources with Debian's aapt: R.java for the app and every library, and target/resources.ap_.
# $1: the jetifier classpath, handed in by maven-antrun-plugin.
set -euo pipefail
res=(); assets=(); pkgs=com.dalvivel.android
mkdir -p target/classes target/generated-sources/r
for aar in target/aar/*.aar; do
  d=target/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    case $(basename "$aar") in androidx.*|com.google.android.material.*) ;;
      *) java -cp "$1" build/Jetify.java "$aar" "$aar.jetified"; mv "$aar.jetified" "$aar";; esac
    mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  fi
  if [ -f "$d/classes.jar" ]; then unzip -qn "$d/classes.jar" -d target/classes -x 'META-INF/*' || [ $? -eq 11 ]; fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$pkgs"
