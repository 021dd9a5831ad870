#!/usr/bin/env bash
# Joins the aars to the plain Maven build: their classes go into target/classes, their res/ to aapt,
# which writes R (target/generated-sources/r) and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")/target"
rm -rf aar
mkdir -p classes generated-sources/r
res=() pkgs=com.talvebex.compress
for a in aars/*.aar; do
    d=aar/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
    if [ -d "$d/res" ]; then
        # Debian's aapt rejects <id name="x"/> inside values.
        find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
        res+=(-S "$d/res")
        pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
    -J generated-sources/r -F resources.ap_
