#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that target/aars holds, puts their classes on the
# class path (target/classes), rewrites the few library resources that Debian's aapt 1 (framework API 29) rejects,
# compiles all resources with aapt into R classes and the resource apk Robolectric reads, and makes the backend
# stand-in's key store, the trust store and the hosts file that point the app's host names at this machine.
set -euo pipefail
base=$1; target=$base/target; fw=$2
aar=$target/aar; gen=$target/generated-sources/r
rm -rf "$aar" "$gen"; mkdir -p "$aar" "$gen" "$target/classes"
res_args=(); asset_args=(); pkgs=landatra.quicktruck_core
# These two R classes are in the app's own sources with fixed ids; aapt must not write them again.
skip=" androidx.cardview androidx.lifecycle.viewmodel.savedstate landatra.quicktruck_driver "
for f in $(find "$target/aars" -name '*.aar' | sort); do
    d=$aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/classes" -x "META-INF/*" 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$target/classes"; done
    if [ -d "$d/res" ]; then
        rm -rf "$d"/res/*-v3[0-9] "$d"/res/*-v3[0-9]-*
        find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
            s{<id name=}{<item type="id" name=}g;
            s{(<attr name="android:[A-Za-z]+")\s+format="[^"]*"}{$1}g;
            s{<attr format="[^"]*" (name="android:[A-Za-z]+")}{<attr $1}g;
            s{<dimen name="([^"]+)">([0-9.]+%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g' {} +
        find "$d/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
        res_args+=(-S "$d/res")
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        if [ -s "$d/R.txt" ] && [[ "$skip" != *" $p "* ]] && [[ ":$pkgs:" != *":$p:"* ]]; then pkgs=$pkgs:$p; fi
    fi
    [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
done
aapt package -f -m --auto-add-overlay --min-sdk-version 21 -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
    -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" "${asset_args[@]}" \
    --extra-packages "$pkgs" -J "$gen" -F "$target/resources.ap_"

# The backend stand-in's HTTPS names, and the hosts file that sends them to this machine.
names="api.example uploads.example static.example project.example backend.example maps.googleapis.com"
echo "127.0.0.1 $names" > "$target/hosts"
if [ ! -f "$target/stub-trust.p12" ]; then
    san=$(printf 'dns:%s,' $names)
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
        -ext "SAN=${san%,}" -keystore "$target/stub-backend.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -alias stub -keystore "$target/stub-backend.p12" -storepass changeit -file "$target/stub.cer"
    keytool -importcert -noprompt -alias stub -file "$target/stub.cer" -keystore "$target/stub-trust.p12" \
        -storetype PKCS12 -storepass changeit
fi
